/*
 * Shows case video items in a vertical carousel RecyclerView with one visible page, plays the
 * selected item and paints a blurred copy of its cover behind it. start launches the screen with
 * cateId and dynamicId, initData reads them back, requestNetData fetches preview data by cateId,
 * and onRequestSuccess replaces items with the single returned entry. A page change updates
 * currentPosition, stops all playback and reloads the blur. A tap on another page scrolls to it,
 * and a tap on the current page starts its player. Playback is also released on pause and when the
 * playing item's view detaches.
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
import com.bumptech.glide.load.Transformation;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.SpacingUtil;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseVideoPreviewBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.binder.CaseVideoDetailBinder;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.leochuan.CarouselLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.leochuan.CenterSnapHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 案例视频详情 -- 横向滑动
 */
public class CaseSingleVideoHorizontalDetailActivity extends HaloBaseShareActivity {
    private FrameLayout frameTitle;
    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private ImageView blurView;
    private CarouselLayoutManager layoutManager;
    private MultiTypeAdapter adapter;
    /**
     * Shared with the adapter by reference, so new data reaches the list by clearing and refilling
     * this list and then calling notifyDataSetChanged.
     */
    public Items items = new Items();

    private static final String CATE_ID_EXTRA = "cate_id";
    private static final String DYNAMIC_ID_EXTRA = "dynamic_id";
    /**
     * start never puts this extra, so when the screen is opened through start, currentPosition
     * falls back to 0.
     */
    private static final String POSITION_EXTRA = "position";

    /**
     * A right-to-left slide transition is applied right after the activity starts.
     */
    public static void start(Activity activity, String cateId, String dynamicId) {
        Intent intent = new Intent(activity, CaseSingleVideoHorizontalDetailActivity.class);
        intent.putExtra(CATE_ID_EXTRA, cateId);
        intent.putExtra(DYNAMIC_ID_EXTRA, dynamicId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }




    private String cateId;
    private String dynamicId;
    private int currentPosition = 0;

    @Override
    protected void setStatusBar() {
        // frameTitle is passed to setTitleBar so it is offset below the status bar; the field
        // stays null until initView has assigned it.
        mImmersionBar
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        ImmersionBar.setTitleBar(this, new View[]{frameTitle});
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_video_horizontal_detail);
    }

    @Override
    public void initView() {
        // These are static player settings, so they apply to every player in the process, not just
        // to this screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;

        frameTitle = ViewFinder.findView(mDecorView, R.id.frameTitle);
        contentLayout = ViewFinder.findView(mDecorView, R.id.llContent);
        blurView = ViewFinder.findView(mDecorView, R.id.blurView);
        recyclerView = ViewFinder.findView(mDecorView, R.id.recyclerView);

        // The carousel is not infinite, so scrolling stops at the first and last items. Off-centre
        // items shrink to 60% size, and at most one item is visible at a time.
        layoutManager = new CarouselLayoutManager(CaseSingleVideoHorizontalDetailActivity.this, SpacingUtil.dpToPx(100.0f));
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setInfinite(false);
        layoutManager.setMinScale(0.6f);
        layoutManager.setItemSpace(340);
        layoutManager.setMaxVisibleItemCount(1);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored before the size check, so tap handling compares against the latest page
                // even while items is empty.
                currentPosition = position;
                // Guards items.get(position) against an empty list, and stops any playing video
                // before the blur switches to the new cover.
                if (CollectionUtil.getSize(items) > 0) {
                    JZVideoPlayer.releaseAllVideos();
                    loadBlurCover((BaseCaseVideoItem) items.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        // Tapping a page that is not current scrolls it into place instead of playing it. For
        // example, tapping position 2 while on 0 scrolls, and a second tap on 2 starts the player.
        adapter.register(BaseCaseVideoItem.class, new CaseVideoDetailBinder().setListener(new CaseVideoDetailBinder.OnDetailItemClickListener() {
            @Override
            public void onItemClick(JZVideoPlayerStandard player, BaseCaseVideoItem caseVideoItem, int position) {
                if (currentPosition != position) {
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    player.startVideo();
                }
            }
        }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // The snap helper is attached after the adapter, so a fling always settles on a page.
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Below KITKAT, or once the activity is destroyed, the blur is replaced by the plain
     * horizontal_bg and the content background is cleared. Otherwise the cover URL loads
     * centre-cropped and blurred, with a fallback image on error. The isDestroyed check is needed
     * because Glide refuses loads for a destroyed activity.
     */
    private void loadBlurCover(BaseCaseVideoItem item) {
        String url;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            url = item.cover;
            if (!this.isDestroyed()) {
                Glide.with(this).load(url).centerCrop().error(R.drawable.img_default_bg).bitmapTransform(new Transformation[]{new BlurTransformation(CaseSingleVideoHorizontalDetailActivity.this, 14, 8)}).into(blurView);
            } else {
                contentLayout.setBackground(null);
                blurView.setImageResource(R.drawable.horizontal_bg);
            }

        } else {
            contentLayout.setBackground(null);
            blurView.setImageResource(R.drawable.horizontal_bg);
        }
    }

    @Override
    public void registerListener() {
        // When a child view detaches, its player is released only if it is the one playing the
        // current data source. Scrolling other items off-screen therefore leaves playback alone.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer currentPlayer = ViewFinder.findView(view, R.id.videoPlayer);
                if (currentPlayer != null) {
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(currentPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("案例视频");
        cateId = getIntent().getStringExtra(CATE_ID_EXTRA);
        dynamicId = getIntent().getStringExtra(DYNAMIC_ID_EXTRA);
        currentPosition = getIntent().getIntExtra(POSITION_EXTRA, 0);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The page shows its own loading view, so the request is sent with showLoading false.
        showLoadingView();
        requestPreviewData(false);
    }

    private static final String REQUEST_TAG = "request_case_video_preview_data";

    private void requestPreviewData(boolean showLoading) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", cateId).build();
        // showLoading only switches the third argument between 3001 and 3002. The reply is parsed
        // into CaseVideoPreviewBean and comes back to this activity under REQUEST_TAG.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, showLoading ? 3001 : 3002, 5004, REQUEST_TAG, entity, AppConfig.appVideoUrl, CaseVideoPreviewBean.class, this);
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity closes only when backPress
        // returns false.
        if (JZVideoPlayer.backPress()) {
            //播放器已处理返回事件
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released on pause, so no video keeps playing while the screen is in the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRequestSuccess(String tag, int event, String hintMessage, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, event, hintMessage, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                // The content view is shown on any reply for this tag, success or not, so the
                // loading view never stays up.
                showContentView();
                if ("1".equals(baseHaloBean.iRet)) {
                    CaseVideoPreviewBean bean = (CaseVideoPreviewBean) baseHaloBean;
                    // The list is rebuilt with exactly one item, bean.data, so the carousel holds
                    // a single page. The blur for that item is then loaded directly.
                    items.clear();
                    items.add(bean.data);
                    adapter.notifyDataSetChanged();

                    loadBlurCover((BaseCaseVideoItem) items.get(0));
                } else {
                    ToastUtil.show(CaseSingleVideoHorizontalDetailActivity.this, baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }
}
