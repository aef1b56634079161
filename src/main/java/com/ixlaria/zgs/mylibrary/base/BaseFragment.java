package com.ixlaria.zgs.mylibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for fragments: onCreateView inflates getLayoutId() and runs the hooks in the same order
 * as BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        addViewLayout(view);
        //初始化View
        initView(view);
        //初始化数据
        initData();
        //初始化逻辑
        iniLogic();
        //请求网络
        httpRequest();
        return view;
    }

    //获取布局id
    protected abstract int getLayoutId();

    /**
     * Called right after the layout is inflated and before initView.
     */
    protected abstract void addViewLayout(View view);

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void iniLogic();

    protected abstract void httpRequest();
}
