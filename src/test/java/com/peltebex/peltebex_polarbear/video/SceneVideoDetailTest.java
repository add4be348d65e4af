/*
 * Opens the scene video detail screen for video 42 and checks what it shows and its copy and
 * download actions. setUp serves the detail reply and the video bytes from a data folder on a
 * local BackendServer, with video_src pointing back at the same server. It then starts the screen
 * through its start helper from a plain activity and launches the resulting intent, so every test
 * begins on a live detail page. Each test waits for the description because the detail arrives
 * asynchronously.
 */
package com.peltebex.peltebex_polarbear.video;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.peltebex.peltebex_polarbear.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneVideoDetailTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is given a subfolder of the temporary folder rather than its root.
        File data = tmp.newFolder("data");
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        // The video is served as a short text body. The download test checks only that it was
        // fetched and that the save toast appeared, not the saved content.
        answer(data, "v.mp4", "video-bytes");
        // video_src is built from baseUrl, so the download goes to this same server and appears in
        // its request log as /v.mp4.
        answer(data, "app/scene/video/42", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"42\",\"title\":\"Garden hall\","
                + "\"content\":\"Lights over the garden hall\",\"video_src\":\"" + backend.baseUrl() + "v.mp4\",\"video_cover\":\"\"}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SceneVideoDetailActivity.start(from, "42");
        page = launch(nextStarted(from));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The detail screen shows the title and description of the video it was opened for. */
    @Test
    public void showsVideoDetail() throws Exception {
        assertTrue(waitFor(() -> shownText(page).contains("Lights over the garden hall"), 5000));
        assertTrue(shownText(page).contains("Garden hall"));
    }

    /** "Copy" puts the description on the clipboard. */
    @Test
    public void copiesDescription() throws Exception {
        // The wait's result is not asserted here. If the detail never loads, the clipboard
        // assertion fails instead.
        waitFor(() -> shownText(page).contains("Lights over the garden hall"), 5000);
        page.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Lights over the garden hall", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** "Download" saves the video on the phone. */
    @Test
    public void downloadsVideo() throws Exception {
        // The download service runs in this process: its binder answers bindService.
        Intent service = new Intent(page, FileDownloadService.SeparateProcessService.class);
        // Robolectric builds and creates the service, and the binder from its onBind is registered
        // under the intent's component.
        shadowOf(page.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        // In one process the service also takes the app\'s message receiver; give it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        waitFor(() -> shownText(page).contains("Lights over the garden hall"), 5000);
        page.findViewById(R.id.ll_download).performClick();
        // Success is read from the latest toast text, polled for up to 10000 ms. The last request
        // the server logged must be the video path.
        assertTrue(waitFor(() -> "保存完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("/v.mp4", backend.requests().get(backend.requests().size() - 1).path);
    }
}
