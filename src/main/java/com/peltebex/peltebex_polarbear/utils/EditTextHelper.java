package com.peltebex.peltebex_polarbear.utils;

import android.view.View;
import android.widget.EditText;

/**
 * Form field set-up: when a field gains focus the cursor goes after its text, so filled-in
 * values (an edited proposal) are continued rather than typed into at the start.
 */
public class EditTextHelper {

    public static void configure(final EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) editText.setSelection(editText.getText().length());
            }
        });
    }
}
