package com.ixlaria.zgs.mylibrary.http.service;

import com.ixlaria.zgs.mylibrary.http.api.ResponseInfo;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Describe: 接口定义, api is a path such as "/User/login"
 */
public interface NetworkApi {

    /**
     * post 请求, map sent as form fields
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseInfo> post(@Url String api, @FieldMap HashMap<String, String> map);

    /**
     * get 请求, map sent as query parameters
     */
    @GET
    Observable<ResponseInfo> get(@Url String api, @QueryMap HashMap<String, String> map);
}
