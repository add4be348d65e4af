/*
 * Plays a list of videos passed to start through the intent, beginning at the given index, and
 * offers casting to a TV. setView reads the list, index and title. initView wires up the
 * DetailCoverVideo and then calls playCurrent, which sets up and starts the item at currentIndex.
 * The player callback hides the recommendation panel when preparation starts, and shows it filled
 * with the whole list on automatic completion; tapping an item there plays it through playCurrent.
 * Lifecycle methods pause, resume and release the player.
 */
package com.peltebex.peltebex_polarbear.boe.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.boe.video.adapter.VideoAdapter;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;
import com.peltebex.peltebex_polarbear.boe.video.manager.LelinkCastManager;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.cybergarage.upnp.Device;

public class VideoActivity extends HaloBaseBOEActivity {

    private DetailCoverVideo playerView;

    private RelativeLayout endLayout;

    private RecyclerView otherList;

    private HLTextView tipView;

    private List<VideoItem> videoItems;

    private int currentIndex = 0;

    private String videoTitle;

    private MultiTypeAdapter adapter;

    private Items items;

    private List<Device> devices;

    private TvChooseDialog castDialog;

    /**
     * The cast to Serializable requires the list's runtime class to be serializable; otherwise it
     * throws ClassCastException.
     */
    public static void start(Context context, List<VideoItem> videoItems, int index, String title) {
        Intent i = new Intent(context, VideoActivity.class);
        i.putExtra("videoList", (Serializable) videoItems);
        i.putExtra("video_index", index);
        i.putExtra("title", title);
        ActivityLauncher.startActivity(context, i, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
        videoItems = (List<VideoItem>) getIntent().getSerializableExtra("videoList");
        // currentIndex falls back to 0 when the extra is absent.
        currentIndex = getIntent().getIntExtra("video_index", 0);
        videoTitle = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        super.initView();
        playerView = (DetailCoverVideo) findViewById(R.id.video_player);
        endLayout = (RelativeLayout) findViewById(R.id.ll_end);
        otherList = (RecyclerView) findViewById(R.id.rv_other);
        tipView = (HLTextView) findViewById(R.id.tv_tip);
        tipView.setText(videoTitle);
        playerView.getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getBackButton().setVisibility(View.VISIBLE);
        playerView.getFullscreenButton().setVisibility(View.GONE);

        //是否可以滑动调整
        playerView.setIsTouchWiget(true);


        // The back button goes through onBackPressed, so the callback is removed before leaving.
        playerView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only onStartPrepared and onAutoComplete act; every other callback is empty.
        playerView.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                hideRecommendations();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                showRecommendations();
            }

            @Override
            public void onPrepared(String url, Object... objects) {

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
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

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
        // Called after the callback is set, so the first preparation already hides the panel.
        playCurrent();

        playerView.tvIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A connected selected service skips the chooser: this activity finishes and
                    // control goes straight to ControlActivity for the current item.
                    if (LelinkCastManager.getInstance().getSelectedService() != null
                            && LelinkCastManager.getInstance().getSelectedService().isConnect()) {
                        VideoActivity.this.finish();
                        ControlActivity.start(VideoActivity.this, videoItems.get(currentIndex));
                    } else {
                        // Kept in a field so onDestroy can dismiss it.
                        castDialog = (TvChooseDialog) new TvChooseDialog(VideoActivity.this, videoItems.get(currentIndex))
                                .setWindowAnimations(R.style.dialog_slide_in_from_bottom)
                                .setCanceledOnTouchOutside(true)
                                .setCancelable(true)
                                .setGravity(Gravity.CENTER)
                                .setWidth(-1);
                        castDialog.show();
                    }
                }
            }
           );
    }

    /**
     * currentIndex must be a valid index into videoItems. The URL is set up with caching on, and a
     * transparent color serves as the cover placeholder.
     */
    private void playCurrent() {
        VideoItem videoItem = videoItems.get(currentIndex);
        playerView.setUp(videoItem.url, true, videoItem.title);
        playerView.loadCover(videoItem.cover, R.color.transparent);
        playerView.startPlayLogic();
    }

    /**
     * The adapter and list are built only on the first call; later calls just refill items with
     * the full list, current video included.
     */
    private void showRecommendations() {
        if (adapter == null) {
            adapter = new MultiTypeAdapter();
            items = new Items();
            adapter.register(VideoItem.class, new VideoAdapter()
                    .setListener(new VideoAdapter.OnVideoClickListener() {
                        @Override
                        public void onVideoSelected(VideoItem item) {
                            // indexOf matches by equals; when it returns -1, nothing is played.
                            currentIndex = videoItems.indexOf(item);
                            if (currentIndex != -1) {
                                playCurrent();
                            }
                        }
                    }));
            adapter.setItems(items);
            otherList.setLayoutManager(new HLLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            otherList.setAdapter(adapter);
        }
        items.clear();
        items.addAll(videoItems);
        adapter.notifyDataSetChanged();
        endLayout.setVisibility(View.VISIBLE);
    }

    private void hideRecommendations() {
        endLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onVideoResume();
    }

    /**
     * The dialog is dismissed as the activity is destroyed so its window does not outlive the
     * activity, and every player GSYVideoManager tracks is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (castDialog != null) {
            castDialog.dismiss();
        }
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Clearing the callback first stops the panel show and hide handlers from running while the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        playerView.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
