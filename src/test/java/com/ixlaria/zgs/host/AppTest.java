package com.ixlaria.zgs.host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the tests: the app as the start runs it, on a fresh backend state, with ARouter's statics
 * reset afterwards.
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
    }
}
