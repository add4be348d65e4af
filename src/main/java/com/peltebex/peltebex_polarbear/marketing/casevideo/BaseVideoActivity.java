/*
 * Abstract activity base that fetches edit data for a video, downloads the source file and drives
 * one non-cancelable loading dialog through download and rendering. A subclass calls startEdit to
 * save only, or renderAndShare to also share; both set shareAfterSave and then go through
 * requestEditVideoData. onRequestSuccess stores the width and height, then starts a
 * CaseVideoDownloader whose callback records savedOriginalPath and a unique outputPath.
 * progressHandler reacts to message codes by showing and advancing progress and saving outputPath
 * to the album. In share mode it also uploads a frame grabbed from that file, reports the share
 * and broadcasts a refresh.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.manager.BroadcastManager;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.EditVideoBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.util.MediaSaver;
import com.peltebex.peltebex_polarbear.marketing.casevideo.dialog.LoadingVideoDialog;
import com.peltebex.peltebex_polarbear.marketing.casevideo.ffmpegvideo.FFmpegHelper;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.haloutil.app.AppUtil;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import java.util.List;

import library.encode.StringEncoder;
import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;

/**
 * 编辑
 */
public abstract class BaseVideoActivity extends HaloBaseHttpAppActivity {


    /**
     * 视频原始下载路径
     */
    private String savedOriginalPath;

    /**
     * 视频编辑数据
     */
    private static final String REQUEST_TAG = "request_edit_video_data";

    /**
     * 视频编辑后输出路径
     */
    private String outputPath;

    /**
     * Kept from requestEditVideoData so that the share report and the log can still use it after
     * rendering finishes.
     */
    private String videoId;

    private String videoUrl;

    private String videoWidth;

    private String videoHeight;

    /**
     * 保存后直接分享
     */
    private boolean shareAfterSave = false;

    /**
     * 分享标题
     */
    private String shareTitle;

    /**
     * 分享地址
     */
    private String shareLink;

    /**
     * 动态id
     */
    private String dynamicId;

    /**
     * 封面图片bitmap
     */
    private Bitmap coverBitmap = null;


    /**
     * Turns on share mode and stores the title, link and dynamicId that the completion case of
     * progressHandler reads, then fetches the same way startEdit does. startEdit clears only
     * shareAfterSave and leaves these fields as they are.
     */
    public void renderAndShare(String videoId, String videoUrl, String shareTitle, String shareLink, String dynamicId) {
        this.shareAfterSave = true;
        this.shareTitle = shareTitle;
        this.shareLink = shareLink;
        this.dynamicId = dynamicId;
        this.requestEditVideoData(videoId, videoUrl);
    }

    public void startEdit(String videoId, String videoUrl) {
        this.shareAfterSave = false;
        this.requestEditVideoData(videoId, videoUrl);
    }

    //显示fmmpeg loading
    private LoadingVideoDialog loadingDialog;

    /**
     * Builds a new dialog on every call and overwrites the field, so the dismiss, text and
     * progress helpers reach only the latest dialog.
     */
    public void showLoadingDialog2() {
        loadingDialog = new LoadingVideoDialog(this);
        loadingDialog.showNotCancelable(300, true, true, R.style.DialogAnimation, false, Gravity.CENTER, true);
    }

    /**
     * This helper and the ones below do nothing until showLoadingDialog2 has set loadingDialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void setLoadingMessage(String message) {
        if (loadingDialog != null) loadingDialog.showText(message);
    }

    private void setLoadingProgress(int progress) {
        if (loadingDialog != null) loadingDialog.showProgress(progress);
    }

    private void updateLoadingProgress(int progress) {
        if (loadingDialog != null) loadingDialog.updateProgress(progress);
    }

    //请求服务器，获取渲染数据，下载原始视频
    private void requestEditVideoData(String videoId, String videoUrl) {
        // These are stored first because the success callback reads videoUrl and videoId from the
        // fields, not from the arguments.
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        showLoadingDialog2();
        setLoadingMessage("正在为您下载资源");
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", videoId).add("body", "body").build();
        // The reply is parsed into EditVideoBean and comes back under REQUEST_TAG to this
        // activity's onRequestSuccess or onRequestFailed.
        HaloHttpClient.getInstance(this).sendRequest(2002, 4001, 3001, 5004, REQUEST_TAG, entity, AppConfig.appVideoUrl, EditVideoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int event, String hintMessage, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, event, hintMessage, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                // Only an iRet of exactly "1" counts as success. Any other value, null included,
                // closes the dialog and shows info as a toast.
                if ("1".equals(baseHaloBean.iRet)) {
                    EditVideoBean bean = (EditVideoBean) baseHaloBean;
                    // A success that carries no data closes both loading dialogs and stops, with
                    // no download and no message.
                    if (bean.data == null) {
                        hideTranLoadingDialog();
                        dismissLoadingDialog();
                        return;
                    }
                    this.videoWidth = bean.data.width;
                    this.videoHeight = bean.data.height;
                    Logger.error("phone_path", "开始下载原始视频：video_url:" + videoUrl);
                    // The downloader's callback gives a folder and a file name, which are joined
                    // below by plain concatenation, so the folder path must end with a separator.
                    CaseVideoDownloader downloadTask = new CaseVideoDownloader(this, videoUrl, videoUrl, new CaseVideoDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String localPath, String fileName) {
                            savedOriginalPath = localPath + fileName;
                            // Example: the encoded value of videoUrl plus the current millis,
                            // followed by "out.mp4", in the same folder. The time part gives
                            // repeated edits of one URL distinct output names.
                            outputPath = localPath + StringEncoder.encode(videoUrl + System.currentTimeMillis()) + "out.mp4";
                            Logger.error("phone_path", "原始视频下载成功：原始保存路径:" + savedOriginalPath);
                            // The downloaded original goes to the album at once and the dialog
                            // closes.
                            MediaSaver.saveToAlbum(BaseVideoActivity.this, savedOriginalPath);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onDownloadFailed(Throwable error) {
                            // A disk-full error gets its own toast, and every other error is
                            // reported as a network problem; both cases close the dialog.
                            if (error instanceof FileDownloadOutOfSpaceException) {
                                ToastUtil.show(BaseVideoActivity.this, "视频下载失败，磁盘空间不足");
                                dismissLoadingDialog();
                            } else {
                                ToastUtil.show(BaseVideoActivity.this, "视频下载失败，请检查网络后重试");
                                dismissLoadingDialog();
                            }
                        }
                    });
                    downloadTask.start();
                } else {
                    dismissLoadingDialog();
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestFailed(String tag, int event, String hintMessage, BaseHaloBean baseHaloBean) {
        // Handles only REQUEST_TAG: it shows the error tip for the event and closes the dialog.
        // Other tags are ignored.
        switch (tag) {
            case REQUEST_TAG:
                showErrorTip(event, hintMessage);
                dismissLoadingDialog();
                break;
            default:
                break;

        }
    }

    /**
     * Dispatches on msg.what and reads the progress value from arg1. A Handler built with no
     * arguments uses the looper of the thread that creates the activity.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 开始合成
                case 4369:
                    setLoadingMessage("正在为您制作视频");
                    setLoadingProgress(msg.arg1);
                    Logger.error("phone_path", "合成视频开始。。。");
                    break;
                // 合成完成
                case 8738:
                    updateLoadingProgress(msg.arg1);
                    // The rendered file is saved to the album before the share branch, so it is
                    // kept even when the cover upload fails.
                    MediaSaver.saveToAlbum(BaseVideoActivity.this, outputPath);
                    Logger.error("phone_path", "视频合成成功,合成视频保存路径:" + outputPath);

                    if (shareAfterSave) {//保存后分享
                        setLoadingMessage("制作完成，正在分享");
                        // The frame grabbed from outputPath is assigned to coverBitmap inline, so
                        // each upload outcome can recycle it afterwards.
                        QiniuUploader.getInstance().uploadBitmap(BaseVideoActivity.this, "BaseVideoActivity", coverBitmap = FFmpegHelper.getVideoFrame(outputPath), new QiniuUploader.UploadListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSingleSuccess(String url) {

                            }

                            @Override
                            public void onListSuccess(List<String> urlList) {
                                // Only the first URL is used as the cover, and an empty list is
                                // handled as an upload failure.
                                if (!CollectionUtil.isEmpty(urlList)) {
                                    dismissLoadingDialog();
                                    Logger.error("share_video", "share_video编辑videoId:" + videoId + "*initcover:" + (urlList.get(0)) + "*dynamicId:" + dynamicId);
                                    // Reports the share with videoId, title, link, cover URL and
                                    // dynamicId, then broadcasts a refresh action and opens the
                                    // other app.
                                    ShareReporter.shareWithParams(BaseVideoActivity.this, "video",
                                            videoId, shareTitle, shareLink, "", urlList.get(0),"",dynamicId);
                                    BroadcastManager.getInstance().sendBroadcast(BaseVideoActivity.this, "halo_polar_refresh_video_dynamic_data");
                                    shareToWeChat();
                                    recycleCoverBitmap();
                                } else {
                                    ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请检查网络后重试 -0");
                                    dismissLoadingDialog();
                                    recycleCoverBitmap();
                                }
                            }

                            @Override
                            public void onFailure() {
                                dismissLoadingDialog();
                                ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请检查网络后重试 -1");
                                recycleCoverBitmap();
                            }

                        });
                    } else {//仅保存
                        setLoadingMessage("恭喜~制作完成");
                        ToastUtil.show(PelteBexApplication.getInstance(), "保存成功");
                        dismissLoadingDialog();
                    }
                    break;
                // This code only closes the dialog, with no save and no toast.
                case 13107:
                    dismissLoadingDialog();
                    break;
                // 合成进度
                case 17476:
                    updateLoadingProgress(msg.arg1);
                    break;
            }
        }
    };

    /**
     * The isRecycled check stops a second call from recycling a bitmap that has already been
     * freed.
     */
    private void recycleCoverBitmap() {
        if (this.coverBitmap != null && !this.coverBitmap.isRecycled()) {
            this.coverBitmap.recycle();
        }
    }

    /**
     * Launches the fixed package only when it is installed and shows a toast otherwise.
     */
    private void shareToWeChat() {
        if (AppUtil.isAppInstalled(this, "com.tencent.mm")) {
            AppUtil.launchApp("com.tencent.mm");
        } else {
            ToastUtil.show(this, "尚未安装微信");
        }
    }

    private Bitmap tempBitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog before the FFmpegHelper instance for this context is released, so no
        // dialog window outlives the activity.
        dismissLoadingDialog();
        FFmpegHelper.getInstance(this).release();
    }
}
