/*
 * Runs the forgot-password screen: a phone number, an image code fetched over HTTP, and an SMS
 * code must all be entered before the next step is enabled. asyncGet downloads the image on an
 * OkHttp background thread and saves the session cookie. It then hands the bytes to the
 * main-thread handler, which draws them. Tapping the SMS link starts a 60-second countdown and
 * sends the image code with the phone number. A rejected request cancels the countdown and fetches
 * a fresh image. The next step checks the SMS code and passes the phone number and code on to
 * ResetWordActivity.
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
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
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
 * 忘记密码
 */
public class ForgetPassWord extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Runs 60 s with one tick per second. It is started only from onClick and cancelled on a
     * failed SMS request or when the activity is destroyed.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    private static final int IS_FAIL = 0x00;
    private static final int IS_SUCCESS = 0x01;
    private EditText etPhone;
    private EditText etCheckImgCode;
    private ImageView ivCheckImgCode;
    private EditText etCheckMsgCode;
    private TextView tvGetMsgCode;
    private TextView tvBtn;
    private OkHttpClient client;
    private String session;

    /**
     * OkHttp callbacks run off the main thread, so image bytes come here as a message to be
     * decoded and shown on the thread that created this handler. Only IS_SUCCESS is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_SUCCESS:
                    byte[] data = (byte[]) msg.obj;
                    Bitmap bitmapFromByte = BitmapFactory.decodeByteArray(data, 0, data.length);
                    ivCheckImgCode.setImageBitmap(bitmapFromByte);
                    break;
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.login_ac_forget;

    }

    @Override
    protected void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCheckImgCode = (EditText) findViewById(R.id.et_check_img_code);
        ivCheckImgCode = (ImageView) findViewById(R.id.iv_check_img_code);
        etCheckMsgCode = (EditText) findViewById(R.id.et_check_msg_code);
        tvGetMsgCode = (TextView) findViewById(R.id.tv_get_msg_code);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void iniLogic() {
        ivCheckImgCode.setOnClickListener(this);
        tvGetMsgCode.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        etPhone.addTextChangedListener(mTextWatcher);
        etCheckMsgCode.addTextChangedListener(mTextWatcher);
        etCheckImgCode.addTextChangedListener(mTextWatcher);
    }


    /**
     * Loads the first image code when the base class calls this hook.
     */
    @Override
    protected void httpRequest() {
        asyncGet();
    }

    /**
     * 异步验证码
     */
    private void asyncGet() {
        // Replaces the client field on every call, including each tap on the image.
        client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(Urls.baseUrl + "/common/authCode.do?abc=" + "?abc=" + Math.random())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loop ends with session holding the last Set-Cookie value other than the load
                // balancer's (aliyungf_tc), which is not the session.
                List<String> cookie = response.headers().values("Set-Cookie");
                // The session is taken and saved only when the response sets at least one cookie.
                if (cookie.size() > 0) {
                    for (int i = 0; i < cookie.size(); i++) {
                        if (cookie.get(i).contains("aliyungf_tc")) {
                            continue;
                        } else {
                            session = cookie.get(i);
                        }
                    }
                    // Keeps only the name=value part before the first ';', e.g. "JSESSIONID=ab12;
                    // Path=/" becomes "JSESSIONID=ab12"; a cookie without attributes is kept whole.
                    int end = session.indexOf(";");
                    if (end >= 0) {
                        session = session.substring(0, end);
                    }
                    // Saved under the preference key "session".
                    SharedpfTools.getInstance(Utils.getContext()).put("session", session);
                }
                Message message = handler.obtainMessage();
                if (response.isSuccessful()) {
                    message.what = IS_SUCCESS;
                    // bytes() reads the whole body here on the background thread; only the byte
                    // array goes to the main thread.
                    message.obj = response.body().bytes();
                    handler.sendMessage(message);
                } else {
                    // A failed response's body is never read, so it is closed here instead.
                    response.close();
                    handler.sendEmptyMessage(IS_FAIL);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_check_img_code) {//获取修改图形验证码
            asyncGet();
        }
        if (v.getId() == R.id.tv_btn) {//下一步
            next();
        }
        if (v.getId() == R.id.tv_get_msg_code) {//获取短信验证
            // Only the length is checked: the number must have exactly 11 characters, and the
            // image code must not be empty.
            if (etPhone.getText().toString().length() == 11) {
                if (etCheckImgCode.getText().length() > 0) {
                    // The countdown starts before the request is sent, which disables the link at
                    // once. getMsgCode undoes this if the server rejects the request.
                    myCountDownTimer.start();//开始倒计时
                    getMsgCode();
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
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("username", etPhone.getText().toString());
        // Type 2 is sent by both this request and getMsgCode.
        objectHashMap.put("type", 2);
        objectHashMap.put("code", etCheckMsgCode.getText().toString());

        HashMap<String, String> map = new HashMap<>();
        // The server receives one form field, "parameters", holding the other values as a JSON
        // string.
        map.put("parameters", Utils.simpleMapToJsonStr(objectHashMap));
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/User/checkIdentifyingCode", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        MsgBean bean = GsonUtil.GsonToBean(s, MsgBean.class);
                        if ("ok".equals(bean.getEnd())) {
                            Intent intent = new Intent(ForgetPassWord.this, ResetWordActivity.class);
                            intent.putExtra("username", etPhone.getText().toString());
                            intent.putExtra("code", etCheckMsgCode.getText().toString());
                            startActivity(intent);
                            // Finishing here removes this screen, so Back from the reset screen
                            // does not return to it.
                            finish();
                        } else {
                            ToastUtils.showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取短信验证码
     */
    private void getMsgCode() {
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("username", etPhone.getText().toString());
        objectHashMap.put("type", 2);
        objectHashMap.put("authCode", etCheckImgCode.getText().toString());

        HashMap<String, String> map = new HashMap<>();
        map.put("parameters", Utils.simpleMapToJsonStr(objectHashMap));
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/User/getIdentifyingCode", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        MsgBean bean = GsonUtil.GsonToBean(s, MsgBean.class);
                        // Any end value other than "ok" counts as failure. The code refreshes the
                        // image, stops the countdown, and restores the link's text, colour and
                        // clickability, just as onFinish does.
                        if (!"ok".equals(bean.getEnd())) {
                            asyncGet();
                            myCountDownTimer.cancel();
                            tvGetMsgCode.setText("重新获取验证码");
                            tvGetMsgCode.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_red));
                            tvGetMsgCode.setClickable(true);
                            ToastUtils.showToast("获取验证码失败");
                            // A generic toast is shown first. A second toast then shows the
                            // server's text: message when end is "error", msg for any other non-ok
                            // value.
                            if ("error".equals(bean.getEnd())) {
                                ToastUtils.showToast(bean.getMessage());
                            } else {
                                ToastUtils.showToast(bean.getMsg());
                            }

                        }


                    }
                });
    }

    /**
     * 需要特别说明的是调用CountDownTimer的start方法才是开始执行计时Timer。
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * 第一个参数是总数，第二个参数是间隔
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Each tick keeps the link unclickable and grey. The label is the remaining whole
            // seconds, truncated: for example, 45300 ms left shows "45s".
            tvGetMsgCode.setClickable(false);
            tvGetMsgCode.setTextColor(ContextCompat.getColor(ForgetPassWord.this, R.color.text_999));
            tvGetMsgCode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvGetMsgCode.setText("重新获取验证码");
            tvGetMsgCode.setTextColor(ContextCompat.getColor(ForgetPassWord.this, R.color.text_red));
            tvGetMsgCode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps later ticks or onFinish from touching this activity's views after it is
        // destroyed.
        myCountDownTimer.cancel();
    }

    @Override
    public String setTitle() {
        return "忘记密码";
    }

    /**
     * One watcher is attached to all three fields, so every edit rechecks all of them together.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // 判断空字符串，并设置按钮不可输入；
        @Override
        public void afterTextChanged(Editable s) {
            // Enables the next button only when the phone field holds 11 characters and both code
            // fields are non-empty. For example, "13800000000" with image code "ab" and an empty
            // SMS code keeps it disabled.
            if (etPhone.getText().toString().length() == 11 &&
                    etCheckImgCode.getText().toString().length() > 0 &&
                    etCheckMsgCode.getText().toString().length() > 0) {
                tvBtn.setEnabled(true);
            } else {
                tvBtn.setEnabled(false);
            }

        }
    };
}
