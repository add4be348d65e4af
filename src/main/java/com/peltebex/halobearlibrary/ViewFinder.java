package com.peltebex.halobearlibrary;

import android.view.View;

/**
 * findViewById returning the type the caller assigns it to.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T find(View parent, int id) {
        return findView(parent, id);
    }
}
