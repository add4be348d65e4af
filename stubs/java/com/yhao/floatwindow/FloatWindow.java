// Stand-in for FloatWindow (com.yhao): a view floated at the right edge, at a share of the screen height, over
// every activity of the app that the filter lets through (the filter's classes when showing them, the others
// when hiding them). It is shown inside the app's own screens, which needs no overlay permission.
package com.yhao.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, FloatWindow> WINDOWS = new HashMap<>();
    private final B b;
    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            detach();
            if (b.filterShow == b.filter.contains(activity.getClass())) {
                ViewGroup content = activity.findViewById(android.R.id.content);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
                lp.topMargin = (int) (activity.getResources().getDisplayMetrics().heightPixels * b.yRatio);
                content.addView(b.view, lp);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            detach();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private FloatWindow(B b) {
        this.b = b;
    }

    private void detach() {
        if (b.view.getParent() != null) {
            ((ViewGroup) b.view.getParent()).removeView(b.view);
        }
    }

    public static B with(Context context) {
        return new B((Application) context.getApplicationContext());
    }

    public static FloatWindow get(String tag) {
        return WINDOWS.get(tag);
    }

    public static void destroy(String tag) {
        FloatWindow window = WINDOWS.remove(tag);
        if (window != null) {
            window.b.application.unregisterActivityLifecycleCallbacks(window.callbacks);
            window.detach();
        }
    }

    public static class B {
        private final Application application;
        private View view;
        private float yRatio;
        private boolean filterShow = false;
        private List<Class<?>> filter = Arrays.asList();
        private PermissionListener permissionListener;
        private String tag = "default_float_window_tag";

        B(Application application) {
            this.application = application;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        /** screenType 1: ratio of the screen height. */
        public B setY(int screenType, float ratio) {
            // The screenType argument is ignored here, so the ratio is always taken of the screen
            // height. In the library, screenType picks whether the ratio applies to the screen
            // width or the height.
            yRatio = ratio;
            return this;
        }

        public B setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filter = Arrays.asList(activities);
            return this;
        }

        /** Showing over other apps needs the overlay permission, which the in-app stand-in does not ask for. */
        public B setDesktopShow(boolean show) {
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public void build() {
            // Passing a tag already in use destroys the earlier window and builds this one in its
            // place. The library's build instead throws IllegalArgumentException when the tag has
            // already been added.
            destroy(tag);
            FloatWindow window = new FloatWindow(this);
            WINDOWS.put(tag, window);
            application.registerActivityLifecycleCallbacks(window.callbacks);
            // The listener is told of success at once, because this stub asks for no permission.
            // It never calls onFail.
            if (permissionListener != null) {
                permissionListener.onSuccess();
            }
        }
    }
}
