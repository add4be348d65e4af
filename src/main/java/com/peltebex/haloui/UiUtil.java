/*
 * Static helpers that turn null text into an empty string before setting a TextView or copying to
 * the clipboard; copy forwards to copyText.
 */
package com.peltebex.haloui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

/**
 * Setting text that may be null (shown as empty) and copying text to the clipboard.
 */
public class UiUtil {

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text == null ? "" : text);
    }

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When getSystemService gives no manager, the copy is skipped silently.
        if (manager != null) {
            // "text" is the clip's label, not its content.
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copy(Context context, CharSequence text) {
        copyText(context, text);
    }
}
