/*
 * Static entry point for HTTP calls. It lazily builds one shared NetworkApi with cache and session
 * enabled, or a throwaway client for a different base address. Every request Observable is wrapped
 * by ObserableBuilder before it is returned. post and get add the stored user_name and auth to the
 * caller's map and send the whole map as a JSON string in one "parameters" field. postMap and
 * postOpenApi send the map as given, without those fields.
 */
package com.ixlaria.zgs.mylibrary.http.api;

import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.service.NetworkApi;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Describe:  网络请求类
 */
public class MobileApi extends BaseApi {

    /**
     * Holds only the most recently wrapped Observable; each request overwrites it.
     */
    public static Observable obserable;


    public static NetworkApi networkApi;


    /**
     * Built on the first call and reused afterwards, so every postMap, post and get request shares
     * one client.
     */
    public static NetworkApi getNetworkApi() {
        if (networkApi == null) {
            networkApi = new RtHttp
                    .NetworkApiBuilder()
                    .addCache()
                    .addSession()
                    .build();
        }
        return networkApi;
    }

    /**
     * A client of its own for baseUrl, so the shared one keeps Urls.baseUrl.
     */
    public static NetworkApi getUrlNetworkApi(String baseUrl) {
        // A new client is built on every call and none is reused.
        return new RtHttp
                .NetworkApiBuilder()
                .addCache()
                .addSession()
                .setBaseUrl(baseUrl)
                .build();
    }

    /**
     * 有过滤的Observable
     */
    public static Observable getObserable(Observable baseObserable) {
        obserable = new ObserableBuilder(baseObserable)
                .build();
        return obserable;
    }

    /**
     * post 请求 参数为Map<String,String>
     */
    public static Observable postOpenApi(String api, HashMap<String, String> bodyMap, String baseUrl) {
        // Goes through the same ObserableBuilder filtering as the shared-client requests.
        Observable observable = getUrlNetworkApi(baseUrl).post(api, bodyMap);
        return getObserable(observable);
    }


    /**
     * post 请求 参数为Map<String,String>
     */
    public static Observable postMap(String api, HashMap<String, String> bodyMap) {
        // The map is sent as given, without the username and authorization fields.
        Observable observable = getNetworkApi().post(api, bodyMap);
        return getObserable(observable);
    }


    /**
     * post 请求
     */
    public static Observable post(String api, HashMap<String, Object> bodyObjectMap) {

        // Writes into the caller's map, replacing any keys with these names. Values default to ""
        // when nothing is stored, for example after the preferences have been cleared.
        bodyObjectMap.put("username", SharedpfTools.getInstance(Utils.getContext()).get("user_name", ""));
        bodyObjectMap.put("authorization", SharedpfTools.getInstance(Utils.getContext()).get("auth", ""));

        HashMap<String, String> bodyMap = new HashMap<>();
        // The server receives a single field: for a map {id: 5}, "parameters" holds the JSON
        // string of {id, username, authorization}.
        bodyMap.put("parameters", Utils.simpleMapToJsonStr(bodyObjectMap));
        Observable observable = getNetworkApi().post(api, bodyMap);
        return getObserable(observable);
    }

    /**
     * get 请求
     */
    public static Observable get(String api, HashMap<String, Object> bodyObjectMap) {

        bodyObjectMap.put("username", SharedpfTools.getInstance(Utils.getContext()).get("user_name", ""));
        bodyObjectMap.put("authorization", SharedpfTools.getInstance(Utils.getContext()).get("auth", ""));

        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("parameters", Utils.simpleMapToJsonStr(bodyObjectMap));
        // Builds the same single "parameters" field as post, sent through the client's get method
        // instead.
        Observable observable = getNetworkApi().get(api, bodyMap);
        return getObserable(observable);
    }
}
