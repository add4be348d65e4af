/*
 * Stores each answer in one file under the app's cache directory, named by the hash of its request
 * key. The file holds the expiry time in milliseconds, the key and the value, joined by newlines.
 * get reads it back, treats a stored key that differs (two keys can share a hash) as a miss, and
 * deletes the file once it has expired. Both methods are synchronized on the single instance, so
 * reads and writes through it do not interleave.
 */
package com.peltebex.hlokhttp;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Answers kept on disk by request key, each with its own lifetime in seconds; an expired entry
 * reads as null and is removed.
 */
public class ResponseCache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static ResponseCache instance;
    private final File dir;

    private ResponseCache(Context context) {
        dir = new File(context.getCacheDir(), "ResponseCache");
        dir.mkdirs();
    }

    public static synchronized ResponseCache getInstance(Context context) {
        if (instance == null) {
            // The application context is used so that the singleton holds no activity.
            instance = new ResponseCache(context.getApplicationContext());
        }
        return instance;
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value, int saveTime) {
        // Example: saveTime 60 at time T gives expires T + 60000; the long literal keeps the
        // product from overflowing int.
        long expires = System.currentTimeMillis() + saveTime * 1000L;
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write((expires + "\n" + key + "\n" + value).getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        String text = new String(bytes, UTF_8);
        int first = text.indexOf('\n');
        int second = text.indexOf('\n', first + 1);
        if (first < 0 || second < 0 || !key.equals(text.substring(first + 1, second))) {
            return null;
        }
        // An entry is still valid at its exact expiry millisecond; only a strictly earlier expiry
        // deletes it.
        if (Long.parseLong(text.substring(0, first)) < System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        // Everything after the second newline is the value, so a value that contains newlines
        // comes back whole.
        return text.substring(second + 1);
    }
}
