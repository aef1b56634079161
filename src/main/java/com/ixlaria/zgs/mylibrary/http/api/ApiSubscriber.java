/*
 * Abstract RxJava Observer that every request subscriber extends to get shared handling of the
 * loading dialog, the session-expired case and error toasts. onNext checks the raw response for a
 * session-expired phrase; on a match it clears stored preferences and routes to the main and login
 * screens, and otherwise hands the text to onMyNext. onError walks the cause chain and maps the
 * exception type to a toast, sending server business errors to onResultError. setmCtx must be
 * called before setShowWaitDialog(true) and before any error arrives, because the dialog, the
 * resource lookups and the preference store all use mCtx.
 */
package com.ixlaria.zgs.mylibrary.http.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ParseException;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.ixlaria.zgs.mylibrary.R;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Describe:网络请求统一处理
 */
public abstract class ApiSubscriber implements Observer {

    /**
     * Null until setmCtx is called; it backs the dialog, string resources and the preference
     * store.
     */
    private Context mCtx;

    /**
     * Only when this flag is true do onError and onComplete dismiss the dialog.
     */
    private boolean isShowWaitDialog;
    private ProgressDialog waitingDialog;

    /**
     * 请求成功
     *
     * @param data 响应数据
     */
    public abstract void onMyNext(String data);


    /**
     * Passing true shows the dialog at once. Passing false does not hide a dialog that is already
     * showing; it only stops onError and onComplete from dismissing it.
     */
    public void setShowWaitDialog(boolean showWaitDialog) {
        isShowWaitDialog = showWaitDialog;
        if (isShowWaitDialog) {
            showWaitDialog();
        }
    }

    /**
     * The dialog is created lazily and reused while the reference is held; after hideProgress
     * clears it, the next call builds a fresh one.
     */
    private void showWaitDialog() {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(mCtx);
            waitingDialog.setMessage("加载中,请稍后...");
            waitingDialog.setCanceledOnTouchOutside(false);
        }
        waitingDialog.show();
    }


    public void hideProgress() {
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                // Unwraps the dialog's context to reach the Activity it was built from; this
                // assumes the dialog context is a ContextWrapper.
                Context context = ((ContextWrapper) waitingDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // 页面已销毁时不再关闭对话框
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        waitingDialog.dismiss();
                    }
                } else {
                    waitingDialog.dismiss();
                }
            }
            // The reference is cleared even when dismiss was skipped for a finishing Activity, so
            // a dialog on a dead screen is never touched again.
            waitingDialog = null;
        }
    }

    /**
     * The Disposable is not stored, so this subscriber cannot cancel its own request.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    /**
     * 数据请求失败
     *
     * @param e 异常
     */
    protected void onResultError(ApiException e) {
        // Codes 10431 and 10021 both show the generic network error. Any other code shows the
        // server message, or the generic error when that message is empty.
        switch (e.getCode()) {
            case 10431://请求失败重新加载
                ToastUtils.showToast(mCtx.getResources().getString(R.string.imi_toast_common_net_error));
                break;
            case 10021: // 系统繁忙请稍后再试
                ToastUtils.showToast(mCtx.getResources().getString(R.string.imi_toast_common_net_error));
                break;
            default:
                String message = e.getMessage();
                if (StringUtils.isEmpty(message)) {
                    ToastUtils.showToast(mCtx.getResources().getString(R.string.imi_toast_common_net_error));
                } else {
                    ToastUtils.showToast(message);
                }
                break;
        }

    }

    @Override
    public void onNext(@NonNull Object t) {
        // This is a substring test on the whole response text, so the phrase appearing anywhere in
        // the payload triggers the logout path and onMyNext is skipped.
        if (t.toString().contains("用户验证失败请登录")) {
            ToastUtils.showToast("你的登录过期或者冲突了");
            // Clearing the preferences also removes the user_name and auth values that
            // MobileApi.post and get attach to every request.
            SharedpfTools.getInstance(mCtx).clear();
            ARouter.getInstance().build("/main/index/MainActivity").navigation();
            // The main screen opens first and the login screen second, so login ends up on top of
            // main.
            ARouter.getInstance().build("/login/index/LoginActivity").navigation();
        } else {
            onMyNext(t.toString());
        }

    }

    @Override
    public void onError(Throwable e) {
        if (isShowWaitDialog) {
            // Dismissal is delayed by dismissDialog; see the timer there.
            dismissDialog();
        }


        Throwable throwable = e;
        // 取异常链中最内层原因的直接包装者
        while (null != e.getCause()) {
            // After the loop, e is the innermost cause and throwable is the exception that wraps
            // it directly. For a chain A wraps B wraps C, throwable ends as B. An exception with
            // no cause is checked as itself.
            throwable = e;
            e = e.getCause();
        }
        if (throwable instanceof ConnectException) {
            ToastUtils.showToast("网络连接异常!");
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;

            if (!StringUtils.isEmpty(httpException.getMessage())) {
                String line = httpException.getMessage();

                if (!StringUtils.isEmpty(line)) {
                    ToastUtils.showToast(line);

                }
            }
        } else if (throwable instanceof ApiException) {
            onResultError(((ApiException) throwable));
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException
                || throwable instanceof MalformedJsonException //解析错误
                ) {
            // All four parse exception types share a single message.
            ToastUtils.showToast(mCtx.getResources().getString(R.string.imi_toast_common_parse_error));
            //域名错误
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils.showToast(mCtx.getResources().getString(R.string.imi_toast_common_server_error));
            //连接超时
        } else if (throwable instanceof SocketTimeoutException) {
            // Types not matched above fall through with no toast.
            ToastUtils.showToast(mCtx.getResources().getString(R.string.imi_toast_common_net_timeout));
        }
    }

    @Override
    public void onComplete() {
        if (isShowWaitDialog) {
            this.dismissDialog();
        }

    }

    /**
     * Waits 1000 ms before hiding, and the hide runs on the main thread; nothing happens if the
     * dialog is not showing when this is called.
     */
    private void dismissDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            hideProgress();
                        }
                    });

        }
    }

    /**
     * Required before setShowWaitDialog(true) or any callback that reads resources.
     */
    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }
}
