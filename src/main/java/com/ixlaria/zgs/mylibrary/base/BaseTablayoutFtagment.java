/*
 * Tab pager inside a fragment that carries the shared title bar from BaseTitleBarFragment. Its
 * pages are registered with the child fragment manager, so they belong to this fragment rather
 * than to the hosting activity.
 */
package com.ixlaria.zgs.mylibrary.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixlaria.zgs.mylibrary.R;

import java.util.List;

/**
 * Fragment version of BaseTablayoutActivity; its pages live in the child fragment manager.
 */
public abstract class BaseTablayoutFtagment extends BaseTitleBarFragment {

    private TabLayout tabLayout;
    private ViewPager vpTab;

    @Override
    public int bindLayout() {
        return R.layout.lib_tablayout;
    }

    @Override
    protected void initView(View view) {
        // Looked up in the view passed in, because addViewLayout has already inflated
        // lib_tablayout into the title bar's content frame.
        tabLayout = view.findViewById(R.id.tab_layout);
        vpTab = view.findViewById(R.id.vp_tab);
    }

    @Override
    protected void initData() {
        vpTab.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), getFragmentList(), getFragmentTitleList()));
        tabLayout.setupWithViewPager(vpTab);
    }

    protected abstract List<BaseFragment> getFragmentList();

    protected abstract List<String> getFragmentTitleList();
}
