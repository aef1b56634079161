/*
 * Shows a screen titled "功能介绍" with the investment_ac_explain layout. The data, view, logic and
 * request hooks it overrides are all empty, so it shows only what that layout itself contains.
 */
package com.ixlaria.zgs.modlue_investment;

import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;

public class ContinueInvestmentExplainActivity extends BaseTitleBarActivity {
    @Override
    public String setTitle() {
        return "功能介绍";
    }
    @Override
    public int bindLayout() {
        return R.layout.investment_ac_explain;
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {

    }
}
