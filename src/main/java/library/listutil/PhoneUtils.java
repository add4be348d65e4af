/*
 * Shows a confirmation dialog for a phone number and, when the user confirms, opens the dialer
 * with that number; the class also offers mobile-number and digit-only checks. callPhone builds a
 * MaterialDialog whose positive button sends an ACTION_DIAL intent and whose negative button just
 * closes it. The callback interface and its static holder are set through setCallback.
 */
package library.listutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;
import com.peltebex.haloutil.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.util.regex.RegexUtil;

/**
 * 拨打电话工具
 */

public class PhoneUtils {
    public static ActionCallback callback;

    /**
     * An instance method writing a static field, so the callback set through any instance is the
     * one every caller sees.
     */
    public void setCallback(ActionCallback callback) {
        PhoneUtils.callback = callback;
    }

    public static void callPhone(final Context context, final String phone) {
        // Null or empty numbers show a toast and return without building a dialog.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(context, context.getString(R.string.call_phone_null));
            return;
        }
        // autoDismiss(false) stops the buttons from closing the dialog on their own, so each
        // handler below calls dismiss itself.
        new MaterialDialog.Builder(context)
                .titleColorRes(R.color.black)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title((CharSequence) "")
                .content(phone)
                .positiveColor(ContextCompat.getColor(context, R.color.app_theme_main_color))
                .negativeColor(ContextCompat.getColor(context, R.color.app_theme_main_color))
                .positiveText(R.string.call_phone)
                .negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        try {
                            Intent intentPhone = new Intent(
                                    Intent.ACTION_DIAL);
                            intentPhone.setData(Uri
                                    .parse("" + phone));
                            context.startActivity(intentPhone);
                        } catch (ActivityNotFoundException e) {
                            // Thrown when no installed app handles the dial intent; the user is
                            // told the device cannot make the call.
                            ToastUtils.showToast(context,
                                    context.getResources().getString(R.string.call_phone_device_not_supported));
                            e.printStackTrace();
                        } finally {
                            // Runs in finally so the dialog closes whether or not the dialer could
                            // start.
                            dialog.dismiss();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    public interface ActionCallback {
        void onAction();
    }

    public static boolean isMobileNumber(String phone) {
        return RegexUtil.isMobile(phone);
    }

    public static boolean isNumeric(String str) {
        // matches() requires the whole string to be ASCII digits, so "0123" gives true and "12a"
        // gives false; the * also lets a string with no characters match.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
