package com.ZALBERIO.punchcard_release;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: the stand-in server is up, and after each test the screens' clock threads
 * (which loop until interrupted) are stopped, so that they do not post into the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        App.server();
    }

    @After
    public void stopClocks() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.ZALBERIO.punchcard_release.")) {
                thread.interrupt();
            }
        }
    }
}
