package com.ixlaria.zgs.mylibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Describe: 页面跳转
 */
public class GoUtils {

    public static void GoActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The bundle's entries become the intent's extras; the key is not used.
     */
    public static void GoActivity(Context context, Class<?> cls, String key, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
