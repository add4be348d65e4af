/*
 * Shows a dialog that lists the refused permissions and cannot be dismissed by back or an outside
 * touch. Its confirm button starts the system's application details screen for this package, and
 * its cancel button only closes the dialog. No state is kept, so each call builds and shows a new
 * dialog.
 */
package com.peltebex.peltebex_polarbear.baserooter.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * For permissions refused for good: offers to open the app's page in the system settings.
 */
public class PermissionDenialHandler {

    public static void handle(final Activity activity, List<String> permissions) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("以下权限已被拒绝，请在设置中开启：" + permissions)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package" URI with this app's own package name makes settings open
                        // on this app's page and not on a general list.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
