package org.nanohttpd.a;

/**
 * Represents a supplier of results.
 *
 * <p>There is no requirement that a new or distinct result be returned each
 * time the supplier is invoked.
 *
 * @param <T> the type of results supplied by this supplier
 */
public interface b_2<T, E extends Throwable> {
    /**
     * Takes no arguments and declares no throws clause, so it can only throw unchecked exceptions.
     */
    T a();
}
