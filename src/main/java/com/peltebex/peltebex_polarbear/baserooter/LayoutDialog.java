/*
 * Wraps the library CustomDialog around a given layout resource, defaulting to the transparent
 * dialog layout, and leaves its shown and view-initialisation hooks empty.
 */
package com.peltebex.peltebex_polarbear.baserooter;

import android.app.Activity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import library.base.dialog.CustomDialog;

/**
 * 对话框
 */

public class LayoutDialog extends CustomDialog {

    public LayoutDialog(Activity mActivity) {
        super(mActivity, R.layout.layout_transparent_dialog);
    }

    public LayoutDialog(Activity mActivity, int layoutId) {
        super(mActivity, layoutId);
    }

    @Override
    protected void onDialogShown() {
    }


    @Override
    protected void initViews(View view) {
    }
}
