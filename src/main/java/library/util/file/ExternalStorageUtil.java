/*
 * Reports whether shared storage is mounted and returns the app's own external files folder, which
 * Android returns as null when that storage is unavailable.
 */
package library.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's own folder on shared (external) storage.
 */
public class ExternalStorageUtil {

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getStorageDir(Context context) {
        return context.getExternalFilesDir(null);
    }
}
