/*
 * Pager adapter that serves fragment pages and tab titles from two lists, matched by position and
 * kept by reference.
 */
package com.ixlaria.zgs.mylibrary.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of BaseTablayoutActivity and BaseTablayoutFtagment: fragment i is titled titles.get(i).
 */
class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    private final List<String> titles;

    TabFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from the fragment list; a shorter title list makes
        // getPageTitle throw IndexOutOfBoundsException for the extra pages.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
