package com.ixlaria.zgs.mylibrary.http.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Describe: 过滤业务错误, requests on the io scheduler and answers on the main thread
 */
public class ObserableBuilder {

    private Observable observable;

    public ObserableBuilder(Observable observable) {
        this.observable = observable;
    }

    public Observable build() {
        return observable.flatMap(new ApiThrowExcepitionFun1())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
