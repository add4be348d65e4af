package com.peltebex.peltebex_polarbear;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates the Application again for each test in one JVM, while Glide keeps the view
 * tag id and its instance in static fields that a process sets once (a second
 * ViewTarget.setTagId throws). Before each Application is created, this clears them as a fresh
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
