/*
 * Drives the first step of registration: it loads an image code over a raw OkHttp call, requests
 * an SMS code using the phone number and that image code, then verifies the SMS code and passes
 * the phone number and code on to SetPassWordActivity. The base class lifecycle hooks bind the
 * views, wire the listeners and trigger the first image load. The image response also supplies a
 * Set-Cookie value, which is cut to its name=value part and persisted. Image bytes cross from the
 * OkHttp callback thread to the UI thread through handler, and a 60-second MyCountDownTimer locks
 * the SMS button between requests.
 */
package com.ixlaria.zgs.module_login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registered with ARouter under this path, so it can be opened by path string as well as by class.
 */
@Route(path = "/login/index/RegistActivity")
public class RegistActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCheckImgCode;
    private EditText etCheckMsgCode;
    private TextView tvGetMsgCode;
    private TextView tvBtn;
    private ImageView ivCheckImgCode;
    private TextView tv_login;
    private TextView tv_regist_protocol;
    private CheckBox checkbox;


    /**
     * Replaced by a new instance on every image-code load.
     */
    private OkHttpClient client;
    private static final int IS_SUCCESS = 1;//成功
    private static final int IS_FAIL = 0;//失败
    /**
     * Set by asyncGet from the image-code response before it is persisted; written on the OkHttp
     * callback thread.
     */
    private String session;//本地保存的session
    /**
     * Counts down 60000 ms in 1000 ms steps; started when an SMS code is requested, and cancelled
     * on a failed request or in onDestroy.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);//60秒倒计时
    /**
     * Created while the activity is constructed on the UI thread, so handleMessage runs there and
     * may touch ivCheckImgCode; asyncGet's network callback posts here instead of updating the
     * view directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_SUCCESS: {
                    // msg.obj carries the whole response body as read in onResponse.
                    byte[] bytes = (byte[]) msg.obj;
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    ivCheckImgCode.setImageBitmap(bmp);
                    break;
                }
                // A failed load leaves the previous image in place; tapping the image retries.
                case IS_FAIL: {
                    break;
                }
            }
        }
    };


    @Override
    public int bindLayout() {
        return R.layout.login_ac_regist;
    }

    @Override
    protected void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCheckImgCode = (EditText) findViewById(R.id.et_check_img_code);
        ivCheckImgCode = (ImageView) findViewById(R.id.iv_check_img_code);
        etCheckMsgCode = (EditText) findViewById(R.id.et_check_msg_code);
        tvGetMsgCode = (TextView) findViewById(R.id.tv_get_msg_code);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        tv_regist_protocol = (TextView) findViewById(R.id.tv_regist_protocol);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
    }

    @Override
    protected void initData() {
        // The <u> tag underlines the agreement name so it reads as a link.
        tv_regist_protocol.setText(Html.fromHtml("<u>《示例用户投资协议》</u>"));
        tv_regist_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared web page route, passing the agreement URL and a title as string
                // extras.
                ARouter.getInstance().build("/lib/CommonWebActivity").withString("url", Urls.REGIST_XY + "?b=").withString("title", "注册协议").navigation();
            }
        });
    }

    @Override
    protected void iniLogic() {
        ivCheckImgCode.setOnClickListener(this);//验证码的点击事件
        tvGetMsgCode.setOnClickListener(this);//获取短信验证码的点击事件
        tvBtn.setOnClickListener(this);//下一步的点击事件
        tv_login.setOnClickListener(this);//登录的点击事件

        //注册事件监听
        etPhone.addTextChangedListener(mTextWatcher);
        // One watcher serves all three fields, so an edit to any of them re-evaluates the whole
        // form.
        etCheckMsgCode.addTextChangedListener(mTextWatcher);
        etCheckImgCode.addTextChangedListener(mTextWatcher);
    }

    /**
     * Loads the first image code when the base class runs its request step; later loads come from
     * taps on the image or from a failed SMS request.
     */
    @Override
    protected void httpRequest() {
        /**
         * 加载图片验证码
         */
        asyncGet();
    }

    private void asyncGet() {
        client = new OkHttpClient();
        // The random number makes each request URL different, so every load fetches a new image
        // rather than reusing a cached one.
        Request request = new Request.Builder()
                .get()
                .url(Urls.baseUrl + "/common/authCode.do?abc=" + "?abc" + "=" + Math.random())
                .build();
        Call call = client.newCall(request);
        // enqueue runs these callbacks on an OkHttp worker thread, which is why results are handed
        // to handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loop leaves session holding the last Set-Cookie value in the list other than
                // the load balancer's (aliyungf_tc), which is not the session.
                List<String> headerCookies = response.headers().values("Set-Cookie");
                if (headerCookies.size() > 0) {
                    for (int i = 0; i < headerCookies.size(); i++) {
                        if (headerCookies.get(i).contains("aliyungf_tc")) {
                            continue;
                        } else {
                            session = headerCookies.get(i);
                        }
                    }
                    // Drops the cookie attributes: "id=abc; Path=/" becomes "id=abc", and a value
                    // without ';' is kept whole.
                    int end = session.indexOf(";");
                    if (end >= 0) {
                        session = session.substring(0, end);//截取session
                    }
                    // Persisted under the key session whenever the response carried any Set-Cookie
                    // header, whatever the HTTP status.
                    SharedpfTools.getInstance(Utils.getContext()).put("session", session);//保存session
                }
                Message msg = handler.obtainMessage();
                //将服务器返回的结果存放到Message中
                if (response.isSuccessful()) {
                    msg.what = IS_SUCCESS;
                    // bytes() reads the whole body and releases the response; the failure branch
                    // closes it explicitly instead.
                    msg.obj = response.body().bytes();
                    handler.sendMessage(msg);
                } else {
                    response.close();
                    handler.sendEmptyMessage(IS_FAIL);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids are checked independently; any click matches at most one branch.
        if (v.getId() == R.id.iv_check_img_code) {//图片验证码的点击事件
            asyncGet();
        }
        if (v.getId() == R.id.tv_login) {//登录的点击事件
            GoUtils.GoActivity(this, LoginActivity.class);
        }
        if (v.getId() == R.id.tv_btn) {//下一步的点击事件
            // Verification runs only after the agreement checkbox is ticked.
            if (checkbox.isChecked()) {
                next();
            } else {
                ToastUtils.showToast(getResources().getString(R.string.toast_uese_agreement));
            }
        }
        if (v.getId() == R.id.tv_get_msg_code) {//获取短信验证码的点击事件
            // Requires exactly 11 characters; for example, a 10-digit entry shows the phone toast
            // and sends nothing.
            if (etPhone.getText().toString().length() == 11) {//手机号长度正确
                if (etCheckImgCode.getText().length() > 0) {//图片验证码不能为空，
                    // The timer starts before the request, so its first tick disables the button
                    // while the request is still pending; getMsgCode reverses this on a non-ok
                    // reply.
                    myCountDownTimer.start();//开启获取验证码倒计时
                    getMsgCode();//获取短信验证码
                } else {
                    ToastUtils.showToast(getString(R.string.input_img_code));
                }
            } else {
                ToastUtils.showToast(getResources().getString(R.string.toast_input_phone_number_code));
            }
        }
    }


    /**
     * 下一步
     */
    private void next() {
        // Sends username, type 1 and the SMS code, wrapped as one JSON string under the key
        // parameters.
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", etPhone.getText().toString());
        map.put("type", 1);
        map.put("code", etCheckMsgCode.getText().toString());
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("parameters", Utils.simpleMapToJsonStr(map));
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/User/checkIdentifyingCode", paramMap))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String data) {
                        MsgBean msgBean = GsonUtil.GsonToBean(data, MsgBean.class);
                        // On ok, the phone number and SMS code go on as the extras username and
                        // code; the fields are read again when the reply arrives, not when the
                        // request was sent.
                        if ("ok".equals(msgBean.getEnd())) {
                            Intent intent = new Intent(RegistActivity.this, SetPassWordActivity.class);
                            intent.putExtra("username", etPhone.getText().toString());
                            intent.putExtra("code", etCheckMsgCode.getText().toString());
                            RegistActivity.this.startActivity(intent);
                        } else {
                            ToastUtils.showToast(msgBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取短信验证码
     */
    private void getMsgCode() {
        // Mirrors next() but carries the image code as authCode instead of the SMS code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", etPhone.getText().toString());
        map.put("type", 1);
        map.put("authCode", etCheckImgCode.getText().toString());
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("parameters", Utils.simpleMapToJsonStr(map));
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/User/getIdentifyingCode", paramMap))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String data) {
                        MsgBean msgBean = GsonUtil.GsonToBean(data, MsgBean.class);
                        // Only a non-ok reply is handled; on ok the countdown keeps running until
                        // onFinish.
                        if (!"ok".equals(msgBean.getEnd())) {
                            // Restores the button at once instead of waiting out the 60 seconds.
                            myCountDownTimer.cancel();//重置获取验证码信息
                            tvGetMsgCode.setText("重新获取验证码");
                            tvGetMsgCode.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_red));
                            tvGetMsgCode.setClickable(true);
                            ToastUtils.showToast("获取验证码失败");
                            // A new image is loaded, so the user enters a fresh image code before
                            // retrying.
                            asyncGet();//重新获取图片验证码
                            // A reply whose end is error shows message; any other non-ok end shows
                            // msg.
                            if("error".equals(msgBean.getEnd())){
                                ToastUtils.showToast(msgBean.getMessage());
                            }else{
                                ToastUtils.showToast(msgBean.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 倒计时内部类
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Runs about once per second and disables the button again on every tick; integer
            // division shows 59400 ms left as "59s".
            tvGetMsgCode.setClickable(false);
            tvGetMsgCode.setTextColor(ContextCompat.getColor(RegistActivity.this, R.color.text_999));
            tvGetMsgCode.setText((millisUntilFinished / 1000) + "s");
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            // Puts the button back in the same state that getMsgCode sets on failure.
            tvGetMsgCode.setText("重新获取验证码");
            tvGetMsgCode.setTextColor(ContextCompat.getColor(RegistActivity.this, R.color.text_red));
            tvGetMsgCode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating the views of a destroyed
        // activity.
        myCountDownTimer.cancel();
    }

    @Override
    public String setTitle() {
        return "注册";
    }

    /**
     * 输入监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only for an 11-character phone number with non-empty image and SMS codes;
            // for example, a 12-character phone number keeps it disabled.
            if (etPhone.getText().toString().length() == 11 && etCheckImgCode.getText().toString().length() > 0 && etCheckMsgCode.getText().toString().length() > 0) {//全部填写时匹配
                tvBtn.setEnabled(true);
            } else {
                tvBtn.setEnabled(false);
            }
        }
    };
}
