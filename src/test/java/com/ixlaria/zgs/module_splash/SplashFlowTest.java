package com.ixlaria.zgs.module_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.module_main.R;
import com.ixlaria.zgs.module_splash.splash.AdvertActivity;
import com.ixlaria.zgs.module_splash.splash.GuideActivity;
import com.ixlaria.zgs.module_splash.splash.SplashActivity;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class SplashFlowTest extends AppTest {

    @Test
    public void freshInstallShowsGuideThenStartPageThatCountsDownAndSkips() {
        Host.start(SplashActivity.class);
        Activity guide = Host.next(5000);
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = guide.findViewById(R.id.page);
        LinearLayout dots = guide.findViewById(R.id.dot_Layout);
        TextView go = guide.findViewById(R.id.tv_go);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertEquals(View.GONE, go.getVisibility());
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            assertTrue(dots.getChildAt(page).isSelected());
        }
        assertEquals(View.VISIBLE, go.getVisibility());

        Host.idleUntil(() -> startPageKnown(guide), 10000);
        go.performClick();
        assertEquals(false, SharedpfTools.getInstance(guide).get("first_login", true));
        Activity advert = Host.next(3000);
        assertTrue(advert instanceof AdvertActivity);
        assertEquals(Host.server().url() + "/img/start.png", advert.getIntent().getStringExtra("img_url"));

        TextView skip = advert.findViewById(R.id.tv_adver);
        assertTrue(Host.idleUntil(() -> skip.getText().toString().matches("跳过 [34]"), 3000));
        skip.performClick();
        String shown = skip.getText().toString();
        Host.idle(1500);
        assertEquals(shown, skip.getText().toString());
    }

    @Test
    public void laterLaunchGoesStraightToStartPage() {
        SharedpfTools.getInstance(RuntimeEnvironment.getApplication()).put("first_login", false);
        // the splash's 2 s timer runs on a clock the test moves once the start page has answered
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Activity splash = Host.start(SplashActivity.class);
            assertTrue(Host.idleUntil(() -> startPageKnown(splash), 10000));
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            Activity advert = Host.next(5000);
            assertTrue(advert instanceof AdvertActivity);
            assertNotNull(((ImageView) advert.findViewById(R.id.iv_adver)));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** Whether the screen has the start-page answer (its private bean), as the user's wait would give it. */
    private static boolean startPageKnown(Activity screen) {
        try {
            Field bean = screen.getClass().getDeclaredField("bean");
            bean.setAccessible(true);
            return bean.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
