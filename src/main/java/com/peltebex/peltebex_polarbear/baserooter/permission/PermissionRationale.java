/*
 * Implements the permission library's Rationale callback. When the library asks for a rationale,
 * it shows a dialog of the requested permissions and passes the user's choice back through the
 * RequestExecutor it was given.
 */
package com.peltebex.peltebex_polarbear.baserooter.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Asks again after a permission was refused once: continue repeats the request, cancel ends it.
 */
public class PermissionRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Because the dialog cannot be cancelled, every path ends in exactly one call, execute or
        // cancel, so the pending request always gets an answer.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("需要以下权限才能继续：" + permissions)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tells the library to run the pending request again.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
