/*
 * Dialog built on CustomDialog from the dialog_loading_video layout, showing a text line, a
 * spinning loader and an optional numeric progress bar. initViews looks up the three views that
 * the other methods use, so it must run before showText, showProgress or updateProgress. The
 * spinner is started only once the dialog is shown.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.peltebex.peltebex_polarbear.R;
import com.victor.loading.rotate.RotateLoading;

import library.base.dialog.CustomDialog;

/**
 * 功能描述 : 视频缓冲dialog、下载进度dialog。
 */

public class LoadingVideoDialog  extends CustomDialog {

    private TextView text;
    private NumberProgressBar progressBar;
    private RotateLoading loading;

    public LoadingVideoDialog(Activity activity) {
        super(activity, R.layout.dialog_loading_video);
    }

    @Override
    protected void initViews(View view) {
        text = (TextView) view.findViewById(R.id.tv_text);
        progressBar = (NumberProgressBar) view.findViewById(R.id.npb_main);
        loading = (RotateLoading) view.findViewById(R.id.rotateloading);
    }

    @Override
    protected void onDialogShown() {
        loading.start();
    }

    public void showText(String content) {
        text.setText(content);
    }

    /**
     * Makes the bar visible and sets its upper bound. Call it before updateProgress so that
     * progress is measured against this max.
     */
    public void showProgress(int max) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
    }

    /**
     * The value is read against the max set in showProgress; for example, with max 200, a progress
     * of 50 shows a quarter.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
