/*
 * Shows the detail page for one hotel. It reads the hotel id from the launching Intent, requests
 * the detail through HaloHttpClient and, when the response code is "1", fills the header, hall
 * tabs, menu strip, panorama list, photo counter and matched-case card from the returned
 * HotelDetailBean. bindDetail writes into views and adapters that initView creates, so initView
 * has to have run first. Hall selection is kept in three places that selectHall updates together:
 * the isSelect flags on the hall list, the selectedHall field and the panorama items. Tapping the
 * matched-case card opens a PlanGridDialog over the plan list that bindDetail collects, and
 * onDestroy dismisses that dialog.
 */
package com.peltebex.peltebex_polarbear.boe.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.peltebex.peltebex_polarbear.boe.adapter.HallTagBinder;
import com.peltebex.peltebex_polarbear.boe.adapter.MenuBinder;
import com.peltebex.peltebex_polarbear.boe.adapter.PanoBinder;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.boe.bean.HotelDetailBean;
import com.peltebex.peltebex_polarbear.boe.bean.PlanListItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.listutil.CollectionUtil;
import library.listutil.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import pl.droidsonroids.gif.GifImageView;

/**
 * boe 酒店详情
 */
public class HotelDetailActivity extends HaloBaseBOEActivity {

    /**
     * Tag sent with the detail request and compared again in onRequestSuccess, so only that
     * response gets bound; both places must use this same constant.
     */
    private static final String REQUEST_TAG_HOTEL_DETAIL = "REQUEST_HOTEL_DETAIL";

    /**
     * Extra key written by start and read in initView; if the two differ, hotelId comes back null
     * and the page closes itself.
     */
    private static final String HOTEL_ID_KEY = "HOTEL_ID";

    /**
     * Menu strip; menuItems is the list backing menuAdapter, so anything added to it shows only
     * after notifyDataSetChanged.
     */
    private RecyclerView menuRecycler;
    private Items menuItems;
    private MultiTypeAdapter menuAdapter;

    /**
     * Panorama strip for the currently selected hall; selectHall clears and refills hallsItems on
     * each selection.
     */
    private RecyclerView hallsRecycler;
    private MultiTypeAdapter hallsAdapter;
    private Items hallsItems;

    /**
     * Horizontal hall tabs, filled once from data.halls in bindDetail.
     */
    private RecyclerView hallTagRecycler;
    private MultiTypeAdapter hallTagAdapter;
    private Items hallTagItems;

    private ImageView coverImage;

    private TextView titleText;

    private TextView locationText;

    private TextView descText;

    private TextView areaText;

    private TextView arcText;

    private TextView heightText;

    private TextView columnText;

    private TextView goodNumText;

    private TextView maxNumText;

    /**
     * Sent as the "id" URL part of the detail request.
     */
    private String hotelId;

    /**
     * Last successful detail response; it stays null until then, which is why the tag and menu
     * click handlers check it first.
     */
    private HotelDetailBean hotelDetail;

    private LinearLayout backgroundLayout;

    private GifImageView loadingGif;

    private RelativeLayout vrLayout;

    /**
     * Hall most recently passed to selectHall.
     */
    private HotelDetailBean.HallData selectedHall;

    private LinearLayout imageNumLayout;

    private TextView imageNumText;

    private RelativeLayout caseLayout;

    private HLTextView caseTopText;

    private RelativeLayout caseItemLayout;

    private ImageView caseCoverView;

    private HLTextView caseTitleText;

    /**
     * Rebuilt on every tap of the case card; only the latest one is kept, so that onDestroy can
     * dismiss it.
     */
    private PlanGridDialog detailDialog;
    /**
     * Filled from data.goods in bindDetail; a dialog opened before the response arrives gets
     * whatever the list holds at that moment.
     */
    private List<PlanListItem> planList = new ArrayList<PlanListItem>();

    /**
     * 开启页面
     */
    public static void start(Activity activity, String hotel_id) {
        Intent intent = new Intent(activity, HotelDetailActivity.class);
        intent.putExtra(HOTEL_ID_KEY, hotel_id);
        activity.startActivity(intent);
        // Must follow startActivity, so the new page slides in from the right while the caller
        // slides out to the left.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void setNavigationBar() {
        // mImmersionBar comes from the base class and may be null; only devices that report a
        // navigation bar get it made transparent.
        if (this.mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                this.mImmersionBar.transparentNavigationBar().init();
            }
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boe_hotel_detail);
    }

    @Override
    public void initView() {
        // The base setup runs before the views below are looked up.
        super.initView();

        caseLayout = (RelativeLayout) findViewById(R.id.rl_case);
        caseTopText = findViewById(R.id.tv_case_top);
        caseItemLayout = (RelativeLayout) findViewById(R.id.rl_case_item);
        caseCoverView = (ImageView) findViewById(R.id.iv_case_cover);
        caseTitleText = findViewById(R.id.tv_case_title);

        imageNumLayout = (LinearLayout) findViewById(R.id.ll_image_num);
        imageNumText = (TextView) findViewById(R.id.tv_image_num);

        // 宴会厅
        hallTagRecycler = (RecyclerView) findViewById(R.id.recycler_hall_tag);
        // Each RecyclerView gets its own layout manager, because one LayoutManager cannot be
        // attached to two RecyclerViews.
        HLLinearLayoutManager hallTagLayoutManager = new HLLinearLayoutManager(this);
        hallTagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hallTagRecycler.setLayoutManager(hallTagLayoutManager);
        hallTagAdapter = new MultiTypeAdapter();
        hallTagItems = new Items();
        HallTagBinder hallTagBinder = new HallTagBinder();
        hallTagBinder.setListener(new HallTagBinder.OnTagClickListener() {
            @Override
            public void onTagClick(String hallTagId) {
                // 更改宴会厅的选择状态
                if (hotelDetail != null && hotelDetail.data != null && hotelDetail.data.halls != null) {
                    ArrayList<HotelDetailBean.HallData> halls = hotelDetail.data.halls;
                    for (int i = 0; i < halls.size(); i++) {

                        // All halls are walked so every flag is reset. If two halls share the
                        // tapped id, both are marked and selectHall runs for each, and the last
                        // one fills the spec fields.
                        if (halls.get(i).id.equals(hallTagId)) {
                            halls.get(i).isSelect = true;
                            // 选择宴会厅
                            selectHall(halls.get(i));
                        } else {
                            halls.get(i).isSelect = false;
                        }
                    }

                    // The whole tab list is refreshed because the tab that lost its selection has
                    // to redraw too.
                    hallTagAdapter.notifyDataSetChanged();
                }
            }
        });
        // Only HallData items can be bound by this adapter; items of any other class put into
        // hallTagItems have no binder.
        hallTagAdapter.register(HotelDetailBean.HallData.class, hallTagBinder);
        hallTagAdapter.setItems(hallTagItems);
        hallTagRecycler.setAdapter(hallTagAdapter);

        // 菜单
        menuRecycler = (RecyclerView) findViewById(R.id.recycler_title);
        HLLinearLayoutManager menuLayoutManager = new HLLinearLayoutManager(this);
        menuLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuRecycler.setLayoutManager(menuLayoutManager);
        menuAdapter = new MultiTypeAdapter();
        menuItems = new Items();
        MenuBinder menuBinder = new MenuBinder();
        menuBinder.setListener(new MenuBinder.OnMenuClickListener() {

            @Override
            public void onMenuClick(HotelDetailBean.MenuData menuData) {
                // The index passed on is the tapped entry's position in data.menus. For the photo
                // entry built in bindDetail, which is not in data.menus, indexOf returns -1.
                if (hotelDetail != null) {
                    // 打开菜单列表
                    MenuListActivity.start(HotelDetailActivity.this, hotelDetail, hotelDetail.data.menus.indexOf(menuData));
                }
            }
        });
        menuAdapter.register(HotelDetailBean.MenuData.class, menuBinder);
        menuAdapter.setItems(menuItems);
        menuRecycler.setAdapter(menuAdapter);

        // 场景
        hallsRecycler = (RecyclerView) findViewById(R.id.recycler_halls);
        HLLinearLayoutManager hallsLayoutManager = new HLLinearLayoutManager(this);
        hallsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hallsRecycler.setLayoutManager(hallsLayoutManager);
        hallsAdapter = new MultiTypeAdapter();
        hallsItems = new Items();
        PanoBinder panoBinder = new PanoBinder();
        // Only PanoData items are bound here, and they come from the selected hall's pano list.
        hallsAdapter.register(HotelDetailBean.PanoData.class, panoBinder);
        hallsAdapter.setItems(hallsItems);
        hallsRecycler.setAdapter(hallsAdapter);

        coverImage = (ImageView) findViewById(R.id.iv_img_hotel);
        // The title view id comes from the com.peltebex.app resources, not this package's R.
        titleText = (TextView) findViewById(com.peltebex.app.R.id.tv_title);
        locationText = (TextView) findViewById(R.id.tv_location);
        descText = (TextView) findViewById(R.id.tv_desc);
        areaText = (TextView) findViewById(R.id.tv_area);
        arcText = (TextView) findViewById(R.id.tv_arc);
        heightText = (TextView) findViewById(R.id.tv_height);
        columnText = (TextView) findViewById(R.id.tv_column);
        goodNumText = (TextView) findViewById(R.id.tv_good_num);
        maxNumText = (TextView) findViewById(R.id.tv_max_num);

        backgroundLayout = (LinearLayout) findViewById(R.id.ll_bg);
        vrLayout = (RelativeLayout) findViewById(R.id.tl_vr);

        // Read after the views are set up; the check below uses it.
        hotelId = getIntent().getStringExtra(HOTEL_ID_KEY);

        // 匹配的案例点击
        caseItemLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showPlanDialog();
            }
        });


        // TextUtils.isEmpty is true for both null and "", so a missing or blank id closes the
        // page.
        if (TextUtils.isEmpty(hotelId)) {
            finish();
        }

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until bindDetail calls showContentView; on a failure or a
        // non-"1" code only a toast appears.
        showLoadingView();
        requestDetail();
    }

    /**
     * 请求详情
     */
    private void requestDetail() {
        // 参数
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();
        // 请求数据
        HaloHttpClient.getInstance(getActivity())
                .sendRequest(2001, 4002, 3002, 5002, REQUEST_TAG_HOTEL_DETAIL,
                        params, AppConfig.boeHotelUrl, HotelDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String url, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, id, url, baseBean);

        // Other tags are left to the base class call above.
        if (REQUEST_TAG_HOTEL_DETAIL.equals(tag)) {

            // "1" is the success code. Any other code shows the server's info text and leaves
            // hotelDetail unchanged.
            if ("1".equals(baseBean.iRet)) {

                // The cast relies on requestDetail having named HotelDetailBean.class as the
                // response type.
                hotelDetail = (HotelDetailBean) baseBean;
                bindDetail();

            } else {
                ToastUtils.showToast(getContext(), baseBean.info);
            }

        }

    }

    @Override
    public void onRequestFailed(String tag, int id, String url, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, id, url, baseBean);
        // Uses the server message when a bean came back, and a fixed "request error" text when
        // none did.
        if (null != baseBean) {
            ToastUtils.showToast(getContext(), baseBean.info);
        } else {
            ToastUtils.showToast(getContext(), "请求异常");
        }
    }

    /**
     * 绑定详情数据
     */
    private void bindDetail() {
        // When data is missing nothing is bound and the loading view stays visible.
        if (hotelDetail != null && hotelDetail.data != null) {
            showContentView();
            HotelDetailBean.HotelDetailData data = hotelDetail.data;

            // 设置背景
            // 基本信息
            Glide.with(this).load(data.boe_background_cover).into(new SimpleTarget<GlideDrawable>(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this)) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // The target is sized to the screen width and height, so Glide decodes the
                    // background at that size; getCurrent takes the drawable's current frame and
                    // sets it as the layout background.
                    backgroundLayout.setBackground(resource.getCurrent());
                }
            });

            ImageLoader2.loadUrl(this, data.boe_small_cover, coverImage);

            // 场景照片菜单
            if (hotelDetail.data.has_vr_pro == 1) {
                // When has_vr_pro is 1, a photo entry is added to the menu items ahead of the
                // server menus, so it shows first. Its price line counts attachments: 12
                // attachments give "共12张", and a null list gives "共0张".
                HotelDetailBean.MenuData hotelSceneMenuData = new HotelDetailBean.MenuData();
                hotelSceneMenuData.isPhoto = true;
                hotelSceneMenuData.hotel_id = data.id;
                hotelSceneMenuData.name = "酒店照片";
                hotelSceneMenuData.price = "共" + (data.hotel_attach == null ? 0 : data.hotel_attach.size()) + "张";
                hotelSceneMenuData.id = hotelDetail.data.id;
                menuItems.add(hotelSceneMenuData);
            }

            titleText.setText(data.name);
            titleText.setContentDescription(data.id);
            // Joins the region and category with a bar, for example "A | B".
            locationText.setText(data.region_name + " | " + data.cate_name);
            descText.setText(data.boe_desc);
            // 匹配的案例
            if(data.goods_num > 0) {
                // For example, goods_num 3 gives "共3套匹配案例". Zero or a negative count hides the
                // whole case block instead.
                caseTitleText.setText("共" + data.goods_num + "套匹配案例");
                ImageLoader2.loadUrl(this, data.goods_cover, caseCoverView);
            }else{
                caseLayout.setVisibility(View.GONE);
            }

            // 宴会厅
            if (data.halls != null && data.halls.size() > 0) {
                // The first hall is flagged before the items are added, so its tab draws as
                // selected and its specs and panoramas fill in at once.
                data.halls.get(0).isSelect = true;
                hallTagItems.addAll(data.halls);
                hallTagAdapter.notifyDataSetChanged();
                // 选择当前第一个宴会厅
                selectHall(data.halls.get(0));

            }

            // 菜单
            if (data.menus != null) {
                menuItems.addAll(data.menus);
                menuAdapter.notifyDataSetChanged();
            }

            if (CollectionUtil.isEmpty(data.hotel_attach)) {
                imageNumLayout.setVisibility(View.GONE);
            } else {
                imageNumLayout.setVisibility(View.VISIBLE);
                // Every attachment path goes into one group, so the photo viewer opens group 0
                // holding all the hotel photos.
                final List<List<String>> imageGroups = new ArrayList<>();
                ArrayList<String> imageItems = new ArrayList<>();
                for (int i = 0; i < data.hotel_attach.size(); i++) {
                    imageItems.add(data.hotel_attach.get(i).file_path);
                }
                imageGroups.add(imageItems);
                // The count is turned into a String, because setText(int) would treat the number
                // as a resource id.
                imageNumText.setText(data.hotel_attach.size() + "");
                // 整个图片部分的点击
                coverImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        PhotoViewActivity.startAllGroups(HotelDetailActivity.this, imageGroups, 0);
                    }
                });
            }

            // These plans are what showPlanDialog later hands to PlanGridDialog.
            planList.addAll(data.goods);
        }
    }

    /**
     * 选择宴会厅
     */
    private void selectHall(HotelDetailBean.HallData hallData) {
        // The spec fields are set directly from the hall's values, with no formatting.
        this.selectedHall = hallData;
        areaText.setText(hallData.hall_area);
        arcText.setText(hallData.shape);
        heightText.setText(hallData.hall_height);
        columnText.setText(hallData.pillar_num);
        goodNumText.setText(hallData.optimal_table_num);
        maxNumText.setText(hallData.table_num);

        // 绑定全景图
        hallsItems.clear();
        // The list was cleared first so the previous hall's panoramas do not remain; a hall with
        // no pano list leaves the strip empty.
        if (hallData.pano != null) {
            hallsItems.addAll(hallData.pano);
        }
        hallsAdapter.notifyDataSetChanged();
    }

    @Override
    public void registerListener() {
        // Adds nothing beyond the base class registration.
        super.registerListener();
    }


    private void showPlanDialog() {
        // Gets the current planList and the window's decor view. Each tap replaces the reference
        // kept in detailDialog.
        detailDialog = new PlanGridDialog(this, planList, getWindow().getDecorView());
        detailDialog.setWindowAnimations(R.style.DialogAnimation)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setWidth(-1)
                .setHeight(-1)
                .setBlackBackground(true)
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the window of the destroyed
        // Activity.
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
    }


}
