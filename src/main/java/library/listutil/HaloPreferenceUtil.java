/*
 * Stores strings, ints, booleans and Java-serialized objects in the private "halo"
 * SharedPreferences file through a lazily created singleton. Every accessor opens the file on
 * first use and caches it in prefs, so the Context passed to later calls is ignored. Writes use
 * commit, which blocks until the value is saved. Objects go in through putObject as Base64 text
 * and come back through getObject, which deletes any entry it cannot decode.
 */
package library.listutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存数据到本地
 */

public class HaloPreferenceUtil {
    public static final String fileName = "halo";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HaloPreferenceUtil instance;
    /**
     * Opened from whichever Context reaches an accessor first; clear4 does nothing while this is
     * still null.
     */
    private SharedPreferences prefs;
    /**
     * Holds the text of the last exception from getObject; in this class only getObject writes it,
     * so a later successful read does not reset it.
     */
    public static String lastError;
    private static final String tag = "SharePreferenceUtil";

    private HaloPreferenceUtil() {

    }

    public static HaloPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new HaloPreferenceUtil();
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        // Only the "uid" key returns null when absent; every other missing key returns the empty
        // string.
        if (key != null && "uid".equals(key)) {
            return prefs.getString(key, null);
        } else {
            return prefs.getString(key, "");
        }
    }


    public void putString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public int getInt(Context context, String key) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        return prefs.getInt(key, 0);
    }

    public int getInt(Context context, String key, int defValues) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        return prefs.getInt(key, defValues);
    }

    public void putInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public boolean getBoolean(Context context, String key) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(Context context, String key, boolean defValues) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        return prefs.getBoolean(key, defValues);
    }

    public void putBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * 将对象序列化为 Base64 字符串后保存，对象为 null 时删除该键
     */
    @SuppressLint("NewApi")
    public void putObject(Context context, String paramString, Object content) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        // A null object removes the key, so a later getObject returns null.
        if (content == null) {
            SharedPreferences.Editor localEditor = prefs.edit();
            localEditor.remove(paramString);
            localEditor.commit();
            return;
        }
        String objectString = "";
        ByteArrayOutputStream bario = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        // If serialization throws, for instance on a non-Serializable object, objectString stays
        // empty and that empty value is still stored, which getObject then reads back as null.
        try {
            oos = new ObjectOutputStream(bario);
            oos.writeObject(content);
            objectString = Base64.encodeToString(bario.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor localEditor = prefs.edit();
        localEditor.putString(paramString, objectString);
        localEditor.commit();
    }

    public Object getObject(Context context, String paramString) {
        if (prefs == null) {
            prefs = getPrefs(context);
        }
        String myString = prefs.getString(paramString, "");
        if (TextUtils.isEmpty(myString)) {
            return null;
        }
        try {
            // Reverses putObject: the Base64 text is decoded to bytes, then Java deserialization
            // rebuilds the object.
            byte[] infos = Base64.decode(myString.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(infos);
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ois.readObject();
        } catch (Exception e) {
            // Any decode or deserialize failure, such as bad Base64 text or a missing class,
            // removes the entry, records the error in lastError, logs it and returns null.
            getInstance().putObject(context, paramString, null);
            HaloPreferenceUtil.lastError = e.toString();
            Log.e(tag, e.toString());
            return null;
        }
    }


    /**
     * 清空已打开文件中的数据，单例保持不变
     */
    public void clear4() {
        // If no accessor has run yet, prefs is null and nothing is cleared; when it is set, the
        // file is emptied but not deleted.
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }

}
