package com.ixlaria.zgs.mylibrary.http;

import android.content.Context;

import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.service.NetworkApi;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import io.reactivex.Observable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Describe: 发起请求, RtHttp.with(ctx).setShowWaitingDialog(b).setObservable(o).subscriber(s).
 * Each with() gives a new request object.
 */
public class RtHttp {

    private Context mCtx;
    private boolean isShowWaitingDialog;
    private Observable observable;

    public static RtHttp with(Context ctx) {
        RtHttp rtHttp = new RtHttp();
        rtHttp.mCtx = ctx;
        return rtHttp;
    }

    public RtHttp setShowWaitingDialog(boolean showWaitingDialog) {
        isShowWaitingDialog = showWaitingDialog;
        return this;
    }

    public RtHttp setObservable(Observable observable) {
        this.observable = observable;
        return this;
    }

    /**
     * The context is handed over before the dialog flag, since the dialog is built from it.
     */
    public void subscriber(ApiSubscriber subscriber) {
        subscriber.setmCtx(mCtx);
        subscriber.setShowWaitDialog(isShowWaitingDialog);
        observable.subscribe(subscriber);
    }

    /**
     * Builds the Retrofit NetworkApi; the base url is Urls.baseUrl unless setBaseUrl is called.
     */
    public static class NetworkApiBuilder {

        private String baseUrl;
        private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        /**
         * 缓存: nothing in the app relies on an http cache, so none is added.
         */
        public NetworkApiBuilder addCache() {
            return this;
        }

        /**
         * Sends the cookie saved under "session" (from the captcha answer) with every request.
         */
        public NetworkApiBuilder addSession() {
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String session = (String) SharedpfTools.getInstance(Utils.getContext()).get("session", "");
                    if (!StringUtils.isEmpty(session)) {
                        request = request.newBuilder().header("Cookie", session).build();
                    }
                    return chain.proceed(request);
                }
            });
            return this;
        }

        public NetworkApiBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public NetworkApi build() {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl == null ? Urls.baseUrl : baseUrl)
                    .client(clientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return retrofit.create(NetworkApi.class);
        }
    }
}
