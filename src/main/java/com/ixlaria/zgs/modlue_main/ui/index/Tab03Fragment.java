/*
 * Shows the account tab: the avatar, three amounts (total assets, balance, total revenue) and a
 * set of entries that each open another screen through an ARouter route. Each onResume fetches
 * /User/getUserInfo, stores the parsed result in beanUser and passes it to setData, which fills in
 * the amounts and the avatar. onClick reads beanUser for the bank card, recharge, withdraw, risk
 * test, account details and avatar entries. amountsShown is shared by setData and the hide toggle,
 * so both draw the same masked or formatted text. Views are looked up in initView, and they must
 * exist before iniLogic attaches listeners.
 */
package com.ixlaria.zgs.modlue_main.ui.index;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarFragment;
import com.ixlaria.zgs.mylibrary.bean.AppraisalBean;
import com.ixlaria.zgs.mylibrary.bean.Tab03EventBus;
import com.ixlaria.zgs.mylibrary.bean.UserInfoBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.CircleTransform;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Tab03Fragment extends BaseTitleBarFragment implements View.OnClickListener {
    private TextView tv_back;
    private ImageView ivHead, iv_msg;
    private TextView tvHidden, tv_test_result, tvUserDetails, tvTotalAssets, tv_balance, tvTotalRevenue;

    private LinearLayout llBankCard, llRecharge, llWithdraw, llMyCard,
            llMyInvestment, llInvestmentCalendar, llVipWelfare,
            llRisk, llRiskTest, llInvite,
            llHelp, llContact, llFeedback;

    /**
     * Last user info parsed from getUserInfo. It is null until the first response arrives and is
     * replaced on each resume; nothing else in this class assigns it.
     */
    private UserInfoBean beanUser;
    /**
     * False means the amounts are masked with "****". It starts true.
     */
    private boolean amountsShown = true;

    /**
     * initView looks up its ids in this layout. findViewById returns null for an id the layout
     * lacks, and the later calls on that field would then fail.
     */
    @Override
    public int bindLayout() {
        return R.layout.main_fg_tab03;
    }

    /**
     * The fields stay null until this runs, and every other method here reads them without a null
     * check.
     */
    @Override
    protected void initView(View view) {
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        iv_msg = (ImageView) view.findViewById(R.id.iv_msg);
        tvHidden = (TextView) view.findViewById(R.id.tv_hidden);
        tv_test_result = (TextView) view.findViewById(R.id.tv_test_result);
        tvUserDetails = (TextView) view.findViewById(R.id.tv_user_details);
        tvTotalAssets = (TextView) view.findViewById(R.id.tv_total_assets);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tvTotalRevenue = (TextView) view.findViewById(R.id.tv_total_revenue);
        llBankCard = (LinearLayout) view.findViewById(R.id.ll_bank_card);
        llRecharge = (LinearLayout) view.findViewById(R.id.ll_recharge);
        llWithdraw = (LinearLayout) view.findViewById(R.id.ll_withdraw);
        llMyCard = (LinearLayout) view.findViewById(R.id.ll_my_card);
        llMyInvestment = (LinearLayout) view.findViewById(R.id.ll_my_investment);
        llInvestmentCalendar = (LinearLayout) view.findViewById(R.id.ll_investment_calendar);
        llVipWelfare = (LinearLayout) view.findViewById(R.id.ll_vip_welfare);
        llRisk = (LinearLayout) view.findViewById(R.id.ll_risk);
        llRiskTest = (LinearLayout) view.findViewById(R.id.ll_risk_test);
        llInvite = (LinearLayout) view.findViewById(R.id.ll_invite);
        llHelp = (LinearLayout) view.findViewById(R.id.ll_help);
        llContact = (LinearLayout) view.findViewById(R.id.ll_contact);
        llFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
    }

    @Override
    protected void initData() {
        // This registration pairs with the unregister in onDestroy. Without it onMessageEvent
        // never receives Tab03EventBus posts.
        EventBus.getDefault().register(this);
        tv_back.setVisibility(View.GONE);
        ivHead.setVisibility(View.VISIBLE);
        iv_msg.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread for each posted Tab03EventBus. The event's contents are not read;
     * the event only triggers httpRequest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Tab03EventBus bus) {
        httpRequest();
    }

    @Override
    protected void httpRequest() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request sends no parameters, so the map stays empty.
        HashMap<String, Object> map = new HashMap<>();
        // Runs on every resume, so the amounts and the bind-bank state are refetched after
        // returning from any screen opened here. There is no waiting dialog, so the old values
        // stay visible until the response arrives.
        RtHttp.with(getActivity())
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.get("/User/getUserInfo", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String json) {
                        // Only onMyNext is overridden here. If a request fails, beanUser keeps its
                        // previous value, or stays null on the first load.
                        beanUser = GsonUtil.GsonToBean(json, UserInfoBean.class);
                        setData(beanUser);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void iniLogic() {
        // Every entry is routed to the single onClick below, which tells them apart by view id.
        llBankCard.setOnClickListener(this);
        llRecharge.setOnClickListener(this);
        llWithdraw.setOnClickListener(this);
        llMyCard.setOnClickListener(this);
        llMyInvestment.setOnClickListener(this);
        llInvestmentCalendar.setOnClickListener(this);
        llVipWelfare.setOnClickListener(this);
        llRisk.setOnClickListener(this);
        llRiskTest.setOnClickListener(this);
        llInvite.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llContact.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        tvUserDetails.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        tvHidden.setOnClickListener(this);
        llRiskTest.setOnClickListener(this);
    }

    /**
     * Shows the three amounts or masks them, following amountsShown. The amounts are read from
     * the field beanUser, not from the parameter, so beanUser must be set first, as onResume does
     * before calling this.
     */
    public void setData(UserInfoBean bean) {
        if (!amountsShown) {
            tvTotalAssets.setText("****");
            tv_balance.setText("****");
            tvTotalRevenue.setText("****");
        } else {
            // value + "" turns the number into a string before stringDoubleDigit formats it, and
            // the unit 元 is appended afterwards.
            tvTotalAssets.setText(StringUtils.stringDoubleDigit(beanUser.getUsersInfo().getTotalMoney() + "") + "元");
            tvTotalRevenue.setText(StringUtils.stringDoubleDigit(beanUser.getUsersInfo().getTotalProfit() + "") + "元");
            tv_balance.setText(StringUtils.stringDoubleDigit(beanUser.getUsersInfo().getLeftMoney() + "") + "元");
        }
        // The avatar uses the bean parameter rather than the field. The image is center-cropped,
        // cached with DiskCacheStrategy.ALL, cut to a circle by CircleTransform and cross-faded
        // into ivHead.
        Glide.with(getActivity())
                .load(bean.getUsersInfo().getUserPhotos())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(getActivity()))
                .crossFade()
                .into(ivHead);
    }

    @Override
    public void onClick(View view) {
        // Every branch below that reads beanUser does nothing until getUserInfo has returned
        // once; before that, beanUser is null.
        if (view.getId() == R.id.ll_bank_card) {//我的银行卡
            // The ids are tested in separate if blocks. A return in any block ends the whole
            // method, but each view id matches only one block, so no other block is skipped.
            if (beanUser == null) return;
            // isBindBank is compared as the string "0". For example, "0" opens BindCardAvtivity
            // with bind_card_go 3, and any other value, such as "1", opens BankCardActivity.
            if (beanUser.getUsersInfo().getIsBindBank().equals("0")) {
                //去绑卡
                ARouter.getInstance().build("/private/bankcard/BindCardAvtivity")
                        .withInt("bind_card_go", 3)
                        .navigation();
            } else {
                ARouter.getInstance().build("/private/bankcard/BankCardActivity")
                        .navigation();
            }
        }

        if (view.getId() == R.id.ll_recharge) {//充值
            if (beanUser == null) return;
            // Unbound users are sent to bind a card with the same bind_card_go value 3 as the bank
            // card entry, and they also get a toast. Bound users go straight to recharge.
            if (beanUser.getUsersInfo().getIsBindBank().equals("0")) {
                //去绑卡
                ARouter.getInstance().build("/private/bankcard/BindCardAvtivity")
                        .withInt("bind_card_go", 3)
                        .navigation();
                ToastUtils.showToast("请先绑卡");
            } else {
                ARouter.getInstance().build("/private/recharge/RechargeActivity")
                        .navigation();
            }
        }

        if (view.getId() == R.id.ll_withdraw) {//提现
            if (beanUser == null) return;
            // Follows the same binding rule as recharge, except that bound users go to the
            // withdraw screen.
            if (beanUser.getUsersInfo().getIsBindBank().equals("0")) {
                //去绑卡
                ARouter.getInstance().build("/private/bankcard/BindCardAvtivity")
                        .withInt("bind_card_go", 3)
                        .navigation();
                ToastUtils.showToast("请先绑卡");
            } else {
                ARouter.getInstance().build("/private/withdraw/WithdrawActivity")
                        .navigation();
            }
        }

        if (view.getId() == R.id.ll_my_card) {//我的卡券
            // This entry and the four after it do not read beanUser, so they work before the first
            // response arrives.
            ARouter.getInstance().build("/private/coupon/MyCardActivity")
                    .navigation();
        }

        if (view.getId() == R.id.ll_my_investment) {//我的投资
            ARouter.getInstance().build("/investment/index/MyInvestmentActivity")
                    .navigation();
        }

        if (view.getId() == R.id.ll_investment_calendar) {//回款日历
            ARouter.getInstance().build("/private/EarnCalendarActivity")
                    .navigation();
        }

        if (view.getId() == R.id.ll_vip_welfare) {//vip福利
            ARouter.getInstance().build("/private/VipCenterActivity")
                    .navigation();
        }

        if (view.getId() == R.id.ll_risk) {//风控流程
            // The shared web screen receives a title and a URL that ends in an empty b parameter.
            ARouter.getInstance().build("/lib/CommonWebActivity")
                    .withString("title", "风控流程")
                    .withString("url", Urls.FKLC + "?b=")
                    .navigation();
        }
        if (view.getId() == R.id.ll_risk_test) {//风险测评
            if (beanUser == null) return;
            // A non-null risk info opens the result screen with the stored message and title.
            // Otherwise a dialog offers to start the test.
            if (beanUser.getUsers().getRiskInfo() != null) {
                ARouter.getInstance().build("/private/risk/RiskResultActivity")
                        .withString("msg", beanUser.getUserRiskInfo().getRiskInfoMsg())
                        .withString("title", beanUser.getUserRiskInfo().getRiskInfoTitle())
                        .navigation();
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                // The window's content is replaced only after show(), because AlertDialog installs
                // its own content when first shown and would overwrite a layout set earlier.
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.evaluating, null));
                TextView tv_start = (TextView) window.findViewById(R.id.tv_start);
                TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
                // Starting the test opens the evaluation screen and closes this dialog.
                tv_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/private/risk/RiskEvaluationActivity")
                                .navigation();
                        alertDialog.dismiss();

                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel swaps in a second dialog that offers to go back or to skip the
                        // test.
                        final AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity()).create();
                        alertDialog1.show();
                        Window window1 = alertDialog1.getWindow();
                        window1.setBackgroundDrawableResource(android.R.color.transparent);
                        window1.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.evaluating2, null));
                        TextView tv_back = (TextView) window1.findViewById(R.id.tv_back);
                        TextView tv_jump = (TextView) window1.findViewById(R.id.tv_jump);
                        TextView tv_msg = (TextView) window1.findViewById(R.id.tv_msg);
                        // Html.fromHtml renders the quoted risk type in font color #333333.
                        tv_msg.setText(Html.fromHtml("如果跳过测评,您的风险评估会自动设置为<font color='#333333'>\u201c保守型\u201d</font>"));
                        tv_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reopens the first dialog, whose listeners are still attached,
                                // then closes this one.
                                alertDialog.show();
                                alertDialog1.dismiss();
                            }
                        });
                        tv_jump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skipping posts a fixed riskinfo value to /User/riskEva and shows
                                // a waiting dialog. On success the result screen opens with the
                                // returned message and title.
                                HashMap<String, Object> mapPost = new HashMap<>();
                                mapPost.put("riskinfo", "AAAAA");

                                RtHttp.with(getActivity())
                                        .setShowWaitingDialog(true)
                                        .setObservable(MobileApi.post("/User/riskEva", mapPost))
                                        .subscriber(new ApiSubscriber() {
                                            @Override
                                            public void onMyNext(String json) {
                                                AppraisalBean bean = GsonUtil.GsonToBean(json, AppraisalBean.class);
                                                ARouter.getInstance().build("/private/risk/RiskResultActivity")
                                                        .withString("msg", bean.getRiskInfoMsg())
                                                        .withString("title", bean.getRiskInfoTitle())
                                                        .navigation();
                                                // This dialog closes only on success. If the request
                                                // fails, it stays open.
                                                alertDialog1.dismiss();
                                            }
                                        });
                            }
                        });
                        // The first dialog is dismissed rather than discarded, so the back handler
                        // above can show the same instance again.
                        alertDialog.dismiss();
                    }
                });

            }
        }
        if (view.getId() == R.id.ll_invite) {//邀请好友
            ARouter.getInstance().build("/lib/CommonWebActivity")
                    .withInt("status", 1)
                    .withString("url", Urls.INVITE_FRIENDS + "?b=")
                    .withString("title", "邀请好友")
                    .navigation();
        }
        if (view.getId() == R.id.ll_help) {//帮助中心
            ARouter.getInstance().build("/private/helper/HelperCenterActivity")
                    .navigation();
        }
        if (view.getId() == R.id.ll_contact) {//联系我们
            ARouter.getInstance().build("/private/ContactActivity")
                    .navigation();
        }
        if (view.getId() == R.id.ll_feedback) {//意见反馈
            // READ_PHONE_STATE is requested on every tap. The feedback screen opens only when the
            // permission is granted, and a denial does nothing.
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean b) throws Exception {
                    if (b) {
                        ARouter.getInstance().build("/private/OpinionActivity")
                                .navigation();
                    }

                }
            });

        }
        if (view.getId() == R.id.tv_hidden) {//隐藏
            // Toggles the flag and redraws the amounts with the same formatting setData uses.
            // Masking only changes the text; beanUser is left as it is. Unmasking waits for beanUser.
            if (amountsShown) {
                amountsShown = false;
                tvTotalAssets.setText("****");
                tv_balance.setText("****");
                tvTotalRevenue.setText("****");
            } else {
                // If no data has arrived yet, the flag stays false and the amounts stay masked.
                if (beanUser == null) return;
                amountsShown = true;
                tvTotalAssets.setText(StringUtils.stringDoubleDigit(beanUser.getUsersInfo().getTotalMoney() + "") + "元");
                tvTotalRevenue.setText(StringUtils.stringDoubleDigit(beanUser.getUsersInfo().getTotalProfit() + "") + "元");
                tv_balance.setText(StringUtils.stringDoubleDigit(beanUser.getUsersInfo().getLeftMoney() + "") + "元");
            }

        }
        if (view.getId() == R.id.tv_user_details) {//个人账户明细
            if (beanUser == null) return;
            Bundle bundle = new Bundle();
            // The whole nested UsersInfo object is passed as a Parcelable under the key bean.
            bundle.putParcelable("bean", beanUser.getUsersInfo());
            ARouter.getInstance().build("/private/billdetails/MyAccountActivity")
                    .with(bundle)
                    .navigation();
        }
        if (view.getId() == R.id.iv_msg) {//信息
            ARouter.getInstance().build("/private/msg/PrivateMsgActivity")
                    .navigation();
        }
        if (view.getId() == R.id.iv_head) {//头像
            if (beanUser == null) return;
            // The avatar URL from the last response is passed on as img_url.
            ARouter.getInstance().build("/private/center/PrivateCenterActivity")
                    .withString("img_url", beanUser.getUsersInfo().getUserPhotos())
                    .navigation();
        }
    }

    @Override
    public String setTitle() {
        return "我的";
    }
}
