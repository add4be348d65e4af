/*
 * Loads one purchase detail record from the server and fills a single screen with it: a name, a
 * creation time, a status badge, the compact number, up to three thumbnails that open a
 * full-screen viewer, a content list and an approval list. The caller passes type, category, title
 * and compact number through start, and setView copies them into fields. requestNetData shows the
 * loading view and sends one request, chosen by type and, for craftsman, by category. The reply
 * arrives in onRequestSuccess, which stores the typed bean in one of three fields and calls
 * bindDetail, and bindDetail switches on type again to pick the matching show method. The three
 * show methods share the same view fields and follow the same steps, but each reads a different
 * bean, shows a different name field and builds the content list differently.
 */
package com.peltebex.peltebex_polarbear.crm.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.purchase.approval.HotelMenuContentBinder;
import com.peltebex.peltebex_polarbear.crm.purchase.approval.HotelMenuTypeBinder;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CarMyDetailBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CarMyDetailData;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CraftsmenMyDetailBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CraftsmenMyDetailData;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.HotelMenuApprovalItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.HotelMenuContentItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.HotelMyDetailBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.HotelMyDetailData;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PersonChooseItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PurchaseTextHolder;
import com.peltebex.peltebex_polarbear.view.HLPhotoViewActivity;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The whole screen depends on type and category being set from the intent before requestNetData
 * runs, because both the request and the later binding switch on them.
 */
public class PurchaseDetailActivity extends HaloBaseHttpAppActivity {

    /**
     * Method tags passed to sendRequest and matched again in onRequestSuccess to tell the three
     * kinds of reply apart, so each value must stay distinct from the other two.
     */
    private static final String REQUEST_MY_PURCHASE_HOTEL_DETAIL = "REQUEST_MY_PURCHASE_HOTEL_DETAIL";
    private static final String REQUEST_MY_PURCHASE_CAR_DETAIL = "REQUEST_MY_PURCHASE_CAR_DETAIL";
    private static final String REQUEST_MY_PURCHASE_CRAFTSMEN_DETAIL = "REQUEST_MY_PURCHASE_CRAFTSMEN_DETAIL";

    /**
     * Read from the "type" extra. requestDetail and bindDetail recognise "hotel", "car" and
     * "craftsman", and any other value makes both do nothing. A null value throws
     * NullPointerException in those String switches.
     */
    public String type;
    /**
     * Read from the "cate" extra and only consulted when type is "craftsman". Categories "1" to
     * "4" are handled, and the value is also sent to the server as the cate parameter.
     */
    public String category;

    public String title;
    /**
     * Sent as the compact_num URL part of every detail request, so it identifies which record is
     * fetched.
     */
    public String compactNum;

    /**
     * Bound in initView and written by the show methods, these stay null until initView has run.
     */
    private HLTextView statusText;
    private HLTextView nameText;
    private HLTextView createdAtText;
    private HLTextView compactNumText;
    /**
     * The thumbnail slots are filled from the right: one image uses only the third slot, two use
     * the second and third, and three or more use all three.
     */
    private LoadingImageView firstImage, secondImage, thirdImage;
    /**
     * Visible only when there are more than three images, to report the total count.
     */
    private HLTextView imageCountText;
    private HLTextView remarkText;

    /**
     * menuList holds the content rows and approvalList holds the approval steps. Each show method
     * gives both lists a fresh layout manager and adapter.
     */
    private RecyclerView menuList;
    private RecyclerView approvalList;
    private ImageView statusIcon;
    private MultiTypeAdapter menuAdapter;
    private Items menuItems;
    private MultiTypeAdapter approvalAdapter;
    private Items approvalItems;

    /**
     * These hold the last successful reply for each type and are set in onRequestSuccess just
     * before bindDetail. Each show method returns early while its own field is still null.
     */
    private HotelMyDetailBean hotelDetail;
    private CarMyDetailBean carDetail;
    private CraftsmenMyDetailBean craftsmenDetail;

    /**
     * Packs the arguments into the intent under the keys that setView reads back, so the key names
     * here and there must stay in step. For example, cate is stored under "cate" and read into
     * category, and compactNum is stored under "compact_num".
     */
    public static void start(Context context, String type, String cate, String title, String compactNum) {
        Intent intent = new Intent(context, PurchaseDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate", cate);
        intent.putExtra("title", title);
        intent.putExtra("compact_num", compactNum);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * Sets the layout first, because initView looks up views in it. It then copies the four extras
     * into fields, and an extra that was never put gives null.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_menu);
        type = getIntent().getStringExtra("type");
        category = getIntent().getStringExtra("cate");
        title = getIntent().getStringExtra("title");
        compactNum = getIntent().getStringExtra("compact_num");
    }

    /**
     * Binds each view field by id from the layout set in setView. The casts assume that layout
     * declares these ids with these view types.
     */
    @Override
    public void initView() {
        super.initView();
        statusText = (HLTextView) findViewById(R.id.tv_status);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        nameText = (HLTextView) findViewById(R.id.tv_name);
        createdAtText = (HLTextView) findViewById(R.id.tv_time);
        compactNumText = (HLTextView) findViewById(R.id.tv_compact_num);
        firstImage = (LoadingImageView) findViewById(R.id.iv_pic_1);
        secondImage = (LoadingImageView) findViewById(R.id.iv_pic_2);
        thirdImage = (LoadingImageView) findViewById(R.id.iv_pic_3);
        imageCountText = (HLTextView) findViewById(R.id.tv_pic_num);
        remarkText = (HLTextView) findViewById(R.id.tv_remark);
        menuList = (RecyclerView) findViewById(R.id.rv_content);
        approvalList = (RecyclerView) findViewById(R.id.rv_approval);
    }

    /**
     * Shows the loading view before sending the request. The screen then stays in the loading
     * state until onRequestSuccess calls showContentView or showNoNetworkView.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestDetail();
    }

    /**
     * Picks the request from type. For craftsman, only categories "1" to "4" send a request, so
     * any other category, like an unknown type, sends nothing and no reply will arrive for this
     * screen. A null category throws when type is "craftsman".
     */
    private void requestDetail() {
        switch (type) {
            case "hotel":
                requestHotelDetail();
                break;
            case "car":
                requestCarDetail();
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                        requestCraftsmenDetail();
                        break;

                }
                break;
        }
    }

    /**
     * Called from onRequestSuccess after the matching bean field is stored, this routes to the
     * show method for the current type. All four craftsman categories reach the same method, which
     * branches on category itself when it builds the content list.
     */
    private void bindDetail() {
        switch (type) {
            case "hotel":
                showHotelDetail();
                break;
            case "car":
                showCarDetail();
                break;
            case "craftsman":
                switch (category) {
                    case "2":
                        showCraftsmenDetail();
                        break;
                    case "4":
                        showCraftsmenDetail();
                        break;
                    case "3":
                        showCraftsmenDetail();
                        break;
                    case "1":
                        showCraftsmenDetail();
                        break;

                }
                break;
        }
    }

    /**
     * Fills the shared views from the hotel reply and then rebuilds both lists. If no hotel reply
     * has been stored yet, it returns without touching the screen.
     */
    private void showHotelDetail() {
        if (hotelDetail == null) {
            return;
        }
        // Declared final so the click listeners created below can read compact_src later, when a
        // thumbnail is tapped.
        final HotelMyDetailData data = hotelDetail.data;
        remarkText.setText(data.remark);
        nameText.setText(data.hotel_name);
        createdAtText.setText(data.created_at);
        // Status "1" shows the passed badge and "-1" the refused badge, each hiding the status
        // text. Status "0" shows the status text and hides the badge. Any other value leaves both
        // views as the layout or an earlier bind left them.
        switch (data.status) {
            case "1":
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.approve_img_passed);
                break;
            case "-1":
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.approve_img_refused);
                break;
            case "0":
                statusText.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                break;
        }
        compactNumText.setText(data.compact_num);
        // With no images, whether the list is null or empty, all three slots and the count view
        // are hidden.
        if (data.compact_src == null || CollectionUtil.isEmpty(data.compact_src)) {
            firstImage.setVisibility(View.INVISIBLE);
            secondImage.setVisibility(View.INVISIBLE);
            thirdImage.setVisibility(View.INVISIBLE);
            imageCountText.setVisibility(View.INVISIBLE);
        } else {
            // A single image goes into the third slot, so it sits on the right where the last
            // thumbnail of a fuller row would be.
            if (data.compact_src.size() == 1) {
                firstImage.setVisibility(View.INVISIBLE);
                secondImage.setVisibility(View.INVISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                thirdImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Only this one URL is handed to the viewer, opened at index 0, so there
                        // is nothing to page to.
                        List<String> urls = new ArrayList<>();
                        urls.add(data.compact_src.get(0).path_url);
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
            } else if (data.compact_src.size() == 2) {
                // Two images fill the second and third slots with list indices 0 and 1, and the
                // first slot stays hidden.
                firstImage.setVisibility(View.INVISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                secondImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Each tap rebuilds the URL list from every image, so the viewer can page
                        // through all of them and open on the tapped one.
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                thirdImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        // With two images, tapping the third slot passes both URLs and index 1, so
                        // the viewer opens on the second image.
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
            } else if (data.compact_src.size() == 3) {
                // With exactly three images, each slot shows the image at its own index and opens
                // the viewer at that index: first at 0, second at 1, third at 2.
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                firstImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                firstImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                secondImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
                thirdImage.loadImage(data.compact_src.get(2).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 2, true);

                    }
                });
            } else {
                // With more than three images, only indices 0 to 2 are loaded as thumbnails, but
                // every tap passes the URLs of all images, and the count view is made visible to
                // show the total.
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.VISIBLE);
                firstImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                firstImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                secondImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
                thirdImage.loadImage(data.compact_src.get(2).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                // The count text wraps the list size, so five images give "共5张".
                imageCountText.setText("共" + data.compact_src.size() + "张");
            }

        }
        // A new layout manager and adapter are built on every call, so binding again replaces the
        // previous rows instead of adding to them.
        menuList.setLayoutManager(new HLLinearLayoutManager(this));
        MultiTypeAdapter menuAdapter = new MultiTypeAdapter();
        // Only HotelMenuContentItem has a binder registered on this adapter, so that is the only
        // item type this list can render.
        menuAdapter.register(HotelMenuContentItem.class, new HotelMenuContentBinder());
        Items menuItems = new Items();
        for (int i = 0; i < data.menu_list.size(); i++) {
        }
        menuAdapter.setItems(menuItems);
        menuList.setAdapter(menuAdapter);
        approvalList.setLayoutManager(new HLLinearLayoutManager(this));
        MultiTypeAdapter approvalAdapter = new MultiTypeAdapter();
        Items approvalItems = new Items();

        // The approval list always starts with a made-up first row for the current user, stamped
        // with the compact creation time. The server's approval entries follow it.
        HotelMenuApprovalItem defaultApproval = new HotelMenuApprovalItem();
        defaultApproval.status = "2";
        defaultApproval.user_name = "我";
        defaultApproval.compact_updated_at = data.compact_created_at;
        defaultApproval.status_title = "发起申请";
        approvalItems.add(defaultApproval);

        // The server's entries are added in the order they were received. addAll needs
        // applies_list to be non-null.
        approvalItems.addAll(data.applies_list);
        approvalAdapter.setItems(approvalItems);
        approvalList.setAdapter(approvalAdapter);
    }

    /**
     * Follows the same steps as showHotelDetail but reads the car reply. The name view shows
     * supplier_name and the content loop runs over data.car.
     */
    private void showCarDetail() {
        if (carDetail == null) {
            return;
        }
        final CarMyDetailData data = carDetail.data;
        remarkText.setText(data.remark);
        nameText.setText(data.supplier_name);
        createdAtText.setText(data.created_at);
        // Uses the same status mapping as the hotel case: "1" passed, "-1" refused, "0" text only.
        switch (data.status) {
            case "1":
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.approve_img_passed);
                break;
            case "-1":
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.approve_img_refused);
                break;
            case "0":
                statusText.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                break;
        }
        compactNumText.setText(data.compact_num);
        // Uses the same slot rules as the hotel case: hidden when empty, right-aligned for one or
        // two images, all three slots plus a count when there are more than three.
        if (data.compact_src == null || CollectionUtil.isEmpty(data.compact_src)) {
            firstImage.setVisibility(View.INVISIBLE);
            secondImage.setVisibility(View.INVISIBLE);
            thirdImage.setVisibility(View.INVISIBLE);
            imageCountText.setVisibility(View.INVISIBLE);
        } else {
            if (data.compact_src.size() == 1) {
                firstImage.setVisibility(View.INVISIBLE);
                secondImage.setVisibility(View.INVISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                thirdImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        urls.add(data.compact_src.get(0).path_url);
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
            } else if (data.compact_src.size() == 2) {
                firstImage.setVisibility(View.INVISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                // The first image goes in the middle slot, and its tap opens the viewer at index 0
                // of the full list.
                secondImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                // The second image goes in the right slot and opens the viewer at index 1.
                thirdImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
            } else if (data.compact_src.size() == 3) {
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                firstImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                firstImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                secondImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
                thirdImage.loadImage(data.compact_src.get(2).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 2, true);

                    }
                });
            } else {
                // When there are more than three images, only the first three get thumbnails and
                // the count view reports the full size.
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.VISIBLE);
                firstImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                firstImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                secondImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
                thirdImage.loadImage(data.compact_src.get(2).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                imageCountText.setText("共" + data.compact_src.size() + "张");
            }

        }
        menuList.setLayoutManager(new HLLinearLayoutManager(this));
        MultiTypeAdapter menuAdapter = new MultiTypeAdapter();
        // Car rows reuse the hotel content binder, so the car list renders as HotelMenuContentItem
        // rows.
        menuAdapter.register(HotelMenuContentItem.class, new HotelMenuContentBinder());
        Items menuItems = new Items();
        for (int i = 0; i < data.car.size(); i++) {
        }
        menuAdapter.setItems(menuItems);
        menuList.setAdapter(menuAdapter);
        approvalList.setLayoutManager(new HLLinearLayoutManager(this));
        MultiTypeAdapter approvalAdapter = new MultiTypeAdapter();
        Items approvalItems = new Items();
        // Adds the same leading row for the current user as the hotel case, dated from
        // compact_created_at. It is followed by applies_list, which must be non-null.
        HotelMenuApprovalItem defaultApproval = new HotelMenuApprovalItem();
        defaultApproval.status = "2";
        defaultApproval.user_name = "我";
        defaultApproval.compact_updated_at = data.compact_created_at;
        defaultApproval.status_title = "发起申请";
        approvalItems.add(defaultApproval);
        approvalItems.addAll(data.applies_list);
        approvalAdapter.setItems(approvalItems);
        approvalList.setAdapter(approvalAdapter);

    }

    /**
     * Fills the shared views from the craftsmen reply and shows team_name as the name. Its content
     * list depends on category and can contain header rows. If no craftsmen reply has been stored,
     * it returns without changes.
     */
    private void showCraftsmenDetail() {
        if (craftsmenDetail == null) {
            return;
        }
        final CraftsmenMyDetailData data = craftsmenDetail.data;
        remarkText.setText(data.remark);
        nameText.setText(data.team_name);
        createdAtText.setText(data.created_at);
        // Uses the same three-way status mapping as the other two show methods.
        switch (data.status) {
            case "1":
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.approve_img_passed);
                break;
            case "-1":
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.approve_img_refused);
                break;
            case "0":
                statusText.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                break;
        }
        compactNumText.setText(data.compact_num);
        // Uses the same thumbnail slot rules as the hotel and car cases.
        if (data.compact_src == null || CollectionUtil.isEmpty(data.compact_src)) {
            firstImage.setVisibility(View.INVISIBLE);
            secondImage.setVisibility(View.INVISIBLE);
            thirdImage.setVisibility(View.INVISIBLE);
            imageCountText.setVisibility(View.INVISIBLE);
        } else {
            if (data.compact_src.size() == 1) {
                firstImage.setVisibility(View.INVISIBLE);
                secondImage.setVisibility(View.INVISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                thirdImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        urls.add(data.compact_src.get(0).path_url);
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
            } else if (data.compact_src.size() == 2) {
                firstImage.setVisibility(View.INVISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                // With two images, the middle slot holds index 0 and the right slot holds index 1,
                // and each tap passes the full list.
                secondImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                thirdImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
            } else if (data.compact_src.size() == 3) {
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.INVISIBLE);
                firstImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                firstImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                secondImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
                thirdImage.loadImage(data.compact_src.get(2).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 2, true);

                    }
                });
            } else {
                // More than three images: the first three are loaded and the count view shows the
                // total.
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
                imageCountText.setVisibility(View.VISIBLE);
                firstImage.loadImage(data.compact_src.get(0).path_url, LoadingImageView.Type.SMALL);
                firstImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                secondImage.loadImage(data.compact_src.get(1).path_url, LoadingImageView.Type.SMALL);
                secondImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 1, true);

                    }
                });
                thirdImage.loadImage(data.compact_src.get(2).path_url, LoadingImageView.Type.SMALL);
                thirdImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < data.compact_src.size(); i++) {
                            urls.add(data.compact_src.get(i).path_url);
                        }
                        HLPhotoViewActivity.start(PurchaseDetailActivity.this, urls, 0, true);

                    }
                });
                imageCountText.setText("共" + data.compact_src.size() + "张");
            }

        }
        menuList.setLayoutManager(new HLLinearLayoutManager(this));
        MultiTypeAdapter menuAdapter = new MultiTypeAdapter();
        menuAdapter.register(HotelMenuContentItem.class, new HotelMenuContentBinder());
        // A second binder is registered so that PurchaseTextHolder rows can appear in the list as
        // group headers alongside content rows.
        menuAdapter.register(PurchaseTextHolder.class, new HotelMenuTypeBinder());
        Items menuItems = new Items();
        // Categories "1" and "4" read only data.list. Categories "2" and "3" read list_one first
        // and then list. Each collection is checked with CollectionUtil.isEmpty before it is
        // walked.
        switch (category) {
            case "1":
            case "4":
                if (!CollectionUtil.isEmpty(data.list)) {
                    for (int i = 0; i < data.list.size(); i++) {
                    }
                }
                break;
            case "3":
            case "2":
                if (!CollectionUtil.isEmpty(data.list_one)) {
                    for (int i = 0; i < data.list_one.size(); i++) {
                    }
                }
                if (!CollectionUtil.isEmpty(data.list)) {
                    for (int i = 0; i < data.list.size(); i++) {
                        // Each entry of list first adds a header row holding the entry's name. Its
                        // nested list is then walked with no null check, so bean.list must be
                        // non-null whenever the outer list is non-empty.
                        PersonChooseItem bean = data.list.get(i);

                        menuItems.add(new PurchaseTextHolder(bean.name));
                        for (int j = 0; j < bean.list.size(); j++) {
                        }
                    }
                }
                break;
        }

        // The adapter gets the items before it is attached to the RecyclerView, so the first
        // layout already has the full content.
        menuAdapter.setItems(menuItems);
        menuList.setAdapter(menuAdapter);
        approvalList.setLayoutManager(new HLLinearLayoutManager(this));
        MultiTypeAdapter approvalAdapter = new MultiTypeAdapter();
        Items approvalItems = new Items();
        // Adds the same leading row for the current user as the other types, followed by the
        // server's entries. addAll needs applies_list to be non-null.
        HotelMenuApprovalItem defaultApproval = new HotelMenuApprovalItem();
        defaultApproval.status = "2";
        defaultApproval.user_name = "我";
        defaultApproval.compact_updated_at = data.compact_created_at;
        defaultApproval.status_title = "发起申请";
        approvalItems.add(defaultApproval);
        approvalItems.addAll(data.applies_list);
        approvalAdapter.setItems(approvalItems);
        approvalList.setAdapter(approvalAdapter);
    }


    /**
     * Sends the compact number as a URL part to the hotel detail endpoint and asks the client to
     * parse the reply as HotelMyDetailBean. This activity receives the result under
     * REQUEST_MY_PURCHASE_HOTEL_DETAIL.
     */
    private void requestHotelDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("compact_num", compactNum)
                .build();
        // The four numeric arguments are the same in all three requests, and only the tag,
        // endpoint and bean class change.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_MY_PURCHASE_HOTEL_DETAIL, entity, AppConfig.DING_SUPPLY_HOTEL_V2_URL, HotelMyDetailBean.class, this);
    }

    /**
     * Builds the same single-part request as the hotel case, aimed at the car endpoint and parsed
     * as CarMyDetailBean.
     */
    private void requestCarDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("compact_num", compactNum)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_MY_PURCHASE_CAR_DETAIL, entity, AppConfig.DING_SUPPLY_CAR_V2_URL, CarMyDetailBean.class, this);
    }

    /**
     * Unlike the other two requests, this one adds cate as a parameter next to the compact number,
     * since all four craftsman categories are sent to the same endpoint.
     */
    private void requestCraftsmenDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("compact_num", compactNum)
                .add("cate", category)
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_MY_PURCHASE_CRAFTSMEN_DETAIL, entity, AppConfig.DING_SUPPLY_CRAFTSMEN_V3_URL, CraftsmenMyDetailBean.class, this);
    }

    /**
     * Receives every reply and routes it by the method tag given in sendRequest, after the base
     * implementation has run. A reply counts as successful only when iRet equals the string "1".
     * Otherwise the server's info text is shown as a toast and the no-network view replaces the
     * loading view.
     */
    @Override
    public void onRequestSuccess(String method, int tag, String msg, BaseHaloBean data) {
        super.onRequestSuccess(method, tag, msg, data);
        switch (method) {
            case REQUEST_MY_PURCHASE_HOTEL_DETAIL:
                if ("1".equals(data.iRet)) {
                    showContentView();
                    // The cast matches the bean class passed for this tag in requestHotelDetail.
                    // The field must be stored before bindDetail, because showHotelDetail returns
                    // early while it is null.
                    hotelDetail = (HotelMyDetailBean) data;
                    bindDetail();
                } else {
                    // The toast uses the application instance as its context rather than this
                    // activity.
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                    showNoNetworkView();
                }
                break;
            case REQUEST_MY_PURCHASE_CAR_DETAIL:
                if ("1".equals(data.iRet)) {
                    showContentView();
                    // Cast to the class passed in requestCarDetail and stored before bindDetail
                    // reads it through showCarDetail.
                    carDetail = (CarMyDetailBean) data;
                    bindDetail();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                    showNoNetworkView();
                }
                break;
            case REQUEST_MY_PURCHASE_CRAFTSMEN_DETAIL:
                if ("1".equals(data.iRet)) {
                    showContentView();
                    // Cast to the class passed in requestCraftsmenDetail. bindDetail then calls
                    // showCraftsmenDetail only for categories "1" to "4", matching the categories
                    // that sent this request.
                    craftsmenDetail = (CraftsmenMyDetailBean) data;
                    bindDetail();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                    showNoNetworkView();
                }
                break;
        }

    }

}
