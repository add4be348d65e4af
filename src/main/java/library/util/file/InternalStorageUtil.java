package library.util.file;

import android.content.Context;

import java.io.File;

/**
 * The app's own folder on internal storage.
 */
public class InternalStorageUtil {

    public static File getStorageDir(Context context) {
        return context.getFilesDir();
    }
}
