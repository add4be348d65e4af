/*
 * Checks that tapping "use it" on a template's preview asks the local backend for that template
 * and then opens the couple's details form with the template's id. setUp starts the backend on
 * this test's temporary folder and points the app at it, and tearDown stops it so its port and
 * threads don't carry over into the next test. The test starts from a bare host activity, follows
 * the start it queues into the preview, clicks, and then runs the looper until the next start
 * appears.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.invitation_card.activity.ImageTypeTenCentWebViewActivity;
import com.peltebex.invitation_card.activity.setting.CardInfoEditActivity;
import com.peltebex.invitation_card.bean.CardBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A template's preview: "use it" fetches the template and opens the couple's details form to make a card. */
@RunWith(RobolectricTestRunner.class)
public class TemplateUseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(CardTestSupport.linkHost(), backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void usingTemplateOpensTheDetailsForm() throws Exception {
        // The answer has to be on disk before the click, because the request is made during the
        // test; it is a minimal template with iRet "1" and empty font and page lists.
        answer(tmp.getRoot(), "invitation/template/t1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"t1\",\"fonts\":[],\"pages\":[]}}");
        CardBean template = new CardBean();
        template.id = "t1";
        template.preview_url = backend.baseUrl() + "preview/t1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageTypeTenCentWebViewActivity.start(host, template);
        // nextStarted takes the start that ImageTypeTenCentWebViewActivity.start queued on host,
        // and launch builds and resumes that activity from it.
        final Activity preview = launch(nextStarted(host));
        preview.findViewById(R.id.tv_create).performClick();
        // The form starts only after the network answer is handled, so the main looper runs in 100
        // ms steps for up to 5 s; peek leaves the intent queued for nextStarted below.
        assertTrue(waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null, 5000));
        Intent form = nextStarted(preview);
        assertEquals(CardInfoEditActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("t1", form.getStringExtra("template_id"));
        // Only the last recorded request is compared, so earlier requests to the same backend
        // don't affect this check.
        assertEquals("/invitation/template/t1", backend.requests().get(backend.requests().size() - 1).path);
    }
}
