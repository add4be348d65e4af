/*
 * Shows a horizontally paged carousel of case videos for one category, with a blurred copy of the
 * centred video's cover behind it and buttons to share or edit that video. start passes the
 * category, type and starting position in the intent, and initData reads them. requestNetData
 * fetches the whole list in one request, and onRequestSuccess fills videoItems, scrolls to the
 * starting item and loads its blur. After that, onPageSelected keeps currentPosition in step with
 * the snapped page, and the share and save buttons act on the item at that index. Playback is
 * released when the page changes, when a playing item scrolls out of view and when the screen
 * pauses.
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
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.SpacingUtil;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseVideoVerticalListBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.binder.CaseVideoListBinder;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CaseVideoVerticalDetailActivity extends BaseVideoActivity {
    private static final String REQUEST_TAG2 = "request_case_video_list_data";
    private static final String CATE_ID_EXTRA = "cate_id";
    private static final String TYPE_ID_EXTRA = "type_id";
    private static final String POSITION_EXTRA = "position";
    private RecyclerView recyclerView;
    CaseVideoVerticalListBean listBean;
    private FrameLayout titleFrame;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same object.
     */
    public Items videoItems = new Items();
    /**
     * Not changed anywhere in this class, so a non-pull request always asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * With 999 per page, a single request covers any category of up to 999 videos.
     */
    private int perPage = 999;
    private String cateId;
    private String typeId;
    private LinearLayout contentLayout;
    private ImageView blurImageView;
    private ScaleLayoutManager layoutManager;
    /**
     * Index of the centred item. It is set from the intent and then updated by onPageSelected, and
     * the buttons check it against the list size before using it.
     */
    private int currentPosition = 0;
    private LinearLayout saveLayout;
    private LinearLayout forwardLayout;
    boolean hasPlayed = false;

    public CaseVideoVerticalDetailActivity() {
    }

    /**
     * Opens the screen with the category id, the type id (sent to the server as is_landscape) and
     * the index to start on, sliding in from the right.
     */
    public static void start(Activity activity, String cate_id, String type_id, int position) {
        Intent intent = new Intent(activity, CaseVideoVerticalDetailActivity.class);
        intent.putExtra(CATE_ID_EXTRA, cate_id);
        intent.putExtra(TYPE_ID_EXTRA, type_id);
        intent.putExtra(POSITION_EXTRA, position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void setStatusBar() {
        this.mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        ImmersionBar mImmersionBar = this.mImmersionBar;
        ImmersionBar.setTitleBar(this, new View[]{this.titleFrame});
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_case_video_vertical_detail);
    }

    @Override
    public void initView() {
        // These are static fields of the player library, so they apply to every player in the
        // process, not just this screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        this.titleFrame = (FrameLayout) ViewFinder.findView(this.mDecorView, R.id.frameTitle);
        this.contentLayout = (LinearLayout) ViewFinder.findView(this.mDecorView, R.id.llContent);
        this.blurImageView = (ImageView) ViewFinder.findView(this.mDecorView, R.id.blurView);
        this.saveLayout = (LinearLayout) this.findViewById(R.id.second_btn);
        this.forwardLayout = (LinearLayout) this.findViewById(R.id.ll_forward);
        this.recyclerView = (RecyclerView) ViewFinder.findView(this.mDecorView, R.id.recyclerView);
        // CenterSnapHelper, attached below, makes each fling settle with one item centred in this
        // layout manager, which is what fires onPageSelected.
        this.layoutManager = new ScaleLayoutManager(this, SpacingUtil.dp2px(25.0F));
        this.layoutManager.setMoveSpeed(3.0F);
        com.leochuan.CenterSnapHelper snapHelper = new com.leochuan.CenterSnapHelper();
        this.layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stops whatever was playing so only the centred item can play, then swaps the
                // blurred background to the new item's cover; the size check skips this while the
                // list is still empty.
                CaseVideoVerticalDetailActivity.this.currentPosition = position;
                if (CollectionUtil.size(CaseVideoVerticalDetailActivity.this.videoItems) > 0) {
                    JZVideoPlayer.releaseAllVideos();
                    CaseVideoVerticalDetailActivity.this.loadBlurCover((BaseCaseVideoItem) CaseVideoVerticalDetailActivity.this.videoItems.get(position));
                }

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new MultiTypeAdapter();
        this.adapter.register(BaseCaseVideoItem.class, (new com.peltebex.peltebex_polarbear.marketing.casevideo.binder.CaseVideoListBinder()).setListener(new com.peltebex.peltebex_polarbear.marketing.casevideo.binder.CaseVideoListBinder.OnListItemClickListener() {

            @Override
            public void onItemClick(JZVideoPlayerStandard jzVideoPlayerStandard, BaseCaseVideoItem baseCaseVideoBean, int position) {
                // Tapping a side item only brings it to the centre; the video starts only when its
                // item is already the current one.
                if (CaseVideoVerticalDetailActivity.this.currentPosition != position) {
                    CaseVideoVerticalDetailActivity.this.recyclerView.smoothScrollToPosition(position);
                } else {
                    jzVideoPlayerStandard.startVideo();
                }

            }
        }));
        this.adapter.setItems(this.videoItems);
        this.recyclerView.setAdapter(this.adapter);
        snapHelper.attachToRecyclerView(this.recyclerView);
        ImmersionBar mImmersionBar = this.mImmersionBar;
        ImmersionBar.setTitleBar(this, new View[]{this.titleFrame});
    }


    /**
     * Glide loads, crops and blurs the cover into blurImageView only on API 19 or newer while the
     * activity is alive, showing img_default_bg if loading fails. In every other case the code
     * shows the plain case_video_bg drawable and clears the content layout's background.
     */
    private void loadBlurCover(BaseCaseVideoItem baseCaseVideoItem) {
        if (Build.VERSION.SDK_INT >= 19) {
            String coverImage = baseCaseVideoItem.cover;
            if (!this.isDestroyed()) {

                Glide.with(this).load(coverImage).centerCrop().error(
                        com.peltebex.peltebex_polarbear.R.drawable.img_default_bg).bitmapTransform(new Transformation[]{new BlurTransformation(this, 14, 8)})

                        .into(this.blurImageView);
            } else {
                this.contentLayout.setBackground(null);
                this.blurImageView.setImageResource(com.peltebex.peltebex_polarbear.R.drawable.case_video_bg);
            }
        } else {
            this.contentLayout.setBackground(null);
            this.blurImageView.setImageResource(com.peltebex.peltebex_polarbear.R.drawable.case_video_bg);
        }

    }

    @Override
    public void registerListener() {
        RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A detached item that holds the source now playing stops playback, so a video
                // does not keep playing after its item has scrolled off screen.
                JZVideoPlayer videoPlayer = (JZVideoPlayer) ViewFinder.findView(view, com.peltebex.peltebex_polarbear.R.id.videoPlayer);
                if (videoPlayer != null && cn.jzvd.JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer.releaseAllVideos();
                }

            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        };
        this.recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        this.forwardLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // currentPosition comes from the intent before the list arrives, so it can exceed
                // the list. The null and bounds checks make a tap before loading, or with a bad
                // index, do nothing.
                if (CaseVideoVerticalDetailActivity.this.listBean != null && CaseVideoVerticalDetailActivity.this.currentPosition < CaseVideoVerticalDetailActivity.this.listBean.data.list.size()) {
                    BaseCaseVideoItem baseCaseVideoItem = CaseVideoVerticalDetailActivity.this.listBean.data.list.get(CaseVideoVerticalDetailActivity.this.currentPosition);
                    // Shares the video by its id and source URL; the other three arguments are
                    // passed empty.
                    CaseVideoVerticalDetailActivity.this.renderAndShare(baseCaseVideoItem.id, baseCaseVideoItem.video_src, "", "", "");
                }

            }
        });
        this.saveLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (CaseVideoVerticalDetailActivity.this.listBean != null && CaseVideoVerticalDetailActivity.this.currentPosition < CaseVideoVerticalDetailActivity.this.listBean.data.list.size()) {
                    BaseCaseVideoItem baseCaseVideoItem = CaseVideoVerticalDetailActivity.this.listBean.data.list.get(CaseVideoVerticalDetailActivity.this.currentPosition);
                    // Opens editing for the same item the share button would use.
                    CaseVideoVerticalDetailActivity.this.startEdit(baseCaseVideoItem.id, baseCaseVideoItem.video_src);
                }

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        this.mTopBarCenterTitle.setText("视频营销");
        this.cateId = this.getIntent().getStringExtra(CATE_ID_EXTRA);
        this.typeId = this.getIntent().getStringExtra(TYPE_ID_EXTRA);
        // Defaults to the first item when the caller sends no position.
        this.currentPosition = this.getIntent().getIntExtra(POSITION_EXTRA, 0);

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The content view is shown before the list arrives, so the carousel is empty until then.
        this.showContentView();
        this.requestVideoList(false);
    }

    private void requestVideoList(boolean isPull) {
        // A pull asks for page 0 and a normal load asks for pageIndex + 1. With pageIndex at 0,
        // the first load asks for page 1 with per_page 999, and the third code sent differs
        // between the two (3001 for a pull, 3002 otherwise).
        HLRequestParamsEntity entity = (new HLRequestParamsEntity()).add("page", String.valueOf(isPull ? 0 : this.pageIndex + 1)).add("per_page", String.valueOf(this.perPage)).add("cate_id", this.cateId).add("is_landscape", this.typeId).build();
        // The response comes back to this activity's onRequestSuccess under REQUEST_TAG2.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isPull ? 3001 : 3002, 5004, REQUEST_TAG2, entity, AppConfig.appVideoUrl, CaseVideoVerticalListBean.class, this);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press it returns true and the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback, and onResume does not restart it.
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
    public void onRequestSuccess(String tag, int code, String head, BaseHaloBean data) {
        super.onRequestSuccess(tag, code, head, data);
        byte requestType = -1;
        // The hash case is confirmed with equals, so only REQUEST_TAG2 sets requestType to 0; any
        // other tag falls through and nothing is done.
        switch(tag.hashCode()) {
            case -17648504:
                if (tag.equals(REQUEST_TAG2)) {
                    requestType = 0;
                }
                break;
            default:
        }

        switch(requestType) {
            case 0:
                // A response whose iRet is not "1" leaves the current list untouched and shows the
                // server's info text.
                if ("1".equals(data.iRet)) {
                    this.listBean =
                            (CaseVideoVerticalListBean) data;
                    // Clearing before adding replaces the list instead of appending, so a repeated
                    // request does not duplicate items.
                    this.videoItems.clear();
                    int size = this.listBean.data.list.size();
                    this.videoItems.addAll(this.listBean.data.list);
                    this.adapter.notifyDataSetChanged();
                    // An out-of-range starting position skips both the scroll and the blur.
                    if (this.currentPosition < CollectionUtil.size(this.videoItems)) {
                        // scroll to the initial item once the list has been laid out
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CaseVideoVerticalDetailActivity.this.recyclerView.requestLayout();
                                // With one item only the relayout runs, and the else below pairs
                                // with the inner if. From position 0 the list jumps to item 1,
                                // otherwise to currentPosition - 1, and then smooth-scrolls to
                                // currentPosition, so the target is reached by a short scroll from
                                // its neighbour. For example, position 4 jumps to 3 and glides to
                                // 4.
                                if (CollectionUtil.size(CaseVideoVerticalDetailActivity.this.videoItems) > 1)
                                    if (CaseVideoVerticalDetailActivity.this.currentPosition == 0) {
                                        CaseVideoVerticalDetailActivity.this.layoutManager.scrollToPosition(
                                                1);
                                        CaseVideoVerticalDetailActivity.this.layoutManager.smoothScrollToPosition(CaseVideoVerticalDetailActivity.this.recyclerView, null,
                                                CaseVideoVerticalDetailActivity.this.currentPosition);
                                    } else {
                                        CaseVideoVerticalDetailActivity.this.layoutManager.scrollToPosition(
                                                CaseVideoVerticalDetailActivity.this.currentPosition - 1);
                                        CaseVideoVerticalDetailActivity.this.layoutManager.smoothScrollToPosition(CaseVideoVerticalDetailActivity.this.recyclerView, null,
                                                CaseVideoVerticalDetailActivity.this.currentPosition);
                                    }

                            }
                        }, 200L);
                        // The blur for the starting item loads at once, without waiting for the
                        // delayed scroll.
                        this.loadBlurCover((BaseCaseVideoItem) this.videoItems.get(this.currentPosition));
                    }
                } else {
                    ToastUtil.show(this, data.info);
                }

                return;
            default:
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }
}
