package library.listutil;

import java.util.Collection;

/**
 * Null-safe size checks: a null list counts as empty, size 0.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    /** Index of the last element, -1 for an empty or null list. */
    public static int lastIndex(Collection<?> collection) {
        return size(collection) - 1;
    }
}
