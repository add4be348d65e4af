/*
 * Shows one category's case videos, loaded from the server, as a vertical card carousel over a
 * blurred copy of the centred card's cover. start() passes a category id, a type id and a start
 * index, and initData stores them. requestNetData shows the loading view and asks for the whole
 * list in one page. onRequestSuccess fills items, sizes the carousel to the result, loads the
 * cover and scrolls to the start index after 200 ms. The page listener keeps currentPosition on
 * the centred card, stops playback and swaps the cover, and the share and edit buttons act on that
 * entry.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.OrientationHelper;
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
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseVideoHorizontalListBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.binder.CaseVideoDetailBinder;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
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
 * 视频营销-案例视频集合详情页-竖屏案例/横屏案例
 */
public class CaseVideoHorizontalDetailActivity extends BaseVideoActivity {

    /**
     * Sent with the list request and matched in onRequestSuccess to pick out its reply.
     */
    private static final String REQUEST_LIST_TAG = "request_case_video_horizontal_list_data";//案例视频
    private static final String EXTRA_CATE_ID = "cate_id";
    private static final String EXTRA_TYPE_ID = "type_id";
    private static final String EXTRA_POSITION = "position";

    /**
     * caseId is sent as cate_id and typeId as is_landscape when the list is requested.
     * currentPosition is the card shown first.
     */
    public static void start(Activity activity, String caseId, String typeId, int currentPosition) {
        Intent mIntent = new Intent(activity, CaseVideoHorizontalDetailActivity.class);
        mIntent.putExtra(EXTRA_CATE_ID, caseId);
        mIntent.putExtra(EXTRA_TYPE_ID, typeId);
        mIntent.putExtra(EXTRA_POSITION, currentPosition);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void setStatusBar() {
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
     * The adapter holds this same object. It is filled in place only in onRequestSuccess, so it
     * stays empty until the list arrives.
     */
    public Items items = new Items();
    private MultiTypeAdapter adapter;
    private String cateId;
    private String typeId;
    /**
     * The last successful list reply. It is null before that, and both button handlers check for
     * this before reading data.list.
     */
    CaseVideoHorizontalListBean listBean;
    private CarouselLayoutManager layoutManager;
    /**
     * Index of the centred card. It starts from the Intent, then follows onPageSelected, and the
     * buttons index listBean.data.list with it.
     */
    private int currentPosition = 0;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_video_horizontal_detail);
    }

    @Override
    public void initView() {
        // These are static fields of JZVideoPlayer, so the values apply to every player in the
        // process.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        titleFrame = (FrameLayout) ViewFinder.findView(mDecorView, R.id.frameTitle);
        contentLayout = (LinearLayout) ViewFinder.findView(mDecorView, R.id.llContent);
        blurImage = (ImageView) ViewFinder.findView(mDecorView, R.id.blurView);
        recyclerView = (RecyclerView) ViewFinder.findView(mDecorView, R.id.recyclerView);
        secondaryButton = (LinearLayout) findViewById(R.id.second_btn);
        forwardLayout = (LinearLayout) findViewById(R.id.ll_forward);

        // The initial setup is a vertical carousel with side cards shrinking to 0.6 scale, 340 px
        // item spacing, up to five visible cards and looping on. onRequestSuccess revises the
        // visible count and looping once the list size is known.
        layoutManager = new CarouselLayoutManager(this, SpacingUtil.dp2px(100.0f));
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setInfinite(true);
        layoutManager.setMinScale(0.6f);
        layoutManager.setItemSpace(340);
        layoutManager.setMaxVisibleItemCount(5);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs when a new card becomes centred. Any playing video is released before the
                // blurred background switches to that card's cover, and this is skipped while
                // items is empty.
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
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        adapter.register(BaseCaseVideoItem.class, new CaseVideoDetailBinder().setListener(new CaseVideoDetailBinder.OnDetailItemClickListener() {
            @Override
            public void onItemClick(JZVideoPlayerStandard view, BaseCaseVideoItem data, int position) {
                // A tap on a side card only brings it to the centre. Only a tap on the card at
                // currentPosition starts playback.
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
     * On KitKat and newer, while the activity is alive, Glide loads the cover cropped and blurred
     * (radius 14, downsampled by 8), falling back to img_default_bg on error. Otherwise no request
     * is made: the content background is cleared and horizontal_bg is shown.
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
                blurImage.setImageResource(R.drawable.horizontal_bg);
            }
        } else {
            contentLayout.setBackground(null);
            blurImage.setImageResource(R.drawable.horizontal_bg);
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
                // Only a card holding a videoPlayer that passes this check leads to
                // JZVideoPlayer.releaseAllVideos().
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) ViewFinder.findView(view, R.id.videoPlayer);
                // Compares this player's sources with the one the shared JZMediaManager is
                // playing, so only the playing card stops playback when it scrolls out of view.
                if (jzVideoPlayer != null && cn.jzvd.JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });

        forwardLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // After a successful reply, listBean.data.list holds the same entries as items.
                // Before any reply listBean is null and the tap does nothing.
                if (null != listBean && listBean.data.list.size() > currentPosition) {
                    BaseCaseVideoItem aCase = listBean.data.list.get(currentPosition);
                    renderAndShare(aCase.id, aCase.video_src,"","","");
                }
            }
        });

        secondaryButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Unlike the forward button, this also checks data.list for null before reading
                // its size.
                if (null != listBean
                        && listBean.data.list != null
                        && listBean.data.list.size() > currentPosition) {
                    BaseCaseVideoItem aCase = listBean.data.list.get(currentPosition);
                    startEdit(aCase.id, aCase.video_src);
                }
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("案例视频");
        cateId = getIntent().getStringExtra(EXTRA_CATE_ID);
        typeId = getIntent().getStringExtra(EXTRA_TYPE_ID);
        currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until a reply under REQUEST_LIST_TAG arrives. onRequestSuccess
        // then shows the content whether or not the server reports success.
        showLoadingView();
        requestList(false);
    }

    /**
     * currentPage is never changed in this class, so a non-refresh request asks for page "1" (0 +
     * 1). requestNetData always passes false.
     */
    private int currentPage = 0;
    private int perPage = 999;//默认全部数据，不需要分页

    private void requestList(boolean isRefresh) {
        // isRefresh picks both the page value ("0" or currentPage + 1) and the third request code
        // (3001 or 3002). cate_id and is_landscape carry the two Intent ids.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : currentPage + 1 + "")
                .add("per_page", perPage + "")
                .add("cate_id", cateId)
                .add("is_landscape", typeId)
                .build();
        // The reply is parsed into CaseVideoHorizontalListBean and handed back to this activity,
        // whose onRequestSuccess receives it under REQUEST_LIST_TAG.
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_LIST_TAG,
                entity,
                AppConfig.appVideoUrl,
                CaseVideoHorizontalListBean.class, this);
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
        // Every player is released whenever the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String resultJson, BaseHaloBean basedata) {
        super.onRequestSuccess(tag, statusCode, resultJson, basedata);
        switch (tag) {
            case REQUEST_LIST_TAG:
                showContentView();
                // Success means iRet is exactly "1". Any other value, including null, shows the
                // server's info text as a toast and leaves items as it was.
                boolean isSuccess = "1".equals(basedata.iRet);
                if (isSuccess) {
                    listBean = (CaseVideoHorizontalListBean) basedata;
                    // items is replaced rather than appended to, so a repeated request does not
                    // duplicate cards.
                    items.clear();
                    int size = listBean.data.list.size();
                    items.addAll(listBean.data.list);
                    adapter.notifyDataSetChanged();
                    // This first scroll starts at once. The delayed block below positions the
                    // carousel again after 200 ms.
                    recyclerView.smoothScrollToPosition(currentPosition);
                    // With five or fewer cards, the visible count equals the list size and looping
                    // is off, so three cards show three and do not wrap. With six or more, looping
                    // is on and the visible count stays at the five set in initView.
                    if (CollectionUtil.getSize(items) <= 5) {
                        layoutManager.setMaxVisibleItemCount(CollectionUtil.getSize(items));
                        layoutManager.setInfinite(false);
                    } else {
                        layoutManager.setInfinite(true);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // requestLayout has the carousel lay itself out again with the count
                            // and looping chosen above before scrolling. It then jumps to a
                            // neighbour and smooth-scrolls one step: index 0 jumps to 1 and glides
                            // to 0, and index 4 jumps to 3 and glides to 4.
                            recyclerView.requestLayout();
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
                    // Only a currentPosition inside the returned list has a cover. It loads at
                    // once, before the delayed scroll runs.
                    if (CollectionUtil.getSize(items) > currentPosition) {
                        BaseCaseVideoItem item = (BaseCaseVideoItem) items.get(currentPosition);
                        loadCover(item);
                    }
                } else {
                    ToastUtil.show(this, basedata.info);
                }
                break;
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }
}
