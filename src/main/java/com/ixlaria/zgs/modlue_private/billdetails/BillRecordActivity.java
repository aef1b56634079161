/*
 * Builds a five-tab bill record screen in which each tab is a BillAllFragment filtered by one type
 * code passed through its arguments. BaseTablayoutActivity reads both getFragmentList and
 * getFragmentTitleList, and the two lists pair up by index. They must therefore keep the same
 * order and length.
 */
package com.ixlaria.zgs.modlue_private.billdetails;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.base.BaseTablayoutActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/private/billdetails/BillRecordActivity")
public class BillRecordActivity extends BaseTablayoutActivity {
    //-----------------------------------------------------------------------
    @Override
    public String setTitle() {
        return "账单记录";
    }
    //-----------------------------------------------------------------------
    @Override
    protected void iniLogic() {

    }
    //-----------------------------------------------------------------------
    @Override
    protected void httpRequest() {

    }
    //-----------------------------------------------------------------------
    @Override
    protected List<BaseFragment> getFragmentList() {
        List<BaseFragment> list = new ArrayList<>();
        BillAllFragment fragment;
        Bundle bundle;

        // The first tab sends the code all rather than a single type code; the other tabs send the
        // codes that BillAllFragment maps to labels.
        fragment = new BillAllFragment();
        bundle = new Bundle();
        bundle.putString("type","all");
        fragment.setArguments(bundle);

        BillAllFragment fragment1 = new BillAllFragment();
        Bundle bundle1 = new Bundle();
        // Calling clear on a new Bundle has no effect. Each fragment gets its own Bundle, so no
        // two tabs share arguments.
        bundle1.clear();
        bundle1.putString("type","cz");
        fragment1.setArguments(bundle1);

        BillAllFragment fragment2 = new BillAllFragment();
        Bundle bundle2 = new Bundle();
        bundle2.clear();
        bundle2.putString("type","tx");
        fragment2.setArguments(bundle2);

        BillAllFragment fragment3 = new BillAllFragment();
        Bundle bundle3 = new Bundle();
        bundle3.clear();
        bundle3.putString("type","tz");
        fragment3.setArguments(bundle3);

        BillAllFragment fragment4 = new BillAllFragment();
        Bundle bundle4 = new Bundle();
        bundle4.clear();
        bundle4.putString("type","back");
        fragment4.setArguments(bundle4);

        // The order here is all, cz, tx, tz, back, matching the titles 全部, 充值, 提现, 投资 and 返款 at
        // the same positions.
        list.add(fragment);
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        list.add(fragment4);
        return list;
    }
    //-----------------------------------------------------------------------
    @Override
    protected List<String> getFragmentTitleList() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("充值");
        list.add("提现");
        list.add("投资");
        list.add("返款");
        return list;
    }
}
