package com.ixlaria.zgs.modlue_private.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.bean.CalendarBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 回款日历: the repayments of the selected day, one row each with product title, amount and earnings.
 */
public class ComplexCalendarAdapter extends BaseQuickAdapter<CalendarBean.InvestorsFixBean.InvestorsOpensBean, BaseViewHolder> {

    public ComplexCalendarAdapter(int layoutResId, List<CalendarBean.InvestorsFixBean.InvestorsOpensBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarBean.InvestorsFixBean.InvestorsOpensBean item) {
        BigDecimal hun = new BigDecimal(100);
        // Money is in fen; earnings are what comes back beyond what was paid, as in my investments.
        String price = new BigDecimal(item.getCopies() + "").divide(hun).setScale(2, BigDecimal.ROUND_DOWN) + "";
        String earnings = new BigDecimal(item.getClearMoney() + "").subtract(new BigDecimal(item.getInMoney() + ""))
                .divide(hun).setScale(2, BigDecimal.ROUND_DOWN) + "";
        helper.setText(R.id.tv_title, item.getFixedProductOpen().getTitle());
        helper.setText(R.id.tv_price, "投资金额：" + price + "元");
        helper.setText(R.id.tv_earnings, "收益：" + earnings + "元");
    }
}
