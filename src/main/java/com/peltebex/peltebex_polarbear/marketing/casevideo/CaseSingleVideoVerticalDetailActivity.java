/*
 * Shows one case video inside a horizontally paged, scaled carousel, with a blurred copy of its
 * cover drawn behind it. `initData` reads the category and dynamic ids from the launching intent.
 * `requestNetData` sends a request keyed by the category id. `onRequestSuccess` replaces `items`
 * with the single returned item, refreshes the adapter and blurs that item's cover. Each page
 * change stores the new index in `position`, stops playback and reloads the blur. A tap on the
 * centred card plays it, and a tap on any other card scrolls to it. Playback is also released on
 * pause, when a playing card is detached, and on destroy, and the player gets the first chance to
 * handle back.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.SpacingUtil;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseVideoPreviewBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.binder.CaseVideoListBinder;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.leochuan.CenterSnapHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CaseSingleVideoVerticalDetailActivity extends HaloBaseShareActivity {
    /**
     * Used both as the tag of the outgoing request and as the `case` label in `onRequestSuccess`,
     * so the two must stay identical or the response is ignored.
     */
    private static final String requestTag = "request_case_video_preview_data";
    private static final String cateIdKey = "cate_id";
    private static final String dynamicIdKey = "dynamic_id";
    /**
     * Read in `initData`, but `start` never puts this extra, so launches through `start` begin at
     * index 0.
     */
    private static final String positionKey = "position";
    private FrameLayout frameTitle;
    private LinearLayout contentLayout;
    private ImageView blurView;
    private RecyclerView recyclerView;
    private ScaleLayoutManager scaleLayoutManager;
    /**
     * The adapter holds this list after `setItems`, so any change to it must be followed by a
     * notify call for the carousel to redraw.
     */
    public Items items = new Items();
    private MultiTypeAdapter adapter;
    private String cateId;
    private String dynamicId;
    /**
     * Index of the page currently centred. Taps are compared against it to decide between playing
     * and scrolling.
     */
    private int position = 0;

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void setStatusBar() {
        // `setTitleBar` pads `frameTitle` below the status bar, so this needs the field to be
        // already looked up by `initView`.
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        ImmersionBar.setTitleBar(this, frameTitle);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_video_vertical_detail);
    }

    public static void start(Activity activity, String cateId, String dynamicId) {
        Intent intent = new Intent(activity, CaseSingleVideoVerticalDetailActivity.class);
        intent.putExtra(cateIdKey, cateId);
        intent.putExtra(dynamicIdKey, dynamicId);
        activity.startActivity(intent);
        // The transition override comes right after `startActivity` so that it applies to this
        // launch.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        Debuger.enable();
        // These are static fields on `JZVideoPlayer`, so the orientations apply to every JZ player
        // in the process, not only this screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        frameTitle = ViewFinder.findView(mDecorView, R.id.frameTitle);
        contentLayout = ViewFinder.findView(mDecorView, R.id.llContent);
        blurView = ViewFinder.findView(mDecorView, R.id.blurView);
        recyclerView = ViewFinder.findView(mDecorView, R.id.recyclerView);
        // The 25 dp value is converted to pixels for the layout manager. Together with the one
        // visible item and `CenterSnapHelper`, each swipe settles on a single centred card.
        scaleLayoutManager = new ScaleLayoutManager(this, SpacingUtil.dp2px(25.0f));
        scaleLayoutManager.setMoveSpeed(3.0f);
        scaleLayoutManager.setMaxVisibleItemCount(1);
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        scaleLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CaseSingleVideoVerticalDetailActivity.this.position = position;
                // The size check stops `items.get` from running on an empty list if a page event
                // fires before data arrives. Releasing before loading the new blur stops any video
                // still playing on the previous page.
                if (CollectionUtil.size(items) > 0) {
                    JZVideoPlayer.releaseAllVideos();
                    loadBlurCover((BaseCaseVideoItem) items.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        recyclerView.setLayoutManager(scaleLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        adapter.register(BaseCaseVideoItem.class, new CaseVideoListBinder().setListener(new CaseVideoListBinder.OnListItemClickListener() {
            @Override
            public void onItemClick(JZVideoPlayerStandard jzvd, BaseCaseVideoItem item, int position) {
                // Only the centred card starts playing. For example, with `position` 0, a tap on
                // card 1 calls `smoothScrollToPosition(1)` and does not play it; once the scroll
                // settles, `onPageSelected(1)` makes card 1 the one that plays on the next tap.
                if (position == CaseSingleVideoVerticalDetailActivity.this.position) {
                    jzvd.startVideo();
                } else {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // The snap helper is attached after the layout manager and adapter are set, so flings come
        // to rest with one card centred.
        snapHelper.attachToRecyclerView(recyclerView);
    }

    private void loadBlurCover(BaseCaseVideoItem item) {
        // Below KitKat the blurred backdrop is skipped and a fixed image is used instead, and the
        // content background is cleared so that image shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String coverUrl = item.cover;
            // Glide refuses to start a load for a destroyed activity, so a response that arrives
            // late falls back to the fixed background instead of loading.
            if (!isDestroyed()) {
                Glide.with(this).load(coverUrl).centerCrop()
                        .error(R.drawable.img_default_bg)
                        .bitmapTransform(new BlurTransformation(this, 14, 8))
                        .into(blurView);
            } else {
                contentLayout.setBackground(null);
                blurView.setImageResource(R.drawable.case_video_bg);
            }
        } else {
            contentLayout.setBackground(null);
            blurView.setImageResource(R.drawable.case_video_bg);
        }
    }

    @Override
    public void registerListener() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Cards without a player view return null here. Playback is released only when the
                // detached card's sources include the URI the media manager is currently playing,
                // so detaching an idle card leaves the playing video alone.
                JZVideoPlayer player = ViewFinder.findView(view, R.id.videoPlayer);
                // release playback when the playing item scrolls out of view
                if (player != null && cn.jzvd.JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.case_video));
        cateId = getIntent().getStringExtra(cateIdKey);
        dynamicId = getIntent().getStringExtra(dynamicIdKey);
        // Falls back to 0 when no position extra was supplied.
        position = getIntent().getIntExtra(positionKey, 0);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestVideoData(false);
    }

    /**
     * 获取视频详情信息
     */
    private void requestVideoData(boolean isFirst) {
        // Only `cateId` is sent, as a URL part named `id`.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", cateId)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                isFirst ? 3001 : 3002,
                5004,
                requestTag,
                entity,
                AppConfig.appVideoUrl,
                CaseVideoPreviewBean.class,
                this
        );
    }

    @Override
    public void onBackPressed() {
        // While JZVideoPlayer.backPress() returns true, the back press is consumed and the activity stays
        // open.
        if (JZVideoPlayer.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground, so the video does not keep
        // playing behind other screens.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `GSYVideoManager` is a separate player manager from `JZVideoPlayer`. It is resumed here
        // and released in `onDestroy`, independently of the JZ calls.
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onRequestSuccess(String flag, int result, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(flag, result, msg, baseHaloBean);
        switch (flag) {
            case requestTag:
                showContentView();
                // An `iRet` of "1" marks success. Any other value shows the server's `info` text
                // and leaves the current items unchanged.
                if ("1".equals(baseHaloBean.iRet)) {
                    CaseVideoPreviewBean previewBean = (CaseVideoPreviewBean) baseHaloBean;
                    // The list is cleared first, so the carousel always holds exactly the one
                    // returned item, and index 0 in the blur call below is that item.
                    items.clear();
                    items.add(previewBean.data);
                    adapter.notifyDataSetChanged();
                    loadBlurCover((BaseCaseVideoItem) items.get(0));
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }
}
