package com.ixlaria.zgs.mylibrary.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaria.zgs.mylibrary.R;

/**
 * Screen with the shared title bar: bindLayout() is inflated under it and setTitle() is shown in
 * it. setTitle() runs before initView(), so subclasses may read their extras there.
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    /**
     * 返回按钮, finishes the screen unless a subclass sets its own listener.
     */
    protected LinearLayout llLeft;

    @Override
    protected int getLayoutId() {
        return R.layout.lib_title_bar;
    }

    @Override
    protected void addViewLayout() {
        TextView tvTitle = findViewById(R.id.tv_bar_title);
        tvTitle.setText(setTitle());
        getLayoutInflater().inflate(bindLayout(), (ViewGroup) findViewById(R.id.fl_content), true);
        llLeft = findViewById(R.id.ll_left);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 内容布局id
     */
    public abstract int bindLayout();

    /**
     * 标题
     */
    public abstract String setTitle();
}
