/*
 * Static helpers over InputMethodManager; hide and hideSoftInput only forward to hideKeyboard.
 */
package library.listutil;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for the window that holds the given view.
 */
public class KeyboardUtil {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so any view in the window will do. Flags 0 hide the
            // keyboard even if the user opened it.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hide(View view) {
        hideKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void showKeyboard(View view) {
        // showSoftInput acts on the focused view, so focus is taken first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
