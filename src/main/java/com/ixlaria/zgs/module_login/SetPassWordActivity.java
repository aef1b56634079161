/*
 * Lets the user choose a password after an earlier screen has passed a username and code as intent
 * extras, then registers the account and logs straight in. initView puts an input filter on both
 * password fields, and initData attaches one shared watcher that switches the submit button on or
 * off. Tapping the button first requests READ_PHONE_STATE, and clickRegister runs only if it is
 * granted. clickRegister posts /User/register with the device ID and, on an "ok" reply, posts
 * /User/login with the same credentials. A successful login stores the session in shared
 * preferences, sets the registration-gift flag and shows a dialog that routes either to card
 * binding or to the main screen.
 */
package com.ixlaria.zgs.module_login;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.LoginBean;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.Const;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.regex.Pattern;

public class SetPassWordActivity extends BaseTitleBarActivity
{
    private TextView tv_btn;
    private EditText et_pass_word, et_pass_word_again;
    private ImageView iv_cancle;

    @Override
    public int bindLayout()
    {
        // Layout that holds tv_btn, iv_cancle and both password fields, which initView looks up by
        // id.
        return R.layout.login_ac_set_pass_word;
    }

    @Override
    protected void initView()
    {
        tv_btn = (TextView)findViewById(R.id.tv_btn);
        iv_cancle = (ImageView)findViewById(R.id.iv_cancle);
        et_pass_word = (EditText)findViewById(R.id.et_pass_word);
        et_pass_word_again = (EditText)findViewById(R.id.et_pass_word_again);
        // setFilters replaces the field's whole filter array, so this space/newline filter becomes
        // the only input filter on the field.
        et_pass_word.setFilters(new InputFilter[]{filter});
        et_pass_word_again.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void httpRequest()
    {

    }

    @Override
    protected void initData()
    {
        // Both fields share one watcher, so editing either one re-evaluates the submit button
        // state.
        et_pass_word.addTextChangedListener(mTextWatcher);
        et_pass_word_again.addTextChangedListener(mTextWatcher);
    }

    /**
     * Returning "" rejects the inserted text, and returning null keeps it unchanged. Only an
     * insertion that is exactly one space or one newline is dropped. Typing "a b" key by key
     * yields "ab", but pasting "a b" as one insertion keeps the space.
     */
    private InputFilter filter=new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            char[] s1 = s.toString().toCharArray();
            int len = s1.length;
            for (int i = 0; i < len; i++) {

                String regex = "[\u4e00-\u9fa5]";
                String e = String.valueOf(s1[i]);
                boolean isMatch = Pattern.compile(regex).matcher(e).matches();
                if (isMatch)
                {
                    return;
                }
            }
        }

        // Runs after every edit in either field and disables tv_btn whenever the first or the
        // second field holds fewer than six characters. For example, "12345" in the first field
        // keeps the button off.
        public void afterTextChanged(Editable s) {
            if (et_pass_word.getText().toString().length() >= 6 && et_pass_word_again.toString().length() >= 6
                    &&et_pass_word_again.getText().toString().length() >= 6 && et_pass_word_again.toString().length() >= 6)
            {
                tv_btn.setEnabled(true);
            }
            else
            {
                tv_btn.setEnabled(false);
            }


        }
    };

    @Override
    protected void iniLogic()
    {
        // Clears only the first password field. The shared watcher then sees length 0 and disables
        // the submit button.
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                et_pass_word.setText("");
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A new permission request is made on each tap. If the user denies it, the
                // callback does nothing and no message is shown.
                RxPermissions rxPermissions = new RxPermissions(SetPassWordActivity.this);
                //权限请求
                rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            clickRegister();
                        }
                    }
                });
            }
        });
    }

    @Override
    public String setTitle()
    {
        // Title text meaning "Set password".
        return "设置密码";
    }

    /**
     * 点击注册
     */
    public void clickRegister()
    {

        // Compares the two entries as exact, case-sensitive strings. On a mismatch no request is
        // sent and a toast says the two passwords differ.
        if (et_pass_word.getText().toString().equals(et_pass_word_again.getText().toString()))
        {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            HashMap<String, Object> user_register = new HashMap<>();

            // username and code come from the launching intent, and a missing extra is stored as
            // null in the request.
            user_register.put("username", getIntent().getStringExtra("username"));
            user_register.put("code", getIntent().getStringExtra("code"));
            user_register.put("password", et_pass_word.getText().toString());
            // getDeviceId needs READ_PHONE_STATE, which is why the click handler requests that
            // permission before calling this method.
            user_register.put("phoneId", tm.getDeviceId());
            user_register.put("registPlatform", "1");
            Utils.getchannel();
            user_register.put("channel", Utils.getchannel());
            user_register.put("inviteId", "");
            user_register.put("type", "0");
            HashMap<String, String> map= new HashMap<>();
            // The whole registration map is serialized to one JSON string and sent as the single
            // form field "parameters". The login request later uses the same scheme.
            map.put("parameters",Utils.simpleMapToJsonStr(user_register));

            // Shows a waiting dialog while the register request runs. The login request is chained
            // inside this success callback, so it only starts after registration answers.
            RtHttp.with(SetPassWordActivity.this).setShowWaitingDialog(true).setObservable(MobileApi.postMap("/User/register", map)).
                    subscriber(new ApiSubscriber() {
                        @Override
                        public void onMyNext(String s)
                        {
                            final MsgBean msgBean = GsonUtil.GsonToBean(s, MsgBean.class);
                            // The constant is compared first, so a null end value takes the
                            // failure branch and toasts the server's message.
                            if ("ok".equals(msgBean.getEnd())) //注册成功
                            {
                                // Login reuses the username extra and the current text of the
                                // first password field, so it assumes the field has not changed
                                // since the tap.
                                HashMap<String, Object> user_login = new HashMap<>();
                                user_login.put("username", getIntent().getStringExtra("username"));
                                user_login.put("password", et_pass_word.getText().toString());
                                HashMap<String, String> map= new HashMap<>();
                                map.put("parameters",Utils.simpleMapToJsonStr(user_login));
                                RtHttp.with(SetPassWordActivity.this).setShowWaitingDialog(true).setObservable(MobileApi.postMap("/User/login", map)).
                                        subscriber(new ApiSubscriber() {
                                            @Override
                                            public void onMyNext(String s) {
                                                LoginBean loginBean = GsonUtil.GsonToBean(s, LoginBean.class);
                                                if ("ok".equals(loginBean.getEnd())) //登陆成功
                                                {
                                                    // The dialog is not cancelable and both of its
                                                    // buttons finish this activity. Until the user picks
                                                    // one, the screen stays open behind it.
                                                    showDialog();
                                                    // The user id is stored as its string form under
                                                    // "user_id", next to the name, the authorization
                                                    // token and the vip level.
                                                    SharedpfTools.getInstance(SetPassWordActivity.this).put("user_id", String.valueOf(loginBean.getUsers().getId()));
                                                    SharedpfTools.getInstance(SetPassWordActivity.this).put("user_name", loginBean.getUsers().getUsername());
                                                    SharedpfTools.getInstance(SetPassWordActivity.this).put("auth", loginBean.getAuthorization());
                                                    SharedpfTools.getInstance(SetPassWordActivity.this).put("vip_level", loginBean.getUsersInfo().getLevel());
                                                    // Sets a shared static flag that other code can read
                                                    // after this registration.
                                                    Const.One.isShowRegistGift = true;
                                                }
                                                else
                                                {
                                                    ToastUtils.showToast(loginBean.getMessage());
                                                }
                                            }
                                        });
                            }
                            else  //注册失败
                            {
                                ToastUtils.showToast(msgBean.getMessage());
                            }
                        }
                    });

            }
            else
            {
            ToastUtils.showToast("两次输入密码不一致");
        }

    }

    /**
     * Builds a title "Tip" / "bind a card before investing" prompt. "Go bind card" opens the
     * bank-card route with bind_card_go=4, and "Skip" opens the main route with goto_main=0.
     * Either button then finishes this activity.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("投资请先绑卡");

        builder.setPositiveButton("去绑卡", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ARouter.getInstance().build("/private/bankcard/BindCardAvtivity").withInt("bind_card_go", 4).navigation();
                finish();
            }
        });
        builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ARouter.getInstance().build("/main/index/MainActivity").withInt("goto_main", 0).navigation();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
