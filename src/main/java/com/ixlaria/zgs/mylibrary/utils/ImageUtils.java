/*
 * Loads an image url into an ImageView with Glide, tying the load to the view's context.
 */
package com.ixlaria.zgs.mylibrary.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Describe: 图片加载
 */
public class ImageUtils {

    public static void loadImageView(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
