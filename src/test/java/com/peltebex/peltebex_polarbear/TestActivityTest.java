/*
 * Checks that typing into TestActivity's remark input updates the counter beside it, shown as the
 * typed count over a limit of 200.
 */
package com.peltebex.peltebex_polarbear;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import library.widget.hlinputview.HLInputView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /** Typing a remark updates the character counter. */
    @Test
    public void typingCountsCharacters() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((HLInputView) activity.findViewById(R.id.input_remark)).getEtMain().setText("hello");
        // "hello" has 5 characters, so the counter reads "5/200"; the text goes into the inner
        // EditText from getEtMain, as typing would.
        assertEquals("5/200", ((TextView) activity.findViewById(R.id.tv_input_number)).getText().toString());
    }
}
