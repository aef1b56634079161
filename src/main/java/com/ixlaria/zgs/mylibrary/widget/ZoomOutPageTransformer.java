/*
 * Scales and fades ViewPager pages by their offset from the centre, and hides pages that are more
 * than one page away.
 */
package com.ixlaria.zgs.mylibrary.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Describe: 翻页缩放, pages shrink and fade as they leave the centre
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Beyond one page off centre the page is made fully transparent, and its scale is left as
        // it was.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // Scale falls linearly down to 0.85, and alpha maps that 0.85 to 1 range onto 0.5 to 1.
        // Position 0.1 gives a scale of 0.9 and an alpha of about 0.67.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
