// Stand-in for the share kit's share entry (com.sharekit.share; the kit is in no registry). share(...)
// shares the pictures and the options' text through the system share sheet: each bitmap is written as
// a PNG in the app's cache and sent with ACTION_SEND_MULTIPLE.
package com.sharekit.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareEntry {

    public static void share(Activity activity, Bitmap[] bitmaps, ShareOptions options) {
        ArrayList<Uri> uris = new ArrayList<>();
        File dir = new File(activity.getCacheDir(), "sharekit");
        dir.mkdirs();
        for (int i = 0; i < bitmaps.length; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) {
                continue;
            }
            File file = new File(dir, "share_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                uris.add(Uri.fromFile(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (options != null && options.text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, options.text);
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
