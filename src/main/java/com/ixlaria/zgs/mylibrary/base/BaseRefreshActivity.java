/*
 * Provides a pull-to-refresh list screen with paging for activities; subclasses supply the request
 * URL, parameters, item layout, item binding and response handling. A pull resets pageIndex to 1
 * and a load-more request increments it. Both go through LoadDate, which waits one second and then
 * calls httpRequest on the main thread. httpRequest posts the parameters, and on success
 * re-enables load-more, clears productList when on page 1, then passes the raw response to
 * httpResponse. The first load comes from BaseActivity.onCreate calling httpRequest directly, with
 * pageIndex already 1.
 */
package com.ixlaria.zgs.mylibrary.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.mylibrary.R;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseRefreshActivity<T> extends BaseTitleBarActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    public RecyclerView rv;
    public SwipeRefreshLayout swRefresh;
    public List<T> productList;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Starts at 1; onRefresh sets it back to 1 and onLoadMoreRequested raises it, and page 1 is
     * the only value that clears the list.
     */
    public int pageIndex = 1;
    /**
     * Holds only the latest delay timer, so onDestroy can cancel a request still waiting to fire.
     */
    private Disposable delay;

    @Override
    public int bindLayout() {
        return R.layout.lib_rv_refresh;
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        swRefresh = findViewById(R.id.sw_refresh);
    }

    @Override
    protected void initData() {
        productList = new ArrayList<>();
        // The adapter is built over productList itself, so the items the subclass adds to that
        // list are what the adapter shows.
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(getLayoutItemView(), productList) {

            @Override
            protected void convert(BaseViewHolder holder, T item) {
                baseQuickAdapterConvert(holder,item);
            }

        };
        adapter.setOnLoadMoreListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        swRefresh.setOnRefreshListener(this);
        rv.setAdapter(adapter);

    }
    @Override
    public void onRefresh() {
        // Load-more is switched off during a refresh so a scroll to the bottom cannot raise
        // pageIndex mid-reload; httpRequest turns it back on after a successful response.
        adapter.setEnableLoadMore(false);
        pageIndex = 1;
        LoadDate();
    }


    private void LoadDate() {
        delay = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        //延时后请求网络数据
                        httpRequest();
                    }
                });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delay != null) {
            delay.dispose();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: from page 1 this sets 2 and, one second later, requests page 2; because
        // pageIndex is not 1, the existing items are kept.
        pageIndex++;
        LoadDate();
    }


    @Override
    protected void httpRequest() {
        swRefresh.setRefreshing(false);

        RtHttp.with(this).setShowWaitingDialog(false).setObservable(MobileApi.post(httpUrl(), getValue()))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(final String s) {
                        adapter.setEnableLoadMore(true);
                        if (pageIndex == 1) {
                            productList.clear();
                        }
                        httpResponse(s);
                    }

                });

    }

    /**
     * 获取请求数据
     */
    public abstract HashMap getValue();

    /**
     * 网络请求后的UI显示
     */
    public abstract void httpResponse(String s);

    /**
     * 网络请求的url
     */
    public abstract String httpUrl();

    /**
     * 获取item布局文件
     */
    public abstract int getLayoutItemView();

    /**
     * adapter显示UI
     */
    public abstract void baseQuickAdapterConvert(BaseViewHolder helper, T item);

}
