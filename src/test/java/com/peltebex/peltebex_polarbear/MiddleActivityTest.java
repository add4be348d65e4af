package com.peltebex.peltebex_polarbear;

import android.app.Activity;
import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MiddleActivityTest {

    /** A deep link hands its view and detail id on to the home screen and closes itself. */
    @Test
    public void deepLinkReachesHome() {
        HashMap<String, String> params = new HashMap<>();
        params.put("view", "poster");
        params.put("detailid", "42");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("wx", params, "https://link.example/a", false));
        Activity middle = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();

        assertEquals("poster", HomePageActivity.pushType);
        assertEquals("42", HomePageActivity.pushValue);
        assertTrue(middle.isFinishing());
    }
}
