package library.listutil;

/**
 * Object related utilities
 *
 */
public class ObjectUtils {
    private ObjectUtils(){ throw new AssertionError(); }

    /**
     * @return true if o1 and o2 are both null or o1 equals o2
     */
    public static boolean equalsSafe(Object o1, Object o2) {
        return o1 == o2 || (o1 == null ? o2 == null : o1.equals(o2));
    }

    /** @return empty string for null o or o.toString() if o is not null. */
    public static String toStringSafe(final Object o) {
        return o == null? "" : (o instanceof String)? (String)o : o.toString();
    }

    /**
     * @return Long[] array which is boxed version of elems
     */
    public static Long[] boxLongs(final long[] elems) {
        final Long[] ret = new Long[elems.length];
        for ( int i = 0; i < elems.length; ++i ) {
            ret[i] = elems[i];
        }
        return ret;
    }

    /**
     * @return long[] array which is unboxed version of elems
     */
    public static long[] unboxLongs(final Long[] elems) {
        final long[] ret = new long[elems.length];
        for ( int i = 0; i < elems.length; ++i ) {
            ret[i] = elems[i];
        }
        return ret;
    }

    /**
     * @return Integer[] array which is boxed version of elems
     */
    public static Integer[] boxInts(final int[] elems) {
        final Integer[] ret = new Integer[elems.length];
        for ( int i = 0; i < elems.length; ++i ) {
            ret[i] = elems[i];
        }
        return ret;
    }

    /**
     * @return int[] array which is unboxed version of elems
     */
    public static int[] unboxInts(final Integer[] elems) {
        final int[] ret = new int[elems.length];
        for ( int i = 0; i < elems.length; ++i ) {
            ret[i] = elems[i];
        }
        return ret;
    }

    /**
     * @return 0 if both are null, -1 if only v1 is null, 1 if only v2 is
     * null - if both non-null, return result of v1.compareTo(v2)
     *
     */
    public static <V> int compareNullable(final V v1, final V v2) {
        if ( v1 == null ) {
            return (v2 == null) ? 0 : -1;
        } else if ( v2 == null ) {
            return 1;
        } else {
            @SuppressWarnings({"rawtypes", "unchecked"})
            final int comp = ((Comparable) v1).compareTo(v2);
            return comp;
        }
    }
}
