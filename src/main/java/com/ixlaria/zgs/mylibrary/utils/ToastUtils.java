package com.ixlaria.zgs.mylibrary.utils;

import android.widget.Toast;

/**
 * Describe: 提示, shown with the application context
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
