/*
 * Shows the summary of one investment product, read from the Tab02Bean.ProductBean passed in the
 * "investment_details" argument. initView looks up the widgets. initData reads the bean, sets the
 * sold-share progress bar and places the percentage label along it. iniLogic fills the yield,
 * amounts, dates, new-user limit and repayment mode, and makes the safety section open a web page.
 * iniLogic and initData both use the field that initData assigns, so iniLogic works only after
 * initData has run.
 */
package com.ixlaria.zgs.modlue_investment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.WindowUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Investment01Fragemt extends BaseFragment {
    private LinearLayout ll_top;
    private LinearLayout ll_fresh_pro;
    private TextView tv_yield;//年化收益率
    private TextView tv_investment_date_limit;//投资期限
    private TextView tv_begin_price;//起投金额
    private TextView tv_people_num;//人数



    private TextView tv_total_price;
    private TextView tv_residue_price;
    private ImageView iv_a;
    private ImageView iv_b;
    private ImageView iv_c;
    private TextView tv_qxr;
    private TextView tv_dqr;
    private TextView tv_fs;
    private AutoLinearLayout llSafe;
    private ProgressBar progressBarHorizontal;
    private TextView tv_pro_num;
    private ImageButton more;
    private TextView tv_fresh_max;
    private RelativeLayout rl_safe;
    private Tab02Bean.ProductBean investment_details;





    @Override
    protected int getLayoutId() {
        return R.layout.investment_fg01_imvestment;
    }

    @Override
    protected void initView(View view) {

        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_fresh_pro = (LinearLayout) view.findViewById(R.id.ll_fresh_pro);
        tv_yield= (TextView) view.findViewById(R.id.tv_yield);//年化收益率
        tv_investment_date_limit= (TextView) view.findViewById(R.id.tv_investment_date_limit);//投资期限
        tv_begin_price= (TextView) view.findViewById(R.id.tv_begin_price);//起投金额
        tv_people_num= (TextView) view.findViewById(R.id.tv_people_num);//多少人

        tv_total_price= (TextView) view.findViewById(R.id.tv_total_price);//项目规格总价
        tv_residue_price= (TextView) view.findViewById(R.id.tv_residue_price);//剩余金额

        iv_a= (ImageView) view.findViewById(R.id.iv_a);

        iv_b= (ImageView) view.findViewById(R.id.iv_b);

        iv_c= (ImageView) view.findViewById(R.id.iv_c);

        tv_qxr= (TextView) view.findViewById(R.id.tv_qxr);//起息日

        tv_dqr= (TextView) view.findViewById(R.id.tv_dqr);//到期日

        tv_fs= (TextView) view.findViewById(R.id.tv_fs);//还款方式

        tv_pro_num=(TextView) view.findViewById(R.id.tv_pro_num);//百分比
        llSafe = (AutoLinearLayout) view.findViewById(R.id.ll_safe);//安全保障
        more = (ImageButton)view. findViewById(R.id.more);//查看更多
        tv_fresh_max =( TextView)view. findViewById(R.id.tv_fresh_max);//新人专享最大量
        rl_safe =(RelativeLayout) view.findViewById(R.id.rl_safe);
        progressBarHorizontal = (ProgressBar)view. findViewById(R.id.progressBarHorizontal);
    }



    @Override
    protected void addViewLayout(View view) {

    }

    @Override
    protected void initData() {
        // get() returns Object, hence the cast. If the key is missing the field stays null, and
        // every call on it below throws.
        investment_details= (Tab02Bean.ProductBean) getArguments().get("investment_details");  // 产品信息

        // Both counts are parsed as integers and divided by 100 with integer division, so the
        // remainder is dropped: "150000" gives 1500 and "99" gives 0. totalCopies must end up at
        // least 1, because it is the divisor of w below.
        int leftCopies = Integer.parseInt(investment_details.getLeftCopies())/100;    //剩余份数/100
        int totalCopies = Integer.parseInt(investment_details.getAllCopies())/100;   //总份数/100
        // The bar measures the sold part. With total 1000 and left 250, max is 1000 and progress
        // is 750.
        progressBarHorizontal.setMax(totalCopies);
        progressBarHorizontal.setProgress(totalCopies-leftCopies);

        // Multiplying before dividing keeps the fraction in the result. With a width of 1080, left
        // 250 and total 1000: 1080*250 = 270000, and 270000/1000 = 270.
        int w = WindowUtils.getWidth()*leftCopies/totalCopies;

        RelativeLayout.LayoutParams p= (RelativeLayout.LayoutParams)tv_pro_num.getLayoutParams();

        // The left margin is width minus w, so the label starts at the sold fraction of the width.
        // In the example it starts at 1080 - 270 = 810 px, 75% across.
        p.setMargins(WindowUtils.getWidth()-w,0                  ,0,0);
        tv_pro_num.setLayoutParams(p);
        // Both counts go through strings into doubles, so the division is floating point: 750/1000
        // = 0.75, which becomes 75.0 and is passed as "75.0" to doubleDigit.
        Double d = Double.parseDouble(totalCopies-leftCopies+"")/
                Double.parseDouble(totalCopies+"");
        Double v = d * 100;
        String vs = StringUtils.doubleDigit(v + "");
        tv_pro_num.setText("" + vs+"%");

    }

    @Override
    protected void iniLogic() {
        // "0.00" always prints two decimals and keeps the leading zero below one: 8.5 gives "8.50"
        // and 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        String formatNum = df.format(investment_details.getAnnualEarnings());
        tv_yield.setText(formatNum);//年华收益率
        // atleastMoney is turned into a string before formatting, and "元" is appended after it.
        tv_begin_price.setText(StringUtils.stringDoubleDigit(investment_details.getAtleastMoney()+"")+"元");//起投金额

        tv_investment_date_limit.setText(investment_details.getLcqx()+"天");//投资期限

        // The total and remaining amounts use the raw copy strings. initData divided the same
        // values by 100 only for the progress bar.
        tv_total_price.setText(StringUtils.stringDoubleDigit(investment_details.getAllCopies())+"元");//项目规模（总价）

        tv_residue_price.setText(StringUtils.stringDoubleDigit(investment_details.getLeftCopies())+"元");//剩余金额

        // Shows the value date as purchase day plus calcInterestWay: "1" gives "T (购买日期)+1".
        tv_qxr.setText("T (购买日期)"+"+"+investment_details.getCalcInterestWay()); //起息日

        // endTime is parsed as a long before it is formatted. A non-numeric string throws
        // NumberFormatException.
        tv_dqr.setText(DateUtils.formatDataLc(Long.valueOf(investment_details.getEndTime()))); //到期日

        tv_people_num.setText(investment_details.getUserCount()+"人");//人数

        // Only the string "1" shows the new-user block. Any other value hides it, and null throws.
        if(investment_details.getIsFreshPro().equals("1")){
            ll_fresh_pro.setVisibility(View.VISIBLE);//是否显示新人专享（新人专享）
            // maxBuyNum is divided by 100 before display. setScale(0) is called with no rounding
            // mode, so it throws if the quotient has a fractional part.
            tv_fresh_max.setText("仅限首次投资使用,单笔限额"+(new   BigDecimal(investment_details.getMaxBuyNum()/100)).setScale(0) +"元");//新人专享最大量
        }else{
            ll_fresh_pro.setVisibility(View.GONE);//是否显示新人专享（新人专享）
        }
        String payInterestWay = investment_details.getPayInterestWay();
        // Codes "0" to "4" each pick a label. Any other code leaves tv_fs with its layout text. A
        // null code throws NullPointerException, as any string switch on null does.
        switch (payInterestWay) {
            case "0":
                tv_fs.setText("按月付息到期还本");
                break;
            case "1":
                tv_fs.setText("到期还本付息");
                break;
            case "2":
                tv_fs.setText("按季付息到期还本");
                break;
            case "3":
                tv_fs.setText("按年付息到期还本");
                break;


            case "4": //已转让
                tv_fs.setText("已转让");
                break;


        }

        // A tap routes to the shared web page "/lib/CommonWebActivity", passing SAFE_URL with
        // "?b=" appended and the title "安全保障".
        llSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ARouter.getInstance().build("/lib/CommonWebActivity")
                        .withString("url", Urls.SAFE_URL+"?b=")
                        .withString("title", "安全保障")
                        .navigation();

            }
        });
    }
    /**
     * Nothing is requested here, because every value comes from the fragment arguments.
     */
    @Override
    protected void httpRequest() {

    }


}
