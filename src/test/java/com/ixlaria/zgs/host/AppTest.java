package com.ixlaria.zgs.host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the tests: the app as the start runs it, on a fresh backend state, with ARouter's statics
 * reset afterwards (ARouter's and Glide's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public abstract class AppTest {

    @Before
    public void pointAtServer() {
        Host.server().reset();
        Host.pointAtServer();
    }

    @After
    public void resetRouter() throws Exception {
        Host.resetRouter();
        // Glide keeps its engine in a static, with any load whose answer this test's looper dropped
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }
}
