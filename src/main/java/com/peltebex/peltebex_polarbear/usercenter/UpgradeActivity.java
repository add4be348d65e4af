/*
 * Shows an in-app upgrade prompt driven by the Bugly Beta SDK. onCreate reads the pending
 * UpgradeInfo and the current download task, fills in the version and feature text, and wires up
 * the download and cancel buttons. The button label mostly follows a DownloadTask through
 * updateDownloadState, which runs at startup, after each download click and from the callbacks of
 * a download listener registered with Beta. That listener stays registered until onDestroy removes
 * it. The upgrade type decides whether touching outside or pressing back can dismiss the screen.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeActivity extends AppCompatActivity {
    private TextView versionNameView;
    private TextView upgradeInfoView;
    private TextView cancelButton;
    private TextView downloadButton;
    private ImageView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarEnable(false).init();

        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        setContentView(R.layout.dialog_upgrade_new);

        versionNameView = findView(R.id.tv_upgrade_version_name);
        upgradeInfoView = findView(R.id.tv_upgrade_info);
        cancelButton = findView(R.id.tv_upgrade_no);
        downloadButton = findView(R.id.tv_upgrade_download);

        DownloadTask task = Beta.getStrategyTask();
        updateDownloadState(task);

        // The layout's own text for this view serves as a prefix, and the version name is appended
        // after it.
        versionNameView.setText(versionNameView.getText().toString() + upgradeInfo.versionName);
        upgradeInfoView.setText(upgradeInfo.newFeature);

        bannerView = findView(R.id.iv_beta_upgrade_banner);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        // A negative top margin of the dp_46 dimension shifts the banner upward by that many
        // pixels from its FrameLayout position.
        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_46);
        bannerView.setLayoutParams(layoutParams);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startDownload returns a task whose status is shown at once, before any listener
                // callback arrives.
                DownloadTask task = Beta.startDownload();
                updateDownloadState(task);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the download through Beta before closing, and finish() also plays the
                // fade animation defined below.
                Beta.cancelDownload();
                finish();
            }
        });

        // Registered here and removed in onDestroy; each callback passes its task to
        // updateDownloadState so the label follows the task.
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                updateDownloadState(downloadTask);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                updateDownloadState(downloadTask);
                // Set after updateDownloadState, so this label replaces whatever the task's status
                // mapped to; onFailed below does the same with its own label.
                downloadButton.setText("安装");
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                updateDownloadState(downloadTask);
                downloadButton.setText("下载失败");
            }
        });

        // Types other than 1 and 2 take neither branch, which leaves touch-outside behaviour and
        // the cancel button's visibility at their defaults.
        if (upgradeInfo.upgradeType == 1){
            //非强制升级
            setFinishOnTouchOutside(true);
            cancelButton.setVisibility(View.VISIBLE);
        }else if (upgradeInfo.upgradeType == 2){
            //强制升级
            setFinishOnTouchOutside(false);
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Beta.unregisterDownloadListener();
    }

    /**
     * Maps a task status to the button label. A null task, or a status outside 0 to 5, leaves the
     * text unchanged, and statuses 0, 4 and 5 share one label.
     */
    public void updateDownloadState(DownloadTask task) {
        if (task != null) {
            switch (task.getStatus()) {
                case 0:
                case 4:
                case 5:
                    downloadButton.setText("立即升级");
                    break;
                case 1:
                    downloadButton.setText("安装");
                    break;
                case 2:
                    if (task.getTotalLength() > 0L) {
                        // The division is done in long arithmetic before the float conversion, so
                        // the percentage is truncated: 1023 of 2048 bytes gives 102300 / 2048 =
                        // 49, shown as 49.0%. The guard above avoids dividing by a zero total, and
                        // when there is no total the label is left as it was.
                        float progress = task.getSavedLength() * 100L / task.getTotalLength();
                        downloadButton.setText("下载中：" + progress + "%");
                    }
                    break;
                case 3:
                    downloadButton.setText("继续下载");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is honoured only for type 1. For type 2, any other type, or missing upgrade info,
        // the press is ignored and the prompt stays open.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null) {
            if (upgradeInfo.upgradeType == 1) {
                super.onBackPressed();
            } else if (upgradeInfo.upgradeType == 2) {
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one from the cancel button, so the screen always
        // closes with a fade.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public <T extends View> T findView(int id) {
        // This is an unchecked cast, so a mismatched target type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) findViewById(id);
    }

}
