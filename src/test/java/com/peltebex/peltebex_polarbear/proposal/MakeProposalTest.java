/*
 * Robolectric tests drive the proposal form against a local BackendServer that answers from files
 * in a temporary data folder. setUp starts the server, points the app at its address, logs in a
 * user carrying an invitation auth and builds a bare launcher activity; tearDown stops the server.
 * Each test opens MakeProposalActivity through one of its static starters, launches the intent
 * recorded on the launcher, and works the views. It then checks the last request the backend
 * received, a toast, or the next activity the page started.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.usercenter.bean.MyProposalItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MakeProposalTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    /**
     * Folder the backend serves replies from; tests write replies into it with answer before the
     * screen asks for them.
     */
    private File data;
    /**
     * Plain activity used only as the caller: its recorded started intents are what nextStarted
     * reads.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        data = tmp.newFolder("data");
        // The server must be running before pointAppAt, since its baseUrl is what the app is
        // pointed at.
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        // proposal requests carry the user's invitation auth
        logIn(app, LOGIN_JSON.replace("\"city\":\"310100\"}", "\"city\":\"310100\",\"invitation\":{\"auth\":\"inv-1\"}}"));
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Submitting without the groom's name is refused with its message. */
    @Test
    public void missingGroomNameIsRefused() throws Exception {
        MakeProposalActivity.start(from, MakeProposalActivity.ACTION_CREATE, "Spring", "", "t1", "", null);
        // Starting from a Robolectric activity only records the intent, so launch is what actually
        // builds the form.
        Activity page = launch(nextStarted(from));
        ((EditText) page.findViewById(R.id.et_name_female)).setText("Lily");
        page.findViewById(R.id.tv_preview).performClick();
        // No reply is registered in this test, so the empty request list proves the check ran
        // before any network call.
        assertEquals("请输入新郎姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());
    }

    /** A new proposal with a wedding date picked next year is sent and its preview opened. */
    @Test
    public void newProposalWithFutureDateIsSent() throws Exception {
        answer(data, "invitation/proposal", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"p6\",\"title\":\"Spring\","
                + "\"preview_url\":\"" + backend.baseUrl() + "p6\"}}");
        MakeProposalActivity.start(from, MakeProposalActivity.ACTION_CREATE, "Spring", "", "t1", "", null);
        final Activity page = launch(nextStarted(from));
        ((EditText) page.findViewById(R.id.et_name_male)).setText("Tom");
        ((EditText) page.findViewById(R.id.et_name_female)).setText("Lily");
        page.findViewById(R.id.ll_choose_marry_time).performClick();
        // Clicking the date row opens the picker as a dialog, which is taken as the latest one
        // shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        // One year past the current one keeps the date in the future whenever the test runs: if
        // the year is Y, the wheel is set to Y+1 and the sent wedding_time must start with "Y+1-".
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        firstWheel(picker.getWindow().getDecorView()).setValue(nextYear);
        picker.findViewById(R.id.btnSubmit).performClick();

        page.findViewById(R.id.tv_preview).performClick();
        // The page finishing marks the submission as done, so requests are read only after it or
        // the wait fails after 5000 ms.
        assertTrue(waitFor(page::isFinishing, 5000));
        BackendServer.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals("/invitation/proposal", sent.path);
        // The value itself is the failure message, so a wrong date shows in the report.
        assertTrue(sent.param("wedding_time"), sent.param("wedding_time").startsWith(nextYear + "-"));
        assertEquals(ProposalPreviewActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    /** The picker's first (year) wheel. */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not a wheel ends
        // the loop at once and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker wheel = firstWheel(((ViewGroup) view).getChildAt(i));
            if (wheel != null) {
                return wheel;
            }
        }
        return null;
    }

    /** Editing a proposal loads it, sends the changed names and opens the preview of the answer. */
    @Test
    public void editedProposalIsSaved() throws Exception {
        // The details load is answered under the t1 path, while the save is answered under the
        // item's own id p5.
        answer(data, "invitation/proposal/t1/show", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"t1\",\"groom_name\":\"Tom\","
                + "\"bride_name\":\"Lily\",\"wedding_time\":\"2027-05-20\",\"template_title\":\"Spring\",\"preview_url\":\"" + backend.baseUrl() + "p\"}}");
        answer(data, "invitation/proposal/p5", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"p5\",\"title\":\"Spring\","
                + "\"preview_url\":\"" + backend.baseUrl() + "p5\"}}");
        MyProposalItem item = new MyProposalItem();
        item.id = "p5";
        MakeProposalActivity.startWithProposal(from, MakeProposalActivity.ACTION_EDIT, item, "Spring", "", "t1", "");
        final Activity page = launch(nextStarted(from));
        final EditText groom = page.findViewById(R.id.et_name_male);
        // Waiting until the loaded name appears keeps the edit below from being replaced by the
        // load.
        assertTrue(waitFor(() -> "Tom".equals(groom.getText().toString()), 5000));

        groom.setText("Jack");
        page.findViewById(R.id.tv_preview).performClick();
        assertTrue(waitFor(page::isFinishing, 5000));
        BackendServer.Request saved = backend.requests().get(backend.requests().size() - 1);
        assertEquals("/invitation/proposal/p5", saved.path);
        assertEquals("Jack", saved.param("groom_name"));
        // The reply's date-only wedding_time is expected back with a 00:00:00 time appended.
        assertEquals("2027-05-20 00:00:00", saved.param("wedding_time"));
        Intent preview = nextStarted(page);
        assertEquals(ProposalPreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    /** In edit mode, a tap on the cover before the proposal's details have come opens the preview. */
    @Test
    public void editCoverTapBeforeDetailsOpensPreview() throws Exception {
        MyProposalItem item = new MyProposalItem();
        item.id = "p5";
        MakeProposalActivity.startWithProposal(from, MakeProposalActivity.ACTION_EDIT, item, "Spring", "", "t1", "");
        Activity page = launch(nextStarted(from));
        // No reply is registered here, so the details never arrive and the tap happens while they
        // are still missing.
        page.findViewById(R.id.iv_cover).performClick();
        assertEquals(ProposalPreviewActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }
}
