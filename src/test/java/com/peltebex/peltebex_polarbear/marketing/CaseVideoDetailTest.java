/*
 * Exercises the case-video carousels (portrait detail, landscape detail and the home screen)
 * against a local BackendServer. Its replies are files written per request path into a temporary
 * data folder. setUp points the app at that server and logs in. It gives the list two videos, a
 * portrait edit reply and a video body, and binds the file-download service inside the test
 * process so saves can finish. Each test opens a screen from a bare activity and waits for the
 * list or the centred item. It then taps "save" or "forward" and checks the requests the server
 * recorded or the broadcasts the app sent.
 */
package com.peltebex.peltebex_polarbear.marketing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.NewMarketContentItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoHomeActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoHorizontalDetailActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoVerticalDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseVideoDetailTest {
    /**
     * A fresh folder per test, so replies rewritten by one test (the three-video list, the empty
     * list, the null edit reply) never leak into the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started in setUp and stopped in tearDown, so each test sees only its own recorded requests.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File data = tmp.newFolder("data");
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        // Both videos point their video_src at the server itself. Only c1.mp4 is given a body
        // here, the file that a save on the first video downloads.
        answer(data, "app/video", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"v1\",\"cover\":\"\",\"video_src\":\"" + backend.baseUrl() + "c1.mp4\"},"
                + "{\"id\":\"v2\",\"cover\":\"\",\"video_src\":\"" + backend.baseUrl() + "c2.mp4\"}]}}");
        // 720 wide by 1280 high is taller than wide, a portrait size, matching the portrait detail
        // screen the save tests open.
        answer(data, "app/video/v1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"width\":\"720\",\"height\":\"1280\"}}");
        // The body is plain text, not JSON; savesVideoToAlbum reads the saved file back and
        // expects exactly these bytes.
        answer(data, "c1.mp4", "video-bytes");
        // The download service runs in this process: its binder answers bindService.
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Robolectric answers bindService for that component with the binder registered here,
        // taken from a created service's onBind. The download manager thus gets a working service
        // without a separate process.
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        // In one process the service also takes the app\'s message receiver; give it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so each test's server is stopped before the next test
        // starts its own.
        backend.stop();
    }

    /** The case videos of a category are shown; "save" downloads the centred one into the album. */
    @Test
    public void savesVideoToAlbum() throws Exception {
        final Activity page = openVerticalDetail();
        page.findViewById(R.id.second_btn).performClick();
        // Checking isEmpty first keeps last() from asking for index -1 while nothing has been
        // broadcast. The save counts as done once a media-scanner broadcast is the newest one. The
        // wait allows up to 10 s because the file goes through the download service.
        assertTrue(waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty()
                && Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(last().getAction()), 10000));
        // The scan intent's data URI path is the saved file, so reading it shows the download
        // wrote the server's body unchanged.
        File saved = new File(last().getData().getPath());
        assertEquals("video-bytes", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
        // The request for /app/video/v1 shows that save acted on the first video, the one centred
        // at position 0.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/app/video/v1")));
    }

    /** The case-video home (from the home page's video grid) settles on the video chosen there; "save" works on it. */
    @Test
    public void homeSettlesOnChosenVideo() throws Exception {
        List<NewMarketContentItem> videos = new ArrayList<>();
        // Three videos, so the chosen position 1 (v2) is the middle one, with a video on each
        // side.
        for (String id : new String[]{"v1", "v2", "v3"}) {
            NewMarketContentItem video = new NewMarketContentItem();
            video.id = id;
            video.cover = "";
            video.video_src = backend.baseUrl() + id + ".mp4";
            videos.add(video);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 1 is the video chosen on the home page, so the screen should settle with v2 in
        // the middle.
        CaseVideoHomeActivity.start(from, videos, "0", 1);
        final Activity page = launch(nextStarted(from));
        final RecyclerView list = page.findViewById(R.id.recyclerView);
        // Both conditions are needed: the centred position can pass through 1 while a scroll is
        // still moving, so it only counts once the list is idle.
        assertTrue(waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && centred(list) == 1, 5000));

        page.findViewById(R.id.second_btn).performClick();
        // Save on v2 shows up as a request for /app/video/v2. No reply file is written for that
        // path, so only the request itself is checked.
        assertTrue(waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/app/video/v2")), 5000));
    }

    /** In the landscape case videos, a tapped video comes to the middle and "save" works on it. */
    @Test
    public void horizontalDetailActsOnTappedVideo() throws Exception {
        // Rewrites the list reply with three videos for this test only; it relies on this
        // replacing setUp's reply for the same path.
        answer(new File(tmp.getRoot(), "data"), "app/video", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":3,\"list\":["
                + "{\"id\":\"v1\",\"cover\":\"\",\"video_src\":\"" + backend.baseUrl() + "c1.mp4\"},"
                + "{\"id\":\"v2\",\"cover\":\"\",\"video_src\":\"" + backend.baseUrl() + "c2.mp4\"},"
                + "{\"id\":\"v3\",\"cover\":\"\",\"video_src\":\"" + backend.baseUrl() + "c3.mp4\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening at position 1 makes v2 the first centre, so the tap below must move the carousel
        // to a different item.
        CaseVideoHorizontalDetailActivity.start(from, "5", "1", 1);
        final Activity page = launch(nextStarted(from));
        final RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && centred(list) == 1, 5000));

        // The third holder must be laid out beside the centred one;
        // findViewHolderForAdapterPosition gives null otherwise.
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        ((JZVideoPlayerStandard) third.itemView.findViewById(R.id.videoPlayer)).thumbImageView.performClick();
        // Tapping the thumbnail at position 2 should bring it to the middle; save then acts on v3,
        // traced as the request for /app/video/v3.
        assertTrue(waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && centred(list) == 2, 5000));
        page.findViewById(R.id.second_btn).performClick();
        assertTrue(waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/app/video/v3")), 5000));
    }

    /** An empty category opens both detail screens; "forward" and "save" there then send nothing. */
    @Test
    public void emptyCategoryDetailsDoNothing() throws Exception {
        // total 0 and an empty list, so neither detail screen has a video to act on.
        answer(new File(tmp.getRoot(), "data"), "app/video", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":0,\"list\":[]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CaseVideoVerticalDetailActivity.start(from, "5", "0", 0);
        forwardAndSave(launch(nextStarted(from)));
        CaseVideoHorizontalDetailActivity.start(from, "5", "1", 0);
        forwardAndSave(launch(nextStarted(from)));
        // Each screen asks for the list exactly once, which gives two list requests. The
        // startsWith check has a trailing slash, so it matches only per-video paths such as
        // /app/video/v1 and never the list path counted above.
        assertEquals(2, backend.requests().stream().filter(r -> r.path.equals("/app/video")).count());
        assertTrue(backend.requests().stream().noneMatch(r -> r.path.startsWith("/app/video/")));
    }

    /** An edit reply that carries no data closes the download dialog. */
    @Test
    public void editReplyWithoutDataClosesDialog() throws Exception {
        // data is null, so the edit reply carries no sizes at all.
        answer(new File(tmp.getRoot(), "data"), "app/video/v1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":null}");
        final Activity page = openVerticalDetail();
        page.findViewById(R.id.second_btn).performClick();
        // Checked straight after the click with no wait; the wait below then needs the text to go
        // away once the null reply is handled.
        assertTrue(shownText(page).contains("正在为您下载资源"));
        assertTrue(waitFor(() -> !shownText(page).contains("正在为您下载资源"), 5000));
    }

    /** The portrait case videos of category 5, once its two videos are listed. */
    private static Activity openVerticalDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CaseVideoVerticalDetailActivity.start(from, "5", "0", 0);
        final Activity page = launch(nextStarted(from));
        final RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for the adapter to hold both listed videos, so callers can tap save knowing
        // position 0 is v1.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        return page;
    }

    /** Lets the list's reply reach the screen, then taps "forward" and "save". */
    private static void forwardAndSave(Activity page) throws Exception {
        // The condition never holds, so this only lets up to 1 s pass for the list reply; its
        // false result is not checked.
        waitFor(() -> false, 1000);
        page.findViewById(R.id.ll_forward).performClick();
        page.findViewById(R.id.second_btn).performClick();
    }

    /** The adapter position of the video in the middle of the carousel. */
    private static int centred(RecyclerView list) {
        // The child under the centre point is the centred one; for a 1080 by 600 list that is the
        // point (540, 300).
        View child = list.findChildViewUnder(list.getWidth() / 2f, list.getHeight() / 2f);
        // NO_POSITION (-1) when no child covers the centre, so comparisons with 1 or 2 stay false
        // instead of throwing.
        return child == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(child);
    }

    /**
     * The most recent broadcast the application sent. Callers must make sure the list is not
     * empty, or get(size - 1) asks for index -1 and throws.
     */
    private Intent last() {
        return shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
    }
}
