/*
 * Robolectric tests of the article market screen against a local backend that serves canned
 * replies from a data folder. setUp logs in and answers the category and article endpoints, and a
 * test may overwrite these before it opens the screen. Each test starts the screen from a plain
 * activity, launches the intent it produced and waits for listed text. It then checks the
 * requests, a share dialog, or how list rows are reused.
 */
package com.peltebex.peltebex_polarbear.marketing;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.article.ArticleMarketActivity;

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

import java.io.File;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleMarketTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend serves from this subfolder; tests reach it again as new File(root, "data"),
        // so the name must match.
        File data = tmp.newFolder("data");
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        // One category with id 3, which must then be sent as cate_id on the article request.
        answer(data, "app/share/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"3\",\"name\":\"Venues\",\"has_new\":\"0\"}]}}");
        answer(data, "app/article", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"a1\",\"title\":\"Ten hall ideas\",\"friend_time\":\"today\",\"share_num\":\"4\"},"
                + "{\"id\":\"a2\",\"title\":\"Spring flowers\",\"friend_time\":\"today\",\"share_num\":\"1\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The article market shows a tab per category and the articles of the first one. */
    @Test
    public void listsArticlesOfCategory() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleMarketActivity.start(from);
        final Activity page = launch(nextStarted(from));
        assertTrue(waitFor(() -> shownText(page).contains("Spring flowers"), 5000));
        assertTrue(shownText(page).contains("Ten hall ideas"));
        assertTrue(shownText(page).contains("Venues"));
        // The newest request is the article list for the first category.
        assertEquals("3", backend.requests().get(backend.requests().size() - 1).param("cate_id"));
    }

    /** The "0" category is the share feed: it lists who shared which article, and "share" offers the WeChat share. */
    @Test
    public void sharesFromDynamicFeed() throws Exception {
        File data = new File(tmp.getRoot(), "data");
        // Overwrites the category reply from setUp: the only category now has id 0, so its rows
        // come from the dynamic reply.
        answer(data, "app/share/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"0\",\"name\":\"Shared\",\"has_new\":\"0\"}]}}");
        answer(data, "app/share/dynamic", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"d1\",\"username\":\"Ann\","
                + "\"text\":\"Ten hall ideas\",\"friend_time\":\"today\",\"share\":{\"h5_url\":\"https://h5.app.example/a1\",\"h5_title\":\"Ten hall ideas\"}}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleMarketActivity.start(from);
        final Activity page = launch(nextStarted(from));
        assertTrue(waitFor(() -> shownText(page).contains("Ten hall ideas"), 5000));
        assertTrue(shownText(page).contains("Ann"));

        // Opens the share choice on the single feed row; the dialog must be showing and hold the
        // circle share option.
        page.findViewById(R.id.tvShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_circle));
    }

    /** Scrolled down the share feed, a row of a user without an avatar shows the placeholder, not the avatar of the first row's user. */
    @Test
    public void feedRowsWithoutAvatarShowNoOtherUsersAvatar() throws Exception {
        File data = new File(tmp.getRoot(), "data");
        // A blank 27 by 48 image is saved as ann.png.json in the answer folder, while the row's
        // avatar address asks for ann.png.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(27, 48, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", new File(data, "ann.png.json"));
        answer(data, "app/share/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"0\",\"name\":\"Shared\",\"has_new\":\"0\"}]}}");
        // Only row d0 has an avatar and rows d1 to d19 have none; 20 rows let scrolling reuse the
        // first row's view for another row.
        StringBuilder rows = new StringBuilder("{\"id\":\"d0\",\"username\":\"Ann\",\"user_avatar\":\"" + backend.baseUrl() + "ann.png\",\"text\":\"Article 0\"}");
        for (int i = 1; i < 20; i++) {
            rows.append(",{\"id\":\"d" + i + "\",\"username\":\"User " + i + "\",\"text\":\"Article " + i + "\"}");
        }
        answer(data, "app/share/dynamic", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":20,\"list\":[" + rows + "]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleMarketActivity.start(from);
        final Activity page = launch(nextStarted(from));
        assertTrue(waitFor(() -> shownText(page).contains("Article 0"), 5000));
        final RecyclerView list = page.findViewById(R.id.recyclerView);
        final RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        final ImageView avatar = first.itemView.findViewById(R.id.imageAvatar);
        // Keeps the drawable object shown before loading, so a different object means the avatar
        // has arrived.
        final Drawable placeholder = avatar.getDrawable();
        assertTrue(waitFor(() -> avatar.getDrawable() != placeholder, 5000));
        final Drawable annAvatar = avatar.getDrawable();
        // Scrolled down until the first row's view is used again, for a row of a user without an avatar.
        for (int i = 0; i < 100 && !(first.getAdapterPosition() > 0 && first.itemView.getParent() == list); i++) {
            list.scrollBy(0, 100);
            // The result is ignored; the call only makes a pause between scroll steps.
            waitFor(() -> false, 0);
        }
        // Fails if 100 steps never reused the row.
        assertTrue(first.getAdapterPosition() > 0 && first.itemView.getParent() == list);
        // Compared by identity: the reused view must not keep Ann's drawable object.
        assertNotSame(annAvatar, avatar.getDrawable());
    }
}
