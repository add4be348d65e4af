/*
 * Declares a generic interface whose one no-argument method returns T.
 */
package org.nanohttpd.a;

public interface a_2<T> {
    T a();
}
