/*
 * Builds a PopupWindow from a layout resource or a ready view through the nested builder, then
 * shows or dismisses it. Builder setters write straight into the private fields of one
 * CustomPopWindow. create turns those fields into the PopupWindow: it applies the animation, the
 * optional settings in applyConfig, focus, a transparent background and outside touch. It also
 * measures the content when no full size was given. The show methods do nothing until create has
 * run. showAsDropDown also resizes the window to fill the screen below the anchor.
 */
package library.base.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.screen.ScreenUtil;

public class CustomPopWindow {
    private PopupWindow popupWindow;
    /**
     * 0 on either side means wrap content. After create, in that case, width and height hold the
     * measured size.
     */
    private int width;
    private int height;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private Context context;
    /**
     * -1 when a view was given instead. setLayoutResId and setContentView each clear the other, so
     * the last call wins.
     */
    private int layoutResId = -1;//资源id
    private View contentView;
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;
    /**
     * Defaults to popwin_anim_style; -1 keeps the PopupWindow's own default animation.
     */
    private int animationStyle = R.style.popwin_anim_style;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * -1 leaves the PopupWindow's own input mode unchanged; softInputMode uses the same rule.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;

    /**
     * Private, so instances come only from PopupWindowBuilder.
     */
    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Before create this is the requested size. Afterwards, if either requested side was 0, it is
     * the measured content size.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 显示
     */
    public CustomPopWindow showAsDropDownWithOffset(View anchor, int offX, int offY) {
        // popupWindow is null until create, so each show method does nothing before that but still
        // returns this.
        if (popupWindow != null)
            popupWindow.showAsDropDown(anchor, offX, offY);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null)
            // 适应手机屏幕，高度填充锚点下方的剩余空间
            showAsDropDownFitScreen(popupWindow, anchor, 0, 0);
        return this;
    }

    public void showAsDropDownFitScreen(PopupWindow mPopupWindow, View
            anchor, int xoff, int yoff) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);

        // Example: a screen height of 1920px and an anchor whose visible bottom is at 400 give a
        // 1520px window. The offsets are passed on but not subtracted from the height.
        int height = ScreenUtil.getScreenHeight(anchor.getContext()) - visibleFrame.bottom;
        mPopupWindow.setHeight(height);
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Passing gravity to showAsDropDown needs API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDownWithGravity(View anchor, int offX, int offY, int gravity) {
        if (popupWindow != null)
            popupWindow.showAsDropDown(anchor, offX, offY, gravity);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null)
            popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * 设置参数
     */
    private void applyConfig(PopupWindow popupWindow) {
        // Runs on every create. The flags below only change a default when they were set, and
        // ignoreCheekPress can only switch the behaviour on.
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
        // Listeners are attached only when one was given.
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    /**
     * 创建PopupWindow
     */
    private PopupWindow createPopupWindow() {
        // A given view wins. Otherwise the layout is inflated with a null root, which drops its
        // root layout params, so layoutResId must be set when no view is given.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        // A fixed size needs both sides. If only one is 0, both fall back to WRAP_CONTENT.
        // Example: setSize(600, 0) gives a wrapped window, and width then becomes the measured
        // width, not 600.
        if (width != 0 && height != 0) {
            // 指定 PopupWindow 的宽度 高度
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            // 指定 PopupWindow 的宽度 高度 包裹内容
            popupWindow = new PopupWindow(contentView, //
                    ViewGroup.LayoutParams.WRAP_CONTENT, //
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // -1 keeps the PopupWindow's default animation.
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyConfig(popupWindow);
        // 设置焦点
        popupWindow.setFocusable(focusable);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(outsideTouchable);
        // 当布局的参数是matchParent时,要获取准确宽高值,只能先测量
        // 如果宽或高有任何一个为0,必须测量popupWindowView的宽高值
        if (width == 0 || height == 0) {
            // UNSPECIFIED specs let the content take its natural size. The result only updates the
            // width and height fields; the PopupWindow itself stays at WRAP_CONTENT.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // 如果外面没有设置宽高的情况下,计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // update has no effect while the window is not yet showing.
        popupWindow.update();
        return popupWindow;
    }

    /**
     * 关闭PopupWindow
     */
    public void dismiss() {
        // Does nothing before create.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /*************
     * 建造者
     *************/

    public static class PopupWindowBuilder {
        /**
         * The builder owns one instance and writes its private fields directly. create returns
         * that same instance.
         */
        private CustomPopWindow popWindow;

        /**
         * 初始化PopupWindowBuilder
         */
        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        /**
         * 设置宽高
         */
        public PopupWindowBuilder setSize(int width, int height) {
            // 0 for either value means wrap and measure at create.
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        /**
         * 设置焦点
         */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        /**
         * 设置显示的布局
         */
        public PopupWindowBuilder setLayoutResId(int layoutResId) {
            popWindow.layoutResId = layoutResId;
            // Clears any view set earlier, so the layout is inflated at create.
            popWindow.contentView = null;
            return this;
        }

        /**
         * 设置显示的View
         */
        public PopupWindowBuilder setContentView(View contentView) {
            popWindow.contentView = contentView;
            popWindow.layoutResId = -1;
            return this;
        }

        /**
         * 设置触摸外面时消失
         */
        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * 设置弹出窗体的动画效果
         */
        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            popWindow.animationStyle = animationStyle;
            return this;
        }

        /**
         * 设置能否允许弹出弹框超过屏幕范围
         */
        public PopupWindowBuilder setClippingEnabled(boolean enable) {
            popWindow.clippingEnabled = enable;
            return this;
        }

        /**
         * 设置输入法模式
         */
        public PopupWindowBuilder setInputMethodMode(int mode) {
            popWindow.inputMethodMode = mode;
            return this;
        }

        /**
         * 设置是否忽略脸颊按压事件
         */
        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        /**
         * 设置弹框的模式
         */
        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            popWindow.softInputMode = softInputMode;
            return this;
        }

        /**
         * 监听关闭事件
         */
        public PopupWindowBuilder setOnDismissListener(PopupWindow
                                                               .OnDismissListener onDismissListener) {
            popWindow.dismissListener = onDismissListener;
            return this;
        }

        /**
         * 设置是否可点击
         */
        public PopupWindowBuilder setTouchable(boolean touchable) {
            popWindow.touchable = touchable;
            return this;
        }

        /**
         * 设置点击事件拦截
         */
        public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener touchInterceptor) {
            popWindow.touchListener = touchInterceptor;
            return this;
        }


        /**
         * Must be called before any show method. Each call builds a new PopupWindow from the
         * current fields.
         */
        public CustomPopWindow create() {
            // 构建PopupWindow
            popWindow.createPopupWindow();
            return popWindow;
        }

    }


}
