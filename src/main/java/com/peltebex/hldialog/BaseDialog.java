/*
 * Base for dialogs that inflate one layout once and can show it repeatedly in a fresh Dialog. The
 * constructor inflates the layout and hands the view to the subclass's initView(). The chained
 * setters only record window settings, which show() applies when it creates the Dialog, and then
 * it calls onShown(). Settings therefore take effect on the next show(), not on a dialog already
 * on screen. dismiss() closes the current Dialog if it is showing, and the same object can be
 * shown again afterwards.
 */
package com.peltebex.hldialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.peltebex.app.R;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * <pre>
 *     desc  : 弹窗基类
 * </pre>
 */
public abstract class BaseDialog {

    public Dialog dialog;

    /**
     * Inflated once and reused by every Dialog that show() creates, which is why show() detaches
     * it from any earlier parent.
     */
    public View contentView;

    public Activity activity;

    private LayoutInflater inflater;

    private InputMethodManager inputMethodManager;

    /** When true, show() brings up the soft keyboard with the dialog. */
    private boolean keyboardEnabled;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * -100 marks a width that was never set, and show() then uses 300dp. Any other value,
     * including MATCH_PARENT or WRAP_CONTENT, is passed to the window as is.
     */
    private int width = -100;

    /**
     * Same unset marker and 300dp fallback as width.
     */
    private int height = -100;

    /**
     * 默认没有动画
     */
    private int windowAnimations = -1;

    /**
     * 默认居中
     */
    private int gravity = -1;

    /**
     * 默认可以点击Back消失
     */
    private boolean cancelable = true;

    /**
     * 默认可以点击外部消失
     */
    private boolean canceledOnTouchOutside = true;

    /**
     * 黑色背景
     */
    private boolean blackBackground = true;

    /**
     * 宽度和高度的可选值
     */
    public static final int MATCH_PARENT = -1;
    /**
     * These match the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so either
     * can be given to setWidth() or setHeight().
     */
    public static final int WRAP_CONTENT = -2;

    public BaseDialog(Activity activity, int layoutRes) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(this.activity);
        // Inflating with a null parent and without attaching leaves the view with no parent until
        // show() adds it to a Dialog.
        contentView = inflater.inflate(layoutRes, null, false);
        // initView() runs inside this super constructor, before the subclass constructor body.
        // Subclass fields assigned in that body are not yet set when initView() reads them.
        initView(contentView);
    }

    protected void onCreated() {

    }

    protected abstract void initView(View contentView);

    protected abstract void onShown();

    /**
     * 设置宽度
     *
     * @param width
     * @return
     */
    public BaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置高度
     *
     * @param height
     * @return
     */
    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置动画
     *
     * @param windowAnimations
     * @return
     */
    public BaseDialog setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    /**
     * 设置中心点
     *
     * @param gravity
     * @return
     */
    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 设置是否可以点击Back消失
     *
     * @param cancelable
     * @return
     */
    public BaseDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 设置是否可以点击外部消失
     *
     * @param canceledOnTouchOutside
     * @return
     */
    public BaseDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 设置背景色
     *
     * @param blackBackground
     * @return
     */
    public BaseDialog setKeyboardEnabled(boolean keyboardEnabled) {
        this.keyboardEnabled = keyboardEnabled;
        return this;
    }

    /**
     * Chooses between the ViewDialog and ViewDialogNoBlack styles at the next show().
     */
    public BaseDialog setBlackBackground(boolean blackBackground) {
        this.blackBackground = blackBackground;
        return this;
    }

    public BaseDialog show() {
        int style = blackBackground ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        // Returns null rather than this while a Dialog is showing, so callers must not chain on
        // the result when the dialog may already be visible.
        if (dialog != null && dialog.isShowing()) {
            return null;
        }
        // A new Dialog is built on each show(), so the style and flags set since the last show()
        // apply.
        dialog = new Dialog(activity, style);
        dialog.setOnDismissListener(dismissListener);
        // A view can have only one parent. After an earlier show(), the view still sits inside the
        // old Dialog's window, and setContentView() would throw without this removal.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (windowAnimations != -1) {
            window.setWindowAnimations(windowAnimations);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (width == -100) { //没有设置宽度
            params.width = ScreenUtil.dp2px(activity, 300.0F);
        } else {
            params.width = width;
        }
        if (height == -100) { //没有设置高度
            params.height = ScreenUtil.dp2px(activity, 300.0F);
        } else {
            params.height = height;
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        // The edited attributes are written back after width and height are filled in, so the
        // window has them before it is shown.
        window.setAttributes(params);
        if (keyboardEnabled) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Removes the decor view's padding, so the width and height set above go to the content
        // with no space around it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        if (dialog != null && dialog.isShowing()) {
            return null;
        }
        dialog.show();
        // onShown() runs only after the Dialog is on screen, so subclass work placed there sees a
        // visible window.
        onShown();
        return this;
    }

    /**
     * This must be called after show(), because dialog is null before then. A later show() sets
     * this listener on its new Dialog too.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(this.dismissListener);
    }

    public void attachDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (contentView != null)
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(this.dismissListener);
    }

    public void dismiss() {
        // Does nothing before the first show() or when the Dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
