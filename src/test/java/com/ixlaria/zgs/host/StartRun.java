package com.ixlaria.zgs.host;

import android.app.Activity;

import com.ixlaria.zgs.module_splash.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What Start runs: the backend stand-in, the application Robolectric creates, the hosts pointed at
 * the stand-in, then SplashActivity and each screen the app starts in turn, until one waits for its
 * user. Each screen's class and texts are printed, and its PNG written under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        Host.pointAtServer();
        System.out.println("backend stand-in at " + Host.server().url());
        Activity screen = Host.start(SplashActivity.class);
        for (int i = 1; screen != null; i++) {
            Host.idle(500);
            String name = i + "-" + screen.getClass().getSimpleName();
            System.out.println("screen " + screen.getClass().getName() + ": " + Host.texts(screen)
                    + "\n  " + Host.screenshot(screen, name));
            screen = Host.next(8000);
        }
    }
}
