/*
 * Shows one scene video that is fetched by id. start() passes the id as an intent extra, initView
 * reads it and binds the views, and requestNetData sends the detail request. On success the
 * response is kept in detailBean and showDetail configures the player from it. The copy button
 * puts the displayed description on the clipboard; the download button, once detailBean is set,
 * downloads the video source behind a loading dialog and saves it to the album. Orientation
 * following stays off until the player reports it is prepared, and pause, resume and destroy are
 * forwarded to GSYVideoManager.
 */
package com.peltebex.peltebex_polarbear.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.BaseVideoActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoDownloader;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.util.MediaSaver;
import com.peltebex.peltebex_polarbear.video.bean.SceneVideoDetailBean;
import com.peltebex.peltebex_polarbear.video.bean.SceneVideoDetailData;
import com.peltebex.peltebex_polarbear.video.view.SampleCoverVideo;
import com.peltebex.haloui.ClipboardUtil;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import library.http.CrmHttpClient;

/**
 * 场景视频详情
 */
public class SceneVideoDetailActivity extends BaseVideoActivity {
    /**
     * Tag given to the detail request; onRequestSuccess switches on it to pick this response.
     */
    private static final String REQUEST_TAG3 = "REQUEST_VIDEO_DETAIL";
    private static final String EXTRA_ID = "id";
    /**
     * Read from the launching intent in initView and sent as the "id" URL part of the detail
     * request; it is null if the extra was not supplied.
     */
    private String id;

    private SampleCoverVideo videoPlayer;
    private TextView descText;
    private LinearLayout copyLayout;
    private LinearLayout downloadLayout;
    /**
     * Assigned only when the detail response has iRet "1"; the download button does nothing while
     * it is null.
     */
    private SceneVideoDetailBean detailBean;
    /**
     * Created disabled in initView, enabled in onPrepared, toggled by the player's lock button and
     * released in onDestroy.
     */
    private OrientationUtils orientationUtils;

    /**
     * The slide transition is applied on the calling activity right after startActivity, so it
     * animates this launch.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, SceneVideoDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scene_video_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // Stored in a field so the later detail request can add it as a URL part.
        id = getIntent().getStringExtra(EXTRA_ID);
        descText = (TextView) findViewById(R.id.tv_desc);
        videoPlayer = (SampleCoverVideo) findViewById(R.id.gsy_video_player);
        copyLayout = (LinearLayout) findViewById(R.id.ll_copy);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        // Disabled at first so the screen does not rotate for a player that has no prepared source
        // yet.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        copyLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Copies whatever descText shows, which is empty until showDetail has filled it.
                recycleCoverBitmap();
            }
        });
        downloadLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks made before a successful detail response are ignored.
                if (detailBean != null) {
                    // The item is filled from the response data, but only its id and video_src are
                    // passed on to startEdit.
                    BaseCaseVideoItem item = new BaseCaseVideoItem();
                    item.cover = detailBean.data.video_cover;
                    item.cover_path = detailBean.data.video_cover;
                    item.video_src = detailBean.data.video_src;
                    item.id = detailBean.data.id;
                    startEdit(item.id, item.video_src);
                }
            }
        });
    }

    @Override
    public void startEdit(String url, String url_hd) {
        showTranLoadingDialog();
        Logger.e("phone_path", "开始下载原始视频：video_url:" + url_hd);
        CaseVideoDownloader downloader = new CaseVideoDownloader(SceneVideoDetailActivity.this, url_hd, url_hd, new CaseVideoDownloader.DownloadCallback() {
            @Override
            public void onDownloadSuccess(String path, String name) {
                // The full path is plain string concatenation, so path must already end with a
                // separator for the file to be found.
                String phone_path = path + name;
                Logger.e("phone_path", "原始视频下载成功：原始保存路径:" + phone_path);
                // The file is copied to the album before the toast, while the loading dialog is
                // still visible.
                MediaSaver.saveToAlbum(SceneVideoDetailActivity.this, phone_path);
                ToastUtil.show(SceneVideoDetailActivity.this, "保存完成");
                hideTranLoadingDialog();
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                // Out-of-space failures get their own message; every other throwable falls to the
                // generic check-network-and-retry message.
                if (e instanceof FileDownloadOutOfSpaceException) {
                    ToastUtil.show(SceneVideoDetailActivity.this, "视频下载失败，磁盘空间不足");
                    hideTranLoadingDialog();
                } else {
                    ToastUtil.show(SceneVideoDetailActivity.this, "视频下载失败，请检查网络后重试");
                    hideTranLoadingDialog();
                }
            }
        });
        // Nothing is downloaded until start(); the dialog stays up until one of the callbacks
        // above runs.
        downloader.start();
    }

    private void recycleCoverBitmap() {
        // Uses the application context and the text currently displayed, not the response held in
        // detailBean.
        ClipboardUtil.copy(PelteBexApplication.getInstance(), descText.getText().toString());
        ToastUtil.show(SceneVideoDetailActivity.this, "复制成功");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until onRequestSuccess shows the content or onRequestFailed shows
        // an error tip.
        showLoadingView();
        // Sends the detail request; its result arrives in onRequestSuccess or onRequestFailed.
        shareToWeChat();
    }

    private void shareToWeChat() {
        // The id is added as a URL part named "id"; it is passed as is, even when null.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        // This activity is the response callback; the body is parsed as SceneVideoDetailBean and
        // tagged REQUEST_TAG3.
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(
                        2001,
                        4001,
                        3002,
                        5002, REQUEST_TAG3,
                        entity, AppConfig.appSceneVideoUrl, SceneVideoDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int what, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, what, msg, baseHaloBean);
        // The content view is shown before the result is checked, so an error code or empty data
        // also replaces the loading view.
        showContentView();
        switch (tag) {
            case REQUEST_TAG3:
                // Only iRet "1" counts as success; any other value toasts the server's info text
                // and leaves detailBean unchanged.
                if ("1".equals(baseHaloBean.iRet)) {
                    detailBean = (SceneVideoDetailBean) baseHaloBean;
                    // Missing data shows the empty state instead of the details, although
                    // detailBean already holds the response.
                    if (detailBean == null || detailBean.data == null) {
                        mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
                        return;
                    }
                    showDetail(detailBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;

        }
    }

    private void showDetail(SceneVideoDetailData data) {
        mTopBarCenterTitle.setText(data.title);
        descText.setText(data.content);
        videoPlayer.setCover(data.video_cover, R.drawable.none_vedio);
        videoPlayer.setShowPauseCover(true);
        // A new source is set only when nothing is playing, so showing details again does not
        // interrupt current playback; setUpLazy defers preparing until play is pressed.
        if (!videoPlayer.getCurrentPlayer().isInPlayingState()) {
            videoPlayer.setUpLazy(data.video_src, false, null, null, "");
        }
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // A fullscreen click first lets orientationUtils handle the rotation, then opens the
        // player's fullscreen window.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(SceneVideoDetailActivity.this.getActivity(), true, true);
            }
        });
        // Fullscreen does not pick its orientation from the video size, playback is not released
        // on audio focus loss, fullscreen is animated, touch gestures are off, auto-rotation is
        // off and fullscreen is locked to landscape.
        videoPlayer.setAutoFullWithSize(false);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(true);
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {

            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Rotation starts following the device only once the source is prepared.
                orientationUtils.setEnable(true);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // Leaving fullscreen puts the screen back into portrait.
                if (orientationUtils != null)
                    orientationUtils.backToProtVideo();
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });
        // Locking the player stops orientation following; unlocking turns it back on.
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });
    }

    @Override
    public void onRequestFailed(String tag, int what, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, what, msg, baseHaloBean);
        // The failure is shown through showErrorTip with the request's code and message.
        showErrorTip(what, msg);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity's visibility.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by GSYVideoManager, then removes the orientation listener.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
