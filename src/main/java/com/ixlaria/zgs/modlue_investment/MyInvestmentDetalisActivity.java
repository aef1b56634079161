/*
 * Shows the details of one investment passed in the intent extra "bean", which can be either of
 * two bean classes with the same getters. initView reads the extra and binds every view, and
 * iniLogic then fills those views, so iniLogic needs initView to have run first. iniLogic picks
 * its branch by the runtime class of the extra and runs the same display steps in both branches.
 * Money values are divided by 100 and cut to two decimals before display. The hold status "1"
 * chooses the income label and the status icon.
 */
package com.ixlaria.zgs.modlue_investment;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.CalendarBean;
import com.ixlaria.zgs.mylibrary.bean.MyEarnRecordBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 投资详情页面
 */

@Route(path = "/investment/index/MyInvestmentDetalisActivity")
public class MyInvestmentDetalisActivity extends BaseTitleBarActivity {
    private TextView tvInvestmentPrice;
    private TextView tvPriveCoupon;
    private TextView tvInterest;
    private TextView tvDate;
    private TextView tvInvestmentDate;
    private TextView tvSy;
    private TextView tv_price;
    private TextView tv_xjj;
    private TextView tvSyPrice;
    private TextView tv_title;
    private TextView tv_lcqx;
    private ImageView ivStatus;
    MyEarnRecordBean.InvestorsBean bean;
    CalendarBean.InvestorsFixBean.InvestorsOpensBean bean2;
    /**
     * Divisor applied to every amount before display; a stored 12345 becomes 123.45. Dividing by
     * 100 always terminates, so divide without a scale cannot throw here.
     */
    BigDecimal hun=new BigDecimal(100);

    @Override
    public int bindLayout() {
        return R.layout.investment_ac_my_investment_detalis;
    }

    @Override
    public String setTitle() {
        ARouter.getInstance().inject(this);
        return "投资详情";
    }

    @Override
    protected void initView() {
        // The "status" extra chooses which bean class the "bean" extra is read as. A missing extra
        // defaults to 0 and selects the earn-record class.
        if(getIntent().getIntExtra("status",0)==1){
            bean2 = getIntent().getParcelableExtra("bean");
        }else{
            bean=getIntent().getParcelableExtra("bean");
        }
        tvInvestmentPrice = findViewById(R.id.tv_investment_price);
        tvPriveCoupon = findViewById(R.id.tv_prive_coupon);
        tvInterest = findViewById(R.id.tv_interest);
        tvDate = findViewById(R.id.tv_date);
        tvInvestmentDate = findViewById(R.id.tv_investment_date);
        tvSy = findViewById(R.id.tv_sy);
        tv_price = findViewById(R.id.tv_price);
        tv_xjj = findViewById(R.id.tv_xjj);
        tvSyPrice = findViewById(R.id.tv_sy_price);
        tv_title = findViewById(R.id.tv_title_name);
        tv_lcqx=findViewById(R.id.tv_lcqx);
        ivStatus = findViewById(R.id.iv_status);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void iniLogic() {
       // The branch is chosen by the extra's actual class, not by the "status" extra. Both
       // branches hold the same steps, so any change to the display must be made in both.
       if(getIntent().getParcelableExtra("bean") instanceof MyEarnRecordBean.InvestorsBean){
           MyEarnRecordBean.InvestorsBean bean1= getIntent().getParcelableExtra("bean");
           tv_lcqx.setText(bean1.getLcqx()+"天");
           // Status "1" means the investment is still held, so its income is labelled as expected;
           // any other status labels it as earned.
           if(bean1.getInvestorStatus().equals("1")){
               tvSy.setText("预期收益(元)");
           }else{
               tvSy.setText("获得收益(元)");
           }
           //投资金额
           BigDecimal investMoney=new BigDecimal(bean1.getCopies()+"").divide(hun).setScale(2, BigDecimal.ROUND_DOWN);

           //利息
           BigDecimal interest=new BigDecimal(bean1.getClearMoney()+"").divide(hun).setScale(2, BigDecimal.ROUND_DOWN);

           // The invested amount comes from copies / 100, truncated with ROUND_DOWN: 100059 copies
           // show as 1000.59元 and 100059.9 as 1000.59元. The amount actually paid is worked out the
           // same way below.
           tvInvestmentPrice.setText(investMoney+"元");
           //实际支付金额
           BigDecimal inMoney=new BigDecimal(bean1.getInMoney()+"").divide(hun).setScale(2, BigDecimal.ROUND_DOWN);
           tv_price.setText(inMoney+"元");

           // Only the first non-zero coupon kind is shown, checked in this order: cash (labelled
           // as trial money when the product id is "-1"), rate, then principal. With all three at
           // zero, the label says no coupon was used.
           if (bean1.getCoupon() != 0) {
               if ("-1".equals(bean1.getProductId())) {
                   tv_xjj.setText("体验金");
               } else {
                   tv_xjj.setText("现金票");
               }

                   // A coupon of 500 shows as ¥5.00.
                   tvPriveCoupon.setText("¥"+new BigDecimal(bean1.getCoupon() + "").divide(hun).setScale(2, BigDecimal.ROUND_DOWN));


           } else if (bean1.getCouponAnnualRate() != 0) {

               tv_xjj.setText("加息票");
               // The rate coupon value is shown as stored, with no division by 100.
               tvPriveCoupon.setText(bean1.getCouponAnnualRate() + "%");
           } else if (bean1.getCouponCapital() != 0) {
               tv_xjj.setText("本金票");
               tvPriveCoupon.setText("¥"+(new BigDecimal(bean1.getCouponCapital() + "").divide(hun).setScale(2, BigDecimal.ROUND_DOWN)));
           }else{
               tv_xjj.setText("未使用卡票");
           }


            String title = bean1.getFixedProductOpen().getTitle();
            tv_title.setText(title);
           // Income is the settled amount minus the amount paid: 105000 and 100000 give 1050.00 −
           // 1000.00 = +50.00.
           tvSyPrice.setText("+"+interest.subtract(inMoney));
            tvInterest.setText(interest+"元");
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            // clearTime and payTime are read as epoch milliseconds. Both are formatted in the
            // device's default time zone, the settle date without a time and the pay time with
            // one.
            Date date = new Date(bean1.getClearTime());
            tvDate.setText(format.format(date));
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd     HH:mm:ss");
            Date date1 = new Date(bean1.getPayTime());
            tvInvestmentDate.setText(format1.format(date1));
            if ("1".equals(bean1.getInvestorStatus())) {
                ivStatus.setBackgroundResource(R.mipmap.zdjf_tzxq_cyz_icon);
            } else {
                ivStatus.setBackgroundResource(R.mipmap.zdjf_tzxq_yjs_icon);
            }
        }else{
           // Calendar-bean branch; it mirrors the earn-record branch above step for step.
           CalendarBean.InvestorsFixBean.InvestorsOpensBean bean1= getIntent().getParcelableExtra("bean");
           tv_lcqx.setText(bean1.getLcqx()+"天");
           if(bean1.getInvestorStatus().equals("1")){
               tvSy.setText("预期收益(元)");
           }else{
               tvSy.setText("获得收益(元)");
           }
           //投资金额
           BigDecimal investMoney=new BigDecimal(bean1.getCopies()+"").divide(hun).setScale(2, BigDecimal.ROUND_DOWN);

           //利息
           BigDecimal interest=new BigDecimal(bean1.getClearMoney()+"").divide(hun).setScale(2, BigDecimal.ROUND_DOWN);

           tvInvestmentPrice.setText(investMoney+"元");
           //实际支付金额
           BigDecimal inMoney=new BigDecimal(bean1.getInMoney()+"").divide(hun).setScale(2, BigDecimal.ROUND_DOWN);
           tv_price.setText(inMoney+"元");
           if (bean1.getCoupon() != 0) {
               if ("-1".equals(bean1.getProductId())) {
                   tv_xjj.setText("体验金");
               } else {
                   tv_xjj.setText("现金票");
               }

               tvPriveCoupon.setText("¥"+new BigDecimal(bean1.getCoupon() + "").divide(hun).setScale(2, BigDecimal.ROUND_DOWN));


           } else if (bean1.getCouponAnnualRate() != 0) {

               tv_xjj.setText("加息票");
               tvPriveCoupon.setText(bean1.getCouponAnnualRate() + "%");
           } else if (bean1.getCouponCapital() != 0) {
               tv_xjj.setText("本金票");
               tvPriveCoupon.setText("¥"+(new BigDecimal(bean1.getCouponCapital() + "").divide(hun).setScale(2, BigDecimal.ROUND_DOWN)));
           }else{
               tv_xjj.setText("未使用卡票");
           }


           String title = bean1.getFixedProductOpen().getTitle();
           tv_title.setText(title);
           tvSyPrice.setText("+"+interest.subtract(inMoney));
           tvInterest.setText(interest+"元");
           SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
           Date date = new Date(bean1.getClearTime());
           tvDate.setText(format.format(date));
           SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd     HH:mm:ss");
           Date date1 = new Date(bean1.getPayTime());
           tvInvestmentDate.setText(format1.format(date1));
           if ("1".equals(bean1.getInvestorStatus())) {
               ivStatus.setBackgroundResource(R.mipmap.zdjf_tzxq_cyz_icon);
           } else {
               ivStatus.setBackgroundResource(R.mipmap.zdjf_tzxq_yjs_icon);
           }
       }
    }

    @Override
    protected void httpRequest() {

    }
}
