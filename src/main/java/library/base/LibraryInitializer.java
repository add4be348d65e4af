package library.base;

import android.app.Application;

import com.peltebex.haloutil.app.ContextHolder;

/**
 * Gives the shared libraries the application context at process start.
 */
public class LibraryInitializer {

    public static void init(Application application) {
        ContextHolder.init(application);
    }
}
