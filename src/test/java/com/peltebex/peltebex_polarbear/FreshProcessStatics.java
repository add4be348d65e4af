package com.peltebex.peltebex_polarbear;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates the Application again for each test in one JVM, while Glide (the view tag
 * id, its instance) and LeakCanary (the installed watcher) keep static fields that a process sets
 * once: a second ViewTarget.setTagId or LeakCanary.install throws. The app's singletons that keep
 * the previous Application's preferences, context or flags are cleared the same way. Before each Application is created, this clears them as a fresh
 * process would have them. Registered in META-INF/services for every Robolectric test.
 */
public class FreshProcessStatics implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Class<?> viewTarget = Class.forName("com.bumptech.glide.request.target.ViewTarget");
            set(viewTarget, "tagId", null);
            set(viewTarget, "isTagUsedAtLeastOnce", false);
            set(Class.forName("com.bumptech.glide.Glide"), "glide", null);
            set(Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals"), "installedRefWatcher", null);
            // The app's own singletons that hold the previous Application's context or state.
            set(Class.forName("library.listutil.HaloPreferenceUtil"), "instance", null);
            set(Class.forName("library.listutil.UserPreferenceUtil"), "instance", null);
            set(Class.forName("library.http.HaloHttpClient"), "instance", null);
            set(Class.forName("library.http.CrmHttpClient"), "INSTANCE2", null);
            set(Class.forName("com.peltebex.hlokhttp.HttpRequestManager"), "instance", null);
            set(Class.forName("com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher"), "instance", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
