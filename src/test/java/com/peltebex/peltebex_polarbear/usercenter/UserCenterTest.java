/*
 * Exercises the user-center screens against a local BackendServer whose replies are files written
 * into the temporary folder by answer. setUp gives every test a fresh server, points the app at it
 * and logs in a user whose login JSON has an invitation entry spliced in. sent then looks up what
 * the screens actually posted. The tests type and tap as a user would, and they wait with waitFor
 * because replies arrive off the main thread.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.peltebex_polarbear.proposal.ProposalPreviewActivity;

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

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback, Q&A and my proposals, each opened as the user opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        // The replace inserts an invitation object carrying an auth value right after the city
        // field of LOGIN_JSON. If LOGIN_JSON does not contain that exact city text, the replace
        // changes nothing and the user logs in without an invitation.
        logIn(app, LOGIN_JSON.replace("\"city\":\"310100\"", "\"city\":\"310100\",\"invitation\":{\"auth\":\"inv-1\"}"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the first logged request whose path matches exactly, or null when none was sent. The
     * path keeps its leading slash, unlike the reply-file names given to answer. The null result
     * is how the empty-feedback test proves nothing went out.
     */
    private BackendServer.Request sent(String path) {
        for (BackendServer.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void feedbackSendsTypedTextAndPhone() throws Exception {
        // The feedback endpoint answers with iRet 1. After sending, the test expects the screen to
        // finish.
        answer(tmp.getRoot(), "app/feedback", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_question)).setText("希望能导出订单");
        ((EditText) screen.findViewById(R.id.edit_phone)).setText("13800138000");
        // The top bar's right title acts as the send button. waitFor polls for up to 5000 ms for
        // the activity to finish, and only then are the posted remark and phone parameters read.
        screen.findViewById(R.id.topBarRightTitle).performClick();
        assertTrue(waitFor(screen::isFinishing, 5000));
        assertEquals("希望能导出订单", sent("/app/feedback").param("remark"));
        assertEquals("13800138000", sent("/app/feedback").param("phone"));
    }

    @Test
    public void emptyFeedbackShowsItsMessageAndSendsNothing() throws Exception {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With nothing typed, tapping send must show the prompt toast and leave no request for the
        // feedback path in the server's log.
        screen.findViewById(R.id.topBarRightTitle).performClick();
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(null, sent("/app/feedback"));
    }

    @Test
    public void qaListShowsCategoriesAndOpensAnArticle() throws Exception {
        // Two categories are served, the first holding one article and the second none. The list
        // should therefore show exactly two rows.
        answer(tmp.getRoot(), "app/help/cate", "{\"iRet\":\"1\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"1\",\"name\":\"订单问题\",\"article\":[{\"id\":\"7\",\"title\":\"如何下单\",\"h5_url\":\"http://127.0.0.1/a7\"}]},"
                + "{\"id\":\"2\",\"name\":\"收款问题\",\"article\":[]}]}}");
        QAActivity screen = Robolectric.buildActivity(QAActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 2, 5000));
        assertEquals("订单问题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Clicking the first category row fills its nested article list, whose single entry is
        // shown numbered from 1 in front of its title.
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        RecyclerView articles = list.getChildAt(0).findViewById(R.id.rv_article);
        assertTrue(waitFor(() -> articles.getChildCount() == 1, 5000));
        assertEquals("1.如何下单", ((TextView) articles.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Tapping the article must start BridgeWebViewActivity. Only the target class is checked,
        // not the intent's extras.
        articles.getChildAt(0).performClick();
        assertEquals(BridgeWebViewActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void myProposalsListTheirProposalsAndOpenThePreview() throws Exception {
        // One proposal is served. Its row must join the groom and bride names with " & " and show
        // the view count 12 as text.
        answer(tmp.getRoot(), "invitation/proposal/my", "{\"iRet\":\"1\",\"data\":{\"total\":1,\"list\":[{\"id\":\"31\","
                + "\"groom_name\":\"张三\",\"bride_name\":\"李四\",\"wedding_address\":\"花园酒店\",\"wedding_time\":\"2026-05-01\","
                + "\"template_title\":\"森系\",\"preview_url\":\"http://127.0.0.1/p31\",\"is_expire\":0,\"view\":12}]}}");
        MyProposalActivity screen = Robolectric.buildActivity(MyProposalActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 1, 5000));
        assertEquals("张三 & 李四", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12", ((TextView) list.getChildAt(0).findViewById(R.id.tv_view)).getText().toString());
        // A click on the row must open ProposalPreviewActivity.
        list.getChildAt(0).performClick();
        assertEquals(ProposalPreviewActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    /** Pulling up for more proposals when the next page comes back empty keeps the proposals shown. */
    @Test
    public void emptyNextPageKeepsShownProposals() throws Exception {
        // The reply reports a total of 2 but returns only one proposal, so the list has a further
        // page to ask for.
        answer(tmp.getRoot(), "invitation/proposal/my", "{\"iRet\":\"1\",\"data\":{\"total\":2,\"list\":[{\"id\":\"31\","
                + "\"groom_name\":\"张三\",\"bride_name\":\"李四\",\"template_title\":\"森系\",\"is_expire\":0,\"view\":12}]}}");
        MyProposalActivity screen = Robolectric.buildActivity(MyProposalActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(screen).contains("张三 & 李四"), 5000));
        // Replacing the reply file before the pull makes the page-2 request return an empty list.
        answer(tmp.getRoot(), "invitation/proposal/my", "{\"iRet\":\"1\",\"data\":{\"total\":2,\"list\":[]}}");
        // The request count is taken just before pulling. The next request therefore sits at index
        // before and must carry page 2.
        final int before = backend.requests().size();
        android.view.View refresh = screen.findViewById(R.id.refreshLayout);
        pullUp(refresh);
        assertTrue(waitFor(() -> backend.requests().size() == before + 1, 5000));
        assertEquals("2", backend.requests().get(before).param("page"));
        // assertFalse over a 3000 ms wait means the empty-list text must not appear at any moment
        // in that window. Afterwards the first proposal must still be shown.
        assertFalse(waitFor(() -> shownText(screen).contains("还没有给新人提案哦"), 3000));
        assertTrue(shownText(screen).contains("张三 & 李四"));
    }
}
