/*
 * Shows the detail screen for one service person, launched through start() with a service type,
 * person id, category id and a serialized detail item. setView finds the views, wires three
 * horizontal lists (works, other persons, tags) and binds the passed item at once through
 * bindDetail. requestNetData then fetches more persons of the same category, and a successful
 * reply fills the person strip through showPersonImages. Tapping a person in that strip replaces
 * detailItem and rebinds the whole screen in place. Tapping a work opens either a video player or
 * a photo viewer, built from the same detailItem.cases the work list shows.
 */
package com.peltebex.peltebex_polarbear.boe.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.adapter.FourTagBinder;
import com.peltebex.peltebex_polarbear.boe.adapter.PersonBinder;
import com.peltebex.peltebex_polarbear.boe.adapter.WorkBinder;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.boe.bean.FourPersonDetailBean;
import com.peltebex.peltebex_polarbear.boe.bean.FourTagItem;
import com.peltebex.peltebex_polarbear.boe.video.VideoActivity;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.ToastUtils;
import library.view.LoadingRoundImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FourDetailActivity extends HaloBaseBOEActivity {

    /**
     * Responses are matched against this tag in onRequestSuccess, so only this screen's request
     * fills the person strip.
     */
    private static final String PERSON_DETAIL_REQUEST_TAG = "REQUEST_PERSON_DETAIL";

    /**
     * start() writes these keys and setView reads them back, so both sides must use these same
     * constants.
     */
    private static final String EXTRA_SERVICE_TYPE = "SERVICE_TYPE";
    private static final String EXTRA_PERSON_ID = "PERSON_ID";
    private static final String EXTRA_CATE_ID = "CATE_ID";
    private static final String EXTRA_DATA = "DATA";

    /**
     * Copied from the launching intent; cateId is sent as cate_id and is parsed with
     * Integer.parseInt when a person is picked, so it must hold a number string or that tap throws
     * NumberFormatException.
     */
    private String serviceType;
    private String personId;
    private String cateId;

    private LoadingRoundImageView coverImage;
    private TextView nameText;
    private TextView priceText;
    private RecyclerView tagRecycler;
    private MultiTypeAdapter tagAdapter;
    /**
     * Created at declaration, while workItems and personImagesItems are created in setView before
     * the first bindDetail call.
     */
    private Items tagItems = new Items();
    private TextView descText;
    private TextView positionTagText;
    private TextView positionText;
    private LinearLayout backgroundLayout;
    private RecyclerView workRecycler;
    private MultiTypeAdapter workAdapter;
    private Items workItems;
    private RecyclerView personImagesRecycler;
    private MultiTypeAdapter personImagesAdapter;
    private Items personImagesItems;
    /**
     * The person currently on screen: set from the intent, replaced by a person-strip tap, and
     * read by the work click listener, so work taps always refer to the person shown.
     */
    private FourPersonDetailBean.FourPersonDetailItem detailItem;
    /**
     * Last successful response; its data.list is what the person strip displays.
     */
    private FourPersonDetailBean detailBean;
    private LinearLayout masterLayout;
    private LinearLayout makeupLayout;
    private LinearLayout photographyLayout;
    private LinearLayout cameraLayout;
    /**
     * Name of the request parameter that carries serviceType, chosen per category in
     * requestNetData.
     */
    private String requestType;

    /**
     * The detail item travels as a Serializable extra and is read back with getSerializableExtra,
     * so its class must stay serializable; the screen slides in from the right.
     */
    public static void start(Activity activity, String serviceType, String personId, String cateId, FourPersonDetailBean.FourPersonDetailItem detailItem) {
        Intent intent = new Intent(activity, FourDetailActivity.class);
        intent.putExtra(EXTRA_SERVICE_TYPE, serviceType);
        intent.putExtra(EXTRA_PERSON_ID, personId);
        intent.putExtra(EXTRA_CATE_ID, cateId);
        intent.putExtra(EXTRA_DATA, detailItem);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The navigation bar is made transparent only when the immersion bar exists and the device
     * actually has a navigation bar.
     */
    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.transparentNavigationBar().init();
            }
        }
    }

    /**
     * Order matters: extras are read first, then views and adapters are set up, and bindDetail
     * runs last because it clears and refills workItems and tagItems and writes into the found
     * views.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_four_detail);

        serviceType = this.getIntent().getStringExtra(EXTRA_SERVICE_TYPE);
        personId = this.getIntent().getStringExtra(EXTRA_PERSON_ID);
        cateId = this.getIntent().getStringExtra(EXTRA_CATE_ID);
        detailItem = (FourPersonDetailBean.FourPersonDetailItem) this.getIntent().getSerializableExtra(EXTRA_DATA);

        coverImage = (LoadingRoundImageView) findViewById(R.id.iv_img_four);
        nameText = (TextView) findViewById(R.id.tv_name);
        priceText = (TextView) findViewById(R.id.tv_price);
        tagRecycler = (RecyclerView) findViewById(R.id.recycler_tag);
        positionTagText = (TextView) findViewById(R.id.tv_person_position_tag);


        descText = (TextView) findViewById(R.id.tv_desc);
        positionText = (TextView) findViewById(R.id.tv_position);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_bg);

        workRecycler = (RecyclerView) findViewById(R.id.recycler_work);
        // Works scroll horizontally in a single row.
        HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(HLLinearLayoutManager.HORIZONTAL);
        workRecycler.setLayoutManager(layoutManager);
        workAdapter = new MultiTypeAdapter();
        workItems = new Items();
        WorkBinder workBinder = new WorkBinder();
        // The adapter position passed in here is used as the start index into a list built from
        // detailItem.cases, which lines up because workItems holds those same cases in the same
        // order.
        workBinder.setOnWorkClickListener(new WorkBinder.OnWorkClickListener() {
            @Override
            public void onWorkClick(int position) {
                // categories 1 and 2 show video works, the others photo groups
                if (detailItem.cate == 1 || detailItem.cate == 2) {
                    // Each case becomes one VideoItem with its title, src as url and its cover;
                    // for example three cases and a tap on the second give a list of three
                    // starting at index 1.
                    List<VideoItem> videoItems = new ArrayList<>();
                    for (int i = 0; i < detailItem.cases.size(); i++) {
                        VideoItem videoItem = new VideoItem(detailItem.cases.get(i).title);
                        videoItem.url = detailItem.cases.get(i).src;
                        videoItem.cover = detailItem.cases.get(i).cover;
                        videoItems.add(videoItem);
                    }
                    VideoActivity.start(getContext(), videoItems, position, "个人作品");
                } else {
                    // With no cases there is nothing to show, so the tap is ignored.
                    if (detailItem.cases == null) {
                        return;
                    }
                    // One list of image URLs is built per case, keeping case order, so the viewer
                    // receives every group and opens at the tapped one.
                    List<List<String>> images = new ArrayList<>();
                    for (int i = 0; i < detailItem.cases.size(); i++) {
                        FourPersonDetailBean.CaseBean caseBean = detailItem.cases.get(i);
                        List<String> imagesChild = new ArrayList<>();
                        for (int j = 0; j < caseBean.img_src.size(); j++) {
                            imagesChild.add(caseBean.img_src.get(j).src);
                        }
                        images.add(imagesChild);
                    }
                    PhotoViewActivity.startAllGroups(getContext(), images, position);
                }
            }
        });
        workAdapter.register(FourPersonDetailBean.CaseBean.class, workBinder);
        workAdapter.setItems(workItems);
        workRecycler.setAdapter(workAdapter);


        personImagesRecycler = (RecyclerView) findViewById(R.id.recycler_person_imags);
        HLLinearLayoutManager layoutManager1 = new HLLinearLayoutManager(this);
        layoutManager1.setOrientation(HLLinearLayoutManager.HORIZONTAL);
        personImagesRecycler.setLayoutManager(layoutManager1);
        personImagesAdapter = new MultiTypeAdapter();
        personImagesItems = new Items();
        PersonBinder personBinder = new PersonBinder();
        // Picking another person rebinds this same screen rather than opening a new one; the
        // item's cate is taken from the intent's cateId because the work click listener decides
        // video or photo by cate.
        personBinder.setListener(new PersonBinder.OnPersonClickListener() {
            @Override
            public void onPersonClick(FourPersonDetailBean.FourPersonDetailItem item) {
                item.cate = Integer.parseInt(cateId);
                detailItem = item;
                bindDetail();
            }
        });
        personImagesAdapter.register(FourPersonDetailBean.FourPersonDetailItem.class, personBinder);
        personImagesAdapter.setItems(personImagesItems);
        personImagesRecycler.setAdapter(personImagesAdapter);

        // Tags scroll horizontally, not reversed.
        tagRecycler.setLayoutManager(new HLLinearLayoutManager(this, HLLinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new MultiTypeAdapter();
        tagAdapter.register(FourTagItem.class, new FourTagBinder());
        tagAdapter.setItems(tagItems);
        tagRecycler.setAdapter(tagAdapter);

        // Shows the intent's item immediately, before any network reply; if no item was passed,
        // bindDetail returns and the fields stay empty.
        bindDetail();
    }

    /**
     * The loading view shown here is ended by showContentView in showPersonImages once a
     * successful reply arrives.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();

        showLoadingView();
        // categories 1 and 4 send the service type under a different key
        if (("1".equals(cateId) || "4".equals(cateId))) {
            // For example cateId "4" sends type=serviceType and cate_id=4, while cateId "3" sends
            // service_type=serviceType and cate_id=3.
            requestType = "type";
        } else {
            requestType = "service_type";
        }
        requestPersonDetail(new HLRequestParamsEntity().add(requestType, serviceType).add("cate_id", cateId).build());

    }

    /**
     * Sends the parameters to the craftsmen URL and asks for the reply to be parsed into
     * FourPersonDetailBean, with this activity as callback; the tag routes the reply back to
     * onRequestSuccess.
     */
    private void requestPersonDetail(HLRequestParamsEntity params) {
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4002,
                3002,
                5002,
                PERSON_DETAIL_REQUEST_TAG, params,
                AppConfig.boeCraftsmenUrl, FourPersonDetailBean.class, this);
    }

    /**
     * Only replies carrying this screen's tag are handled; an iRet of "1" is treated as success,
     * and any other value shows the server's info as a toast.
     */
    @Override
    public void onRequestSuccess(String iwetRequestTagtID, int event, String info, BaseHaloBean data) {
        super.onRequestSuccess(iwetRequestTagtID, event, info, data);

        if (PERSON_DETAIL_REQUEST_TAG.equals(iwetRequestTagtID)) {
            if ("1".equals(data.iRet)) {
                // The cast holds because requestPersonDetail asks for FourPersonDetailBean as the
                // reply type.
                detailBean = (FourPersonDetailBean) data;
                showPersonImages();

            } else {
                ToastUtils.showToast(getContext(), data.info);
            }
        }
    }

    /**
     * No tag check is made here, so any failed request of this activity shows its info text as a
     * toast.
     */
    @Override
    public void onRequestFailed(String iwetRequestTagtID, int event, String info, BaseHaloBean data) {
        super.onRequestFailed(iwetRequestTagtID, event, info, data);

        ToastUtils.showToast(getContext(), data.info);
    }


    /**
     * The content view is shown before the null checks, so loading ends even when the reply has no
     * list; the strip is replaced as a whole rather than appended to.
     */
    private void showPersonImages() {
        showContentView();
        if (detailBean == null || detailBean.data.list == null) {
            return;
        }
        personImagesItems.clear();
        personImagesItems.addAll(detailBean.data.list);
        personImagesAdapter.notifyDataSetChanged();
    }

    /**
     * Called at setup and after each person-strip tap; every list is cleared before refilling, so
     * repeated calls do not stack entries from the previous person.
     */
    private void bindDetail() {
        if (detailItem == null) {
            return;
        }

        // Glide loads the background at screen size into a plain target and sets it on the layout
        // when ready, so the background can arrive after the rest of the screen is filled.
        Glide.with(this).load(detailItem.background_cover).into(new SimpleTarget<GlideDrawable>(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this)) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                backgroundLayout.setBackground(resource.getCurrent());
            }
        });
        // All four corners of the cover get the same 7dp radius.
        coverImage.setCornerRadii(ScreenUtil.dpToPx(PelteBexApplication.getInstance(), 7.0F), ScreenUtil.dpToPx(PelteBexApplication.getInstance(), 7.0F), ScreenUtil.dpToPx(PelteBexApplication.getInstance(), 7.0F), ScreenUtil.dpToPx(PelteBexApplication.getInstance(), 7.0F));
        coverImage.loadImage(detailItem.cover, LoadingRoundImageView.Type.MIDDLE);

        nameText.setText(detailItem.name);
        // The category number is stored as text in the name's content description.
        nameText.setContentDescription(detailItem.cate + "");
        priceText.setText(detailItem.price);
        descText.setText(detailItem.desc);
        bindCategoryInfo(detailItem);
        // The level badge applies only to categories 1 and 4: the trimmed level, in Chinese or
        // English, maps to one Chinese label and its coloured background, and any other level
        // leaves the badge unchanged; for other categories the badge is hidden.
        if (detailItem.cate_id != null && (detailItem.cate_id.equals("1") || detailItem.cate_id.equals("4"))) {
            switch (detailItem.level.trim()) {
                case "资深":
                case "senior":
                    positionTagText.setText("资深");
                    positionTagText.setBackgroundResource(R.drawable.btn_36a8f4_63c2fe_bg_c8dp_1101);
                    break;
                case "首席":
                case "chief":
                    positionTagText.setText("首席");
                    positionTagText.setBackgroundResource(R.drawable.btn_ffa40e_ffb949_bg_c8dp_1101);
                    break;
                case "总监":
                case "director":
                    positionTagText.setText("总监");
                    positionTagText.setBackgroundResource(R.drawable.btn_f63366_fa557a_bg_c8dp_1101);
                    break;
            }
        } else {
            positionTagText.setVisibility(View.GONE);
        }
        // A person with no cases leaves the work list empty rather than keeping the previous
        // person's works.
        workItems.clear();
        if (detailItem.cases != null) {
            workItems.addAll(detailItem.cases);
        }
        workAdapter.notifyDataSetChanged();
        // Each tag string is wrapped in a FourTagItem because the tag adapter is registered only
        // for that class.
        tagItems.clear();
        if (detailItem.tag != null) {
            for (int i = 0; i < detailItem.tag.size(); i++) {
                FourTagItem four = new FourTagItem();
                four.tag = detailItem.tag.get(i);
                tagItems.add(four);
            }
        }
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Picks one of four section layouts by cate_id ("1" master, "4" makeup, "3" photography, "2"
     * camera), makes it visible and fills its fields; any other id shows no section, and this
     * method never hides a section it showed before.
     */
    private void bindCategoryInfo(FourPersonDetailBean.FourPersonDetailItem detailItem) {
        if (detailItem.cate_id.equals("1")) {
            masterLayout = (LinearLayout) findViewById(R.id.layout_master);
            masterLayout.setVisibility(View.VISIBLE);
            TextView master1 = (TextView) findViewById(R.id.tv_master_1);
            TextView master2 = (TextView) findViewById(R.id.tv_master_2);
            TextView master3 = (TextView) findViewById(R.id.tv_master_3);
            TextView master4 = (TextView) findViewById(R.id.tv_master_4);
            master1.setText(detailItem.level_limit);
            master2.setText(detailItem.music_supervisor);
            master3.setText(detailItem.locale_supervisor);
            master4.setText(detailItem.language);
        } else if (detailItem.cate_id.equals("4")) {
            makeupLayout = (LinearLayout) findViewById(R.id.layout_makeup);
            makeupLayout.setVisibility(View.VISIBLE);
            TextView makeup1 = (TextView) findViewById(R.id.tv_makeup_1);
            TextView makeup2 = (TextView) findViewById(R.id.tv_makeup_2);
            TextView makeup3 = (TextView) findViewById(R.id.tv_makeup_3);
            TextView makeup4 = (TextView) findViewById(R.id.tv_makeup_4);
            makeup1.setText(detailItem.bride_makeup);
            makeup2.setText(detailItem.bridesmaid_makeup);
            makeup3.setText(detailItem.mom_makeup);
            makeup4.setText(detailItem.service_time);
        } else if (detailItem.cate_id.equals("3")) {
            photographyLayout = (LinearLayout) findViewById(R.id.layout_photography);
            photographyLayout.setVisibility(View.VISIBLE);
            TextView photography1 = (TextView) findViewById(R.id.tv_photography_1);
            TextView photography2 = (TextView) findViewById(R.id.tv_photography_2);
            TextView photography3 = (TextView) findViewById(R.id.tv_photography_3);
            photography1.setText(detailItem.photo_num);
            photography2.setText(detailItem.fine_photo_num);
            photography3.setText(detailItem.service_time);
        } else if (detailItem.cate_id.equals("2")) {
            cameraLayout = (LinearLayout) findViewById(R.id.layout_camera);
            cameraLayout.setVisibility(View.VISIBLE);
            TextView camera1 = (TextView) findViewById(R.id.tv_camera_1);
            TextView camera2 = (TextView) findViewById(R.id.tv_camera_2);
            TextView camera3 = (TextView) findViewById(R.id.tv_camera_3);
            camera1.setText(detailItem.record_time);
            camera2.setText(detailItem.mv_time);
            camera3.setText(detailItem.service_time);
            // The three optional camera rows work alike: each one and the divider above it show
            // only when its field is non-empty, so for example an empty quick_cut hides both
            // tv_camera_line_3 and ll_camera_4.
            if (TextUtils.isEmpty(detailItem.quick_cut)) {
                findViewById(R.id.tv_camera_line_3).setVisibility(View.GONE);
                findViewById(R.id.ll_camera_4).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_camera_line_3).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_camera_4).setVisibility(View.VISIBLE);
                TextView camera4 = (TextView) findViewById(R.id.tv_camera_4);
                camera4.setText(detailItem.quick_cut);
            }
            if (TextUtils.isEmpty(detailItem.rocker_arm)) {
                findViewById(R.id.tv_camera_line_4).setVisibility(View.GONE);
                findViewById(R.id.ll_camera_5).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_camera_line_4).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_camera_5).setVisibility(View.VISIBLE);
                TextView camera5 = (TextView) findViewById(R.id.tv_camera_5);
                camera5.setText(detailItem.rocker_arm);
            }
            if (TextUtils.isEmpty(detailItem.aerial_photo)) {
                findViewById(R.id.tv_camera_line_5).setVisibility(View.GONE);
                findViewById(R.id.ll_camera_6).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_camera_line_5).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_camera_6).setVisibility(View.VISIBLE);
                TextView camera6 = (TextView) findViewById(R.id.tv_camera_6);
                camera6.setText(detailItem.aerial_photo);
            }
        }
    }
}
