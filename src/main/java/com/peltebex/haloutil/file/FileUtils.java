/*
 * Static helpers keyed on path strings. isFileExists guards the others and treats a null or empty
 * path as absent. copyFile creates the target's folders before streaming the bytes across.
 */
package com.peltebex.haloutil.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks and copies by path.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    /** Makes the folders a file at path is to be written in. */
    public static boolean prepareFile(String path) {
        File parent = new File(path).getParentFile();
        // True when the path has no parent, the parent already exists or mkdirs made it; false
        // only if creating it failed.
        return parent == null || parent.exists() || parent.mkdirs();
    }

    public static boolean deleteFile(String path) {
        // A missing file counts as failure and gives false.
        return isFileExists(path) && new File(path).delete();
    }

    public static boolean copyFile(String fromPath, String toPath) {
        if (!isFileExists(fromPath)) {
            return false;
        }
        // Its result is not checked; if the folders cannot be made, opening the output throws an
        // IOException and copyFile returns false.
        prepareFile(toPath);
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks of up to 8 KB until read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
