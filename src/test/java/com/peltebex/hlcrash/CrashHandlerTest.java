/*
 * Checks that CrashHandler, initialised with registering on, becomes the default
 * uncaught-exception handler, stores a report in shared preferences and passes the exception to
 * the handler installed before it.
 */
package com.peltebex.hlcrash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The installed crash handler writes its report of an uncaught exception, then hands the crash on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    /**
     * Captured when the test object is built, before the test replaces it, so restore puts the
     * runner's own handler back.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private Throwable handedOn;

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheReportAndHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before init so that CrashHandler finds it as the earlier handler and hands the
        // crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn = e);
        CrashHandler.getInstance().init(app, new CrashBody.Builder(app)
                .setRegisterHandler(true).setShowPackageName(true).setShowExceptionInfo(true).build());

        RuntimeException crash = new RuntimeException("boom in list");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // An empty default makes the contains checks fail when no report was written.
        String report = app.getSharedPreferences("errorInfo", Context.MODE_PRIVATE).getString("data", "");
        assertTrue(report, report.contains("异常信息：boom in list"));
        assertTrue(report, report.contains("应用包名：" + app.getPackageName()));
        assertSame(crash, handedOn);
    }
}
