// Stand-in for the image picker's toast helper: showToast(context, text) shows a short toast.
package com.lzy.imagepicker.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
