/*
 * Shows short or custom-length Android toasts from a resource id, a CharSequence, or a format
 * string with arguments. Every overload ends in the four-argument showToast, which calls
 * Toast.makeText and show.
 */
package library.listutil;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ToastUtils() {
        throw new AssertionError();
    }

    public static void showToast(final Context context, final int message) {
        // An int argument is read as a string resource id; getText keeps any styling in the
        // resource.
        ToastUtils.showToast(context, context.getResources().getText(message), Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final int message, final int duration) {
        ToastUtils.showToast(context, context.getResources().getText(message), duration);
    }

    public static void showToast(final Context context, final CharSequence message) {
        ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final CharSequence message, final int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showFormattedToast(final Context context, final int resId,  final Object... args) {
        // Formats with String.format in the default locale; the resource is read with getString,
        // so its styling is dropped.
        ToastUtils.showToast(context, String.format(context.getResources().getString(resId), args), Toast.LENGTH_SHORT);
    }

    public static void showFormattedToast(final Context context, final String message,  final Object... args) {
        ToastUtils.showToast(context, String.format(message, args), Toast.LENGTH_SHORT);
    }

    public static void showFormattedToast(final Context context, final int resId, final int duration, final Object... args) {
        ToastUtils.showToast(context, String.format(context.getResources().getString(resId), args), duration);
    }

    public static void showFormattedToast(final Context context, final String message, final int duration,  final Object... args) {
        ToastUtils.showToast(context, String.format(message, args), duration);
    }
}
