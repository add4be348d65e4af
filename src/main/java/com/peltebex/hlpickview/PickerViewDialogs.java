package com.peltebex.hlpickview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.view.BasePickerView;

/**
 * Shows a picker at the bottom of the screen, full width. A picker built as a dialog has its
 * dialog moved to the bottom; the others show in their own bottom layer.
 */
public class PickerViewDialogs {

    /**
     * @param clickView the view that opened the picker, handed back with the selection; may be null
     */
    public static void showBottomDialog(Context context, BasePickerView picker, View clickView) {
        Dialog dialog = picker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            picker.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        if (clickView != null) {
            picker.show(clickView);
        } else {
            picker.show();
        }
    }

    public static void show(Context context, BasePickerView picker, View clickView) {
        showBottomDialog(context, picker, clickView);
    }

    /**
     * Like showBottomDialog, and a tap outside the picker closes it.
     */
    public static void showBottomDialogAutoDismiss(Context context, BasePickerView picker, View clickView) {
        if (picker.getDialog() != null) {
            picker.getDialog().setCanceledOnTouchOutside(true);
        }
        showBottomDialog(context, picker, clickView);
    }

    public static void showBottomDialogAutoDismiss(Context context, BasePickerView picker) {
        showBottomDialogAutoDismiss(context, picker, null);
    }
}
