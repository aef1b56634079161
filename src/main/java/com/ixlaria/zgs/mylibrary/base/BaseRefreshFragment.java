/*
 * Provides the same pull-to-refresh paging list as the activity version, but for fragments. It
 * uses GET requests and its own private http method in place of httpRequest, whose override is
 * empty. Refresh and load-more adjust pageIndex and call http after a one-second timer on the main
 * thread, while onResume calls http straight away at page 1. On success http re-enables load-more,
 * clears productList when on page 1 and passes the response to httpResponse, which the subclass
 * implements. The layout's back view is hidden in initData.
 */
package com.ixlaria.zgs.mylibrary.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

public abstract class BaseRefreshFragment<T> extends BaseTitleBarFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public RecyclerView rv;
    public SwipeRefreshLayout swRefresh;
    public List<T> productList;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public int pageIndex = 1;
    private Disposable delay;
    private TextView tv_back;

    @Override
    public int bindLayout() {
        return R.layout.lib_rv_refresh;
    }

    @Override
    protected void initView(View view) {
        rv = view.findViewById(R.id.rv);
        swRefresh = view.findViewById(R.id.sw_refresh);
        tv_back = view.findViewById(R.id.tv_back);
    }

    @Override
    protected void initData() {
        // initView must have run first, since tv_back and the list views are found there; the back
        // view is hidden for every subclass.
        tv_back.setVisibility(View.GONE);
        productList = new ArrayList<>();
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(getLayoutItemView(), productList) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                baseQuickAdapterConvert(helper, item);
            }
        };
        // Load-more is wired through an anonymous listener here rather than the class itself; each
        // call raises pageIndex by one before the delayed request.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                LoadDate();

            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        swRefresh.setOnRefreshListener(this);
        rv.setAdapter(adapter);
        adapter.openLoadAnimation();
    }

    @Override
    public void onRefresh() {
        // Disabled during a refresh and turned on again in http's success callback.
        adapter.setEnableLoadMore(false);
        pageIndex = 1;
        LoadDate();
    }

    /**
     * Only the latest timer is kept in delay; onDestroy disposes it so a pending request does not
     * fire after the fragment is destroyed.
     */
    private void LoadDate() {
        delay = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        //延时后请求网络数据
                        http();
                    }
                });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Requests on every resume, including the first, from page 1, so the list is reloaded
        // rather than appended to.
        pageIndex = 1;
        http();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delay != null) {
            delay.dispose();
        }
    }

    private void http() {
        // The spinner is stopped as soon as the request starts, not when the response arrives.
        swRefresh.setRefreshing(false);
        RtHttp.with(getActivity())
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.get(httpUrl(), getValue()))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(final String s) {
                        adapter.setEnableLoadMore(true);
                        // Example: after two load-more calls pageIndex is 3, so the list is kept;
                        // a pull or onResume resets it to 1, and the next success clears it.
                        if (pageIndex == 1) {
                            productList.clear();
                        }
                        httpResponse(s);
                    }
                });
    }

    public abstract HashMap getValue();

    public abstract void httpResponse(String s);

    public abstract String httpUrl();

    public abstract int getLayoutItemView();

    public abstract void baseQuickAdapterConvert(BaseViewHolder helper, T item);

    /**
     * Left empty; this fragment loads only through http.
     */
    @Override
    protected void httpRequest() {

    }
}
