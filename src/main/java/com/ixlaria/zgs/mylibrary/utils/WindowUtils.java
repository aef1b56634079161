/*
 * Converts dp to pixels and reads the screen width from the display metrics of the context that
 * Utils.init stored.
 */
package com.ixlaria.zgs.mylibrary.utils;

/**
 * Describe: 屏幕尺寸
 */
public class WindowUtils {

    public static int dip2px(float dpValue) {
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度 px
     */
    public static int getWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
