/*
 * Base for dialogs built from a layout, which also run a progress dialog. The constructor inflates
 * the subclass layout, passes it to initViews, then builds a Dialog in the ViewDialog style that
 * does not cancel on an outside touch. Because this runs inside the super constructor, getLayoutId
 * and initViews execute before any subclass field initializers. show() calls initData every time
 * before displaying. The size, gravity and animation setters act on the window captured when the
 * Dialog was last created. The loading helpers keep at most one progress dialog at a time.
 */
package library.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.listutil.ClickUtils;
import library.special.dialog.ProgressDialogFactory;

public abstract class BaseDialog implements View.OnClickListener {
    private LayoutInflater inflater;
    public Context context;
    private Window window;
    public View contentView;
    public Dialog dialog;
    private com.afollestad.materialdialogs.MaterialDialog loadingDialog;

    public BaseDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(getLayoutId(), null, false);
        initViews(contentView);
        createDialog(false, R.style.ViewDialog);
    }


    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void initViews(View contentView);


    /**
     * Replaces both dialog and window. Call it before setSize, setGravity or setAnimations, since
     * they change the window captured here.
     */
    public void createDialog(boolean isCanceledOnTouchOutside, int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        window = dialog.getWindow();
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    /**
     * 监听键盘按键与返回键
     *
     * @param onKeyListener
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

    /**
     * Same as the public overload, with outside-touch cancel always off.
     */
    private void createDialog(int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window = dialog.getWindow();
    }

    public void setSize(int width, int height) {
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // width and height are taken as dp and converted to pixels before they are applied.
        localLayoutParams.width = ScreenUtil.dpToPx(context, width);
        localLayoutParams.height = ScreenUtil.dpToPx(context, height);
        window.setAttributes(localLayoutParams);
    }

    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    public void setAnimations(int style) {
        window.setWindowAnimations(style);
    }

    public void show() {
        // initData runs even when the dialog is already showing, so every call refreshes the data.
        initData();
        if (dialog != null && dialog.isShowing()) return;
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // This return only leaves this method. An override that calls super still runs its own
        // code after a fast click within 800 ms.
        if (ClickUtils.isFastClick(800)) return;
    }

    public void showLoading(String tip) {
        // A loading dialog that is already on screen is kept, with its old text.
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        loadingDialog = ProgressDialogFactory.create(context, tip);
        loadingDialog.show();
    }

    public void updateLoading(String tip) {
        if (loadingDialog != null) {
            // With no loading dialog the new tip is dropped; nothing is created.
            loadingDialog.setContent(tip);
        }
    }

    public void showWaiting() {
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        loadingDialog = ProgressDialogFactory.create(context, context.getResources().getString(R.string.common_please_wait));
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            // Dropping the reference makes the next showLoading or showWaiting build a fresh
            // progress dialog.
            loadingDialog = null;
        }
    }
}
