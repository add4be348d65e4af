/*
 * Static helpers over one private SharedPreferences file, url_switcher_data. put, remove and clear
 * each finish through EditorCompat.apply. That helper calls the Editor's apply by reflection when
 * the method exists and otherwise falls back to commit. Values are read back either through get,
 * which picks the getter from the default's type, or through the typed getters, which share
 * getPrefs.
 */
package library.urlswitcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 切换环境的SharedPreferences封装类
 */
public class UrlSwitcherPrefs {
    public static final String PREFS_NAME = "url_switcher_data";

    public UrlSwitcherPrefs() {
        // Every member is static, so creating an instance throws.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 存入给定的键/值对
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The branch follows the value's runtime class. A null value falls through to the JSON
        // branch.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other object, such as a list or a bean, is stored as a fastjson JSON string.
            // get() returns null for such a default type, so read these values with getString.
            editor.putString(key, JSON.toJSONString(value));
        }
        EditorCompat.apply(editor);
    }

    /**
     * 默认的getter函数
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter, so a Boolean default reads with getBoolean. A null
        // default, or any type not listed, returns null without reading. If the stored value has a
        // different type, the SharedPreferences getter throws ClassCastException.
        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return prefs.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * 移除给定键的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // This finishes like put, through apply or else commit.
        EditorCompat.apply(editor);
    }

    /**
     * 删除全部值.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This empties only url_switcher_data; other preference files are left alone.
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * 查询是否包含给定的键
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }


    /**
     * 返回SharedPreferences的所有key-value映射
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // SharedPreferences returns a live map that callers must not modify.
        return prefs.getAll();
    }

    /**
     * 获取String类型键值
     */
    public static String getString(Context context, String key, String defaultObject) {
        // The typed getters read the same file as get, so a value written by put can be read back
        // here when the types match.
        SharedPreferences settings = getPrefs(context);
        return settings.getString(key, defaultObject);
    }

    /**
     * 获取boolean类型键值
     */
    public static boolean getBoolean(Context context, String key, boolean defaultObject) {
        SharedPreferences settings = getPrefs(context);
        return settings.getBoolean(key, defaultObject);
    }

    /**
     * 获取Float类型的值
     */
    public static float getFloat(Context context, String key, float defaultObject) {
        SharedPreferences settings = getPrefs(context);
        return settings.getFloat(key, defaultObject);
    }

    /**
     * 获取Int类型键值
     */
    public static int getInt(Context context, String key, int defaultObject) {
        SharedPreferences settings = getPrefs(context);
        return settings.getInt(key, defaultObject);
    }


    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 针对不同版本进行封装，优先反射调用 apply，否则使用 commit
     * 旧方法 {@link android.content.SharedPreferences.Editor#commit} 是同步的
     * 新方法 {@link android.content.SharedPreferences.Editor#apply} 是异步的
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used. It stays null if Editor has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                // Editor gained apply in API 9. On older classes this throws
                // NoSuchMethodException, and the null result selects commit.
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply updates memory at once, writes to disk in the background and returns
                    // nothing.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
            // Reached when apply is missing or its reflective call throws one of the caught
            // exceptions. commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }
}
