/*
 * Runs the app from its launcher intent under Robolectric, against a local backend that reads its
 * answers from the start-data resource folder, and prints what each screen shows. Before the
 * launch it points the app at that backend, sets an operator token so the one-click login can
 * proceed, and grants location and storage permissions. It then follows at most six screens. Each
 * screen is launched and its text printed, a showing consent dialog is accepted, and the next
 * started intent is awaited for up to 10 s. A screen that throws, or starts nothing in time, ends
 * the walk. The custom runner also reports failures raised while the Application is being created.
 */
package com.peltebex.peltebex_polarbear;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;
import com.cmic.sso.sdk.auth.AuthnHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): runs the app as Android would under Robolectric, against the
 * backend stand-in on a free local port with the answers of src/test/resources/start-data, and
 * prints what each screen it reaches shows.
 * Run: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StartProgram.Runner.class)
public class StartProgram {

    /** Robolectric's runner that says so when the app stops already in its Application. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod) throws Throwable {
            try {
                // super.beforeTest creates the Application from the manifest; a failure there is
                // printed on one line, with newlines shown as " |", and rethrown so the run still
                // fails.
                super.beforeTest(sandbox, method, bootstrappedMethod);
            } catch (Throwable t) {
                say("stopped while creating the Application from the manifest: " + String.valueOf(t).replace("\n", " |"));
                throw t;
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("application " + app.getClass().getName() + " created");
        // getResource returns null when start-data is not on the test classpath, and this line
        // then throws before any backend starts.
        BackendServer backend = BackendServer.start(new File(getClass().getResource("/start-data").toURI()));
        try {
            StartTestSupport.pointAppAt(app, backend.baseUrl());
            say("backend stand-in at " + backend.baseUrl());
            // The operator's sign-in (stand-in) knows this phone's number, so the one-click login can go on.
            AuthnHelper.setToken("start-operator-token");
            // The user allows what the start asks for.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The cap of six steps bounds the walk even when screens keep starting one another;
            // intent becomes null when a screen starts nothing within its wait.
            for (int step = 0; step < 6 && intent != null; step++) {
                final Activity screen;
                try {
                    screen = StartTestSupport.launch(intent);
                } catch (Throwable t) {
                    // A screen that fails to build ends the start with its message and first stack
                    // frame, rather than failing the JUnit run.
                    say("stopped while starting " + intent.getComponent().getClassName() + ": " + String.valueOf(t).replace("\n", " |")
                            + (t.getStackTrace().length > 0 ? " at " + t.getStackTrace()[0] : ""));
                    return;
                }
                say("screen " + screen.getClass().getSimpleName());
                String shown = StartTestSupport.shownText(screen);
                print(shown);
                final Intent[] next = new Intent[1];
                try {
                    // The consent dialog is accepted before waiting, so a screen that needs the
                    // agreement can go on; the lambda writes the started intent into next[0]
                    // because it can't assign a local.
                    agreeIfAsked(screen);
                    StartTestSupport.waitFor(() -> (next[0] = StartTestSupport.nextStarted(screen)) != null, 10000);
                } catch (Throwable t) {
                    say("stopped in " + screen.getClass().getSimpleName() + ": " + String.valueOf(t).replace("\n", " |")
                            + (t.getStackTrace().length > 0 ? " at " + t.getStackTrace()[0] : ""));
                    return;
                }
                // The text is read again after the wait, since backend answers can change the
                // screen; it is printed only when non-empty and different.
                String later = StartTestSupport.shownText(screen);
                if (!later.equals(shown) && !later.isEmpty()) {
                    say(screen.getClass().getSimpleName() + " then shows");
                    print(later);
                }
                intent = next[0];
            }
            say("requests the app sent: " + backend.requests());
        } finally {
            backend.stop();
        }
    }

    /** A dialog that asks for consent (the first-start reminder) gets the user's "agree". */
    private static void agreeIfAsked(Activity screen) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog, and only while it is still showing, is considered; a dialog
        // without a tv_ok view is left untouched.
        if (dialog != null && dialog.isShowing()) {
            View ok = dialog.findViewById(R.id.tv_ok);
            if (ok != null) {
                say("the user taps \"" + ((android.widget.TextView) ok).getText() + "\"");
                ok.performClick();
                // The condition never holds, so this simply runs the main looper for about 300 ms
                // to let the click take effect.
                StartTestSupport.waitFor(() -> false, 300);
            }
        }
    }

    private static void print(String text) {
        // Empty lines are dropped, and each kept line is indented under the screen it belongs to.
        for (String line : text.split("\n")) {
            if (!line.isEmpty()) {
                System.out.println("    | " + line);
            }
        }
    }

    private static void say(String text) {
        System.out.println("[start] " + text);
    }
}
