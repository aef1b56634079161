/*
 * Follows the app's launch in Robolectric with native graphics on a 360dp-wide, 1200dp-high
 * screen. The first test goes from SplashActivity through the four-page GuideActivity and the
 * AdvertActivity start page with its skip countdown, to MainActivity's home content and a
 * screenshot. The second relies on Host.launchToStartPage for a later launch that opens the start
 * page directly.
 */
package com.ixlaria.zgs.module_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_main.ui.index.MainActivity;
import com.ixlaria.zgs.module_main.R;
import com.ixlaria.zgs.module_splash.splash.AdvertActivity;
import com.ixlaria.zgs.module_splash.splash.GuideActivity;
import com.ixlaria.zgs.module_splash.splash.SplashActivity;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class SplashFlowTest extends AppTest {

    @Test
    public void freshInstallShowsGuideThenStartPageThatCountsDownAndSkips() throws Exception {
        Host.start(SplashActivity.class);
        Activity guide = Host.next(5000);
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = guide.findViewById(R.id.page);
        LinearLayout dots = guide.findViewById(R.id.dot_Layout);
        TextView go = guide.findViewById(R.id.tv_go);
        // Four pages and four dots; the selected dot follows the current page, and tv_go only
        // shows once page index 3 is reached.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertEquals(View.GONE, go.getVisibility());
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            assertTrue(dots.getChildAt(page).isSelected());
        }
        assertEquals(View.VISIBLE, go.getVisibility());

        // Waits until the start page is known, so the tap on go passes its image URL; the result
        // itself is not asserted.
        Host.idleUntil(() -> Host.startPageKnown(guide), 10000);
        go.performClick();
        // Tapping go stores first_login as false.
        assertEquals(false, SharedpfTools.getInstance(guide).get("first_login", true));
        Activity advert = Host.next(3000);
        assertTrue(advert instanceof AdvertActivity);
        assertEquals(Host.server().url() + "/img/start.png", advert.getIntent().getStringExtra("img_url"));

        TextView skip = advert.findViewById(R.id.tv_adver);
        // Within 3000 ms the skip text must read 跳过 followed by 3 or 4.
        assertTrue(Host.idleUntil(() -> skip.getText().toString().matches("跳过 [34]"), 3000));
        skip.performClick();
        Activity main = Host.next(3000);
        assertTrue(main instanceof MainActivity);
        // the countdown stopped: its end does not open the main screen a second time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        // The home content comes from the server; the joined texts check the entries and a product
        // row in order.
        assertTrue(Host.idleUntil(() -> Host.texts(main).contains("理财资讯 第3期"), 5000));
        String texts = Host.texts(main);
        assertTrue(texts, texts.contains("新手福利 | 邀请好友 | 活动中心 | 口令红包 | 新手专享 7天 | 10.0% | 稳盈宝 1期"));
        ImageView lesson = main.findViewById(com.ixlaria.zgs.modlue_main.R.id.iv_cfxt_02);
        ViewGroup banner = main.findViewById(com.ixlaria.zgs.modlue_main.R.id.banner_guide_content);
        // Waits for the lesson image and the first banner page's image to decode before the
        // screenshot.
        assertTrue(Host.idleUntil(() -> lesson.getDrawable() != null
                && ((ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getDrawable() != null, 8000));
        Host.screenshot(main, "splash-skip-home");
    }

    @Test
    public void laterLaunchGoesStraightToStartPage() {
        // An AdvertActivity with its image view is enough to show the guide was not shown again.
        Activity advert = Host.launchToStartPage();
        assertTrue(advert instanceof AdvertActivity);
        assertNotNull(((ImageView) advert.findViewById(R.id.iv_adver)));
    }
}
