// Stand-in for the image picker's toast helper (com.lzy.imagepicker.b.b_2, a shrunk name as the app
// calls it): a(context, text) shows a short toast.
package com.lzy.imagepicker.b;

import android.content.Context;
import android.widget.Toast;

public class b_2 {

    public static void a(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
