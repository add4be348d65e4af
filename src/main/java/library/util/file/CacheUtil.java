/*
 * Keeps drafts as Java-serialized objects in a folder named objects under the app cache directory,
 * one file per key, and reports and clears Glide's photo cache. saveObject and readObject build
 * the same path through fileOf, so a key written by one is found by the other. Saving null or an
 * empty string deletes the file, and readObject then returns null. The cache size is summed
 * recursively over the photo cache folder and shown in B, KB or MB.
 */
package library.util.file;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

/**
 * Drafts kept as serialized objects in the cache folder (saving null or "" drops one), and the
 * image cache's size and clearing.
 */
public class CacheUtil {
    /**
     * Created lazily; getInstance is synchronized so two threads cannot each create one.
     */
    private static CacheUtil instance;

    public static synchronized CacheUtil getInstance() {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    private File fileOf(Context context, String key) {
        File dir = new File(context.getCacheDir(), "objects");
        // Called on every access so that the writer never finds the folder missing; mkdirs does
        // nothing when it already exists.
        dir.mkdirs();
        return new File(dir, key);
    }

    public void saveObject(Context context, String key, Object object) {
        File file = fileOf(context, key);
        // Null or an empty string removes any saved draft instead of writing one, so a later
        // readObject returns null.
        if (object == null || (object instanceof String && TextUtils.isEmpty((String) object))) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object readObject(Context context, String key) {
        File file = fileOf(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Size of the image cache, e.g. "3.25MB". */
    public static String getCacheSize(Context context) {
        long size = sizeOf(Glide.getPhotoCacheDir(context));
        if (size < 1024) {
            return size + "B";
        }
        DecimalFormat format = new DecimalFormat("0.00");
        // Units are binary: 2048 bytes shows "2.00KB", and 5,000,000 bytes is above 1,048,576, so
        // it shows 5,000,000 / 1,048,576 = "4.77MB".
        if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        return format.format(size / (1024.0 * 1024.0)) + "MB";
    }

    private static long sizeOf(File file) {
        // A missing folder counts as 0, so getCacheSize gives "0B" before any image is cached.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a folder that cannot be listed; such a folder adds nothing to
        // the sum.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Clears the image memory cache now and its disk cache on a thread of its own. */
    public static void clearCache(final Context context) {
        Glide.get(context).clearMemory();
        // Glide's disk clear may not run on the main thread, so it gets its own thread; the memory
        // clear above runs on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
