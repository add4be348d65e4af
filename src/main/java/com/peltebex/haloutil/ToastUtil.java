package com.peltebex.haloutil;

import android.content.Context;

import library.listutil.ToastUtils;

/**
 * Short toasts; both names show the text through library.listutil.ToastUtils.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence message) {
        ToastUtils.showToast(context, message);
    }

    public static void showToast(Context context, CharSequence message) {
        ToastUtils.showToast(context, message);
    }
}
