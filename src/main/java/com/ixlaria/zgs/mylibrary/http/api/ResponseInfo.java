package com.ixlaria.zgs.mylibrary.http.api;

import com.google.gson.JsonElement;

/**
 * Describe: 返回数据外层 {"code":200,"message":"...","data":{...}}
 */
public class ResponseInfo {

    private int code;
    private String message;
    /**
     * Its toString() is the JSON text handed to ApiSubscriber.onMyNext.
     */
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
