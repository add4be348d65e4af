/*
 * Builds and shows a PopupWindow through a nested builder: PopupWindowBuilder fills the outer
 * object's fields, create() turns them into a PopupWindowCompat, and the show methods then display
 * it at an anchor or at a location. The outer object registers itself as the popup's dismiss
 * listener, so a dismissal of the built popup passes through dismissPopup, which calls the
 * caller's listener and undoes any dimming of the host activity's window. The window field links
 * building and dismissal: it is set only when dimming was applied, and dismissPopup restores alpha
 * and the dim flag through it. Show calls do nothing until create() has built the popup.
 */
package com.peltebex.invitation_card.activity.edit.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 设置阴影弹窗
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    private static final String TAG = "CustomPopWindow";
    private Context context;
    /**
     * Built by buildPopupWindow and null until create() runs, which is why every show method
     * checks it first.
     */
    private PopupWindowCompat popupWindow;
    /**
     * Together with height, 0 means wrap content; after building it holds the measured size
     * whenever either dimension was 0, and the touch interceptor uses both as the content bounds.
     */
    private int width;
    private int height;
    private View contentView;
    /**
     * The caller's listener does not stay on the popup itself, because buildPopupWindow later sets
     * this object as the listener; dismissPopup calls it instead.
     */
    private PopupWindow.OnDismissListener dismissListener;
    /** 是否需要获取焦点 ,默认是可以获取焦点*/
    private boolean focusable = true;
    /** 是否需要响应外部点击事件 */
    private boolean outsideTouchable = true;
    /** 自定义样布局文件 */
    private int layoutId = -1;
    /** 动画 */
    private int animationStyle = -1;
    /**
     * 是否将弹窗限制在屏幕范围内
     */
    private boolean clippingEnabled = true;
    /**
     * 是否忽略脸颊误触
     */
    private boolean ignoreCheekPress = false;
    /**
     * 软键盘的弹出模式
     */
    private int inputMethodMode = -1;
    /**
     * 定义软键盘该如何影响PopUpWindow
     */
    private int softInputMode = -1;
    /**
     * 弹窗是否响应触摸事件
     */
    private boolean touchable = true;
    /**
     * 接收触屏事件的实例。
     */
    private View.OnTouchListener touchListener;
    /**
     * 是否使用背景变暗来实现弹窗
     */
    private boolean dimBackground = false;
    /**
     * 背景变暗的值
     */
    private float dimValue = 0.0f;

   /** 是否使用默认的背景 */
    private boolean useDefaultBackground = true;

    /**
     * Host activity window, set only when dimming was applied, so dismissPopup restores only a
     * window it changed.
     */
    private Window window;
    /**
     * Used whenever dimValue is not strictly between 0 and 1.
     */
    private static final float DEFAULT_DIM = 0.7f;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Each show method forwards to the built popup and returns this for chaining; before create()
     * the call is skipped without error.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * Uses the gravity overload of showAsDropDown, hence the KitKat requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDownWithOffset(View anchor, int xOff, int yOff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * Copies the optional settings onto the popup; -1 in inputMethodMode or softInputMode leaves
     * the platform default, while clipping and touchable are always applied. The dismiss listener
     * and touch interceptor set here can be replaced later in buildPopupWindow.
     */
    private void applyConfig(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    /**
     * Creates the popup in a fixed order: content view, dimming, size, animation, optional config,
     * measured size, dismiss hook, background mode, then update().
     */
    private PopupWindow buildPopupWindow() {
        // A content view given directly takes precedence; otherwise the layout is inflated from
        // layoutId.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // The content view's context is cast to Activity, so the view must come from an activity
        // context.
        Activity activity = (Activity) contentView.getContext();

        if (activity != null && dimBackground) {
            // For example a dimValue of 0.5 is used as is, while the default 0.0, or 1.0, falls
            // back to 0.7.
            float dim = dimValue > 0.0f && dimValue < 1.0f ? dimValue : DEFAULT_DIM;
            window = ((Activity) contentView.getContext()).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Lowers the alpha of the whole activity window; dismissPopup sets it back to 1.0 and
            // clears the flag.
            params.alpha = dim;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
        // Both sizes must be non-zero to be used: setSize(300, 0) still gives a wrap-content
        // popup.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindowCompat(contentView, width, height);
        } else {
            popupWindow = new PopupWindowCompat(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyConfig(popupWindow);
        // With wrap content the fields are filled from an unspecified measure, so getWidth,
        // getHeight and the interceptor bounds reflect the content; in the setSize(300, 0) case
        // the 300 is overwritten by the measured width.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // 如果外面没有设置宽高的情况下，计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Replaces any dismiss listener set in applyConfig, so dismissals reach dismissPopup,
        // which forwards to that listener.
        popupWindow.setOnDismissListener(this);
        // Without the default background the popup takes focus, ignores outside touches and has no
        // background drawable, so back-key and touch handling come from the listeners below; the
        // focusable and outsideTouchable fields are not used in this branch.
        if (!useDefaultBackground) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            // The content view needs focus in touch mode to receive key events; the back key
            // dismisses the popup and is consumed.
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            /*监听触屏事件*/
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                        Log.e(TAG, "out side ");
                        Log.e(TAG, "width:" + popupWindow.getWidth() + "height:" + popupWindow.getHeight() + " x:" + x + " y  :" + y);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e(TAG, "out side ...");
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Default mode uses a transparent ColorDrawable background, with focus and
            // outside-touch behaviour taken from the builder.
            popupWindow.setFocusable(focusable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }
        // Applies the settings changed after construction to the popup.
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Called by the popup after it has closed, so dismissPopup finds it no longer showing and runs
     * the cleanup.
     */
    @Override
    public void onDismiss() {
        dismissPopup();
    }

    /**
     * Works in two passes: if the popup is showing it is only dismissed here, and the onDismiss
     * callback re-enters this method to call the caller's listener and undo dimming. If it is not
     * showing, that cleanup runs at once.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Each setter writes straight into a single CustomPopWindow instance, so settings must come
     * before create(), which builds the popup and returns that same instance.
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        /**
         * 设置窗口的大小
         */
        public PopupWindowBuilder setSize(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        /**
         * 设置窗口是否可以获取焦点
         */
        public PopupWindowBuilder setFocusable2(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        /**
         * 设置窗口显示的布局
         */
        public PopupWindowBuilder setLayoutId(int layoutId) {
            // Layout id and content view exclude each other; whichever is set last is used.
            popWindow.layoutId = layoutId;
            popWindow.contentView = null;
            return this;
        }
        public PopupWindowBuilder setContentView(View contentView) {
            popWindow.contentView = contentView;
            popWindow.layoutId = -1;
            return this;
        }

        /**
         * 设置触摸外围是否可以消失
         */
        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * 设置弹窗窗口动画
         */
        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            popWindow.animationStyle = animationStyle;
            return this;
        }

        /**
         * 设置是否将弹窗限制在屏幕范围内
         */
        public PopupWindowBuilder setClippingEnabled(boolean enable) {
            popWindow.clippingEnabled = enable;
            return this;
        }

        /**
         * 设置防止误操作
         */
        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        /**
         * 设置弹出内容区域为软键盘留出空间的方式
         */
        public PopupWindowBuilder setInputMethodMode(int mode) {
            popWindow.inputMethodMode = mode;
            return this;
        }

        /**
         * 设置OnDismiss 监听事件
         */
        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            popWindow.dismissListener = onDismissListener;
            return this;
        }

        /**
         * 设置软键盘的模式
         */
        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            popWindow.softInputMode = softInputMode;
            return this;
        }

        /**
         * 设置弹窗是否响应触摸事件
         */
        public PopupWindowBuilder setTouchable(boolean touchable) {
            popWindow.touchable = touchable;
            return this;
        }

        /**
         * 设置触摸事件
         */
        public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener touchInterceptor) {
            popWindow.touchListener = touchInterceptor;
            return this;
        }

        /**
         * Dimming needs setDimBackground(true); setDimValue on its own changes nothing.
         */
        public PopupWindowBuilder setDimBackground(boolean dimBackground) {
            popWindow.dimBackground = dimBackground;
            return this;
        }

        public PopupWindowBuilder setDimValue(float dimValue) {
            popWindow.dimValue = dimValue;
            return this;
        }

        /**
         * Passing false selects the focus-taking, back-key-dismissed mode in buildPopupWindow.
         */
        public PopupWindowBuilder setUseDefaultBackground(boolean enableDefaultBackground) {
            popWindow.useDefaultBackground = enableDefaultBackground;
            return this;
        }

        /**
         * 创建窗口
         */
        public CustomPopWindow create() {
            //构建窗口
            popWindow.buildPopupWindow();
            return popWindow;
        }
    }
}
