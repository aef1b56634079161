package com.ixlaria.zgs.host;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.ixlaria.zgs.mylibrary.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tests: the app as the start runs it, on a fresh backend state. Nothing of one test runs in
 * the next: answers still on their way when it ends are dropped (Rx's) or awaited (Glide's), and
 * ARouter's and Glide's statics are reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public abstract class AppTest {

    private MainOfOneTest main;

    /** What a new process starts with: the home dialog queue and the once-a-launch flags. */
    protected static void newLaunch() {
        Const.mapDialog.clear();
        Const.One.isShowAnnouncement = true;
        Const.One.isShowEgg = true;
        Const.One.isShowRegistGift = false;
    }

    @Before
    public void pointAtServer() {
        newLaunch();
        Host.server().reset();
        Host.pointAtServer();
        main = new MainOfOneTest(AndroidSchedulers.from(Looper.getMainLooper()));
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> main);
    }

    @After
    public void resetRouter() throws Exception {
        main.ended = true;
        // a picture set on an old screen would lay it out, and load more, during the next test
        Host.idleUntil(() -> glideJobs().isEmpty(), 10000);
        Host.resetRouter();
        // Glide keeps its engine in a static
        java.lang.reflect.Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** The loads Glide's engine has running. */
    private static Map<?, ?> glideJobs() {
        try {
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            if (glide.get(null) == null) {
                return java.util.Collections.emptyMap();
            }
            Field engine = Glide.class.getDeclaredField("engine");
            engine.setAccessible(true);
            Object e = engine.get(glide.get(null));
            Field jobs = e.getClass().getDeclaredField("jobs");
            jobs.setAccessible(true);
            return (Map<?, ?>) jobs.get(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rx's main thread for one test: what reaches it after the test ended is dropped. */
    private static final class MainOfOneTest extends Scheduler {
        private final Scheduler main;
        private volatile boolean ended;

        MainOfOneTest(Scheduler main) {
            this.main = main;
        }

        @Override
        public Worker createWorker() {
            Worker worker = main.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return ended ? Disposables.disposed() : worker.schedule(run, delay, unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }
}
