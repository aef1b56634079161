package com.ixlaria.zgs.mylibrary.http.api;

/**
 * Describe: 网络请求基类
 */
public class BaseApi {
}
