/*
 * Detail screen for one plan. It reads the plan id from the intent and fetches the plan's detail
 * over HTTP. From the reply it fills the texts, images, a horizontal media strip and up to three
 * price panels. It overrides base-activity hooks: setView sets the layout, initView finds views
 * and builds the strip, registerListener wires buttons, and requestNetData starts the load.
 * planDetail is the shared state read by the click handlers and stays null until a successful
 * reply. From here the user reaches the chaining photo viewer, a video list, the compose screen, a
 * Unity player, or a plain viewer for each price panel.
 */
package com.peltebex.peltebex_polarbear.boe.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.boe.bean.BankItem;
import com.peltebex.peltebex_polarbear.boe.bean.PlanDetailBean;
import com.peltebex.peltebex_polarbear.boe.adapter.SeanImageBinder;
import com.peltebex.peltebex_polarbear.boe.compose.ComposeActivity;
import com.peltebex.peltebex_polarbear.boe.video.VideoActivity;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.listutil.CollectionUtil;
import library.listutil.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PlanDetailActivity extends HaloBaseBOEActivity {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items;

    private TextView titleView;
    private TextView subtitleView;
    private TextView descView;
    private ImageView planImage;
    private TextView positionView;
    private TextView authorSayView;
    private ImageView iconView;

    private String planId;
    private static final String planIdKey = "PLAN_ID";
    private LinearLayout bank3Layout;
    private HLTextView bank3Title;
    private HLTextView bank3Price;
    private LinearLayout bank2Layout;
    private HLTextView bank2Title;
    private HLTextView bank2Price;
    private LinearLayout bank1Layout;
    private HLTextView bank1Title;
    private HLTextView bank1Price;

    /**
     * Last successful reply; null until one arrives.
     */
    private PlanDetailBean planDetail;
    private LinearLayout planBackgroundLayout;
    private View vrButton;
    private GifImageView gifView;
    private RelativeLayout vrLayout;

    /**
     * Opens with a slide-in-from-right transition; initView finishes the screen if planId is
     * empty.
     */
    public static void start(Activity activity, String planId) {
        Intent intent = new Intent(activity, PlanDetailActivity.class);
        intent.putExtra(planIdKey, planId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            mImmersionBar.transparentNavigationBar().init();
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_detail);
    }

    @Override
    public void initView() {
        super.initView();
        planImage = findViewById(R.id.iv_img_plan);
        // The title id comes from the com.peltebex.app R class, not this module's R.
        titleView = findViewById(com.peltebex.app.R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        descView = findViewById(R.id.tv_desc);
        iconView = findViewById(R.id.iv_icon);
        positionView = findViewById(R.id.tv_position);
        authorSayView = findViewById(R.id.tv_author_say);
        planBackgroundLayout = findViewById(R.id.ll_plan_bg);

        bank3Layout = findViewById(R.id.ll_bank_3);
        bank3Title = findViewById(R.id.tv_title_bank_3);
        bank3Price = findViewById(R.id.tv_price_bank_3);

        bank2Layout = findViewById(R.id.ll_bank_2);
        bank2Title = findViewById(R.id.tv_title_bank_2);
        bank2Price = findViewById(R.id.tv_price_bank_2);

        bank1Layout = findViewById(R.id.ll_bank_1);
        bank1Title = findViewById(R.id.tv_title_bank_1);
        bank1Price = findViewById(R.id.tv_price_bank_1);

        vrButton =findViewById(R.id.btn_vr);
        vrLayout =findViewById(R.id.tl_vr);


        recyclerView = findViewById(R.id.recycler_plan_imags);
        // Horizontal strip; items is handed to the adapter once and later changed in place by
        // bindPlanDetail.
        HLLinearLayoutManager linearLayoutManager = new HLLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();
        items = new Items();

        SeanImageBinder binder = new SeanImageBinder();
        binder.setListener(new SeanImageBinder.OnSeanImageClickListener() {
            @Override
            public void onSeanImageClick(PlanDetailBean.RealSeanImage image) {

                // The video tile built in bindPlanDetail opens every entry of other as a video
                // list, starting at the first.
                if (image.is_video) {
                    if (planDetail == null||planDetail.data == null||planDetail.data.other==null) {
                        return;
                    }
                    List<VideoItem> videoList = new ArrayList<>();
                    for (int i = 0; i < planDetail.data.other.size(); i++) {
                        VideoItem item = new VideoItem(planDetail.data.other.get(i).title);
                        item.url=planDetail.data.other.get(i).src;
                        item.cover = planDetail.data.other.get(i).cover;
                        videoList.add(item);
                    }
                    VideoActivity.start(getContext(),videoList,0,"推荐案例");
                } else {
                    // Photo tiles open the viewer in list mode with all real-scene paths, this
                    // image's index and next_id, so the viewer can move on to the following plan.
                    if (planDetail==null||planDetail.data==null||planDetail.data.real_scene_images==null) {
                        return;
                    }
                    ArrayList<PlanDetailBean.RealSeanImage> imgs = planDetail.data.real_scene_images;
                    List<String> datas=new ArrayList<>();
                    for (int i = 0; i < imgs.size(); i++) {
                        datas.add(imgs.get(i).path);
                    }
                    // The tapped object was added through items.addAll(real_scene_images), so
                    // indexOf finds it there. For example, the third photo gives 2, even though a
                    // video tile sits before it in the strip.
                    PhotoViewActivity.startWithNextId(getContext(), datas, planDetail.data.real_scene_images.indexOf(image), planDetail.data.next_id);
                }

            }
        });
        // Both video and photo tiles are RealSeanImage objects, so one binder serves the whole
        // strip.
        adapter.register(PlanDetailBean.RealSeanImage.class, binder);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        // Without an id there is nothing to load, so the screen finishes.
        planId = getIntent().getStringExtra(planIdKey);
        if (TextUtils.isEmpty(planId)) {
            finish();
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestPlanDetail();
    }

    /**
     * Sends planId as the id URL part; the reply comes back to onRequestSuccess under
     * requestPlanDetailTag.
     */
    private void requestPlanDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", planId)
                .build();

        HaloHttpClient.getInstance(getActivity()).sendRequest(2001,
                4002,
                3002,
                5002,
                requestPlanDetailTag,
                entity, AppConfig.boeGoodsUrl,
                PlanDetailBean.class, this);
    }

    private static final String requestPlanDetailTag = "REQUEST_PLAN_DETAIL";

    @Override
    public void onRequestSuccess(String tag, int status, String responseString, BaseHaloBean entity) {
        super.onRequestSuccess(tag, status, responseString, entity);

        if (requestPlanDetailTag.equals(tag)) {
                // "1" in iRet marks success; any other value shows the server's info text and
                // skips binding.
                if ("1".equals(entity.iRet)) {
                    planDetail = (PlanDetailBean) entity;
                    bindPlanDetail();
                } else {
                    ToastUtils.showToast(getContext(), entity.info);
                }
        }
    }

    @Override
    public void onRequestFailed(String tag, int status, String responseString, BaseHaloBean entity) {
        super.onRequestFailed(tag, status, responseString, entity);
    }

    /**
     * A reply without data returns here, before the content view is shown.
     */
    private void bindPlanDetail() {
        if (planDetail == null || planDetail.data == null) {
            return;
        }

        showContentView();

        PlanDetailBean.PlanDetailData data = planDetail.data;

        // Loads the VR animation from resources into gifView, which registerListener looks up; an
        // IOException is only printed, and binding continues.
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.gif_vr);
            gifDrawable.setLoopCount(65535);
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The background is decoded at screen size and set on a layout rather than an ImageView,
        // so a custom target is used; getCurrent takes the drawable's current state.
        Glide.with(this)
                .load(data.boe_background)
                .into(new SimpleTarget<GlideDrawable>(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this)) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        planBackgroundLayout.setBackground(resource.getCurrent());
                    }
                });

        ImageLoader2.loadUrl(this, data.cover, planImage);
        titleView.setText(data.title);
        titleView.setContentDescription(data.id);
        subtitleView.setText(data.sub_title);
        descView.setText(data.boe_desc);

        // Without a planner the avatar, position and introduction views keep whatever the layout
        // gave them.
        if (data.planner != null) {
            ImageLoader2.loadBitmap(this, data.planner.avatar, iconView);
            positionView.setText(data.planner.name + " | " + data.planner.level);
            authorSayView.setText(data.planner.introduction);
        }

        // Rebuilds the strip with at most one video tile first, then all real-scene images. For
        // example, one video and 4 photos give 5 tiles, with the photos at strip positions 1 to 4.
        items.clear();
        // The video tile needs a non-empty src on the first entry of other, and that entry's cover
        // becomes the tile image.
        if (!CollectionUtil.isEmpty(data.other)&&!TextUtils.isEmpty(data.other.get(0).src)) {
            PlanDetailBean.RealSeanImage videoItem = new PlanDetailBean.RealSeanImage();
            videoItem.path = data.other.get(0).cover;
            videoItem.is_video = true;
            items.add(videoItem);
        }
        if (data.real_scene_images != null) {
            items.addAll(data.real_scene_images);
        }
        adapter.notifyDataSetChanged();

        // A plan with no version hides the VR button.
        if(TextUtils.isEmpty(data.version)){
            vrButton.setVisibility(View.GONE);
        }

        // All three panels start hidden, and only ids "1", "2" and "3" reveal one. Other ids are
        // ignored, and a repeated id rebinds the same panel with its later item.
        bank1Layout.setVisibility(View.GONE);
        bank2Layout.setVisibility(View.GONE);
        bank3Layout.setVisibility(View.GONE);

        if (planDetail.data.bank == null) {
            return;
        }

        // bankItem is final so each panel's click listener keeps its own item.
        for (final BankItem bankItem : planDetail.data.bank) {
            if (bankItem.id.equals("1")) {
                bank1Layout.setVisibility(View.VISIBLE);
                bank1Title.setText(bankItem.title);
                bank1Price.setText("¥" + bankItem.price);
                bank1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (planDetail != null) {
                            // Opens this panel's element paths in the plain viewer from the first
                            // image.
                            ArrayList<ImageItem> imgs1 = bankItem.element;
                            List<String> datas1=new ArrayList<>();
                            for (int i = 0; i < imgs1.size(); i++) {
                                datas1.add(imgs1.get(i).path);
                            }
                            PhotoViewNormalActivity.startFromContext(getContext(), datas1, 0);
                        }
                    }
                });
            } else if (bankItem.id.equals("2")) {
                bank2Layout.setVisibility(View.VISIBLE);
                bank2Title.setText(bankItem.title);
                bank2Price.setText("¥" + bankItem.price);
                bank2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (planDetail != null) {
                            ArrayList<ImageItem> imgs = bankItem.element;
                            List<String> datas=new ArrayList<>();
                            for (int i = 0; i < imgs.size(); i++) {
                                datas.add(imgs.get(i).path);
                            }
                            PhotoViewNormalActivity.startFromContext(getContext(), datas, 0);
                        }
                    }
                });
            } else if (bankItem.id.equals("3")) {
                bank3Layout.setVisibility(View.VISIBLE);
                bank3Title.setText(bankItem.title);
                bank3Price.setText("¥" + bankItem.price);
                bank3Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (planDetail != null) {
                            ArrayList<ImageItem> imgs = bankItem.element;
                            List<String> datas=new ArrayList<>();
                            for (int i = 0; i < imgs.size(); i++) {
                                datas.add(imgs.get(i).path);
                            }
                            PhotoViewNormalActivity.startFromContext(getContext(), datas, 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        vrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads planDetail.data, which is set only after a successful reply.
                ComposeActivity.startWithPlan(getContext(),planDetail.data);
            }
        });

        planImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // gifView is found here, not in initView. bindPlanDetail later loads the animation into
        // it, and tapping opens the Unity player with the plan's version and title.
        gifView=findViewById(R.id.gif_view_plan);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityPlayerActivity.startActivity(getContext(),planDetail.data.version,planDetail.data.title);
            }
        });
    }

    /**
     * Replaces the value of paramId in a query string, keeping the leading start, ? or & through
     * group 1. For example, "a=1&id=5" with id and 9 gives "a=1&id=9". An empty querys or
     * paramValue returns querys unchanged, and a parameter that is not present is not added.
     * paramId and paramValue go into the regex and its replacement without escaping.
     */
    public static String replaceQueryParam(String querys, String paramId, String paramValue) {
        if (!TextUtils.isEmpty(querys) && !TextUtils.isEmpty(paramValue)) {
            return querys.replaceAll("(^|[?&])" + paramId + "=[^&]*", "$1" + paramId + "=" + paramValue);
        } else {
            return querys;
        }
    }
}
