/*
 * Shows the user's coupons in three tabs, each a MyCardFragment given a "type" argument that it
 * sends to the server. The tabs are titled unused, used and expired, in that order. A right-side
 * title button opens a web page with the usage notes.
 */
package com.ixlaria.zgs.modlue_private.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.base.BaseTablayoutActivity;
import com.ixlaria.zgs.mylibrary.http.Urls;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/private/coupon/MyCardActivity")
public class MyCardActivity extends BaseTablayoutActivity {

    private TextView tv_right;

    @Override
    protected List<BaseFragment> getFragmentList() {
        // Built in the same order as the titles in getFragmentTitleList: type "0" is unused, "2"
        // is used, "3" is expired.
        List<BaseFragment> list = new ArrayList<>();
        MyCardFragment  fragment0 = new MyCardFragment();
        Bundle args0 = new Bundle();
        args0.putString("type", "0");
        fragment0.setArguments(args0);

        MyCardFragment  fragment1 = new MyCardFragment();
        Bundle args1 = new Bundle();
        // The second tab passes "2", not "1"; the fragment forwards this string unchanged as the
        // request's "type".
        args1.putString("type", "2");
        fragment1.setArguments(args1);

        MyCardFragment  fragment2 = new MyCardFragment();
        Bundle args2 = new Bundle();
        args2.putString("type", "3");
        fragment2.setArguments(args2);

        list.add(fragment0);
        list.add(fragment1);
        list.add(fragment2);
        return list;
    }

    @Override
    protected List<String> getFragmentTitleList() {
        List<String> list_Title = new ArrayList<>();
        list_Title.add("未使用");
        list_Title.add("已使用");
        list_Title.add("已失效");
        return list_Title;
    }

    @Override
    protected void iniLogic() {
        // The right-hand title view is made visible and labelled here, before its click listener
        // is attached.
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("使用说明");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the common web screen on Urls.COUPON_USE with an empty "b" query parameter
                // appended, using the same title as the button label.
                ARouter.getInstance()
                        .build("/lib/CommonWebActivity")
                        .withString("url", Urls.COUPON_USE+"?b=")
                        .withString("title","使用说明")
                        .navigation();
            }
        });

    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public String setTitle() {
        return "卡券";
    }

}
