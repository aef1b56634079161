package com.ixlaria.zgs.mylibrary.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describe: 全局状态
 */
public class Const {

    /**
     * 首页弹框 -> whether it still has to be shown, in the order they were added
     */
    public static Map<Object, Boolean> mapDialog = new LinkedHashMap<>();

    /**
     * One-time flags of this launch.
     */
    public static class One {
        //注册礼包
        public static boolean isShowRegistGift = false;
        //金蛋
        public static boolean isShowEgg = true;
        //公告
        public static boolean isShowAnnouncement = true;
    }
}
