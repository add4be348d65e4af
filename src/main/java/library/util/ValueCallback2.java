package library.util;

/**
 * Hands one chosen value back to the screen that asked for it.
 */
public interface ValueCallback2<T> {

    void onResult(T value);
}
