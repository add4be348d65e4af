/*
 * Shows a poster's thumbnail, title, author and creation time in a dialog, with buttons to save
 * it, share it to WeChat or Weibo, or delete it. The poster and listener come from the
 * constructor. initViews finds the views and sizes the thumbnail. onDialogShown fills them from
 * the poster and wires each button to the matching listener callback. Each callback receives the
 * same poster object passed in, and the listener does the real work.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.ManagePoster;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.halobearlibrary.ViewFinder;

import library.base.dialog.CustomDialog;
import library.listutil.StringUtils;
import library.view.LoadingRoundImageView;

public class ManagePosterDialog extends CustomDialog {
    private TextView tvSavePhoto, tvShareWeiChat, tvShareWeiBo, tvDate, tvDelete;
    private ManagePosterListener listener;
    private ManagePoster poster;
    private TextView tv_title, tv_subtitle;

    public ManagePosterDialog(Activity activity, ManagePoster poster, ManagePosterListener listener) {
        super(activity, R.layout.dialog_manage_poster);
        this.poster = poster;
        this.listener = listener;
    }

    private LoadingRoundImageView imageView;

    @Override
    protected void initViews(View view) {
        imageView = ViewFinder.findView(view, R.id.imageView);
        tv_title = ViewFinder.findView(view, com.peltebex.app.R.id.tv_title);
        tv_subtitle = ViewFinder.findView(view, R.id.tv_subtitle);
        tvDate = ViewFinder.findView(view, R.id.tvDate);
        tvDelete = ViewFinder.findView(view,R.id.tvDelete);
        tvSavePhoto = ViewFinder.findView(view, R.id.tvSavePhoto);
        tvShareWeiChat = ViewFinder.findView(view, R.id.tvShareWeiChat);
        tvShareWeiBo = ViewFinder.findView(view, R.id.tvShareWeiBo);
        // The cast requires the image view's parent to be a LinearLayout. The fields are changed
        // in place on the existing params object rather than through a new params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The thumbnail width is 150/1125 of the screen width, so a 1080 px screen gives 1080 *
        // 150 / 1125 = 144 px. The height is then derived from 150, 265 and that width through
        // ScaleUtil.
        int width = (int) (ScreenUtil.getScreenWidth(context) * 150.0f / 1125);
        int height = library.util.scale.ScaleUtil.getScaledHeight(150, 265, width);
        layoutParams.width = width;
        layoutParams.height = height;
    }

    @Override
    protected void onDialogShown() {
        String previewUrl = poster.url;
        String title = poster.title;
        // This reads poster.user without a null check, so a poster with no user throws when the
        // dialog is shown.
        String username = poster.user.username;
        String date = poster.create_time;
        StringUtils.setTextOrHide(tv_title, title);
        // The author and time strings always carry their label prefix, so they are never empty
        // even when username or create_time is null.
        StringUtils.setTextOrHide(tv_subtitle, "作者：" + username);
        StringUtils.setTextOrHide(tvDate, "时间：" + date);
        imageView.loadImage(previewUrl, LoadingRoundImageView.Type.SMALL);
        tvSavePhoto.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Saving, deleting and Weibo sharing dismiss the dialog only when a listener is
                // set, so with no listener those buttons leave it open.
                if (listener != null) {
                    listener.onSavePhoto(poster);
                    dismiss();
                }
            }
        });
        tvShareWeiChat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onShareWeiChat(poster);
                }
                // Unlike the other three buttons, the WeChat button dismisses the dialog even when
                // no listener is set.
                dismiss();

            }
        });
        tvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onDelete(poster);
                    dismiss();

                }
            }
        });
        tvShareWeiBo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onShareWeiBo(poster);
                    dismiss();
                }
            }
        });
    }

    /**
     * The dialog calls back through this interface, one method per button, each time passing the
     * poster the dialog was built with.
     */
    public interface ManagePosterListener {
        /**
         * 保存相册
         */
        void onSavePhoto(ManagePoster poster);

        /**
         * 分享微信
         */
        void onShareWeiChat(ManagePoster poster);

        void onShareWeiBo(ManagePoster poster);

        void onDelete(ManagePoster poster);
    }

}
