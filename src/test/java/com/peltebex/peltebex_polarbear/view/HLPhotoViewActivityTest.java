/*
 * Starts the picture viewer through its start helper from a plain activity and launches the
 * resulting intent. It runs once with three picture URLs opened at index 1 and once with an empty
 * list. The counter text is one-based: index 1 of 3 shows 2/3, and paging to index 2 shows 3/3.
 */
package com.peltebex.peltebex_polarbear.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The picture viewer shows the pictures it is given and pages through them. */
@RunWith(RobolectricTestRunner.class)
public class HLPhotoViewActivityTest {

    @Test
    public void pagesThroughThePicturesItIsGiven() throws Exception {
        // Android creates the manifest's PicassoProvider at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The URLs are not served by anything here, so only the page count and counter text are
        // checked, never loaded images.
        HLPhotoViewActivity.start(from, Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"), 1, false);
        Activity photos = launch(nextStarted(from));
        ViewPager pager = photos.findViewById(R.id.viewPager);
        TextView count = photos.findViewById(R.id.tv_count);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", count.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
    }

    @Test
    public void downloadWithNoPicturesDoesNothing() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens with an empty list and the last argument true. Tapping download must leave the
        // viewer open, and any exception would fail the test.
        HLPhotoViewActivity.start(from, new ArrayList<String>(), 0, true);
        Activity photos = launch(nextStarted(from));
        photos.findViewById(R.id.iv_download).performClick();
        assertFalse(photos.isFinishing());
    }
}
