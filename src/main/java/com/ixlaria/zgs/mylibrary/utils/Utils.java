package com.ixlaria.zgs.mylibrary.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.ixlaria.zgs.modlue_app.BuildConfig;

import java.util.HashMap;

/**
 * Describe: 通用工具, init(Application) must run first (BaseApplication does it)
 */
public class Utils {

    private static Context context;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Map to JSON object text; null values are left out.
     */
    public static String simpleMapToJsonStr(HashMap<String, Object> map) {
        return new Gson().toJson(map);
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    /**
     * 渠道号
     */
    public static String getchannel() {
        return BuildConfig.FLAVOR;
    }

    /**
     * 版本名
     */
    public static String getVersion() {
        return getPackageInfo().versionName;
    }

    /**
     * 版本号
     */
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
