/*
 * Wraps an inflated layout in a Dialog that is rebuilt on each show. The constructor inflates the
 * layout once and hands it to initView. The chained setters only record window settings, which
 * show applies to a new Dialog before calling onShow. Sentinel values (-100 for size, -1 for
 * gravity and animations) mean "not set" and fall back to a 300dp square centered window. The same
 * contentView is reused across shows, and detachViewAndSetDismissListener removes it from its
 * current parent so that another Dialog can take it.
 */
package library.base.dialog;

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

import library.listutil.ClickUtils;

public abstract class BaseDialog2 implements View.OnClickListener {
    public Activity activity;
    private LayoutInflater layoutInflater;
    private InputMethodManager inputMethodManager;
    public View contentView;

    public Dialog dialog;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * -100 marks an unset size, and show then uses 300dp. -1 and -2 are already taken as
     * MATCH_PARENT and WRAP_CONTENT, so a distinct sentinel is needed.
     */
    private int width = -100;
    private int height = -100;
    /**
     * -1 leaves the style's own window animations in place.
     */
    private int windowAnimations = -1;
    /**
     * -1 means show centres the window.
     */
    private int gravity = -1;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Picks between the ViewDialog and ViewDialogNoBlack styles when show builds the Dialog.
     */
    private boolean blackBackground = true;


    /**
     * These match ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so they can be passed to
     * setWidth or setHeight and copied straight into the window attributes.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    /**
     * Inflating with a null root drops the layout root's own layout params, so size comes only
     * from the window attributes set in show. initView runs inside this constructor, before any
     * subclass field initializers have run, so it must not rely on them.
     */
    public BaseDialog2(Activity activity, int id) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = LayoutInflater.from(activity);
        contentView = layoutInflater.inflate(id, null, false);
        initView(contentView);
    }

    protected abstract void initView(View contentView);

    // set get ***********************************************
    public BaseDialog2 setWidth(int width) {
        // Only recorded here; it takes effect on the next show, because a Dialog that is already
        // showing is not updated.
        this.width = width;
        return this;
    }

    public BaseDialog2 setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog2 setWindowAnimations(int windowAnimation) {
        this.windowAnimations = windowAnimation;
        return this;
    }

    public BaseDialog2 setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog2 setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseDialog2 setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public BaseDialog2 setBlackBackground(boolean blackBackground) {
        this.blackBackground = blackBackground;
        return this;
    }

    /**
     * Button点击事件，需要时调用
     */
    @Override
    public void onClick(View v) {
        // The base handler does nothing beyond the fast-click check, so any real handling lives in
        // subclass overrides.
        if (ClickUtils.isFastClick(800)) {
            return;
        }
    }

    /**
     * 显示对话框
     */
    public BaseDialog2 show() {
        int dialogStyle = blackBackground ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        // Returns null rather than this while a dialog from an earlier show is still on screen, so
        // chained calls on the result need a null check.
        if (dialog != null && dialog.isShowing()) {
            return null;
        }
        // A new Dialog is built on every show, so settings changed since the last show take
        // effect.
        dialog = new Dialog(activity, dialogStyle);
        // Applies any listener that was stored before this Dialog existed.
        dialog.setOnDismissListener(dismissListener);

        //dialog显示内容
        dialog.setContentView(contentView);

        //设置dialog大小
        Window window = dialog.getWindow();
        if (windowAnimations != -1) {
            window.setWindowAnimations(windowAnimations);
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);


        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();

        if (width == -100) {
            // An unset width becomes 300dp converted to pixels. setWidth(MATCH_PARENT) instead
            // stores -1, and the window fills the width.
            p.width = ScreenUtil.dp2px(activity, 300.0F);
        } else {
            p.width = width;
        }

        if (height == -100) {
            p.height = ScreenUtil.dp2px(activity, 300.0F);
        } else {
            p.height = height;
        }

        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        // The attributes must be written back; editing p alone does not resize the window.
        window.setAttributes(p);
        // Removes the decor view's padding so the content fills the window size set above.
        window.getDecorView().setPadding(0, 0, 0, 0);

        if (dialog != null && dialog.isShowing()) {
            return null;
        } else {
            dialog.show();

            // onShow runs after dialog.show, so subclasses see a showing dialog.
            onShow();

            return this;
        }
    }

    protected abstract void onShow();

    public void setOnDismissListener(
            DialogInterface.OnDismissListener onDismissListener) {
        // Stored so later shows attach it too. It is also set on the current dialog, so show must
        // have run before this is called.
        dismissListener = onDismissListener;
        dialog.setOnDismissListener(dismissListener);
    }

    public void detachViewAndSetDismissListener(
            DialogInterface.OnDismissListener onDismissListener) {
        // A View can have only one parent, so contentView is removed from the old dialog's window
        // before the next show sets it on a new Dialog.
        if (contentView != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dismissListener = onDismissListener;
        dialog.setOnDismissListener(dismissListener);
    }

    //隐藏dialog框
    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden; the Dialog
        // object is kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
