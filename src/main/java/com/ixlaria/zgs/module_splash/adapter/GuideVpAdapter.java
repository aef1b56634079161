/*
 * Pager adapter over a fixed list of prebuilt ImageViews. Each page is the view at its position:
 * it is added to the container when instantiated, removed when destroyed, and returned as the page
 * key itself.
 */
package com.ixlaria.zgs.module_splash.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class GuideVpAdapter extends PagerAdapter
{
    private ArrayList<ImageView> imageViews;
    public GuideVpAdapter(ArrayList<ImageView> imageViews)
    {
        super();
        this.imageViews = imageViews;
    }

    @Override
    public int getCount()
    {
        // The page count is whatever list the constructor received, and the list is read on every
        // call rather than copied.
        return imageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(imageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the view as its key, so a reference comparison is enough to
        // match a page to its view.
        return view == object;
    }
}
