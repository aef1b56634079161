/*
 * Screen shown after a successful withdrawal. Its only action is a button that leads to the bill
 * records list.
 */
package com.ixlaria.zgs.modlue_private.withdraw;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;

/**
 * 提现成功
 */

public class WithdrawSucceedActivity extends BaseTitleBarActivity {
    private TextView tv_check;

    @Override
    public int bindLayout() {
        return R.layout.private_ac_withdraw_succeed;
    }

    @Override
    protected void initView() {
        tv_check = (TextView) findViewById(R.id.tv_check);
    }

    @Override
    protected void iniLogic() {
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the records screen and finishes this one, so going back from the records
                // list does not return to this page.
                ARouter.getInstance().build("/private/billdetails/BillRecordActivity").navigation();
                finish();
            }
        });
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String setTitle() {
        return "提现结果";
    }
}
