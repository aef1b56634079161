// Stand-in for YViewPager's YFragmentPagerAdapter (cn.youngkaaa.yviewpager), written from the app's callers:
// serves support Fragments to a YViewPager as FragmentPagerAdapter does (each page's fragment is made once
// by getItem and kept by the FragmentManager); subclasses give getItem(int) and getCount().
package cn.youngkaaa.yviewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class YFragmentPagerAdapter extends FragmentPagerAdapter {

    public YFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
