package com.ixlaria.zgs.mylibrary.http.api;

import com.google.gson.JsonNull;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * Describe: 需要同时判断外层业务错误
 */
public class ApiThrowExcepitionFun1 implements Function<Object, Observable<Object>> {

    @Override
    public Observable<Object> apply(@NonNull Object responseInfo) throws Exception {
        ResponseInfo baseResponseInfo = (ResponseInfo) responseInfo;
        // Any code other than 200 becomes an ApiException with the server's code and message. Only
        // on 200 is the inner data passed on; an answer without data passes on JSON null.
        if (baseResponseInfo.getCode() != 200) {
            return Observable.error(
                    new ApiException(baseResponseInfo.getCode(), baseResponseInfo.getMessage()));
        }
        return Observable.just(baseResponseInfo.getData() == null ? JsonNull.INSTANCE : baseResponseInfo.getData());
    }
}
