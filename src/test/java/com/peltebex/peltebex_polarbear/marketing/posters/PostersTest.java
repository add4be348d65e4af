/*
 * Drives the poster and share-picture screens against a local BackendServer whose replies are
 * files written per path into a temporary data folder. setUp serves one category, id 7, and each
 * test adds the replies it needs. Screens are opened through open(), which runs a start call and
 * launches the intent that call produced. Tests then wait on list sizes, shown text, toasts or
 * dialogs. They cover listing, keyword search, preview rendering, poster management with delete
 * and restore, the photo viewer, and picture sets that are copied, shared or saved through a
 * registered MediaStore provider.
 */
package com.peltebex.peltebex_polarbear.marketing.posters;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.OriginalityPosterActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.PosterPreviewActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.PosterSearchActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.PosterSinglePreviewActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.SharePosterActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.peltebex_polarbear.marketing.sharepics.PhotoViewActivity;
import com.peltebex.peltebex_polarbear.marketing.sharepics.PicsSearchActivity;
import com.peltebex.peltebex_polarbear.marketing.sharepics.SharePicDownloader;
import com.peltebex.peltebex_polarbear.marketing.sharepics.SharePicsPreviewActivity;
import com.peltebex.peltebex_polarbear.marketing.sharepics.SharePicsListActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.List;

import library.encode.StringEncoder;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostersTest {
    /**
     * A new folder per test, so the same path answered differently by two tests never clashes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    /**
     * Kept as a field because picture() and the tests keep writing replies after setUp.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        data = tmp.newFolder("data");
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        // Category 7 is the id the tests later expect as cate_id in the recorded poster requests.
        answer(data, "app/share/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"7\",\"name\":\"Weddings\",\"has_new\":\"0\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * start must run before nextStarted, which reads the intent `from` started. Passing a click as
     * start lets the same helper open one screen from another.
     */
    private Activity open(Runnable start, Activity from) throws Exception {
        start.run();
        return launch(nextStarted(from));
    }

    /**
     * getChildCount counts laid-out children, not adapter items, and the null check covers a list
     * not found yet. Tests keep their lists short so the two counts agree.
     */
    private static boolean listed(Activity page, int count) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        return list != null && list.getChildCount() == count;
    }

    /** The poster screen shows a tab per category and that category's posters. */
    @Test
    public void listsPostersOfCategory() throws Exception {
        answer(data, "app/poster", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"p1\",\"cover\":\"\"},{\"id\":\"p2\",\"cover\":\"\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> OriginalityPosterActivity.start(from), from);
        assertTrue(waitFor(() -> listed(page, 2), 5000));
        assertTrue(shownText(page).contains("Weddings"));
        // The newest request is the poster list, asked for the only category's id.
        assertEquals("7", backend.requests().get(backend.requests().size() - 1).param("cate_id"));
    }

    /** The share pictures screen (the "images" banner) lists the picture sets of a category. */
    @Test
    public void listsSharePicturesOfCategory() throws Exception {
        answer(data, "app/images", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"s1\",\"title\":\"Spring tables\",\"cover\":\"\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> SharePicsListActivity.launch(from), from);
        assertTrue(waitFor(() -> shownText(page).contains("Spring tables"), 5000));
        // The first recorded request carries type=images, so the screen asks by that type from its
        // very first call.
        assertEquals("images", backend.requests().get(0).param("type"));
    }

    /** Searching posters sends the typed keyword and shows the posters found; an empty keyword is refused with a message. */
    @Test
    public void searchesPostersByKeyword() throws Exception {
        answer(data, "app/search/word", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[\"roses\"]}}");
        answer(data, "app/poster", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"p1\",\"cover\":\"\"},{\"id\":\"p2\",\"cover\":\"\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> PosterSearchActivity.start(from), from);
        final EditText search = page.findViewById(R.id.etSearch);
        // With the box still empty, the search must only give the prompt toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());

        search.setText("gold");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // resultRecyclerView is a separate list from the search panel; two children match the two
        // posters found.
        assertTrue(waitFor(() -> ((RecyclerView) page.findViewById(R.id.resultRecyclerView)).getChildCount() == 2, 5000));
        // The keyword of the newest request is exactly the typed text, case unchanged.
        assertEquals("gold", backend.requests().get(backend.requests().size() - 1).param("keyword"));
    }

    /** Picture search, from the share pictures screen, sends the typed keyword and shows the picture sets found. */
    @Test
    public void searchesPicturesByKeyword() throws Exception {
        answer(data, "app/search/word", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[\"roses\"]}}");
        answer(data, "app/images", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"s1\",\"title\":\"Gold tables\",\"cover\":\"\"},{\"id\":\"s2\",\"title\":\"Gold hall\",\"cover\":\"\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity pictures = open(() -> SharePicsListActivity.launch(from), from);
        // The search screen is opened by a click on the share pictures screen, so open() reads the
        // intent started by `pictures`, not `from`.
        final Activity page = open(() -> pictures.findViewById(R.id.btnSearch).performClick(), pictures);
        // Waiting for the hot word "roses" shows the start panel has loaded before the keyword is
        // typed.
        assertTrue(waitFor(() -> shownText(page).contains("roses"), 5000));
        final EditText search = page.findViewById(R.id.et_text);
        search.setText("gold");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> listed(page, 2), 5000));
        assertEquals("gold", backend.requests().get(backend.requests().size() - 1).param("keyword"));
    }

    /** A word searched in picture search is listed in the history when the user comes back to the start panel. */
    @Test
    public void pictureSearchListsSearchedWordInHistory() throws Exception {
        answer(data, "app/search/word", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[\"roses\"]}}");
        answer(data, "app/images", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"s1\",\"title\":\"Gold hall\",\"cover\":\"\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> PicsSearchActivity.launch(from), from);
        assertTrue(waitFor(() -> shownText(page).contains("roses"), 5000));
        final EditText search = page.findViewById(R.id.et_text);
        search.setText("gold");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One result, "Gold hall", before the box is cleared.
        assertTrue(waitFor(() -> listed(page, 1), 5000));
        // An empty search here goes back to the start panel, where the history is shown.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // contains is case sensitive, so "gold" can only match the history entry and never the
        // title "Gold hall", whose absence shows the results are gone.
        assertTrue(shownText(page).contains("gold") && !shownText(page).contains("Gold hall"));
    }

    /** Poster management, opened from the poster screen's top bar, lists the user's own posters and their count. */
    @Test
    public void managementListsOwnPosters() throws Exception {
        answer(data, "app/poster", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":0,\"list\":[]}}");
        answer(data, "merchant/poster/manage", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"m1\",\"title\":\"Gold hall\",\"url\":\"\"},{\"id\":\"m2\",\"title\":\"Rose hall\",\"url\":\"\"}]}}");
        final Activity page = openManagement();
        assertTrue(waitFor(() -> listed(page, 2), 5000));
        assertTrue(shownText(page).contains("Rose hall"));
        // The spaces around 2 keep a 2 inside other text from passing; the count must appear as a
        // word of its own.
        assertTrue(shownText(page).contains(" 2 "));
    }

    /** The photo viewer pages through the pictures it was given, opening at the chosen one with a "current/total" counter. */
    @Test
    public void photoViewerPagesThroughPictures() throws Exception {
        // Android creates the manifest's PicassoProvider at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final String base = backend.baseUrl();
        // Position 1 opens on b.png, the second of three addresses; no files are written for them,
        // so only the pager's count and counter are checked.
        final Activity page = open(() -> PhotoViewActivity.launch(from, Arrays.asList(base + "a.png", base + "b.png", base + "c.png"), 1), from);
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter is one-based: position 1 shows 2/3, and paging to position 2 below shows
        // 3/3.
        assertEquals("2/3", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
    }

    /** A picture the backend stand-in serves (a real PNG), by its address. */
    private String picture(String name) throws Exception {
        // A black 27 by 48 RGB image encoded as PNG. It is written under the name plus .json, the
        // file the server answers for baseUrl plus the name.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(27, 48, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", new File(data, name + ".json"));
        return backend.baseUrl() + name;
    }

    /** The poster preview, opened on a poster of a category, lists that category's posters as thumbnails and renders the chosen one beside them. */
    @Test
    public void previewListsPostersOfCategory() throws Exception {
        // One PNG serves as cover and image of all three posters.
        String image = picture("poster.png");
        answer(data, "app/user/info", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"user\":{\"qr_code\":{\"url\":\"\",\"title\":\"Hall\"}}}}");
        answer(data, "app/poster", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":3,\"list\":["
                + "{\"id\":\"p1\",\"cover\":\"" + image + "\",\"image\":\"" + image + "\"},{\"id\":\"p2\",\"cover\":\"" + image + "\",\"image\":\"" + image + "\"},"
                + "{\"id\":\"p3\",\"cover\":\"" + image + "\",\"image\":\"" + image + "\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments give category 7, position 1 and poster p2, the middle of the three.
        final Activity page = open(() -> PosterPreviewActivity.start(from, "7", 1, "p2", "", ""), from);
        // The rendered poster's container holds three children once rendering is done; the
        // thumbnails are then checked without waiting.
        assertTrue(waitFor(() -> ((ViewGroup) page.findViewById(R.id.rootStatic)).getChildCount() == 3, 5000));
        assertTrue(((RecyclerView) page.findViewById(R.id.thumbView)).getChildCount() == 3);
        assertTrue(page.findViewById(R.id.topBarRightTitle).isShown() && page.findViewById(R.id.topBarCenterTitle).isShown());
        // Filtering by path finds the poster list among other requests such as user info, and its
        // cate_id must be 7.
        assertEquals("7", backend.requests().stream().filter(r -> r.path.equals("/app/poster")).findFirst().get().param("cate_id"));
    }

    /** A user without a QR code gets the poster preview too: the posters of the category are listed and the chosen one rendered. */
    @Test
    public void previewListsPostersForUserWithoutQrCode() throws Exception {
        final Activity page = openPreview("{\"user\":{\"name\":\"Ann\"}}", 1);
        assertTrue(waitFor(() -> ((ViewGroup) page.findViewById(R.id.rootStatic)).getChildCount() == 3, 5000));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.thumbView)).getChildCount());
    }

    /** Opened on a position the category's list no longer has, the preview shows the list from its first poster. */
    @Test
    public void previewOpensOnFirstPosterWhenPositionIsGone() throws Exception {
        // Position 5 is past the three posters, which sit at indices 0 to 2, so the preview must
        // fall back to the list from its first poster.
        final Activity page = openPreview("{\"user\":{\"qr_code\":{\"url\":\"\",\"title\":\"Hall\"}}}", 5);
        assertTrue(waitFor(() -> ((ViewGroup) page.findViewById(R.id.rootStatic)).getChildCount() == 3, 5000));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.thumbView)).getChildCount());
    }

    /** The preview of a category's posters (three), opened at position for a user whose info holds userData. */
    private Activity openPreview(String userData, int position) throws Exception {
        String image = picture("poster.png");
        answer(data, "app/user/info", "{\"iRet\":\"1\",\"info\":\"\",\"data\":" + userData + "}");
        // These posters carry image but no cover, unlike the reply in
        // previewListsPostersOfCategory.
        answer(data, "app/poster", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":3,\"list\":["
                + "{\"id\":\"p1\",\"image\":\"" + image + "\"},{\"id\":\"p2\",\"image\":\"" + image + "\"},"
                + "{\"id\":\"p3\",\"image\":\"" + image + "\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Poster p2 at the given position: with 1 that is the middle poster, and 5 lies outside
        // the list.
        return open(() -> PosterPreviewActivity.start(from, "7", position, "p2", "", ""), from);
    }

    /** The single-poster preview renders the poster for a user without a QR code. */
    @Test
    public void singlePreviewRendersPosterForUserWithoutQrCode() throws Exception {
        answer(data, "app/user/info", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"user\":{\"name\":\"Ann\"}}}");
        // The single preview gets its poster in memory; only the user info comes from the server.
        PosterItem poster = new PosterItem("p1", "", "");
        poster.image = picture("poster.png");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> PosterSinglePreviewActivity.start(from, poster, "r1", "", ""), from);
        // Both the rendering and the user-info request must be seen before the top bar is checked.
        assertTrue(waitFor(() -> ((ViewGroup) page.findViewById(R.id.rootStatic)).getChildCount() == 3
                && backend.requests().stream().anyMatch(r -> r.path.equals("/app/user/info")), 5000));
        waitFor(() -> false, 1000); // the user info's answer arrives
        // The right title is shown even though the user info has no QR code.
        assertTrue(page.findViewById(R.id.topBarRightTitle).isShown());
    }

    /** Going from poster to poster in the preview by their thumbnails, each poster keeps its own title. */
    @Test
    public void previewPostersKeepTheirTitles() throws Exception {
        String image = picture("poster.png");
        answer(data, "app/user/info", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"user\":{\"qr_code\":{\"url\":\"\",\"title\":\"Hall\"}}}}");
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // Each of the six posters gets a title from P1 to P6 and the same full layout fields,
            // so only the title tells them apart.
            list.append(i > 1 ? "," : "").append("{\"id\":\"p" + i + "\",\"title\":\"P" + i + "\",\"cover\":\"" + image + "\",\"image\":\"" + image
                    + "\",\"qr_code_url\":\"" + image + "\",\"color\":\"#333333\",\"text_x\":100,\"text_y\":100,\"image_size\":{\"width\":1080,\"height\":1920},"
                    + "\"position\":{\"code_border\":{\"width\":200,\"height\":200},\"code\":{\"width\":180,\"height\":180},\"text_border\":{\"width\":400,\"height\":80}}}");
        }
        answer(data, "app/poster", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":6,\"list\":[" + list + "]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> PosterPreviewActivity.start(from, "7", 0, "p1", "", ""), from);
        final RecyclerView blur = page.findViewById(R.id.blurRecyclerView);
        final RecyclerView thumbs = page.findViewById(R.id.thumbView);
        // Position 0 shows P1 before any thumbnail is tapped.
        assertTrue(waitFor(() -> "P1".equals(titleAt(blur, 0)), 5000));
        // The order jumps both ways and ends back on 0; for example k = 2 taps the third thumbnail
        // and expects P3 at position 2.
        for (final int k : new int[]{5, 2, 4, 1, 3, 0}) {
            // getChildAt(k) equals adapter position k only while all six thumbnails are laid out
            // from the first.
            thumbs.getChildAt(k).performClick();
            assertTrue(waitFor(() -> ("P" + (k + 1)).equals(titleAt(blur, k)), 5000));
        }
    }

    private static String titleAt(RecyclerView posters, int position) {
        RecyclerView.ViewHolder holder = posters.findViewHolderForAdapterPosition(position);
        // null when that position is not laid out, so the comparison in the wait is false instead
        // of throwing.
        return holder == null ? null : ((EditText) holder.itemView.findViewById(R.id.editText)).getText().toString();
    }

    /** The share screen renders the poster; "save" puts it in the album. */
    @Test
    public void sharePosterSavesPoster() throws Exception {
        PosterItem poster = new PosterItem("p1", "", "");
        poster.image = picture("poster.png");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> SharePosterActivity.start(from, poster, "r1", "", ""), from);
        // Save is tapped straight after launch, with no wait for rendering first.
        page.findViewById(R.id.tvSavePhoto).performClick();
        // The save counts as done once the success toast is the latest one.
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private Activity openManagement() throws Exception {
        // The poster screen gets an empty list, since only its top bar is used here.
        answer(data, "app/poster", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":0,\"list\":[]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity posters = open(() -> OriginalityPosterActivity.start(from), from);
        // The top bar's right image opens management; the activity returned is the management
        // screen.
        return open(() -> posters.findViewById(R.id.topBarRightImage).performClick(), posters);
    }

    /** The recycle bin (from poster management) restores all its posters after the user confirms. */
    @Test
    public void recycleBinRestoresAllPosters() throws Exception {
        answer(data, "merchant/poster/manage", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":0,\"list\":[]}}");
        answer(data, "merchant/poster/recycle", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"r1\",\"title\":\"Gold hall\",\"url\":\"\"},{\"id\":\"r2\",\"title\":\"Rose hall\",\"url\":\"\"}]}}");
        // The success toast shows this info text, "Restored", taken from the reply.
        answer(data, "merchant/poster/back", "{\"iRet\":\"1\",\"info\":\"Restored\",\"data\":{}}");
        final Activity manage = openManagement();
        // The right title of management opens the recycle bin.
        final Activity bin = open(() -> manage.findViewById(R.id.topBarRightTitle).performClick(), manage);
        assertTrue(waitFor(() -> listed(bin, 2), 5000));
        // The restore-all button asks for confirmation; the positive button of the latest dialog
        // confirms it.
        bin.findViewById(R.id.tvOneReduction).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> "Restored".equals(ShadowToast.getTextOfLatestToast()), 5000));
        BackendServer.Request restore = backend.requests().stream().filter(r -> r.path.endsWith("merchant/poster/back")).findFirst().get();
        // ids is sent as JSON array text of every poster in the bin, in list order.
        assertEquals("[\"r1\",\"r2\"]", restore.param("ids"));
    }

    /** Deleting a poster from its management menu, once confirmed, deletes it on the server and drops it from the list. */
    @Test
    public void managementDeletesPoster() throws Exception {
        answer(data, "merchant/poster/manage", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"m1\",\"title\":\"Gold hall\",\"url\":\"\",\"user\":{\"username\":\"Ann\"}},{\"id\":\"m2\",\"title\":\"Rose hall\",\"url\":\"\"}]}}");
        // The delete path carries the poster id, here m1 for the first poster.
        answer(data, "merchant/poster/manage/alt/m1", "{\"iRet\":\"1\",\"info\":\"Deleted\",\"data\":{}}");
        final Activity page = openManagement();
        assertTrue(waitFor(() -> listed(page, 2), 5000));
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvManager).performClick();
        // Each step opens a newer dialog, so getLatestDialog gives the management menu here and
        // the confirm dialog next; the click order matters.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Both the server's info toast and the list shrinking from two to one are needed; the next
        // check shows which poster went.
        assertTrue(waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()) && listed(page, 1), 5000));
        assertTrue(shownText(page).contains("Rose hall") && !shownText(page).contains("Gold hall"));
    }

    /** A failed delete (the server answers an error page) ends the "deleting" wait with a message; the poster stays. */
    @Test
    public void managementReportsFailedDelete() throws Exception {
        answer(data, "merchant/poster/manage", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"m1\",\"title\":\"Gold hall\",\"url\":\"\",\"user\":{\"username\":\"Ann\"}}]}}");
        // An HTML body where a JSON reply is expected.
        answer(data, "merchant/poster/manage/alt/m1", "<html>502 Bad Gateway</html>");
        final Activity page = openManagement();
        assertTrue(waitFor(() -> listed(page, 1), 5000));
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvManager).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The newest dialog, the deleting wait, must be closed, with the only poster still listed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && listed(page, 1));
    }

    /** A failed restore in the recycle bin ends the "restoring" wait with the error. */
    @Test
    public void recycleBinReportsFailedRestore() throws Exception {
        answer(data, "merchant/poster/manage", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":0,\"list\":[]}}");
        answer(data, "merchant/poster/recycle", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"r1\",\"title\":\"Gold hall\",\"url\":\"\"}]}}");
        answer(data, "merchant/poster/back", "<html>502 Bad Gateway</html>");
        final Activity manage = openManagement();
        final Activity bin = open(() -> manage.findViewById(R.id.topBarRightTitle).performClick(), manage);
        // One poster in the bin before restore-all is tapped.
        assertTrue(waitFor(() -> listed(bin, 1), 5000));
        bin.findViewById(R.id.tvOneReduction).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Only the closing of the restoring wait is awaited; the toast is read right after it.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals("数据异常!", ShadowToast.getTextOfLatestToast());
    }

    /** Tapping a picture set opens its preview: the pictures and a caption, which "copy" puts on the clipboard. */
    @Test
    public void picturePreviewShowsSetAndCopiesCaption() throws Exception {
        answer(data, "app/images", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"s1\",\"title\":\"Spring tables\",\"cover\":\"\"}]}}");
        // Three pictures with empty src and one caption line, which the copy button puts on the
        // clipboard.
        answer(data, "app/images/s1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"s1\",\"title\":\"Spring tables\","
                + "\"content\":[\"Roses for every table\"],\"images\":[{\"src\":\"\"},{\"src\":\"\"},{\"src\":\"\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity list = open(() -> SharePicsListActivity.launch(from), from);
        assertTrue(waitFor(() -> listed(list, 1), 5000));
        // A tap on the only set starts the preview; open() reads the intent started by the list
        // screen.
        final Activity page = open(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick(), list);
        assertTrue(waitFor(() -> listed(page, 3) && shownText(page).contains("Roses for every table"), 5000));
        page.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 0 of the primary clip must hold exactly the first caption line.
        assertEquals("Roses for every table", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Shared to the WeChat timeline, a set's pictures (in the album, each under its place in the set) keep the set's order. */
    @Test
    public void pictureSetSharesToTimelineInItsOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionName = "6.6.7";
        // The share target package is installed in the shadow package manager, and the storage
        // permissions are granted for album access.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        final List<String> srcs = Arrays.asList(backend.baseUrl() + "p1.png", backend.baseUrl() + "p2.png", backend.baseUrl() + "p3.png");
        for (String src : srcs) {
            // An empty file, with its parent folders, is made at each picture's cache path before
            // the preview opens.
            File cached = new File(SharePicDownloader.getCachePath(app, src));
            cached.getParentFile().mkdirs();
            cached.createNewFile();
        }
        // MediaStore queries go to this provider, which maps each source to its place in the set.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new AlbumProvider("image/jpeg") {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (int i = 0; i < srcs.size(); i++) {
                    // args[0] is matched against the encoded source. For p2.png, i = 1, the row is
                    // _ID 2 when _ID is the first column, or the path /album/p2 otherwise.
                    if (args[0].contains(StringEncoder.encode(srcs.get(i)))) {
                        cursor.addRow(new Object[]{MediaStore.Images.Media._ID.equals(projection[0]) ? (Object) (i + 1) : "/album/p" + (i + 1)});
                    }
                }
                // Sources not named in the arguments give an empty cursor.
                return cursor;
            }
        });
        // The images keep the order of srcs, p1 to p3.
        answer(data, "app/images/s1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"s1\",\"title\":\"Spring tables\",\"check_wechat_version\":\"1\","
                + "\"content\":[\"Roses\"],\"images\":[{\"src\":\"" + String.join("\"},{\"src\":\"", srcs) + "\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> SharePicsPreviewActivity.launch(from, "s1"), from);
        // All three pictures are laid out before share is tapped.
        assertTrue(waitFor(() -> listed(page, 3), 5000));
        page.findViewById(R.id.ll_share).performClick();
        // The share intent is the next activity start recorded on the preview screen.
        Intent share = nextStarted(page);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The stream list must hold media ids 1, 2 and 3 in that order, the set's order traced
        // through the provider above.
        assertEquals("[content://media/external/images/media/1, content://media/external/images/media/2, content://media/external/images/media/3]",
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString());
    }

    /**
     * "Save" of a set whose picture was saved before (its album file is still there, and the album lists it by
     * its description) but whose album entry can no longer be found by its path, so no gallery entry can be read
     * for it: the save ends with the failure message, not "saved", and crashes no thread.
     */
    @Test
    public void pictureSaveReportsUnreadableAlbumPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        final String src = backend.baseUrl() + "p1.png";
        File cached = new File(SharePicDownloader.getCachePath(app, src));
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        // A file already present at the album path for this source, named from its encoded
        // address.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "peltebex_pics/wechat_" + StringEncoder.encode(src) + ".jpg");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new AlbumProvider("image/jpeg") {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                // Only a query whose selection begins with the description column and whose first
                // argument is the encoded source finds the row. Any other query, such as one by
                // path, gets an empty cursor.
                if (selection.startsWith(MediaStore.Images.Media.DESCRIPTION) && args[0].equals(StringEncoder.encode(src))) {
                    // One value per row, so this matches a one-column projection.
                    cursor.addRow(new Object[]{"/album/p1"});
                }
                return cursor;
            }
        });
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records an exception from any thread that would otherwise go uncaught, so a background
        // crash can be asserted on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            answer(data, "app/images/s1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"s1\",\"title\":\"Spring tables\","
                    + "\"content\":[\"Roses\"],\"images\":[{\"src\":\"" + src + "\"}]}}");
            final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            final Activity page = open(() -> SharePicsPreviewActivity.launch(from, "s1"), from);
            // One picture listed before save is tapped.
            assertTrue(waitFor(() -> listed(page, 1), 5000));
            page.findViewById(R.id.ll_save).performClick();
            assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
            // Gives a late background exception up to 1 s to show up; the field is checked below,
            // not this result.
            waitFor(() -> crash[0] != null, 1000);
            // The toast must be the failure message, not the saved one.
            assertEquals("分享失败，存储空间不足", ShadowToast.getTextOfLatestToast());
            assertEquals(null, crash[0]);
        } finally {
            // The previous handler is put back even when an assertion fails, so other tests keep
            // the earlier behaviour.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** A picture set without captions opens with its pictures, and "change caption" leaves it open. */
    @Test
    public void picturePreviewWithoutCaptionsStaysOpen() throws Exception {
        // content is an empty list: the set has no captions at all.
        answer(data, "app/images/s1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"s1\",\"title\":\"Spring tables\","
                + "\"content\":[],\"images\":[{\"src\":\"\"},{\"src\":\"\"}]}}");
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity page = open(() -> SharePicsPreviewActivity.launch(from, "s1"), from);
        assertTrue(waitFor(() -> listed(page, 2), 5000));
        page.findViewById(R.id.tv_change).performClick();
        // Runs the main looper one second forward so delayed work from the tap has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(listed(page, 2) && !page.isFinishing());
    }
}
