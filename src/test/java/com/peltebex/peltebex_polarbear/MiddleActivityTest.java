/*
 * Checks the deep-link path: MiddleActivity gets link properties, closes itself at once, and a
 * home screen built afterwards opens the page the link names. setUp points the app at a fresh
 * local backend and stores a login with a status field added, so home runs as a signed-in user.
 * Home is built separately from MiddleActivity, so the page it opens comes from what
 * MiddleActivity handed on.
 */
package com.peltebex.peltebex_polarbear;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MiddleActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        // The replace puts "status":"1" right after the token field of LOGIN_JSON; if that token
        // text ever changes, nothing is inserted.
        logIn(app, LOGIN_JSON.replace("\"token\":\"t-1\",", "\"token\":\"t-1\",\"status\":\"1\","));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A deep link closes itself and hands its view and detail id on; the home screen then opens the linked page. */
    @Test
    public void deepLinkOpensItsPage() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("view", "app");
        // detailid is itself a JSON string with the page name and the id that should arrive as the
        // customer_id extra.
        params.put("detailid", "{\"page\":\"customerDetail\",\"id\":\"42\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("wx", params, "https://link.example/a", false));
        Activity middle = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
        assertTrue(middle.isFinishing());

        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        Intent opened = nextStarted(home);
        // Home may start other activities first, so the started queue is drained until
        // CustomerDetailActivity appears or the queue is empty (null), which then fails
        // assertNotNull.
        while (opened != null && !CustomerDetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = nextStarted(home);
        }
        assertNotNull(opened);
        assertEquals("42", opened.getStringExtra("customer_id"));
    }
}
