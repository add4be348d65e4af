package library.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson in one place: objects to JSON text and back (a class, or a TypeToken's type for lists
 * and maps).
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <K, V> Map<K, V> fromJsonMap(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
