package com.ixlaria.zgs.mylibrary.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open BaseActivity, so that all of them can be closed at once.
 */
public class ViewManager {

    private static final ViewManager instance = new ViewManager();

    private final List<Activity> activityList = new ArrayList<>();

    public static ViewManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Forgets the activity and finishes it.
     */
    public void finishActivity(Activity activity) {
        activityList.remove(activity);
        activity.finish();
    }

    /**
     * 关闭所有页面
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
