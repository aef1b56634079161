/*
 * Exercises the login module's screens against the local backend server from Host.server(): login,
 * registration with an image captcha and an SMS code, setting a password, and resetting a
 * forgotten one. Helpers read the app's shared preferences through SharedpfTools and the server's
 * State for users, captchas and sent codes. captcha() joins the two by reading the code the server
 * drew for the session cookie the app stored. toSetPassWord() chains phone, captcha, SMS code and
 * agreement to reach SetPassWordActivity for two tests. Outcomes are checked through started
 * screens, toasts, preferences and changes to State.
 */
package com.ixlaria.zgs.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_main.ui.index.MainActivity;
import com.ixlaria.zgs.modlue_private.bankcard.BindCardAvtivity;
import com.ixlaria.zgs.mylibrary.CommonWebActivity;
import com.ixlaria.zgs.mylibrary.utils.Const;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.server.BackendServer;
import com.ixlaria.zgs.server.Pictures;
import com.ixlaria.zgs.server.Raw;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register with captcha and SMS code, forgot password: through the login module's screens. */
public class LoginModuleTest extends AppTest {

    /**
     * Unregistered until a test adds it with state().addUser.
     */
    private static final String PHONE = "13912345678";

    private static State state() {
        return Host.server().state;
    }

    private static SharedpfTools prefs() {
        return SharedpfTools.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Replies from the server are toasted asynchronously, so this idles up to 5000 ms; the failure
     * message also shows the last toast seen instead.
     */
    private static void waitForToast(String text) {
        assertTrue("toast " + text + ", was " + Host.toast(), Host.idleUntil(() -> text.equals(Host.toast()), 5000));
    }

    private static String session() {
        // Holds the session cookie as name=value, or "" before any captcha request has stored one.
        return (String) prefs().get("session", "");
    }

    /** Waits for a captcha image under a session other than previous; answers the code the stand-in drew. */
    private static String captcha(Activity screen, String previous) {
        ImageView image = screen.findViewById(R.id.iv_check_img_code);
        // Requiring a session different from previous ties the image to a new captcha request: ""
        // accepts the first one, and a prior session waits for the reload after a refused attempt.
        assertTrue(Host.idleUntil(() -> !previous.equals(session()) && image.getDrawable() != null, 5000));
        String session = session();
        // The text after the first '=' is the session id the server keys captchas by, so a stored
        // name=S1 looks up S1.
        return state().captchaFor(session.substring(session.indexOf('=') + 1));
    }

    private static Fragment myTab(MainActivity main) {
        // Looks the 我的 tab up by its fragment tag; it is null until MainActivity has added it.
        return main.getSupportFragmentManager().findFragmentByTag("Tab03Fragment");
    }

    private static AlertDialog cardDialog() {
        // The bind-card prompt appears after a successful registration; its message is checked so
        // another dialog cannot pass for it.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("投资请先绑卡", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** Phone, captcha and the SMS code the stand-in sent, agreement ticked, 下一步. */
    private static SetPassWordActivity toSetPassWord(RegistActivity regist, String phone) {
        type(regist, R.id.et_phone, phone);
        // The empty previous session accepts the captcha that loaded when the screen opened.
        type(regist, R.id.et_check_img_code, captcha(regist, ""));
        TextView getCode = regist.findViewById(R.id.tv_get_msg_code);
        getCode.performClick();
        // Registration codes are looked up with kind 1 and forgot-password codes with kind 2.
        assertTrue(Host.idleUntil(() -> state().lastSms(phone, 1) != null, 5000));
        // While counting down, the button cannot be clicked and shows digits followed by s.
        assertFalse(getCode.isClickable());
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        type(regist, R.id.et_check_msg_code, state().lastSms(phone, 1));
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        regist.findViewById(R.id.tv_btn).performClick();
        // The cast fails the test if a screen other than SetPassWordActivity opened within 5000
        // ms.
        return (SetPassWordActivity) Host.next(5000);
    }

    @Test
    public void logInFromMyTabStoresTheAccountAndReturnsToIt() {
        State.User user = state().addUser(PHONE, "abc123");
        // Level 2 is checked later as the stored vip_level "2".
        user.level = 2;
        // Tapping 我的 while logged out opens login with login_go 2; after login, MainActivity comes
        // back with goto_main 2 and the 我的 tab shown.
        Host.start(MainActivity.class).findViewById(com.ixlaria.zgs.modlue_main.R.id.ll_personal).performClick();
        LoginActivity login = (LoginActivity) Host.next(3000);
        assertEquals(2, login.login_go);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pass_word, "abc123");
        login.findViewById(R.id.tv_login_btn).performClick();

        MainActivity main = (MainActivity) Host.next(5000);
        assertTrue(login.isFinishing());
        assertEquals(2, main.goto_main);
        assertTrue(Host.idleUntil(() -> myTab(main) != null && !myTab(main).isHidden(), 3000));
        // Login stores id, phone, token and level, all as strings.
        assertEquals(String.valueOf(user.id), prefs().get("user_id", ""));
        assertEquals(PHONE, prefs().get("user_name", ""));
        assertEquals(user.token, prefs().get("auth", ""));
        assertEquals("2", prefs().get("vip_level", ""));
    }

    @Test
    public void loginButtonPhoneFormatAndRefusals() {
        state().addUser(PHONE, "abc123");
        LoginActivity login = Host.start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_pass_word);
        TextView button = login.findViewById(R.id.tv_login_btn);
        // Button rules traced: a 10-digit phone keeps it disabled and 11 digits enable it; the
        // appended space is dropped, leaving the 5-character "abc12" disabled; 16 letters enable
        // it and a 17th disables it.
        assertFalse(button.isEnabled());
        phone.setText("1391234567");
        password.setText("abc123");
        assertFalse(button.isEnabled());
        phone.append("8");
        assertTrue(button.isEnabled());
        password.setText("abc12");
        password.append(" ");
        assertEquals("abc12", password.getText().toString());
        assertFalse(button.isEnabled());
        password.setText("abcdefghijklmnop");
        assertTrue(button.isEnabled());
        password.append("q");
        assertFalse(button.isEnabled());

        // A number starting with 2 has the right length but the wrong format, so the toast is set
        // at once, with no server round trip.
        phone.setText("23912345678");
        password.setText("abc123");
        button.performClick();
        assertEquals(login.getString(R.string.toast_input_phone_number), Host.toast());

        phone.setText(PHONE);
        password.setText("abc124");
        button.performClick();
        // Wrong password and unregistered phone come back as server toasts; neither finishes the
        // screen nor stores an auth token.
        waitForToast("密码错误");
        phone.setText("13900000000");
        password.setText("abc123");
        button.performClick();
        waitForToast("该手机号未注册");
        assertFalse(login.isFinishing());
        assertEquals("", prefs().get("auth", ""));
    }

    @Test
    public void registerFromTheStartedAppLandsOnTheMainScreenLoggedIn() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Host.launch starts the app at its entry screen; 我的 leads to login, and tv_regist to
        // registration.
        Host.launch().findViewById(com.ixlaria.zgs.modlue_main.R.id.ll_personal).performClick();
        Host.next(3000).findViewById(R.id.tv_regist).performClick();
        SetPassWordActivity setPassWord = toSetPassWord((RegistActivity) Host.next(3000), PHONE);

        type(setPassWord, R.id.et_pass_word, "abc123");
        type(setPassWord, R.id.et_pass_word_again, "abc123");
        setPassWord.findViewById(R.id.tv_btn).performClick();
        // Matching passwords register the user on the server and show the bind-card prompt.
        AlertDialog dialog = cardDialog();
        State.User user = state().users.get(PHONE);
        assertEquals("abc123", user.password);
        assertEquals(String.valueOf(user.id), prefs().get("user_id", ""));
        assertEquals(PHONE, prefs().get("user_name", ""));
        assertEquals(user.token, prefs().get("auth", ""));
        // Registration gives the new phone four coupons with status "0".
        assertEquals(4, state().coupons.stream().filter(c -> PHONE.equals(c.phone) && "0".equals(c.status)).count());

        // The negative button skips binding and opens MainActivity with goto_main 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainActivity main = (MainActivity) Host.next(3000);
        assertTrue(setPassWord.isFinishing());
        assertEquals(0, main.goto_main);
        // the home tab takes the registration gift flag SetPassWordActivity set
        assertTrue(Host.idleUntil(() -> !Const.One.isShowRegistGift, 5000));
        // 8800 on the server record is shown as 88.00元, a factor of 100, once the 我的 tab reloads.
        user.balance = 8800;
        main.findViewById(com.ixlaria.zgs.modlue_main.R.id.ll_personal).performClick();
        assertTrue(Host.idleUntil(() -> myTab(main) != null && !myTab(main).isHidden(), 3000));
        TextView balance = myTab(main).getView().findViewById(com.ixlaria.zgs.modlue_main.R.id.tv_balance);
        assertTrue(Host.idleUntil(() -> "88.00元".equals(balance.getText().toString()), 5000));
    }

    @Test
    public void registrationRefusesWrongCaptchaRegisteredPhoneAndWrongSmsCode() {
        // Pre-registered so that requesting a code for it gives 该手机号已注册.
        state().addUser("13800000000", "abc123");
        RegistActivity regist = Host.start(RegistActivity.class);
        TextView getCode = regist.findViewById(R.id.tv_get_msg_code);
        // Waits for the first captcha so the session recorded below is the one in use.
        captcha(regist, "");
        regist.findViewById(R.id.tv_regist_protocol).performClick();
        Activity agreement = Host.next(3000);
        assertTrue(agreement instanceof CommonWebActivity);
        assertEquals("注册协议", ((TextView) agreement.findViewById(com.ixlaria.zgs.mylibrary.R.id.tv_bar_title)).getText().toString());
        // Nobody is logged in, so the agreement link carries empty u and a parameters.
        assertTrue(shadowOf((WebView) agreement.findViewById(com.ixlaria.zgs.mylibrary.R.id.web)).getLastLoadedUrl()
                .startsWith(Host.server().url() + "/events/servicenote/index.html?b=&u=&a=&"));
        String session = session();

        type(regist, R.id.et_phone, PHONE);
        // A wrong captcha is refused with 图片验证码错误; the button resets to 重新获取验证码 and a new captcha
        // loads under a new session.
        type(regist, R.id.et_check_img_code, "0000");
        getCode.performClick();
        waitForToast("图片验证码错误");
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        String refreshed = captcha(regist, session);

        type(regist, R.id.et_phone, "13800000000");
        type(regist, R.id.et_check_img_code, refreshed);
        // Recorded before the click so the later captcha() waits for the captcha reloaded after
        // this refused request.
        session = session();
        getCode.performClick();
        waitForToast("该手机号已注册");
        // No SMS goes to an already registered phone.
        assertNull(state().lastSms("13800000000", 1));

        type(regist, R.id.et_phone, PHONE);
        type(regist, R.id.et_check_img_code, captcha(regist, session));
        getCode.performClick();
        assertTrue(Host.idleUntil(() -> state().lastSms(PHONE, 1) != null, 5000));
        String code = state().lastSms(PHONE, 1);
        // Picks a six-digit code that cannot equal the one sent.
        type(regist, R.id.et_check_msg_code, code.equals("000000") ? "111111" : "000000");
        regist.findViewById(R.id.tv_btn).performClick();
        // Without the ticked agreement the button is refused locally, before the code is checked.
        assertEquals(regist.getString(R.string.toast_uese_agreement), Host.toast());
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        regist.findViewById(R.id.tv_btn).performClick();
        waitForToast("短信验证码错误");
        // Host.next(300) returning null shows that no screen opened after the wrong code.
        assertNull(Host.next(300));

        type(regist, R.id.et_check_msg_code, code);
        regist.findViewById(R.id.tv_btn).performClick();
        assertTrue(Host.next(3000) instanceof SetPassWordActivity);
    }

    @Test
    public void setPassWordRefusesMismatchAndAPhoneRegisteredMeanwhile() {
        SetPassWordActivity setPassWord = toSetPassWord(Host.start(RegistActivity.class), PHONE);
        grant(Manifest.permission.READ_PHONE_STATE);
        type(setPassWord, R.id.et_pass_word, "abc123");
        type(setPassWord, R.id.et_pass_word_again, "abc124");
        setPassWord.findViewById(R.id.tv_btn).performClick();
        // A mismatch is toasted at once, without a server call.
        assertEquals("两次输入密码不一致", Host.toast());

        // Registering the phone meanwhile makes the server refuse: the existing password stays, no
        // auth is stored and the screen stays open.
        state().addUser(PHONE, "other1");
        type(setPassWord, R.id.et_pass_word_again, "abc123");
        setPassWord.findViewById(R.id.tv_btn).performClick();
        waitForToast("该手机号已注册");
        assertEquals("other1", state().users.get(PHONE).password);
        assertEquals("", prefs().get("auth", ""));
        assertFalse(setPassWord.isFinishing());

        // that account is gone again: the registration goes through, and 去绑卡 opens the bind-card screen
        state().users.remove(PHONE);
        setPassWord.findViewById(R.id.tv_btn).performClick();
        cardDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity bind = Host.next(3000);
        assertTrue(bind instanceof BindCardAvtivity);
        // The bind-card screen is opened with bind_card_go 4.
        assertEquals(4, bind.getIntent().getIntExtra("bind_card_go", 0));
        assertTrue(setPassWord.isFinishing());
        // The static flag set by SetPassWordActivity is not cleared by a home tab here, so it is
        // reset to keep it from reaching later tests.
        Const.One.isShowRegistGift = false;
    }

    @Test
    public void theCaptchaSessionIsTheSessionCookieWithOrWithoutAttributes() {
        state().addUser(PHONE, "abc123");
        // the session's cookie without attributes, a load balancer's after it
        Host.server().route("/common/authCode.do", c -> {
            c.state().putCaptcha("S1", "ABCD");
            c.header("Set-Cookie", BackendServer.SESSION_COOKIE + "=S1");
            c.header("Set-Cookie", "aliyungf_tc=LB; Path=/");
            return Raw.png(Pictures.captcha("ABCD", c.state().random));
        });
        // The app must store exactly the session cookie's name=value, with no attributes and
        // without the second cookie.
        String sessionCookie = BackendServer.SESSION_COOKIE + "=S1";
        Host.start(RegistActivity.class);
        assertTrue(session(), Host.idleUntil(() -> sessionCookie.equals(session()), 5000));
        // Cleared so the forgot-password screen's own store is observed.
        prefs().put("session", "");
        ForgetPassWord forget = Host.start(ForgetPassWord.class);
        assertTrue(session(), Host.idleUntil(() -> sessionCookie.equals(session()), 5000));
        type(forget, R.id.et_phone, PHONE);
        type(forget, R.id.et_check_img_code, "ABCD");
        forget.findViewById(R.id.tv_get_msg_code).performClick();
        // An SMS of kind 2 shows the server accepted ABCD under session S1.
        assertTrue(Host.idleUntil(() -> state().lastSms(PHONE, 2) != null, 5000));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        state().addUser(PHONE, "abc123");
        LoginActivity login = Host.start(LoginActivity.class);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPassWord forget = (ForgetPassWord) Host.next(3000);

        type(forget, R.id.et_phone, "13900000000");
        type(forget, R.id.et_check_img_code, captcha(forget, ""));
        String session = session();
        forget.findViewById(R.id.tv_get_msg_code).performClick();
        // An unregistered phone is refused before any SMS is sent.
        waitForToast("该手机号未注册");

        type(forget, R.id.et_phone, PHONE);
        // The session recorded before the refused request makes captcha() wait for the reloaded
        // image.
        type(forget, R.id.et_check_img_code, captcha(forget, session));
        forget.findViewById(R.id.tv_get_msg_code).performClick();
        assertTrue(Host.idleUntil(() -> state().lastSms(PHONE, 2) != null, 5000));
        type(forget, R.id.et_check_msg_code, state().lastSms(PHONE, 2));
        forget.findViewById(R.id.tv_btn).performClick();
        Activity reset = Host.next(3000);
        assertTrue(reset instanceof ResetWordActivity);
        // A valid code opens ResetWordActivity and finishes the forgot-password screen.
        assertTrue(forget.isFinishing());

        type(reset, R.id.et_pass_word, "xyz789");
        type(reset, R.id.et_pass_word_again, "xyz789");
        reset.findViewById(R.id.tv_btn).performClick();
        // The reset screen finishes once the server accepts the new password.
        assertTrue(Host.idleUntil(reset::isFinishing, 5000));

        // The login screen still sits below: the old password is now refused and the new one logs
        // in and stores the current token.
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pass_word, "abc123");
        login.findViewById(R.id.tv_login_btn).performClick();
        waitForToast("密码错误");
        type(login, R.id.et_pass_word, "xyz789");
        login.findViewById(R.id.tv_login_btn).performClick();
        assertTrue(Host.idleUntil(login::isFinishing, 5000));
        assertEquals(state().users.get(PHONE).token, prefs().get("auth", ""));
    }
}
