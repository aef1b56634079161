/*
 * Shows the full details of one fund record, passed in the intent under bean by BillAllFragment.
 * initView binds each title and value view, then initData fills them from the record. initData
 * picks the titles, and which rows to hide, by the record's type code. The four cases fill the
 * same values and differ only in the titles and in which of the completion-time and bank rows stay
 * visible. No request is made; all content comes from the record.
 */
package com.ixlaria.zgs.modlue_private.billdetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.DealDetailBean;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;

public class BillDetailsActivity extends BaseTitleBarActivity {
    private TextView tv_privce;
    private TextView tvTypeTitle;
    private TextView tvType;
    private TextView tvStatusTitle;
    private TextView tvStatus;
    private TextView tvInsertTimeTitle;
    private TextView tvInsertTime;
    private TextView tvOverTimeTitle;
    private TextView tvOverTime;
    private TextView tvBankTitle;
    private TextView tvBank;
    private TextView tvBalanceTitle;
    private TextView tvBalance;
    private TextView tvRemarkTitle;
    private TextView tvRemark;
    /**
     * These row containers are hidden as a whole for types that do not show a completion time or a
     * bank.
     */
    private LinearLayout llOverTime;
    private LinearLayout llBank;
    //-----------------------------------------------------------------------
    @Override
    public int bindLayout() {
        return R.layout.private_ac_bill_details;
    }
    //-----------------------------------------------------------------------
    @Override
    public String setTitle() {
        return "交易详情";
    }
    //-----------------------------------------------------------------------
    @Override
    protected void initView() {
        tvTypeTitle = findViewById(R.id.tv_type_title);
        tvType = findViewById(R.id.tv_type);
        tv_privce = findViewById(R.id.tv_privce);
        tvStatusTitle = findViewById(R.id.tv_status_title);
        tvStatus = findViewById(R.id.tv_status);
        tvInsertTimeTitle = findViewById(R.id.tv_insert_time_title);
        tvInsertTime = findViewById(R.id.tv_insert_time);
        tvOverTimeTitle = findViewById(R.id.tv_over_time_title);
        tvOverTime = findViewById(R.id.tv_over_time);
        tvBankTitle = findViewById(R.id.tv_bank_title);
        tvBank = findViewById(R.id.tv_bank);
        tvBalanceTitle = findViewById(R.id.tv_balance_title);
        tvBalance = findViewById(R.id.tv_balance);
        tvRemarkTitle = findViewById(R.id.tv_remark_title);
        tvRemark = findViewById(R.id.tv_remark);
        llOverTime = findViewById(R.id.ll_over_time);
        llBank = findViewById(R.id.ll_bank);
    }
    //-----------------------------------------------------------------------
    @Override
    protected void initData() {
        // The record must be present in the intent, because every later line reads from it.
        DealDetailBean.InfoBean bean = getIntent().getParcelableExtra("bean");


        // The amount is set before the switch, so it is filled for every type, including a type
        // that no case matches.
        tv_privce.setText(StringUtils.stringDoubleDigit(bean.getMoney()+""));

        // An unmatched type code leaves every other view at its layout default.
        switch (bean.getType()){
            case "cz":
                tvType.setText("充值");
                tvStatus.setText(bean.getOperateStatus());
                tvInsertTime.setText(DateUtils.formatData(Long.valueOf(bean.getInsertTime())));
                // insertTime and chargeTime go through Long.valueOf before DateUtils.formatData,
                // so both must hold numeric values.
                tvOverTime.setText(DateUtils.formatData(Long.valueOf(bean.getChargeTime())));
                tvBank.setText(bean.getCashBank());
                tvBalance.setText(StringUtils.stringDoubleDigit(bean.getUsersCost()+""));
                tvRemark.setText(bean.getNote());
                tvInsertTimeTitle.setText("充值时间");
                tvOverTimeTitle.setText("到账时间");
                tvBankTitle.setText("充值银行");
                // A recharge keeps the completion-time row but hides the bank row, so its 充值银行
                // title is set but never shown.
                llBank.setVisibility(View.GONE);
                break;
            // Withdrawal is the only case that keeps both the completion-time row and the bank row
            // visible.
            case "tx":
                tvType.setText("提现");
                tvStatus.setText(bean.getOperateStatus());
                tvInsertTime.setText(DateUtils.formatData(Long.valueOf(bean.getInsertTime())));
                tvOverTime.setText(DateUtils.formatData(Long.valueOf(bean.getChargeTime())));
                tvBank.setText(bean.getCashBank());
                tvBalance.setText(StringUtils.stringDoubleDigit(bean.getUsersCost()+""));
                tvRemark.setText(bean.getNote());
                tvInsertTimeTitle.setText("提现时间");
                tvOverTimeTitle.setText("到账时间");
                tvBankTitle.setText("到账银行");
                break;
            case "tz":
                tvType.setText("投资");
                tvStatus.setText(bean.getOperateStatus());
                tvInsertTime.setText(DateUtils.formatData(Long.valueOf(bean.getInsertTime())));
                tvOverTime.setText(DateUtils.formatData(Long.valueOf(bean.getChargeTime())));
                tvBank.setText(bean.getCashBank());
                tvBalance.setText(StringUtils.stringDoubleDigit(bean.getUsersCost()+""));
                tvRemark.setText(bean.getNote());
                tvInsertTimeTitle.setText("投资时间");
                tvOverTimeTitle.setText("到期时间");
                tvBankTitle.setText("支付银行");
                // An investment hides both rows, which leaves the type, status, start time,
                // balance and remark rows.
                llOverTime.setVisibility(View.GONE);
                llBank.setVisibility(View.GONE);
                break;
            case "back":
                tvType.setText("返款");
                tvStatus.setText(bean.getOperateStatus());
                tvInsertTime.setText(DateUtils.formatData(Long.valueOf(bean.getInsertTime())));
                tvOverTime.setText(DateUtils.formatData(Long.valueOf(bean.getChargeTime())));
                tvBank.setText(bean.getCashBank());
                tvBalance.setText(StringUtils.stringDoubleDigit(bean.getUsersCost()+""));
                tvRemark.setText(bean.getNote());
                // A refund hides the same two rows as an investment, so of the three titles set
                // here only the start-time title is visible.
                tvInsertTimeTitle.setText("反款时间");
                tvOverTimeTitle.setText("到账时间");
                tvBankTitle.setText("到账银行");
                llOverTime.setVisibility(View.GONE);
                llBank.setVisibility(View.GONE);

                break;
        }
    }
    //-----------------------------------------------------------------------
    @Override
    protected void iniLogic() {

    }


    //-----------------------------------------------------------------------
    @Override
    protected void httpRequest() {

    }
}
