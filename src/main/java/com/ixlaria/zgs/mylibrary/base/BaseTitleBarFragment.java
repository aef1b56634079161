package com.ixlaria.zgs.mylibrary.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaria.zgs.mylibrary.R;

/**
 * Fragment with the shared title bar, without the back button. A null setTitle() hides the bar.
 */
public abstract class BaseTitleBarFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.lib_title_bar;
    }

    @Override
    protected void addViewLayout(View view) {
        String title = setTitle();
        if (title == null) {
            view.findViewById(R.id.rl_title_bar).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv_bar_title)).setText(title);
        }
        view.findViewById(R.id.ll_left).setVisibility(View.GONE);
        LayoutInflater.from(getActivity()).inflate(bindLayout(), (ViewGroup) view.findViewById(R.id.fl_content), true);
    }

    /**
     * 内容布局id
     */
    public abstract int bindLayout();

    /**
     * 标题, null for none
     */
    public abstract String setTitle();
}
