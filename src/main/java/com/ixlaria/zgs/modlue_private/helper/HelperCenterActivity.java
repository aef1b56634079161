/*
 * Shows a help screen with three tabs. Each tab is a TabFragment that gets its own help URL
 * through its arguments. The base class pairs the fragments with the titles by list position.
 */
package com.ixlaria.zgs.modlue_private.helper;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.base.BaseTablayoutActivity;
import com.ixlaria.zgs.mylibrary.http.Urls;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/private/helper/HelperCenterActivity")
public class HelperCenterActivity extends BaseTablayoutActivity {
    @Override
    protected List<BaseFragment> getFragmentList() {
        // Each fragment reads its page from the "url" argument. The list order must match
        // getFragmentTitleList, because index 0 here gets title 0 there.
        List<BaseFragment> list = new ArrayList<>();
        TabFragment fragment1 = new TabFragment();
        Bundle b1 = new Bundle();
        b1.putString("url", Urls.HELPER_LJZD);
        fragment1.setArguments(b1);
        TabFragment fragment2 = new TabFragment();
        Bundle b2 = new Bundle();
        b2.putString("url", Urls.HELPER_GYZH);
        fragment2.setArguments(b2);
        TabFragment fragment3 = new TabFragment();
        Bundle b3 = new Bundle();
        b3.putString("url", Urls.HELPER_GYTZ);
        fragment3.setArguments(b3);
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        return list;
    }

    @Override
    protected List<String> getFragmentTitleList() {
        // The three titles line up by index with the three fragments built in getFragmentList, so
        // both lists change together.
        List<String> list = new ArrayList<>();
        list.add("了解示例平台");
        list.add("关于账户");
        list.add("关于投资");
        return list;
    }

    @Override
    public String setTitle() {
        return "帮助中心";
    }


    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {

    }
}
