package com.ixlaria.zgs.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web page screen as the app opens it, through ARouter with a link. */
public class CommonWebActivityTest extends AppTest {

    private static ActivityController<CommonWebActivity> open(String url) {
        ARouter.getInstance().build("/lib/CommonWebActivity").withString("url", url).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup();
    }

    private static String loaded(ActivityController<CommonWebActivity> web) {
        return shadowOf((WebView) web.get().findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void theLoginGoesToTheAppsPagesOnlyAndAReturnKeepsThePlace() {
        State.User user = Host.loggedIn("13800000005");
        assertEquals("https://outside.example/page?b=", loaded(open("https://outside.example/page?b=")));
        ActivityController<CommonWebActivity> web = open(Urls.FKLC + "?b=");
        assertTrue(loaded(web).startsWith(Urls.FKLC + "?b=&u=" + user.phone + "&a=" + user.token + "&"));

        // on to another page of it, away to another screen and back: still there
        String further = Host.server().url() + "/events/help/know.html";
        ((WebView) web.get().findViewById(R.id.web)).loadUrl(further);
        web.pause().stop().restart().start().resume();
        assertEquals(further, loaded(web));

        // logged in as another user meanwhile (the page's gotoLogin): loaded again for that login
        State.User other = Host.loggedIn("13800000006");
        web.pause().resume();
        assertTrue(loaded(web).startsWith(Urls.FKLC + "?b=&u=" + other.phone + "&a=" + other.token + "&"));
    }
}
