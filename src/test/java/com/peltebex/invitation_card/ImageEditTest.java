/*
 * Drives the single-image editor for element e1 of page p1, twice. First it gets a 600 by 400 PNG
 * written to the temporary folder. Tapping finish fetches an upload token and posts the picture to
 * the backend's upload path, and the editor returns the url built from the upload reply. Then the
 * editor opens with no picture: finish does nothing until a photo is picked with the photo button,
 * after which the same upload runs. Both passes share the canned replies set at the start.
 */
package com.peltebex.invitation_card;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.peltebex.invitation_card.bean.CardV2ElementItem;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.imagemaker.V3EditSingleImageActivity;

import library.urlswitcher.UrlSwitcherPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Replacing a picture of a card page: the cut picture is uploaded and its address handed back to the editor; with no
 * picture yet, finish waits for a photo to be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(tmp.getRoot());
        Application app = CardTestSupport.linkHost();
        pointAppAt(app, backend.baseUrl());
        UrlSwitcherPrefs.put(app, "QINIU_UP_HOST", backend.baseUrl().replace("http://", "") + "qiniu/upload");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cutPictureIsUploaded() throws Exception {
        answer(tmp.getRoot(), "invitation/upload/token", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"token\":\"ak:sign:eyJzY29wZSI6ImNhcmQiLCJkZWFkbGluZSI6NDEwMjQ0NDgwMH0=\"}}");
        answer(tmp.getRoot(), "qiniu/upload", "{\"base_url\":\"http://img.example/\",\"path\":\"cut.png\",\"id\":\"1\"}");
        File picture = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real PNG is written so the editor has an actual image to decode and cut, not an
            // empty file.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CardV2ElementItem element = new CardV2ElementItem();
        element.id = "e1";
        element.type = "image";
        element.style = new CardV2ElementItem.Style();
        // The element's 300 by 200 box has the same 3:2 ratio as the 600 by 400 picture.
        element.style.width = "300";
        element.style.height = "200";
        CardV2PageBean page = new CardV2PageBean();
        page.id = "p1";
        page.element = new ArrayList<>();
        page.element.add(element);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        V3EditSingleImageActivity.start(host, "c1", page, "e1", picture.getPath());
        final Activity editor = launch(nextStarted(host));
        // One tap triggers the token request, the upload and then finishing, which is why the wait
        // below is 8 seconds, not 5.
        editor.findViewById(R.id.tvFinish).performClick();
        assertTrue(waitFor(editor::isFinishing, 8000));
        assertEquals("http://img.example/cut.png", shadowOf(editor).getResultIntent().getStringExtra("url"));
        // The upload is the last request, coming after the token request.
        assertEquals("/qiniu/upload", backend.requests().get(backend.requests().size() - 1).path);

        // Finish with no picture yet does nothing; once a photo is chosen, finish uploads it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null picture path opens the editor empty, with nothing to cut.
        V3EditSingleImageActivity.start(host, "c1", page, "e1", null);
        final Activity blank = launch(nextStarted(host));
        blank.findViewById(R.id.tvFinish).performClick();
        // Checked at once after the tap: an empty editor must stay open.
        assertFalse(blank.isFinishing());
        // The camera and storage permissions are granted before the photo button is tapped.
        shadowOf(blank.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // putPicture and pickFirstPicture come from StartTestSupport; together they supply and
        // choose the photo that the tap on tvPhoto lets the user pick.
        putPicture(tmp.newFolder());
        blank.findViewById(R.id.tvPhoto).performClick();
        pickFirstPicture(blank);
        // An enabled finish button shows that the picked photo reached the editor.
        assertTrue(blank.findViewById(R.id.tvFinish).isEnabled());
        // The condition is never true, so waitFor simply spends the full second.
        waitFor(() -> false, 1000); // finish takes one tap a second
        blank.findViewById(R.id.tvFinish).performClick();
        assertTrue(waitFor(blank::isFinishing, 8000));
        assertEquals("http://img.example/cut.png", shadowOf(blank).getResultIntent().getStringExtra("url"));
    }
}
