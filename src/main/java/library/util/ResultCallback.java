package library.util;

/**
 * ValueCallback2 under another name, so it can be given wherever a ValueCallback2 is taken.
 */
public interface ResultCallback<T> extends ValueCallback2<T> {
}
