package library.util;

/**
 * Hands back one int, such as a tapped position.
 */
public interface IntCallback {

    void onIntResult(int value);
}
