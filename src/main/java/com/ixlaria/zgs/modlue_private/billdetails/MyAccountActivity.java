/*
 * Shows the user's account totals and a ring chart that splits frozen money from available
 * balance, using a user record handed over in the intent under bean. initData only reads that
 * record, and iniLogic then fills the text views and the chart from it, so initData must run
 * first. The see-more row opens BillRecordActivity.
 */
package com.ixlaria.zgs.modlue_private.billdetails;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.UserInfoBean;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 描述 :      我的账户
 */
@Route(path = "/private/billdetails/MyAccountActivity")
public class MyAccountActivity extends BaseTitleBarActivity {
    private PieChartView pcvChart;
    private TextView tvZcAll;
    private TextView tvZcCash;
    private TextView tvZcInvs;
    private TextView tvAssetsLeijiEarn;
    private PieChartData data;
    private LinearLayout llSeeMore;
    //-----------------------------------------------------------------------
    @Override
    public int bindLayout() {
        return R.layout.private_ac_account;
    }
    //-----------------------------------------------------------------------
    @Override
    public String setTitle() {
        ARouter.getInstance().inject(this);
        return "我的账户";
    }
    //-----------------------------------------------------------------------
    @Override
    protected void initView() {
        pcvChart = findViewById(R.id.pcv_chart);
        tvZcAll = findViewById(R.id.tv_zc_all);
        tvZcCash = findViewById(R.id.tv_zc_cash);
        tvZcInvs = findViewById(R.id.tv_zc_invs);
        tvAssetsLeijiEarn = findViewById(R.id.tv_assets_leijiEarn);
        llSeeMore = findViewById(R.id.ll_see_more);
    }
    /**
     * Set in initData and read by iniLogic and generateData; if the extra is missing, it stays
     * null.
     */
    UserInfoBean.UsersInfoBean bean;
    //-----------------------------------------------------------------------
    @Override
    protected void initData() {
        bean = getIntent().getParcelableExtra("bean");
    }
    //-----------------------------------------------------------------------
    @Override
    protected void iniLogic() {

        // Each amount is converted to a string and passed through stringDoubleDigit before it is
        // shown.
        tvZcInvs.setText(""+ StringUtils.stringDoubleDigit(bean.getFreezeMoney()+""));
        tvZcCash.setText(""+ StringUtils.stringDoubleDigit(bean.getLeftMoney()+""));
        tvAssetsLeijiEarn.setText(""+ StringUtils.stringDoubleDigit(bean.getTotalProfit()+""));
        tvZcAll.setText(""+ StringUtils.stringDoubleDigit(bean.getTotalMoney()+""));

        generateData();
        llSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoUtils.GoActivity(MyAccountActivity.this,BillRecordActivity.class);
            }
        });

    }
    //-----------------------------------------------------------------------
    /**
     * 设置表盘数据
     */
    private void generateData() {

        // The chart is display-only, with touch, zoom and container scrolling all turned off.
        pcvChart.setInteractive(false);
        pcvChart.setZoomType(null);
        pcvChart.setContainerScrollEnabled(false,null);

        List<SliceValue> values = new ArrayList<>();

        // Integer division by 100 drops the remainder, so a frozen amount of 12399 becomes a slice
        // weight of 123. Only the ratio of the two weights affects how the pie is split.
        long freezeMoney = bean.getFreezeMoney()/100;
        long leftMoney = bean.getLeftMoney()/100;
        int totalProfit = bean.getTotalProfit()/100;
        // When neither amount is positive, a single grey slice of weight 1 keeps the ring drawn
        // instead of leaving the chart empty.
        if (freezeMoney <= 0 && leftMoney <= 0){
            values.add(new SliceValue(1, Color.parseColor("#e4e4e4")));
        }else {
        values.add(new SliceValue(freezeMoney, Color.parseColor("#f6ba38")));
        values.add(new SliceValue(leftMoney, Color.parseColor("#6184f8")));
        }
        data = new PieChartData(values);

        // A center circle at 0.85 of the radius turns the pie into a thin ring, and the
        // semi-transparent white center lets the background show through.
        data.setCenterCircleScale(0.85f);
        data.setSlicesSpacing(0);

        // Labels are set to appear only for a selected slice, and interaction is turned off above.
        data.setHasLabelsOnlyForSelected(true);
        data.setHasCenterCircle(true);
        data.setCenterCircleColor(Color.parseColor("#4dffffff"));
        pcvChart.setPieChartData(data);
    }
    //-----------------------------------------------------------------------
    @Override
    protected void httpRequest() {

    }
}
