/*
 * Verifies the account's phone number before a trading password is set. On entry, an image captcha
 * is fetched with OkHttp, the session cookie from that response is saved to shared preferences,
 * and the image bytes go to a main-thread Handler that displays them. Requesting an SMS code sends
 * the phone number and the typed captcha and starts a 60-second countdown that locks the resend
 * button. Submitting checks the phone format and that it equals the stored user_name, then posts
 * the SMS code; on success it passes phone and code to SetDealPassWordActivity. One TextWatcher
 * shared by the three fields enables submit only when all are filled and the phone has 11
 * characters.
 */
package com.ixlaria.zgs.modlue_private.center;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.RegulationUtils;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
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

@Route(path = "/private/center/DealPaaWordActivity")
public class DealPaaWordActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCheckImgCode;
    private ImageView ivCheckImgCode;
    private EditText etCheckMsgCode;
    private TextView tvGetMsgCode;
    private TextView tvBtn;
    /**
     * Replaced with a new client on every captcha fetch.
     */
    private OkHttpClient client;

    /**
     * Runs 60000 ms with 1000 ms ticks, and each tick shows the whole seconds left as l/1000. For
     * example, 45000 ms remaining shows "45s".
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
    private static final int IS_SUCCESS = 1;
    /**
     * handleMessage has no case for this value, so a failed captcha request leaves the previous
     * image on screen.
     */
    private static final int IS_FAIL= 0;
    /**
     * Created during activity construction on the main thread, so handleMessage runs there. This
     * matters because OkHttp callbacks arrive on a background thread, where the ImageView must not
     * be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_SUCCESS:
                    //获取到的是字节数组，解码成图片
                    byte[] data=(byte[]) msg.obj;
                    // If the bytes are not a decodable image, decodeByteArray returns null and
                    // setImageBitmap clears the view.
                    Bitmap bitmap= BitmapFactory.decodeByteArray(data, 0, data.length);
                    ivCheckImgCode.setImageBitmap(bitmap);
                    break;
            }
        }
    };
    /**
     * Holds the last captured cookie as name=value; it is written from the OkHttp callback thread.
     */
    private String session;
    @Override
    public int bindLayout() {
        return R.layout.private_ac_deal_pass_word;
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
        ivCheckImgCode.setOnClickListener(this);
        tvGetMsgCode.setOnClickListener(this);
        tvBtn.setOnClickListener(this);

        etPhone.addTextChangedListener(mTextWatcher);
        etCheckMsgCode.addTextChangedListener(mTextWatcher);
        etCheckImgCode.addTextChangedListener(mTextWatcher);

    }

    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {

        // Loads the first captcha as soon as the screen starts.
        asyncGet();


    }

    @Override
    public String setTitle() {
        return "交易密码";
    }
    @Override
    public void onClick(View v) {
        // A new image is fetched only when the captcha field already has text; with an empty field
        // the user just gets a prompt.
        if (v.getId() == R.id.iv_check_img_code){
            if (!StringUtils.isEmpty(etCheckImgCode.getText().toString()))
                asyncGet();
            else
                ToastUtils.showToast("请先填写图片验证码");
        }
        if (v.getId() == R.id.tv_btn){
            if (!RegulationUtils.isPhoneNumber(etPhone.getText().toString())){
                ToastUtils.showToast("请输入正确的手机号码");
            }else if (!etPhone.getText().toString().equals((String)SharedpfTools.getInstance(this).get("user_name", ""))){
                ToastUtils.showToast("只能使用该帐号手机号进行验证");
            }else {
                next();
            }
        }
        if (v.getId() == R.id.tv_get_msg_code){
            // Checks only for 11 characters and a non-empty captcha, a looser test than the
            // isPhoneNumber check on submit. The timer starts before the request so the button
            // locks at once.
            if (etPhone.getText().toString().length() == 11 && etCheckImgCode.getText().length() > 0) {
                myCountDownTimer.start();
                getMsgCode();
            } else
                ToastUtils.showToast(getResources().getString(R.string.toast_input_phone_number_code));
        }
    }
    /**
     * 图片验证码
     */
    private void asyncGet() {
        client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(Urls.baseUrl + "/common/authCode.do?abc=?abc=" + Math.random())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Scans every Set-Cookie header, skips any containing the load-balancer marker and
                // keeps the last remaining one.
                List<String> headers = response.headers().values("Set-Cookie");
                if (headers.size() > 0) {
                    for (int i = 0; i < headers.size(); i++) {
                        if (headers.get(i).contains("aliyungf_tc"))
                            continue;//负载均衡的cookie不是session
                        else
                            session = headers.get(i);

                    }

                    // Keeps only the part before the first semicolon. For example, "SID=abc;
                    // Path=/" becomes "SID=abc".
                    int end = session.indexOf(";");
                    if (end >= 0) {
                        session = session.substring(0, end);
                    }
                    SharedpfTools.getInstance(Utils.getContext()).put("session", session);

                }
                android.os.Message msg = handler.obtainMessage();
                if(response.isSuccessful()){
                    msg.what=IS_SUCCESS;
                    //获取服务器响应的byte数组
                    msg.obj=response.body().bytes();
                    handler.sendMessage(msg);
                }else{
                    response.close();
                    handler.sendEmptyMessage(IS_FAIL);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the screen is gone.
        myCountDownTimer.cancel();
    }

    /**
     * Sends the phone, type 3 and the SMS code as one JSON string under the single key parameters.
     * An end value of "ok" opens SetDealPassWordActivity with the phone and code and finishes this
     * screen; anything else toasts the server's message.
     */
    private void next() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", etPhone.getText().toString());
        map.put("type", 3);
        map.put("code", etCheckMsgCode.getText().toString());

        HashMap<String, String> params = new HashMap<>();
        params.put("parameters", Utils.simpleMapToJsonStr(map));
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/User/checkIdentifyingCode", params))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        MsgBean bean = GsonUtil.GsonToBean(s, MsgBean.class);
                        if ("ok".equals(bean.getEnd())){
                            Intent intent = new Intent(DealPaaWordActivity.this, SetDealPassWordActivity.class);
                            intent.putExtra("username", etPhone.getText().toString());
                            intent.putExtra("code", etCheckMsgCode.getText().toString());
                            startActivity(intent);
                            finish();
                        }else {
                            ToastUtils.showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the phone, type 3 and the typed captcha in the same parameters wrapper to request an
     * SMS code.
     */
    private void getMsgCode() {
        //{"username":手机号,"type":3,"authCode":图片验证码}
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", etPhone.getText().toString());
        map.put("type", 3);
        map.put("authCode", etCheckImgCode.getText().toString());

        HashMap<String, String> params = new HashMap<>();
        params.put("parameters", Utils.simpleMapToJsonStr(map));
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/User/getIdentifyingCode", params))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                       MsgBean bean = GsonUtil.GsonToBean(s, MsgBean.class);
                        if ("ok".equals(bean.getEnd())){
                            //验证码发送成功
                        }else {
                            //发送失败
                            asyncGet();
                            myCountDownTimer.cancel();
                            tvGetMsgCode.setText("重新获取验证码");
                            tvGetMsgCode.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_red));
                            tvGetMsgCode.setClickable(true);
                            if ("error".equals(bean.getEnd())){
                                ToastUtils.showToast(bean.getMessage());
                            }else {
                                ToastUtils.showToast(bean.getMsg());
                            }

                        }
                    }
                });
    }

    /**
     * Drives the resend button: it stays locked and grey while ticking and becomes red and
     * clickable again when the timer finishes.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            tvGetMsgCode.setClickable(false);
            tvGetMsgCode.setTextColor(ContextCompat.getColor(DealPaaWordActivity.this, R.color.text_999));
            tvGetMsgCode.setText(l/1000+"s");
        }

        @Override
        public void onFinish() {
            tvGetMsgCode.setText("重新获取验证码");
            tvGetMsgCode.setTextColor(ContextCompat.getColor(DealPaaWordActivity.this, R.color.text_red));
            tvGetMsgCode.setClickable(true);
        }
    }
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // For example, an 11-character phone, captcha "ab" and SMS code "1234" enable the
            // button, and clearing any one of the three disables it again.
            if (etPhone.getText().toString().length() == 11 && etCheckImgCode.getText().toString().length() > 0 && etCheckMsgCode.getText().toString().length() > 0){
                tvBtn.setEnabled(true);
            }else
                tvBtn.setEnabled(false);
        }
    };

}
