/*
 * Shows the case videos passed in by the caller as a horizontal carousel of scaling cards, with a
 * blurred copy of the centred card's cover behind them. start() packs the list, a type id and a
 * start index into the Intent. initView builds the carousel and its listeners, and initData fills
 * the shared items list and scrolls to the start index after a 200 ms delay. The page listener
 * keeps currentPosition on the centred card, stops playback and swaps the cover, and the share and
 * edit buttons act on that item. Playback also stops when the playing card leaves the screen and
 * when the page pauses.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.peltebex.app.util.SpacingUtil;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.NewMarketContentItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.binder.CaseVideoListBinder;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.leochuan.CenterSnapHelper;

import java.io.Serializable;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 视频营销-案例视频集合首页-竖屏案例/横屏案例
 */
public class CaseVideoHomeActivity extends BaseVideoActivity {
    private static final String EXTRA_CASE_VIDEO = "case_video";
    private static final String EXTRA_TYPE_ID = "type_id";
    private static final String EXTRA_POSITION = "position";

    /**
     * The list is cast to Serializable for the Intent, so its runtime class must implement
     * Serializable or the cast throws ClassCastException. initData reads it back as a list of
     * BaseCaseVideoItem.
     */
    public static void start(Activity activity, List<NewMarketContentItem> caseVideo, String typeId, int currentPosition) {
        Intent mIntent = new Intent(activity, CaseVideoHomeActivity.class);
        mIntent.putExtra(EXTRA_CASE_VIDEO, (Serializable) caseVideo);
        mIntent.putExtra(EXTRA_TYPE_ID, typeId);
        mIntent.putExtra(EXTRA_POSITION, currentPosition);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void setStatusBar() {
        // titleFrame is only looked up in initView, which repeats the setTitleBar call once the
        // view has been found.
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        mImmersionBar.setTitleBar(this, titleFrame);
    }

    private FrameLayout titleFrame;

    private LinearLayout secondaryButton;

    private ImageView blurImage;
    private LinearLayout contentLayout;

    private LinearLayout forwardLayout;

    private RecyclerView recyclerView;
    /**
     * The adapter holds this same object, so initData changes it in place and then calls
     * notifyDataSetChanged.
     */
    public Items items = new Items();
    private MultiTypeAdapter adapter;
    private String typeId;
    List<BaseCaseVideoItem> caseVideos;
    private ScaleLayoutManager layoutManager;
    /**
     * Index of the centred card. It starts from the Intent, then follows onPageSelected, and the
     * click handler and both buttons read it.
     */
    private int currentPosition = 0;
    boolean flag = false;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_video_vertical_detail);
    }

    @Override
    public void initView() {
        // These are static fields of JZVideoPlayer, so the values set here apply to every player
        // in the process, not just this page's.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        titleFrame = (FrameLayout) ViewFinder.findView(mDecorView, R.id.frameTitle);
        contentLayout = (LinearLayout) ViewFinder.findView(mDecorView, R.id.llContent);
        blurImage = (ImageView) ViewFinder.findView(mDecorView, R.id.blurView);
        secondaryButton = (LinearLayout) findViewById(R.id.second_btn);
        forwardLayout = (LinearLayout) findViewById(R.id.ll_forward);

        recyclerView = (RecyclerView) ViewFinder.findView(mDecorView, R.id.recyclerView);
        // Cards sit 25 dp apart, converted to pixels, and scroll at three times the normal speed.
        layoutManager = new ScaleLayoutManager(this, SpacingUtil.dp2px(25.0f));
        layoutManager.setMoveSpeed(3.0f);
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The size check skips this while items is still empty. Releasing all players
                // before the cover changes means that leaving a card stops its video.
                currentPosition = position;
                if (CollectionUtil.getSize(items) > 0) {
                    JZVideoPlayer.releaseAllVideos();
                    BaseCaseVideoItem male = (BaseCaseVideoItem) items.get(position);
                    loadCover(male);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        adapter.register(BaseCaseVideoItem.class, new CaseVideoListBinder().setListener(new CaseVideoListBinder.OnListItemClickListener() {

            @Override
            public void onItemClick(JZVideoPlayerStandard view, BaseCaseVideoItem data, int position) {
                // A tap on a side card only scrolls it to the centre. Only a tap on the card
                // already at currentPosition starts its video.
                if (currentPosition != position) {
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    view.startVideo();
                }

            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        snapHelper.attachToRecyclerView(recyclerView);
        mImmersionBar.setTitleBar(this, titleFrame);
    }

    /**
     * On KitKat and newer, while the activity is alive, Glide loads the cover cropped to fit and
     * blurred (radius 14, downsampled by 8), and shows img_default_bg if the load fails. On older
     * versions, or after destruction, no request is made: the content background is cleared and
     * case_video_bg is shown.
     */
    private void loadCover(BaseCaseVideoItem male) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String url = male.cover;
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(url)
                        .centerCrop()
                        .error(R.drawable.img_default_bg)
                        .bitmapTransform(new Transformation[]{new BlurTransformation(this, 14, 8)})
                        .into(blurImage);
            } else {
                contentLayout.setBackground(null);
                blurImage.setImageResource(R.drawable.case_video_bg);
            }
        } else {
            contentLayout.setBackground(null);
            blurImage.setImageResource(R.drawable.case_video_bg);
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
                // Only a card that holds a videoPlayer and passes this check leads to
                // JZVideoPlayer.releaseAllVideos(). Other cards leaving the screen are ignored.
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) ViewFinder.findView(view, R.id.videoPlayer);
                // The check compares this player's sources with the source the shared
                // JZMediaManager is playing, so only the card that was playing stops playback when
                // it scrolls away.
                if (jzVideoPlayer != null && cn.jzvd.JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
        forwardLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The bounds check keeps a stale currentPosition from indexing past items.
                // renderAndShare gets the item's id and video_src plus three empty strings.
                if (null != caseVideos && currentPosition < items.size()) {
                    BaseCaseVideoItem aCase = (BaseCaseVideoItem) items.get(currentPosition);
                    renderAndShare(aCase.id, aCase.video_src,"","","");
                }
            }
        });

        secondaryButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same guard as the forward button, but it opens the editor for the centred item's
                // video.
                if (null != caseVideos && currentPosition < items.size()) {
                    BaseCaseVideoItem aCase = (BaseCaseVideoItem) items.get(currentPosition);
                    startEdit(aCase.id, aCase.video_src);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("视频营销");
        typeId = getIntent().getStringExtra(EXTRA_TYPE_ID);
        currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        caseVideos = (List<BaseCaseVideoItem>) getIntent().getSerializableExtra(EXTRA_CASE_VIDEO);
        items.clear();
        // A single video is added twice, so the carousel holds two identical cards. A list of one
        // gives two items, and a list of three stays at three.
        if (caseVideos.size() == 1) {
            items.addAll(caseVideos);
        }
        items.addAll(caseVideos);
        adapter.notifyDataSetChanged();
        // The scroll and the first cover load happen only when the start index lies inside items.
        // The cover loads at once, while the scroll waits 200 ms for the adapter change to be laid
        // out.
        if (currentPosition < CollectionUtil.getSize(items)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The carousel jumps without animation to a neighbour of the target, then
                    // smooth-scrolls one step onto it. For example, index 3 jumps to 2 and glides
                    // to 3, and index 0 jumps to 1 and glides back to 0.
                    if (CollectionUtil.getSize(items) > 1) {
                        if (currentPosition == 0) {
                            layoutManager.scrollToPosition(1);
                            layoutManager.smoothScrollToPosition(recyclerView, null, currentPosition);

                        } else {
                            layoutManager.scrollToPosition(currentPosition - 1);
                            layoutManager.smoothScrollToPosition(recyclerView, null, currentPosition);
                        }
                    }
                }
            }, 200);
            BaseCaseVideoItem item = (BaseCaseVideoItem) items.get(currentPosition);
            loadCover(item);
        }

    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true, the back press is consumed and the page stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released whenever the page leaves the foreground, so no video keeps
        // playing behind another screen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }
}
