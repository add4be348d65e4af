/*
 * Static builders that give each confirm-style dialog the same window setup: not cancelable, no
 * dismissal on outside touch, content height, a width taken from the dp_305 dimension, a dimmed
 * background and centred gravity. Each builder constructs the dialog, chains the window setters,
 * then attaches the DialogActionListener and returns the dialog without showing it. The
 * help-section builder differs: it is cancelable, narrower at dp_240, takes no listener, and uses
 * the bottom slide-in animation while still centred.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.picker.ConfirmDialog;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.crm.picker.IconTextDialog;
import com.peltebex.peltebex_polarbear.crm.picker.OrderDialog;
import com.peltebex.peltebex_polarbear.crm.picker.TitledTextDialog;
import com.peltebex.peltebex_polarbear.crm.report.help.HelpDialog;

/**
 * 弹出对话框工厂类
 */
public class DialogFactory {

    /**
     * 创建一个对话框：标题+内容+取消+确认
     */
    public static TitledTextDialog createFourFieldDialog(Activity activity, String title, String content, String cancel, String submit, DialogActionListener listener) {
        // The width comes from the dp_305 dimension, truncated to whole pixels by the int cast.
        TitledTextDialog dialog = (TitledTextDialog) new TitledTextDialog(activity, title, content, cancel, submit)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) (activity.getResources().getDimension(R.dimen.dp_305)))
                .setBlackBackground(true)
                .setGravity(Gravity.CENTER);
        // setListener is called on the typed variable after the setter chain rather than inside
        // it. The given listener is passed on as is.
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * 创建一个带icon对话框：icon+内容+取消+确认
     */
    public static IconTextDialog createCountDialog(Activity activity, int icon, String content, String cancel, String submit, DialogActionListener listener) {
        // Same window setup as createFourFieldDialog; only the leading argument changes from a
        // title string to an int icon.
        IconTextDialog dialog = (IconTextDialog) new IconTextDialog(activity, icon, content, cancel, submit)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) (activity.getResources().getDimension(R.dimen.dp_305)))
                .setBlackBackground(true)
                .setGravity(Gravity.CENTER);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * 创建一个选择对话框：标题+内容+取消+确认
     */
    public static OrderDialog createSelectDialog(Activity activity, String title, String content, String cancel, String submit, DialogActionListener listener) {
        // Same setup and argument order as createFourFieldDialog, with OrderDialog as the concrete
        // type.
        OrderDialog dialog = (OrderDialog) new OrderDialog(activity, title, content, cancel, submit)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) (activity.getResources().getDimension(R.dimen.dp_305)))
                .setBlackBackground(true)
                .setGravity(Gravity.CENTER);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * 创建一个对话框：内容+取消+确认
     */
    public static ConfirmDialog createThreeFieldDialog(Activity activity, String content, String cancel, String submit, DialogActionListener listener) {
        // Three-field variant with no title, configured exactly like the others.
        ConfirmDialog dialog = (ConfirmDialog) new ConfirmDialog(activity, content, cancel, submit)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) (activity.getResources().getDimension(R.dimen.dp_305)))
                .setBlackBackground(true)
                .setGravity(Gravity.CENTER);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * 创建一个部分介绍展示对话框：标题+说明
     */
    public static HelpDialog createSectionDialog(Activity activity, String title, String desc) {

        // Unlike the builders above, no listener is attached and the dialog can be cancelled by
        // back or by an outside touch. The slide-in-from-bottom animation is applied even though
        // gravity is centre.
        return (HelpDialog) new HelpDialog(activity, title, desc)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth((int) (activity.getResources().getDimension(R.dimen.dp_240)))
                .setBlackBackground(true)
                .setWindowAnimations(R.style.dialog_slide_in_from_bottom)
                .setGravity(Gravity.CENTER);
    }
}
