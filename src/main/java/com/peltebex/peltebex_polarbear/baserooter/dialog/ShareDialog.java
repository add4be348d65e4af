/*
 * Wires up a share sheet whose layout is chosen by the caller. initViews looks for a fixed set of
 * button ids in that layout and makes the dialog the click listener of each one found, and onClick
 * maps the clicked id to one callback method. The callback receives the dialog so it can dismiss
 * it, since share clicks do not dismiss it here.
 */
package com.peltebex.peltebex_polarbear.baserooter.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;

import library.base.dialog.CustomDialog;

/**
 * Bottom sheet of share targets. Each target button hands the dialog to the matching callback
 * method; a layout shows only the targets it holds. desc is kept as the dialog's title.
 */
public class ShareDialog extends CustomDialog {

    public interface ShareDialogCallback {
        void onWeixinCircle(ShareDialog shareDialog);

        void onWeixin(ShareDialog shareDialog);

        void onWeixinFavorite(ShareDialog shareDialog);

        void onSina(ShareDialog shareDialog);

        void onQq(ShareDialog shareDialog);

        void onSms(ShareDialog shareDialog);

        void onQzone(ShareDialog shareDialog);
    }

    private ShareDialogCallback callback;

    /**
     * desc and layoutId go to CustomDialog; callback may be null, in which case the share buttons
     * do nothing and only cancel works.
     */
    public ShareDialog(Activity activity, String desc, int layoutId, ShareDialogCallback callback) {
        super(activity, desc, layoutId);
        this.callback = callback;
    }

    @Override
    protected void initViews(View contentView) {
        int[] ids = {R.id.share_weixin_circle, R.id.share_weixin, R.id.share_weixin_favorite, R.id.share_sina,
                R.id.share_qq, R.id.share_sms, R.id.share_qzone, R.id.tv_cancel};
        for (int id : ids) {
            // An id absent from the layout yields null and is skipped, which lets a smaller layout
            // leave out targets without a crash.
            View view = contentView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel is tested before the null check on callback, so it closes the dialog even when no
        // callback was given.
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (callback == null) {
            return;
        } else if (id == R.id.share_weixin_circle) {
            callback.onWeixinCircle(this);
        } else if (id == R.id.share_weixin) {
            callback.onWeixin(this);
        } else if (id == R.id.share_weixin_favorite) {
            callback.onWeixinFavorite(this);
        } else if (id == R.id.share_sina) {
            callback.onSina(this);
        } else if (id == R.id.share_qq) {
            callback.onQq(this);
        } else if (id == R.id.share_sms) {
            callback.onSms(this);
        } else if (id == R.id.share_qzone) {
            callback.onQzone(this);
        }
    }

    @Override
    protected void onDialogShown() {
    }
}
