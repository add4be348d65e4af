/*
 * Remote-control screen for a video pushed to the connected cast receiver. start passes a
 * serializable VideoItem. initView binds the views, registers updateListener on the cast object,
 * shows the cover and title, and calls play immediately. The play and pause buttons, the seek bar
 * and the volume keys all forward commands to the cast object, while receiver events update the
 * paused flag and the progress bar. Leaving through the back button or the back key runs exit,
 * which stops playback and, if the singleton still reports a connection, reopens
 * ChooseDeviceActivity in MODE_CAST.
 */
package com.peltebex.peltebex_polarbear.boe.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.boe.video.bean.CastEventListener;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;
import com.peltebex.peltebex_polarbear.boe.video.manager.LelinkCastManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

import library.view.LoadingImageView;

/**
 * 推送页面
 */
public class ControlActivity extends HaloBaseHttpAppActivity implements View.OnClickListener {
    private static final String TAG = "ControlActivity";
    private TextView titleView;
    private SeekBar progressBar;
    private ImageView playButton;
    private ImageView backButton;
    private ImageView pauseButton;
    private VideoItem videoItem;
    private LoadingImageView coverImage;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
        // The seek is sent only when the finger lifts, so one drag produces one seek; progress is
        // in the same units that event 25 supplies.
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            LelinkCastManager.getInstance().getAllCast().seekTo(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }
    };

    /**
     * The item must be non-null and carry url, cover and title, because initView and play
     * dereference it without checks.
     */
    public static void start(Context context, VideoItem videoItem) {
        Intent intent = new Intent(context, ControlActivity.class);
        intent.putExtra("videoItem", videoItem);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_control);
        // This is null when the extra is missing, and initView would then fail at videoItem.cover.
        videoItem = (VideoItem) getIntent().getSerializableExtra("videoItem");
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        // The listener is registered before play so that events caused by starting playback reach
        // this screen.
        LelinkCastManager.getInstance().getAllCast().setCastEventListener(updateListener);
        coverImage = (LoadingImageView) this.findViewById(R.id.iv_cover);
        coverImage.loadImage(videoItem.cover, LoadingImageView.Type.BIG);
        titleView.setText(videoItem.title);

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                exit();
            }
        });
        pauseButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(progressListener);
        play();
    }

    /**
     * Both the back button and the back key call exit; this flag makes the stop, finish and
     * relaunch happen only once.
     */
    private boolean finishing = false;

    private void exit() {
        if (finishing) {
            return;
        }
        finishing = true;
        stop();
        this.finish();
        // The relaunch depends only on the singleton's connected flag; mirroring then restarts
        // through ChooseDeviceActivity's cast-mode branch.
        if (LelinkCastManager.getInstance().isConnected()) {
            ChooseDeviceActivity.startWithMode(this, ChooseDeviceActivity.MODE_CAST);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
    }

    private void bindViews() {
        titleView = (TextView) this.findViewById(com.peltebex.app.R.id.tv_title);
        progressBar = (SeekBar) this.findViewById(R.id.sb_progress);
        playButton = (ImageView) this.findViewById(R.id.iv_play);
        backButton = (ImageView) this.findViewById(R.id.iv_back);
        pauseButton = (ImageView) this.findViewById(R.id.iv_pause);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and sent to the receiver, so the phone's own volume stays
        // unchanged; back is routed through exit instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            LelinkCastManager.getInstance().getAllCast().volumeDown();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            LelinkCastManager.getInstance().getAllCast().volumeUp();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides whether play resumes the current video or sends the url again from the start.
     */
    private boolean paused = false;

    private CastEventListener updateListener = new CastEventListener() {
        @Override
        public void onUpdateText(String text) {
            Logger.log(TAG, "onUpdateText : " + text + "\n\n");
        }

        @Override
        public void onUpdate(int what, Object object) {
            LeLog.d(TAG, "IUIUpdateListener " + ("state:" + what + " text:" + object));

            // Events 20, 23 and 27 clear paused, 21 sets it, and 25 updates the seek bar.
            switch (what) {
                case 20:
                    paused = false;
                    break;

                case 21:
                    paused = true;
                    break;

                case 23:
                    paused = false;
                    break;

                case 25:
                    // The event data is a long array holding the total at index 0 and the current
                    // position at index 1. For example, {600000, 120000} sets max 600000 and
                    // progress 120000. Values above Integer.MAX_VALUE wrap when cast to int.
                    long[] progress = (long[]) object;
                    long totalDuration = progress[0];
                    long currentDuration = progress[1];
                    progressBar.setMax((int) totalDuration);
                    progressBar.setProgress((int) currentDuration);
                    break;

                case 27:
                    paused = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With no connected device it only shows a toast. Otherwise it swaps to the pause button and
     * then either resumes if paused or plays videoItem.url from the beginning.
     */
    private synchronized void play() {
        List<LelinkServiceInfo> infos = LelinkCastManager.getInstance().getAllCast().getConnectedDevices();
        if (infos == null || infos.isEmpty()) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请先连接设备");
            return;
        }
        setPlaybackVisible(false);
        if (paused) {
            paused = false;
            LelinkCastManager.getInstance().getAllCast().resume();
            return;
        }
        LelinkCastManager.getInstance().getAllCast();
        String url = videoItem.url;
        LelinkCastManager.getInstance().getAllCast().play(url, 102, null);
    }

    /**
     * Unlike play and stop, it returns silently when nothing is connected; paused is set here
     * before the receiver's own pause event arrives.
     */
    private synchronized void pause() {
        List<LelinkServiceInfo> infos = LelinkCastManager.getInstance().getAllCast().getConnectedDevices();
        if (infos == null || infos.isEmpty()) {
            return;
        }
        setPlaybackVisible(true);
        paused = true;
        LelinkCastManager.getInstance().getAllCast().pause();
    }

    private synchronized void seekTo(int position) {
        LelinkCastManager.getInstance().getAllCast().seekTo(position);
    }

    /**
     * Shows the "connect a device first" toast when nothing is connected; otherwise it resets the
     * buttons to play and stops the receiver.
     */
    private synchronized void stop() {
        List<LelinkServiceInfo> infos = LelinkCastManager.getInstance().getAllCast().getConnectedDevices();
        if (infos == null || infos.isEmpty()) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请先连接设备");
            return;
        }
        setPlaybackVisible(true);
        LelinkCastManager.getInstance().getAllCast().stop();
    }

    /**
     * @param visible true 显示播放按钮，false 显示暂停按钮
     */
    private void setPlaybackVisible(boolean visible) {
        // GONE rather than INVISIBLE, so only one of the two buttons takes up layout space at a
        // time.
        if (visible) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is attached only to the pause and play buttons, so no other ids reach
        // here.
        switch (v.getId()) {
            case R.id.iv_pause:
                pause();
                break;
            case R.id.iv_play:
                play();
                break;
        }
    }
}
