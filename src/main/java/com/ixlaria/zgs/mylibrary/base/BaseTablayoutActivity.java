/*
 * Activity whose content is a tab strip over a pager. initData hands both subclass lists to
 * TabFragmentAdapter on the activity's fragment manager.
 */
package com.ixlaria.zgs.mylibrary.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.ixlaria.zgs.mylibrary.R;

import java.util.List;

/**
 * Title bar screen showing getFragmentList() in a ViewPager under a tab strip titled by
 * getFragmentTitleList(), index for index.
 */
public abstract class BaseTablayoutActivity extends BaseTitleBarActivity {

    private TabLayout tabLayout;
    private ViewPager vpTab;

    @Override
    public int bindLayout() {
        return R.layout.lib_tablayout;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        vpTab = findViewById(R.id.vp_tab);
    }

    @Override
    protected void initData() {
        // Both lists are fetched once here; the title list must be at least as long as the
        // fragment list, since the page count comes from the fragments.
        vpTab.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), getFragmentList(), getFragmentTitleList()));
        // Runs after setAdapter, so the strip builds one tab per adapter page.
        tabLayout.setupWithViewPager(vpTab);
    }

    protected abstract List<BaseFragment> getFragmentList();

    protected abstract List<String> getFragmentTitleList();
}
