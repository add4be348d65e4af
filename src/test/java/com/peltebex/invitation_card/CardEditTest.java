/*
 * Runs the card editor against a local backend: each test serves a card preview with three pages,
 * opens the editor from a host activity and waits until its page list fills. One test opens the
 * add-page view and checks which page names appear; the other shares to Moments and checks the
 * stored flag.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
import com.peltebex.invitation_card.imagemaker.filedownload.FilePathHelper;

import library.listutil.HaloPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card editor: the card is fetched and its shown pages are listed (a hidden page is left out), and it is shared. */
@RunWith(RobolectricTestRunner.class)
public class CardEditTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = CardTestSupport.linkHost();
        backend = BackendServer.start(tmp.getRoot());
        // pointAppAt uses the running server's base URL, so it follows start.
        pointAppAt(app, backend.baseUrl());
    }

    @After
    public void tearDown() {
        // Each test stops its server, so the next starts a fresh one in its own temporary folder.
        backend.stop();
    }

    private String page(String id, String type, String status) throws Exception {
        // The page's art and cover are already on the device, so nothing is downloaded or drawn.
        String art = "http://127.0.0.1/tpl/" + id + ".png";
        for (String path : new String[]{FilePathHelper.getElementImagePath(app, art), FilePathHelper.getPageCoverPath(app, id)}) {
            // Parent folders come first because createNewFile fails when they are missing.
            new File(path).getParentFile().mkdirs();
            new File(path).createNewFile();
        }
        // element is empty so the page has nothing to place; status "0" is the hidden page of this
        // test's data.
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"status\":\"" + status + "\",\"template_image\":\"" + art + "\",\"element\":[]}";
    }

    private Activity openEditor() throws Exception {
        answer(tmp.getRoot(), "invitation/c1/preview", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"c1\",\"template_id\":\"t1\","
                + "\"edit_url\":\"" + backend.baseUrl() + "edit/c1\",\"preview_url\":\"" + backend.baseUrl() + "view/c1\",\"fonts\":[],\"pages\":["
                + page("p1", "first", "1") + "," + page("p2", "page", "0") + "," + page("p3", "last", "1") + "]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditCardHomeWebViewActivity.start6(host, "c1");
        // The editor is opened through the intent the host started rather than built directly.
        final Activity editor = launch(nextStarted(host));
        final RecyclerView pages = (RecyclerView) editor.findViewById(R.id.recycler_page);
        // Two of the three pages have status "1"; the editor fills its list asynchronously, so the
        // count is polled for up to 8 seconds.
        assertTrue(waitFor(() -> pages.getAdapter().getItemCount() == 2, 8000));
        return editor;
    }

    @Test
    public void shownPagesAreListed() throws Exception {
        final Activity editor = openEditor();
        editor.findViewById(R.id.iv_add_page).performClick();
        // The add-page text appears after a delay, so it is polled; the cover must then be listed
        // and the hidden plain page's name absent.
        assertTrue(waitFor(() -> shownText(editor).contains("致宾客页"), 3000));
        String shown = shownText(editor);
        assertTrue(shown, shown.contains("封面"));
        assertFalse(shown, shown.contains("第1页"));
    }

    @Test
    public void momentsRowSharesToMoments() throws Exception {
        Activity editor = openEditor();
        editor.findViewById(R.id.tv_share).performClick();
        // The share dialog is the latest dialog shown, so its Moments row is clicked there.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wei_friends).performClick();
        // Only a share to WeChat Moments sets this flag.
        assertTrue(HaloPreferenceUtil.getInstance().getBoolean(editor, "isHasShareCard"));
    }
}
