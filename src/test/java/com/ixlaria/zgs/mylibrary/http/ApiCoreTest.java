/*
 * Checks the HTTP core as screens use it: MobileApi builds a request, RtHttp runs it with the
 * waiting dialog on, and an ApiSubscriber hands the data to onMyNext, which stores it in received.
 * Routes added on Host.server() return chosen error codes or bodies, and outcomes are read from
 * toasts, received, preferences and started screens. Tests cover two error codes, a success
 * without data, an open API on its own base URL, and a login token the server no longer accepts.
 */
package com.ixlaria.zgs.mylibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_main.ui.index.MainActivity;
import com.ixlaria.zgs.module_login.LoginActivity;
import com.ixlaria.zgs.module_splash.splash.GuideActivity;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.server.ApiError;
import com.ixlaria.zgs.server.Raw;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

/** The http core's rules, through RtHttp, MobileApi and ApiSubscriber as every screen joins them. */
public class ApiCoreTest extends AppTest {

    /**
     * Stays null unless onMyNext runs, so error cases assert it is still null.
     */
    private String received;

    private void request(Activity screen, String path) {
        request(screen, MobileApi.post(path, new HashMap<String, Object>()));
    }

    /**
     * Takes any built Observable, such as an open API call with its own base URL.
     */
    private void request(Activity screen, io.reactivex.Observable observable) {
        RtHttp.with(screen).setShowWaitingDialog(true).setObservable(observable)
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String data) {
                        received = data;
                    }
                });
    }

    @Test
    public void envelopeCodesReachTheScreenAsToasts() {
        // Code 500 reaches the screen as its own message in a toast.
        Host.server().route("/test/refused", c -> {
            throw new ApiError(500, "余额不足");
        });
        // Code 10021 is toasted as the common network error text, not the server's message.
        Host.server().route("/test/busy", c -> {
            throw new ApiError(10021, "系统繁忙请稍后再试");
        });
        // The activity only serves as the screen RtHttp is bound to.
        Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();

        request(screen, "/test/refused");
        Host.idleUntil(() -> "余额不足".equals(Host.toast()), 5000);
        assertEquals("余额不足", Host.toast());

        request(screen, "/test/busy");
        String netError = screen.getString(com.ixlaria.zgs.mylibrary.R.string.imi_toast_common_net_error);
        Host.idleUntil(() -> netError.equals(Host.toast()), 5000);
        assertEquals(netError, Host.toast());
        assertNull(received);
    }

    @Test
    public void aSuccessWithoutDataAndAnOpenApiOnItsOwnHostReachTheScreen() {
        Host.server().route("/test/nodata", c -> new Raw("application/json; charset=UTF-8",
                "{\"code\":200,\"message\":\"成功\"}".getBytes(StandardCharsets.UTF_8)));
        Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        request(screen, "/test/nodata");
        assertTrue(Host.idleUntil(() -> received != null, 5000));
        // An envelope with no data field reaches onMyNext as the string "null".
        assertEquals("null", received);

        // the shared client is built by now; the open api keeps the base url it is given
        Host.server().route("/open/ping", c -> Collections.singletonMap("end", "ok"));
        // The path ping under the given base URL reaches the /open/ping route.
        request(screen, MobileApi.postOpenApi("ping", new HashMap<String, String>(), Host.server().url() + "/open/"));
        assertTrue(Host.idleUntil(() -> received.contains("ok"), 5000));
    }

    @Test
    public void staleLoginIsToastedAndClearedAndOpensLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        State.User user = Host.loggedIn("13800000000");
        // 100 on the server record is shown as 1.00元.
        user.balance = 100;
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        app.get().findViewById(com.ixlaria.zgs.modlue_main.R.id.ll_personal).performClick();
        assertTrue(Host.idleUntil(() -> Host.texts(app.get()).contains("1.00元"), 5000));

        // logged in again elsewhere: the token this app holds is stale when 我的 reloads on return
        Host.server().state.login(user);
        app.pause().resume();
        assertTrue(Host.idleUntil(() -> Host.toast() != null, 5000));
        assertEquals("你的登录过期或者冲突了", Host.toast());
        // The refusal is toasted and the stored auth token cleared.
        assertEquals("", SharedpfTools.getInstance(app.get()).get("auth", ""));
        // the main screen opens first and the login screen on top of it
        assertTrue(Host.next(3000) instanceof LoginActivity);
        assertTrue(Host.next(300) instanceof MainActivity);
    }
}
