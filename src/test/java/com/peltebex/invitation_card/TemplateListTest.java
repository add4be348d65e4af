/*
 * Opens the template chooser from a bare host, with one category and two templates served. It
 * waits for the category label to show and for the list adapter to hold both templates. It then
 * checks that the last request asked for the templates of category cn.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.peltebex.invitation_card.activity.ChooseImageTypeActivity;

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

/** Choosing a template: the categories become tabs and a category's templates are listed. */
@RunWith(RobolectricTestRunner.class)
public class TemplateListTest {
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
    public void templatesOfTheCategoryAreListed() throws Exception {
        // With a single category, its value cn is the only one the template request can carry.
        answer(tmp.getRoot(), "invitation/template/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"label\":\"中式\",\"value\":\"cn\"}]}}");
        answer(tmp.getRoot(), "invitation/template", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"t1\",\"title\":\"红\",\"cover\":\"\"},{\"id\":\"t2\",\"title\":\"金\",\"cover\":\"\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseImageTypeActivity.start(host, 0, "", true);
        final Activity screen = launch(nextStarted(host));
        // The label 中式 appearing shows that the category reply has been turned into a tab.
        assertTrue(waitFor(() -> shownText(screen).contains("中式"), 5000));
        // The adapter's item count is used instead of child views, so templates not yet laid out
        // still count; a missing list counts as not ready.
        assertTrue(waitFor(() -> {
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter().getItemCount() == 2;
        }, 5000));
        // The last request carries cate cn, showing that the template load used the category from
        // the earlier reply.
        assertEquals("cn", backend.requests().get(backend.requests().size() - 1).param("cate"));
    }
}
