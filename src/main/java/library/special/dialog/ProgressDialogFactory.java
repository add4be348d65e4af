/*
 * Builds MaterialDialog progress dialogs; the two-argument methods both give a non-cancelable one.
 */
package library.special.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Indeterminate progress dialogs with a message; not yet shown.
 */
public class ProgressDialogFactory {

    public static MaterialDialog createProgressDialog(Context context, String message, boolean cancelable) {
        // The spinner is indeterminate, so the 0 maximum goes unused. Outside taps never close the
        // dialog; cancelable only governs cancelling with back.
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(cancelable)
                .canceledOnTouchOutside(false)
                .build();
    }

    public static MaterialDialog createProgressDialog(Context context, String message) {
        return createProgressDialog(context, message, false);
    }

    public static MaterialDialog create(Context context, String message) {
        return createProgressDialog(context, message, false);
    }
}
