/*
 * Declares the routed tabbed screen of the user's investments, with two pages (in-progress and
 * settled) and empty logic and request hooks.
 */
package com.ixlaria.zgs.modlue_investment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.base.BaseTablayoutActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/investment/index/MyInvestmentActivity")
public class MyInvestmentActivity extends BaseTablayoutActivity {

    @Override
    public String setTitle() {
        return "我的投资";
    }

    @Override
    protected List<BaseFragment> getFragmentList() {
        // Each fragment sits at the same index as its title in getFragmentTitleList: the
        // in-progress list first, then the settled list.
        List<BaseFragment> list = new ArrayList<>();
        MyInvestmentFragment01 fragment01 = new MyInvestmentFragment01();
        MyInvestmentFragment02 fragment02=new MyInvestmentFragment02();
        list.add(fragment01);
        list.add(fragment02);
        return list;
    }

    @Override
    protected List<String> getFragmentTitleList() {
        List<String>list = new ArrayList<>();
        list.add("投资中");
        list.add("已结算");
        return list;
    }

    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {

    }
}
