package com.ixlaria.zgs.mylibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.module_login.LoginActivity;
import com.ixlaria.zgs.module_splash.splash.GuideActivity;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.server.ApiError;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

/** The http core's rules, through RtHttp, MobileApi and ApiSubscriber as every screen joins them. */
public class ApiCoreTest extends AppTest {

    private String received;

    private void request(Activity screen, String path) {
        RtHttp.with(screen).setShowWaitingDialog(true).setObservable(MobileApi.post(path, new HashMap<String, Object>()))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String data) {
                        received = data;
                    }
                });
    }

    @Test
    public void envelopeCodesReachTheScreenAsToasts() {
        Host.server().route("/test/refused", c -> {
            throw new ApiError(500, "余额不足");
        });
        Host.server().route("/test/busy", c -> {
            throw new ApiError(10021, "系统繁忙请稍后再试");
        });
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
    public void staleLoginIsToastedAndClearedAndOpensLogin() {
        Host.server().route("/test/mine", c -> c.user());
        Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        SharedpfTools prefs = SharedpfTools.getInstance(screen);
        State.User user = Host.loggedIn("13800000000");
        request(screen, "/test/mine");
        Host.idleUntil(() -> received != null, 5000);
        assertTrue(received.contains(user.token));

        // logged in again elsewhere: the token this app holds is stale
        received = null;
        Host.server().state.login(user);
        request(screen, "/test/mine");
        Host.idleUntil(() -> Host.toast() != null, 5000);
        assertEquals("你的登录过期或者冲突了", Host.toast());
        assertEquals("", prefs.get("auth", ""));
        assertNull(received);
        assertTrue(Host.next(3000) instanceof LoginActivity);
    }
}
