/*
 * Central address book for the network layer. It holds the paging defaults, four mutable host
 * roots plus a scheme prefix, web-page and image URLs built from those roots, and fixed relative
 * endpoint paths. httpServiceLoad picks the roots from AppConfig.debug and then rebuilds every
 * derived page and image URL, so it must run before any of those are read. Static field
 * initializers run when the class loads, before any call, so the values the method assigns are not
 * reset by the declarations that follow it. The relative paths carry no host; MobileApi passes
 * them as the api argument of its request methods.
 */
package com.ixlaria.zgs.mylibrary.http;

import com.ixlaria.zgs.mylibrary.AppConfig;

/**
 * Describe:全局配置地址
 */
public class Urls {

    /**
     * 分页配置
     */
    public static final int PAGE_INDEX = 1;
    /**
     * Paging starts from index 1 rather than 0, and each request asks for 10 rows.
     */
    public static final int PAGE_SIZE = 10;

    // 网络连接 ************************************************************
    public static String baseUrl = "";

    /**
     * Unlike the other three roots, which start as "", this one is null until httpServiceLoad
     * runs.
     */
    public static String openApiUrl;
    public static String htmlUrl = "";
    public static String imgUrl = "";

    public static String SOURCE_URL;

    /**
     * Safe to call again: every root and every derived URL it touches is reassigned on each call.
     * Flipping AppConfig.debug and calling it again therefore moves the whole set to the other
     * environment at once.
     */
    public static void httpServiceLoad() {
        //如果是测试环境
        if (AppConfig.debug) {
            // In the debug branch the four roots share one host and differ only by port, all over
            // plain http.
            openApiUrl = "http://192.168.1.70:5804";
            baseUrl = "http://192.168.1.70:5803";
            imgUrl = "http://192.168.1.70:5801";
            htmlUrl = "http://192.168.1.70:5800";
            // The scheme is set at the end of this branch and at the start of the other one; the
            // order has no effect because nothing here reads SOURCE_URL.
            SOURCE_URL = "http://";
        } else {
            // The release branch uses https for the scheme prefix and for all four roots.
            SOURCE_URL = "https://";
            baseUrl = "https://api.finance.example";
            openApiUrl = "https://openapi.finance.example";
            imgUrl = "https://img.finance.example";
            htmlUrl = "https://www.finance.example";
        }

        // Page URLs are plain concatenation, so a root must have no trailing slash. With htmlUrl =
        // "H", for example, GOLDENEGG becomes "H/goldenegg/index.html".
        GOLDENEGG = htmlUrl + "/goldenegg/index.html";
        // FKLC and SAFE_SAFEGUARD below are built from the same path, so they always resolve to
        // the same page.
        FKLC = htmlUrl + "/events/safeinsurancelba/index.html";
        COUPON_USE = htmlUrl + "/events/cardroad/index.html";
        FAQ = htmlUrl + "/events/detailqa/index.html";
        // Only assigned here; before the first httpServiceLoad call this field still holds its
        // declared "".
        XSFL_URL = htmlUrl + "/events/novicefinance/index.html"; //新手福利
        SAFE_SAFEGUARD = htmlUrl + "/events/safeinsurancelba/index.html";  //安全保障
        INVITE_FRIENDS = htmlUrl + "/events/new_register/invite-friend.html";  //邀请大礼送
        KLHB_URL = htmlUrl + "/events/moneybag/index.html";
        REGIST_XY = htmlUrl + "/events/servicenote/index.html";
        HELPER_GYZH = htmlUrl + "/events/help/account.html";  ///开通账户指导
        HELPER_GYTZ = htmlUrl + "/events/help/invest.html";   ///关于投资
        HELPER_LJZD = htmlUrl + "/events/help/know.html";   ///了解流程与诊断
        HDZX_URL = htmlUrl + "/events/activity/index.html";
        // The last page URL; everything built above this line depends on htmlUrl only.
        SHARE_REGIST = htmlUrl + "/events/new_register/regist.html";

        // Image URLs are built from imgUrl, not htmlUrl, so they follow the image host separately.
        SAFE_URL = imgUrl + "/static/imgs/zd_cpbz.png";
        RHSJ = imgUrl + "/static/imgs/vipdj-h5.png";
        SHARE_REGIST_IMG = imgUrl + "/static/imgs/zda_shareimg.png";  ///分享文案图
        ABOUT_ZDJF = imgUrl + "/static/imgs/zd_gywm.png";  ///关于我们图

    }

    /**
     * 网络连接
     ***********************************************************************************************
     */

    public static String AQZX_URL = "";

    //--------------金币连接--------------
    public static String GOLDENEGG;
    //-------------充值费率帮助-----------
    public static String FKLC = "";

    //-------------卡券使用
    public static String COUPON_USE;

    //------------faq---------------
    public static String FAQ;

    //--------------新手福利----------
    public static String XSFL_URL = "";

    //---------------安全保障-------------
    public static String SAFE_SAFEGUARD;

    //----------------邀请大礼送----------
    public static String INVITE_FRIENDS;

    //----------------凯乐红包.--------------
    public static String KLHB_URL = "";

    //----------------注册协议链接
    public static String REGIST_XY;

    //--------------新手帮助-----------
    //---开通账户指导
    public static String HELPER_GYZH;
    //-----关于投资
    public static String HELPER_GYTZ;
    //------了解流程与诊断
    public static String HELPER_LJZD;
    //---------活动中心------------
    public static String HDZX_URL = "";

    //----------------分享注册
    public static String SHARE_REGIST;


    //---------安全保障图
    public static String SAFE_URL;

    //---------关于我们图
    public static String ABOUT_ZDJF;

    //---------------会员图
    public static String RHSJ;

    //-----------------分享注册图片
    public static String SHARE_REGIST_IMG;

    /**
     * 用户模块服务
     * 注册
     * 密码登录
     * 退出
     */
    public static final String INDEX = "/Views/indexUser";                    //首页

    /**
     * The constants from here on are final relative paths and do not change with the environment.
     */
    public static final String ITEM_LIST = "/Views/fixedProducts";                    //项目列表

    public static final String SELECT_BANK = "/Views/getBankList";                    //可选银行

    public static final String PUBLIC_NOTICE = "/Notice/getPublicNotice";           // 公告信息

    public static final String GET_LICAI_ZX = "/Notice/getFinancialAdvisory";           // 理财资讯

    public static final String SHOW_TOAST = "/Views/popNotice";                      // 弹出信息

    public static final String SEND_SUGGESTION = "/Views/putSuggestion";                      // 发送意见与建议


    /**
     * Several User endpoints below sit under /User while listing endpoints use /Views; the prefix
     * decides the server module, so copy it exactly.
     */
    public static final String GET_INVESTORS = "/User/getInvestors";          //个人信息
    public static final String GET_USER_MSG = "/User/getUserMessage";          //用户消息
    public static final String REGIST = "/User/register";            //注册

    public static final String LOGIN = "/User/login";                   //登录

    public static final String LOGOUT = "/User/logout";     //退出账户

    public static final String EVALUATING = "/User/riskEva";       //风险评测


    /**
     * 用户模块服务
     * 修改，重置密码
     */
    public static final String MODI_PWD = "/User/updatePwd";
    public static final String RESET_PWD = "/User/resetPwd";
    public static final String GET_PRO_INVESTORS = "/Views/getProInvestors";

    /**
     * 用户个人中心模块服务
     */
    //用户基本信息
    public static final String GET_USER_INFO = "/User/getUserInfo";
    /**
     * Fetches the data for the start-up page shown when the app opens.
     */
    public static final String GET_ADVERT_PAGE = "/Views/getStartPage";//请求开机启动页数据

    public static final String QUERY_ORDER = "/User/queryRecord";

    /**
     * Lists the account's fund movements, which are the records behind the bill details screen.
     */
    public static final String BILL_DETAILS = "/pay/getFundRecord"; //交易记录流水

    /**
     * 会员权益
     */
    public static final String VIP_LEGAL = "/privilege/list.do";

    /**
     * 新手专区
     */
    public static final String FRESHPRO = "/Product/freshpro/info";

    /**
     * 托管服务连接
     */
    public static final String IMG_AUTHCODE = "/common/authCode.do?abc="; //请求图形验证码
    public static final String BIND_CARD_GET_CODE = "/pay/bindUserAccount";         //绑卡获取验证码
    public static final String GET_USER_ACCOUNT = "/pay/getUserAccount";            //获取用户账户信息
    /**
     * Binding a card takes two steps: BIND_CARD_GET_CODE requests the code, then this path
     * confirms the binding.
     */
    public static final String BIND_CARD = "/pay/bindUserAccountConf";              //绑卡

    public static final String CHARGE_BANK_CARD_CODE = "/pay/changeUserAccount";        //换卡获取验证码
    /**
     * Card change follows the same pattern as binding: CHARGE_BANK_CARD_CODE requests the code and
     * this path confirms.
     */
    public static final String CHARGE_BANK_CARD = "/pay/changeUserAccountConf";     //换卡

    public static final String CHARGE_REQ = "/pay/user/charge";                     //充值请求
    /**
     * Top-up is likewise split into a request path (CHARGE_REQ) and this confirmation path.
     */
    public static final String CHARGE_CHECK = "/pay/user/charge/conf";              //充值确认
    public static final String WITHDRAW    = "/pay/user/cash";

    /**
     * 投资服务连接
     */
    public static final String PAY_FIX_PRO = "/pay/fixpro";  // 购买定期产品
    /**
     * Although labelled an investment calendar, the path asks for interest details.
     */
    public static final String INVESTMENT_CALENDAR = "/User/getInterestDetails";  // 投资日历
    public static final String INVESTMENT_CARD = "/User/getCanUseCoupons";       // 可用卡券

    //新手领取活动
    public static final String PAY_NEW_HAND_EARN = "/pay/freshpro";             //新手领取连接

    public static final String MY_CARD = "/User/getCoupons";                    //我的卡券

    public static final String SET_HEAD = "/User/setImage";                      //设置头像

    /**
     * Sends the phone verification code; VERF_CODE then checks what the user typed.
     */
    public static final String GET_ENCRIPT = "/User/getIdentifyingCode";                                //发手机验证码

    public static final String VERF_CODE = "/User/checkIdentifyingCode";                          //验证验证码是否正确

    public static final String RESET_PAY_PWD = "/User/resetPayPwd";                                    //重置交易密码

    /**
     * APPLY_REPEAT_INVS and CANCEL_REPEAT_INVS form a pair for starting and withdrawing a
     * redemption request.
     */
    public static final String APPLY_REPEAT_INVS = "/pay/user/apply_repeat_inv";                       //申请赎回

    public static final String CANCEL_REPEAT_INVS = "/pay/user/cancel_repeat_inv";                    //取消赎回

    /**
     * Path of the version check request.
     */
    public static final String VERSION_CHECK = "/Views/fix/versions";

}
