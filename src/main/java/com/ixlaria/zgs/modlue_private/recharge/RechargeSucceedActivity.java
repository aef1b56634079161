/*
 * Shows the confirmation screen after a recharge, opened through its ARouter path. It fills three
 * text views from the intent extras "price", "BankName" and "CardLast". The two empty hooks do
 * nothing, so the screen makes no network request.
 */
package com.ixlaria.zgs.modlue_private.recharge;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;

@Route(path = "/private/recharge/RechargeSucceedActivity")
public class RechargeSucceedActivity extends BaseTitleBarActivity {


    private TextView tv_accomplish;
    private TextView tvPrice;
    private TextView tvBank;
    private TextView tvBankNumber;

    @Override
    public String setTitle() {
        return "充值";
    }

    @Override
    public int bindLayout() {
        return R.layout.private_ac_recharge_succeed;
    }

    @Override
    protected void initView() {
        tv_accomplish = findViewById(R.id.tv_accomplish);
        tvPrice = findViewById(R.id.tv_price);
        tvBank = findViewById(R.id.tv_bank);
        tvBankNumber = findViewById(R.id.tv_bank_number);
        tv_accomplish = findViewById(R.id.tv_accomplish);
    }

    @Override
    protected void initData() {

    }

    /**
     * This hook relies on initView having already bound the three text views it writes to.
     */
    @Override  protected void iniLogic() {
        // Puts the yuan sign in front of the price extra. An absent extra is null in Java, so the
        // string concatenation would show the text "null".
        tvPrice.setText("￥"+getIntent().getStringExtra("price"));
        tvBank.setText(getIntent().getStringExtra("BankName"));
        // Wraps the card's last digits in parentheses, so "1234" shows as "(1234)".
        tvBankNumber.setText("("+getIntent().getStringExtra("CardLast")+")");
    }

    @Override
    protected void httpRequest() {

    }
}
