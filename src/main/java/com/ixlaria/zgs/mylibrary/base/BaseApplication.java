/*
 * Keeps a static reference to the running Application and initialises shared libraries at process
 * start: URL configuration through Urls.httpServiceLoad, a Logger adapter, the Utils helpers and
 * ARouter, in that order.
 */
package com.ixlaria.zgs.mylibrary.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.utils.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class BaseApplication extends Application {
    /**
     * Set in onCreate; getIns returns null if it is read before the Application has been created.
     */
    private static BaseApplication sInstance;
    public static final String ROOT_PACKAGE = "com.guiying.module";


    /**
     * 获取application单例对象
     *
     * @return
     */
    public static BaseApplication getIns() {
        return sInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate ();
        sInstance = this;
        init();

    }



    private void init() {

        /**
         *初始化配置RUL加载
         */
        Urls.httpServiceLoad();

        //初始化Logger库（美化日志打印库,支持 json|xml 等格式格式化）
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("HTTP_MSG")
                .showThreadInfo(false)
                .build();
        // isLoggable returns false for every priority and tag, so this adapter prints nothing
        // through Logger.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy){
            @Override public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });



        //初始化utils库
        Utils.init(this);
        //初始化ARouter
        ARouter.init(this);

    }

}
