package com.ixlaria.zgs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.module_main.R;
import com.ixlaria.zgs.module_splash.splash.SplashActivity;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.server.BackendServer;
import com.ixlaria.zgs.server.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, shared by the start launcher and the tests:
 * the backend stand-in, pointing the app's hosts at it, hosting each screen the app starts, waiting
 * for answers on the main looper, and reading or drawing what a screen shows.
 */
public final class Host {
    private static BackendServer server;

    private Host() {
    }

    /** The backend stand-in of this JVM, started on first use. */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * The setting: after the application is created and before the first request. The hosts name the
     * stand-in, and so does each page and picture link that Urls.httpServiceLoad() built from them.
     */
    public static void pointAtServer() {
        String url = server().url();
        String[] hosts = {Urls.baseUrl, Urls.imgUrl, Urls.htmlUrl};
        Urls.baseUrl = url;
        Urls.imgUrl = url;
        Urls.htmlUrl = url;
        try {
            for (Field link : Urls.class.getFields()) {
                if (link.getType() != String.class || Modifier.isFinal(link.getModifiers()) || link.get(null) == null) {
                    continue;
                }
                String value = (String) link.get(null);
                for (String host : hosts) {
                    if (!host.isEmpty() && value.startsWith(host)) {
                        link.set(null, url + value.substring(host.length()));
                        break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        MobileApi.networkApi = null;
    }

    /**
     * A user made through the stand-in's own code, stored as logged in the way the login screen stores
     * a login; for tests whose subject is not the login itself.
     */
    public static State.User loggedIn(String phone) {
        State.User user = server().state.addUser(phone, "abc123");
        server().state.login(user);
        SharedpfTools prefs = SharedpfTools.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("user_id", String.valueOf(user.id));
        prefs.put("user_name", user.phone);
        prefs.put("auth", user.token);
        prefs.put("vip_level", String.valueOf(user.level));
        return user;
    }

    /**
     * A later launch as the user sees it: the splash, then the start page. The splash's 2 s timer runs on a
     * clock moved once the start page has answered, so machine load cannot reorder the two.
     */
    public static Activity launchToStartPage() {
        SharedpfTools.getInstance(RuntimeEnvironment.getApplication()).put("first_login", false);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Activity splash = start(SplashActivity.class);
            if (!idleUntil(() -> startPageKnown(splash), 10000)) {
                throw new AssertionError("the start page did not answer");
            }
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
        } finally {
            RxJavaPlugins.reset();
        }
        return next(5000);
    }

    /** A later launch on to the main screen: the start page's 跳过 tapped. */
    public static Activity launch() {
        launchToStartPage().findViewById(R.id.tv_adver).performClick();
        return next(3000);
    }

    /** Whether the splash or guide screen has the start-page answer (its private bean). */
    public static boolean startPageKnown(Activity screen) {
        try {
            Field bean = screen.getClass().getDeclaredField("bean");
            bean.setAccessible(true);
            return bean.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Hosts the next screen the app started, or returns null when none starts within ms. */
    public static Activity next(long ms) {
        if (!idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, ms)) {
            return null;
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent.getComponent() == null) {
            // the system's own screens (a permission request) are not the app's to host
            return next(ms);
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until cond holds or ms pass; answers whether it held. */
    public static boolean idleUntil(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void idle(long ms) {
        idleUntil(() -> false, ms);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible text views, in layout order. */
    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Draws the screen into target/screens/name.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** ARouter keeps its init flag and tables in statics across tests of one sandbox. */
    public static void resetRouter() throws Exception {
        for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field f = c.getDeclaredField("hasInit");
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        LogisticsCenter.suspend();
    }
}
