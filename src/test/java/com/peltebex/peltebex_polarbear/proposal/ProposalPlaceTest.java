/*
 * Robolectric tests cover the hotel search used to pick a place for a proposal. setUp starts a
 * local backend, logs in, and registers a one-hotel reply for app/hotel. The test class also acts
 * as an EventBus subscriber, so the screen's PlaceChosenEvent lands in a field that a test can
 * assert on. tearDown stops the server and unregisters the subscriber.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.eventbus.PlaceChosenEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProposalPlaceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    /**
     * Set by onChosen; stays null until an event is posted while this test is registered.
     */
    private PlaceChosenEvent chosen;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = tmp.newFolder("data");
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        answer(data, "app/hotel", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"h9\",\"name\":\"Rose Garden Hotel\","
                + "\"address\":\"12 River Road\",\"cover\":\"\",\"has_pano\":\"1\",\"has_pano_new\":\"0\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default posting thread mode, the handler runs on the poster's thread, so chosen is
     * already set when the click that posts the event returns.
     */
    @Subscribe
    public void onChosen(PlaceChosenEvent event) {
        chosen = event;
    }

    /** Typing a name lists the matching hotels; tapping one hands it back to the proposal form. */
    @Test
    public void searchAndPickHotel() throws Exception {
        // Registered before the pick so the event posted by the tap is received.
        EventBus.getDefault().register(this);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProposalPlaceActivity.start(from);
        final Activity page = launch(nextStarted(from));
        ((EditText) page.findViewById(R.id.et_search)).setText("Rose");
        assertTrue(waitFor(() -> shownText(page).contains("12 River Road"), 5000));
        // The typed text goes to the backend as the name parameter.
        assertEquals("Rose", backend.requests().get(backend.requests().size() - 1).param("name"));

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The reply lists one hotel, so the first row is h9.
        list.getChildAt(0).performClick();
        assertEquals("h9", chosen.hotelId);
        assertTrue(page.isFinishing());
    }

    /** Clearing the box before a search is answered keeps the list empty: the late answer is not shown. */
    @Test
    public void lateAnswerForClearedSearchIsNotShown() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProposalPlaceActivity.start(from);
        final Activity page = launch(nextStarted(from));
        EditText search = page.findViewById(R.id.et_search);
        search.setText("Rose");
        // The box is cleared right after typing, before the "Rose" reply can come back.
        search.setText("");
        // First proves that the "Rose" search did reach the backend.
        assertTrue(waitFor(() -> backend.requests().size() > 0, 5000));
        // The list then gets 1500 ms to show the late reply; the test passes only if the hotel's
        // address never appears.
        assertFalse(waitFor(() -> shownText(page).contains("12 River Road"), 1500));
    }
}
