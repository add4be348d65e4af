/*
 * Extends the library's standard player with a cover image, a definition label, an overlay view
 * that follows playback, and saving of the playback position. loadCover and setDefinitions store
 * the cover and the definition list, so startWindowFullscreen can copy them onto the separate
 * fullscreen player the library creates. setProgressAndTime keeps the latest position in
 * lastPosition. onCompletion saves that position through VideoProgressStore, and onAutoCompletion
 * deletes the stored entry. userInteracting is set by taps and seek-bar drags and cleared by
 * changeUiToNormal; while it is set, the playing and buffering states leave the controls on
 * screen.
 */
package com.peltebex.peltebex_polarbear.boe.video;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoDefinition;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoProgressBean;
import com.peltebex.peltebex_polarbear.boe.video.dialog.SwitchVideoTypeDialog;
import com.peltebex.peltebex_polarbear.boe.video.manager.VideoDefinitionStore;
import com.peltebex.peltebex_polarbear.boe.video.manager.VideoProgressStore;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class DetailCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Found by the thumbImage id in init; loadCover loads into it.
     */
    ImageView coverImage;

    /**
     * The URL and placeholder are kept so startWindowFullscreen can reload the same cover into the
     * fullscreen copy.
     */
    String coverUrl;

    int coverPlaceholder;

    public LinearLayout switchContainer;

    public ImageView shrinkIcon;

    public ImageView enlargeIcon;

    public ImageView tvIcon;

    public TextView tipText;

    /**
     * Shows the name of the selected definition. It is hidden in init and set by setDefinitions
     * and refreshSizeText.
     */
    public TextView sizeText;

    public String castTitle;

    /**
     * While true, the playing and buffering UI states do not hide the bottom bar and start button,
     * so controls the user opened stay visible.
     */
    protected boolean userInteracting;

    /**
     * Optional view from the caller. It is hidden when playback starts or is prepared, and shown
     * again on completion or release.
     */
    private View tranView;
    public DetailCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public DetailCoverVideo(Context context) {
        super(context);
    }

    public DetailCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Latest currentTime passed to setProgressAndTime; zero means there is nothing to save. For
     * example, if the last update reported 42000, onCompletion stores 42000 for mOriginUrl.
     */
    int lastPosition = 0;

    /**
     * When false, an automatic completion while in fullscreen leaves fullscreen.
     */
    public boolean canSee = false;

    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    /**
     * super.init inflates the layout from getLayoutId, so it must run before any findViewById.
     * That layout must contain switchSize, because the lookup result is used right away.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        coverImage = (ImageView) findViewById(R.id.thumbImage);
        tvIcon = (ImageView) findViewById(R.id.iv_tv);
        // The thumbnail is shown only while nothing is playing: in state -1, the normal state or
        // the error state.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        sizeText = (TextView) findViewById(R.id.switchSize);
        sizeText.setVisibility(GONE);
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    /**
     * Glide is given the application context, so the request follows the application lifecycle
     * rather than the activity's. The placeholder is used both while loading and on error.
     */
    public void loadCover(String url, int placeholder) {
        coverUrl = url;
        coverPlaceholder = placeholder;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .crossFade()
                .error(placeholder)
                .placeholder(placeholder)
                .into(coverImage);
    }

    public void setTran(View view) {
        tranView =view;
    }

    /**
     * The library returns a new player instance for fullscreen. Cover, selected index and
     * definitions are copied onto it; the list is shared by reference, not copied.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        DetailCoverVideo vp = (DetailCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        vp.loadCover(coverUrl, coverPlaceholder);
        vp.selectedIndex = this.selectedIndex;
        vp.definitions = this.definitions;
        vp.refreshSizeText();
        return vp;
    }

    /**
     * Does nothing before the first play. Otherwise selectedIndex must be a valid index into
     * definitions, which starts out as an empty list.
     */
    private void refreshSizeText() {
        if (!mHadPlay) {
            return;
        }
        sizeText.setText(definitions.get(selectedIndex).getName());
    }

    /**
     * The small-window copy gets its start button hidden, and the field is then set to null on
     * that copy.
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        DetailCoverVideo vp = (DetailCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        vp.mStartButton.setVisibility(GONE);
        vp.mStartButton = null;
        return vp;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }


    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // The position is recorded before delegating, so the completion handlers see the last
        // reported time.
        lastPosition = currentTime;
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (lastPosition != 0) {
            Log.e("VideoProgress", mOriginUrl + ":" + lastPosition + "/" + getDuration());
            VideoProgressStore.getInstance().saveProgress(getContext(), new VideoProgressBean(mOriginUrl, lastPosition));
            lastPosition = 0;
        }
        if (tranView != null) {
            tranView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (lastPosition != 0) {
            Log.e("VideoProgress", "auto:" + mOriginUrl + ":" + lastPosition + "/" + getDuration());
            VideoProgressStore.getInstance().deleteProgress(getContext(), mOriginUrl);
            lastPosition = 0;
            if (!canSee && isIfCurrentIsFullscreen()) {
                backFromFull(getContext());
            }
        }
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        if (tranView != null) {
            tranView.setVisibility(GONE);
        }

    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (tranView != null) {
            tranView.setVisibility(GONE);
        }
    }

    @Override
    public void release() {
        super.release();
        if (tranView != null) {
            tranView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
    }

    @Override
    protected void backToNormal() {
        super.backToNormal();
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.detail_btn_vedio_fullscren;
    }

    /**
     * The enlarge and shrink states use the same drawable.
     */
    @Override
    public int getShrinkImageRes() {
        return R.drawable.detail_btn_vedio_fullscren;
    }

    /**
     * In locked fullscreen, when locking is enabled, a tap only reveals the lock button; it
     * neither marks interaction nor toggles the other controls.
     */
    @Override
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        userInteracting = true;
        super.onClickUiToggle();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        userInteracting = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_video_layout_cover;
    }

    //准备中
    @Override
    protected void changeUiToPreparingShow() {
        // While preparing, the bottom bar and start button are hidden regardless of
        // userInteracting.
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        // After preparation the controls are hidden unconditionally, even if the user interacted.
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userInteracting = true;
        super.onStartTrackingTouch(seekBar);
    }

    /**
     * Empty until setDefinitions, which swaps in the caller's list without copying it.
     */
    private List<VideoDefinition> definitions = new ArrayList<>();

    private int selectedIndex = 0;

    /**
     * selectedIndex must be valid for the given list. The label is updated at once, without the
     * mHadPlay check used by refreshSizeText.
     */
    public void setDefinitions(List<VideoDefinition> definitions, int selectedIndex) {
        this.definitions = definitions;
        this.selectedIndex = selectedIndex;
        sizeText.setText(definitions.get(selectedIndex).getName());
    }

    private boolean pendingStart = false;

    /**
     * Available only after the first play. A switch happens only in the playing or paused state;
     * choosing the current index, or choosing while in any other state, changes nothing.
     */
    private void showSwitchDialog() {
        if (!mHadPlay) {
            return;
        }
        SwitchVideoTypeDialog switchVideoTypeDialog = new SwitchVideoTypeDialog(getContext());
        switchVideoTypeDialog.showVideoTypes(definitions, new SwitchVideoTypeDialog.TypeSelectListener() {
            @Override
            public void onTypeSelected(int index) {
                // The name is read before the equality check, so index must be valid for
                // definitions.
                String tipText = definitions.get(index).getName();
                if (selectedIndex == index) {
                    return;
                }
                if (mCurrentState == CURRENT_STATE_PLAYING
                        || mCurrentState == CURRENT_STATE_PAUSE) {
                    String url = definitions.get(index).getUrl();
                    onVideoPause();
                    // The position is captured before the media player is released. For example,
                    // switching from index 0 to 2 at position 30000 sets up definition 2's URL and
                    // seeks to 30000 after 500 ms.
                    final long position = mCurrentPosition;
                    getGSYVideoManager().releaseMediaPlayer();
                    cancelProgressTimer();
                    hideAllWidget();
                    // A Handler created with no arguments posts to the Looper of the thread that
                    // handles the dialog callback.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setUp(url, mCache, mCachePath, mTitle);
                            setSeekOnStart(position);
                            startPlayLogic();
                            cancelProgressTimer();
                            hideAllWidget();
                        }
                    }, 500);
                    // The label, the index and the stored choice are updated immediately, before
                    // the delayed restart runs.
                    sizeText.setText(tipText);
                    selectedIndex = index;
                    VideoDefinitionStore.saveDefinition(getContext(), index);
                }
            }
        });
        switchVideoTypeDialog.show();
    }


}
