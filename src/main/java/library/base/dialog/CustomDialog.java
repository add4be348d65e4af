/*
 * Base for dialogs whose content view is inflated once in the constructor and then shown by one of
 * several show methods. Each show method first calls newDialog; if the last Dialog is still
 * showing it stops there. Otherwise it builds a Dialog in the chosen style that carries the stored
 * dismiss listener, puts the same contentView in it, sets the cancel rules, the window size in dp
 * and the gravity, and shows it. show() never calls onDialogShown, the two full-screen methods
 * call it before showing, and the rest call it after. dismiss() drops the Dialog reference, so
 * setOnDismissListener needs a show method to have run first.
 */
package library.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.log.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.R;
import com.peltebex.haloutil.screen.ScreenUtil;

public abstract class CustomDialog implements View.OnClickListener {

    private LayoutInflater inflater;
    public Context context;
    public View contentView;
    public Dialog dialog;
    protected DialogInterface.OnDismissListener dismissListener;
    private ImmersionBar immersionBar;
    public String title;

    /**
     * title is kept for subclasses. The other constructor leaves it null.
     */
    public CustomDialog(Context context, String title, int resId) {
        this.context = context;
        this.title = title;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(resId, null, false);
        // This runs inside the super constructor, so subclass fields are not initialised yet when
        // initViews uses the inflated view.
        initViews(contentView);
    }

    public CustomDialog(Context context, int resId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(resId, null, false);
        initViews(contentView);
    }

    protected abstract void initViews(View contentView);

    protected abstract void onDialogShown();

    /**
     * Each overload replaces the held ImmersionBar and initialises it at once. The two-argument
     * form targets the given Dialog, so pass one that a show method has already created.
     */
    protected void initImmersionBar(Activity activity) {
        immersionBar = ImmersionBar.with(activity);
        immersionBar.init();
    }

    protected void initImmersionBar(Activity activity, Dialog dialog) {
        immersionBar = ImmersionBar.with(activity, dialog);
        immersionBar.init();
    }

    /**
     * Builds the next Dialog in style, with the held dismiss listener, unless the last one is
     * still showing: then it returns false and the caller shows nothing.
     */
    private boolean newDialog(int style) {
        if (dialog != null && dialog.isShowing()) return false;
        dialog = new Dialog(context, style);
        // A null listener simply leaves the new Dialog without one.
        dialog.setOnDismissListener(dismissListener);
        return true;
    }

    /**
     * Shows a centred window of fixed size, 300 by 200 dp. Outside touches don't cancel it.
     * setCancelable is never called, so the back key keeps the Dialog default of cancelling.
     * onDialogShown is not invoked.
     */
    public void show() {
        if (!newDialog(R.style.ViewDialog)) return;
        // FLAG_TRANSLUCENT_STATUS only exists from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtil.dpToPx(context, 300.0F);
        layoutParams.height = ScreenUtil.dpToPx(context, 200.0F);

        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        dialog.show();
    }


    /**
     * widthDp of -1 gives a match-parent width, and any other value is taken as dp.
     * isHeightContent picks wrap content or a fixed 200 dp height. A gravity of -1 means centre,
     * and isBack sets whether the back key cancels. Example: (-1, true, ..., Gravity.BOTTOM, ...)
     * gives a full-width window as tall as its content, at the bottom.
     */
    public void showCustomSize(int widthDp, boolean isHeightContent, boolean isAnim, int animStyle, boolean isBack,
                               boolean isCanceledOnTouchOutside, int gravity, boolean hasBlackBg) {
        // true selects the ViewDialog style and false selects ViewDialogNoBlack.
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(isBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        Window window = dialog.getWindow();
        if (isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is the LayoutParams value for match parent.
        if (widthDp == -1) layoutParams.width = -1;
        else {
            layoutParams.width = ScreenUtil.dpToPx(context, widthDp);
        }
        // -2 is the LayoutParams value for wrap content.
        if (isHeightContent) layoutParams.height = -2;
        else {
            layoutParams.height = ScreenUtil.dpToPx(context, 200.0F);
        }
        // Only -1 maps to centre. Gravity.NO_GRAVITY (0) is passed straight through.
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        // The attributes are written before show, so the first layout already uses this size.
        window.setAttributes(layoutParams);

        dialog.show();
        // Called after show, so the subclass sees the Dialog on screen.
        onDialogShown();
    }


    /**
     * The same as showCustomSize except that setCancelable is never called, so the back key keeps
     * the Dialog default.
     */
    @Deprecated
    public void showLegacy(int widthDp, boolean isHeightContent, boolean isAnim, int animStyle,
                        boolean isCanceledOnTouchOutside, int gravity, boolean hasBlackBg) {
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        Window window = dialog.getWindow();
        if (isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (widthDp == -1) layoutParams.width = -1;
        else {
            layoutParams.width = ScreenUtil.dpToPx(context, widthDp);
        }
        if (isHeightContent) layoutParams.height = -2;
        else {
            layoutParams.height = ScreenUtil.dpToPx(context, 200.0F);
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        window.setAttributes(layoutParams);

        dialog.show();
        onDialogShown();
    }

    /**
     * 不能返回
     *
     * @param widthDp             指定宽度
     * @param isHeightContent     高度是否是内容
     * @param isAnim              是否有动画
     * @param animStyle           动画
     * @param isCanceledOnTouchOutside 点击外部是否消失
     * @param gravity             方位
     * @param hasBlackBg          有黑屏背景
     */
    public void showNotCancelable(int widthDp, boolean isHeightContent, boolean isAnim, int animStyle,
                        boolean isCanceledOnTouchOutside, int gravity, boolean hasBlackBg) {
        // The same sizing rules as showCustomSize, but the back key is always turned off.
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (widthDp == -1) layoutParams.width = -1;
        else {
            layoutParams.width = ScreenUtil.dpToPx(context, widthDp);
        }
        if (isHeightContent) layoutParams.height = -2;
        else {
            layoutParams.height = ScreenUtil.dpToPx(context, 200.0F);
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        window.setAttributes(layoutParams);

        dialog.show();
        onDialogShown();
    }


    /**
     * Both dimensions are dp, and -1 in either means match parent; there is no wrap-content
     * choice. Example: (320, -1, ...) gives a window 320 dp wide and full height.
     */
    public void showWidthHeight(int widthDp, int heightDp, boolean isAnim, int animStyle, boolean isBack,
                                boolean isCanceledOnTouchOutside, int gravity, boolean hasBlackBg) {
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(isBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        Window window = dialog.getWindow();
        if (isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (widthDp == -1) layoutParams.width = -1;
        else {
            layoutParams.width = ScreenUtil.dpToPx(context, widthDp);
        }
        if (heightDp == -1) layoutParams.height = -1;
        else {
            layoutParams.height = ScreenUtil.dpToPx(context, heightDp);
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        window.setAttributes(layoutParams);

        dialog.show();
        onDialogShown();
    }

    /**
     * The background still follows hasBlackBg. This method adds no translucent-status flag and is
     * never back-cancelable.
     */
    public void showWidthHeightNoBlack(int widthDp, int heightDp, boolean isAnim, int animStyle,
                                boolean isCanceledOnTouchOutside, int gravity, boolean hasBlackBg) {
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        Window window = dialog.getWindow();
        if (isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (widthDp == -1) layoutParams.width = -1;
        else {
            layoutParams.width = ScreenUtil.dpToPx(context, widthDp);
        }
        if (heightDp == -1) layoutParams.height = -1;
        else {
            layoutParams.height = ScreenUtil.dpToPx(context, heightDp);
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        window.setAttributes(layoutParams);

        dialog.show();
        onDialogShown();
    }

    /**
     * isFullW picks a match-parent width or a fixed 300 dp width, and the height is wrap content
     * or 200 dp. setCancelable is not called.
     */
    public void showWrapContent(boolean isFullW, boolean isHeightContent, boolean isAnim, int animStyle, boolean isCanceledOnTouchOutside,
                                int gravity, boolean hasBlackBg) {
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        // Here the Dialog is shown before the window is sized, so the attributes below are applied
        // to a window that is already live.
        dialog.show();

        Window window = dialog.getWindow();
        if (isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (isFullW) layoutParams.width = -1;
        else {
            layoutParams.width = ScreenUtil.dpToPx(context, 300.0F);
        }
        if (isHeightContent) layoutParams.height = -2;
        else {
            layoutParams.height = ScreenUtil.dpToPx(context, 200.0F);
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(layoutParams);
        // With the decor padding at zero, a match-parent width reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        onDialogShown();
    }

    /**
     * Works like showWrapContent with an added isBack flag, but its fixed height is 280 dp instead
     * of 200, and the decor padding is left as it is.
     */
    public void showWrapContentCancelable(boolean isFullW, boolean isHeightContent, boolean isAnim, int animStyle, boolean isCanceledOnTouchOutside,
                                          boolean isBack, int gravity, boolean hasBlackBg) {
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        dialog.setContentView(contentView);
        dialog.setCancelable(isBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        dialog.show();

        Window window = dialog.getWindow();
        if (isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (isFullW) layoutParams.width = -1;
        else {
            layoutParams.width = ScreenUtil.dpToPx(context, 300.0F);
        }
        if (isHeightContent) layoutParams.height = -2;
        else {
            layoutParams.height = ScreenUtil.dpToPx(context, 280.0F);
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(layoutParams);
        onDialogShown();
    }


    /**
     * The window fills the screen both ways, and no gravity is set. From M on it draws the system
     * bar backgrounds; on KitKat through L the status bar is made translucent.
     */
    public void showFullScreen(boolean isAnim, int animStyle, boolean isCanceledOnTouchOutside, boolean isBack,boolean hasBlackBg) {
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(isBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        Window window = dialog.getWindow();
        if (isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -1;

        window.setAttributes(layoutParams);
        // Runs before dialog.show(), so the subclass gets a Dialog that is configured but not yet
        // visible.
        onDialogShown();

        dialog.show();
    }

    /**
     * The same as showFullScreen, except that gravity is applied exactly as given; -1 is not
     * turned into centre here.
     */
    public void showFullScreenGravity(boolean isAnim, int animStyle,  int gravity,boolean isCanceledOnTouchOutside, boolean isBack,boolean hasBlackBg) {
        int style = hasBlackBg ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        if (!newDialog(style)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(isBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        Window window = dialog.getWindow();
        if(isAnim) window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -1;
        // Unlike the other methods, this passes gravity on with no -1 check.
        window.setGravity(gravity);
        window.setAttributes(layoutParams);
        onDialogShown();

        dialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Needs a dialog, so call it after a show* method. Each later show* sets the listener on its
     * new Dialog too.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(this.dismissListener);
    }

    /**
     * Pulls contentView out of its current parent, because a view can have only one parent and the
     * next show method puts it in a new Dialog. contentView must have a parent at this point, or
     * vg is null.
     */
    public void setDismissListenerAndDetach(DialogInterface.OnDismissListener dismissListener) {
        if(contentView!=null){
            ViewGroup vg = (ViewGroup) contentView.getParent();
            vg.removeView(contentView);
        }
        this.dismissListener = dismissListener;
        // Like setOnDismissListener, this needs an existing Dialog.
        dialog.setOnDismissListener(this.dismissListener);
    }

    public void dismiss() {
        try {
            // Only a Dialog that is showing gets dismissed and nulled; a hidden one keeps its
            // reference.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            // Any exception from dismiss is only logged, and dialog keeps its reference.
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }
}
