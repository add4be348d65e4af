/*
 * Shows the detail page for one goods item. The item's id arrives in the launch Intent and is sent
 * to AppConfig.appGoodsUrl. A successful response fills the title, cover, sales summary and
 * description. It also fills four lists: package versions, package sales, planners, and a
 * horizontal tag row. It can turn on a WeChat share button. setView stores the id, initView builds
 * the views, adapters and item lists, and requestNetData shows the loading view and sends the
 * request. onRequestSuccess routes the reply by tag and calls bindData, which refills the same
 * item lists on every call. A toggle shows or hides the sales list.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.query.adapter.TagViewBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.OwnerBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsDetailData;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsDetailOwnerItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsDetailSaleItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsDetailVersionItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QureyGoodsDetailBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.SaleBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.TagItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.VersionBinder;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class QueryGoodsDetailActivity extends HaloBaseShareActivity {
    /**
     * Tag sent with the detail request; onRequestSuccess switches on it to pick out this screen's
     * response.
     */
    private static final String REQUEST_TAG = "REQUEST_QUREY_GOODS_DETAIL";
    private HLTextView monthSalesView;
    private RecyclerView detailRecycler;
    private RecyclerView saleRecycler;
    private RecyclerView ownerRecycler;
    private HLTextView titleView;
    /**
     * Read from the "id" extra in setView and sent as the "id" URL part of the detail request.
     */
    private String goodsId;
    private HLTextView saleView;
    private MultiTypeAdapter versionAdapter;
    private Items versionItems;
    private MultiTypeAdapter saleAdapter;
    private Items saleItems;
    private MultiTypeAdapter ownerAdapter;
    private Items ownerItems;
    private ImageView saleMoreIcon;
    private View saleBelow;
    private FrameLayout saleToggle;
    /**
     * Holds the last successful response; bindData reads only its data field.
     */
    private QureyGoodsDetailBean detailBean;
    private LoadingImageView coverImage;
    private RecyclerView tagRecycler;
    private TextView descView;
    private MultiTypeAdapter tagAdapter;
    private Items tagItems;

    /**
     * Stores goodsId under "id", the same key setView reads back, so the two must stay equal.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, QueryGoodsDetailActivity.class);
        intent.putExtra("id", goodsId);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_goods_detail);
        goodsId = getIntent().getStringExtra("id");
    }


    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("礼成案例");
        coverImage = (LoadingImageView) findViewById(R.id.iv_cover);
        // This id is resolved through com.peltebex.app.R, not this module's R, so it must exist in
        // that resource set.
        titleView = (HLTextView) findViewById(com.peltebex.app.R.id.tv_title);

        detailRecycler = (RecyclerView) findViewById(R.id.rv_detail);
        saleView = (HLTextView) findViewById(R.id.tv_sale);
        saleRecycler = (RecyclerView) findViewById(R.id.rv_sale);
        ownerRecycler = (RecyclerView) findViewById(R.id.rv_owner);
        monthSalesView = (HLTextView) findViewById(R.id.tv_month_sales);
        saleMoreIcon = (ImageView) findViewById(R.id.iv_sale_more);
        saleBelow = findViewById(R.id.sale_below);
        saleToggle = (FrameLayout) findViewById(R.id.fl_sale);

        tagRecycler = (RecyclerView) findViewById(R.id.rv_tag);
        descView = (TextView) findViewById(R.id.tv_desc);


        // Tags lie in one horizontal row, and TagViewBinder draws each TagItem.
        tagAdapter = new MultiTypeAdapter();
        tagItems = new Items();
        tagAdapter.register(TagItem.class, new TagViewBinder());
        tagAdapter.setItems(tagItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(layoutManager);
        tagRecycler.setAdapter(tagAdapter);

        // Each list owns one Items instance given to setItems here. bindData clears and refills
        // these same objects and then notifies, so they must never be replaced.
        versionAdapter = new MultiTypeAdapter();
        saleAdapter = new MultiTypeAdapter();
        ownerAdapter = new MultiTypeAdapter();
        versionItems = new Items();
        saleItems = new Items();
        ownerItems = new Items();
        versionAdapter.register(QueryGoodsDetailVersionItem.class, new VersionBinder());
        saleAdapter.register(QueryGoodsDetailSaleItem.class, new SaleBinder());
        ownerAdapter.register(QueryGoodsDetailOwnerItem.class, new OwnerBinder());
        versionAdapter.setItems(versionItems);
        saleAdapter.setItems(saleItems);
        ownerAdapter.setItems(ownerItems);
        detailRecycler.setLayoutManager(new HLLinearLayoutManager(this));
        saleRecycler.setLayoutManager(new HLLinearLayoutManager(this));
        ownerRecycler.setLayoutManager(new HLLinearLayoutManager(this));
        detailRecycler.setAdapter(versionAdapter);
        saleRecycler.setAdapter(saleAdapter);
        ownerRecycler.setAdapter(ownerAdapter);

        // The sales list starts collapsed. The toggle treats saleRecycler's visibility as the
        // current state, so expandSale and collapseSale must always change it together with
        // saleBelow and the icon.
        collapseSale();
        saleToggle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (saleRecycler.getVisibility() == View.VISIBLE) {
                    collapseSale();
                } else {
                    expandSale();
                }
            }
        });
    }


    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until onRequestSuccess switches to the content view or the
        // no-network view.
        showLoadingView();
        requestDetail();
    }

    /**
     * Expanded state: saleBelow hidden, sales list shown, icon points down.
     */
    private void expandSale() {
        saleBelow.setVisibility(View.GONE);
        saleRecycler.setVisibility(View.VISIBLE);
        saleMoreIcon.setImageResource(R.drawable.sale_down);
    }

    /**
     * Collapsed state, the reverse of expandSale: saleBelow shown, list gone, icon points right.
     */
    private void collapseSale() {
        saleBelow.setVisibility(View.VISIBLE);
        saleRecycler.setVisibility(View.GONE);
        saleMoreIcon.setImageResource(R.drawable.sale_right);
    }

    private void requestDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", goodsId)
                .build();
        // The reply is parsed into QureyGoodsDetailBean and returned to this activity's callbacks
        // with REQUEST_TAG.
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG, entity, AppConfig.appGoodsUrl, QureyGoodsDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int today, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, today, info, baseBean);
        // Only REQUEST_TAG is handled; any other tag does nothing here beyond the base class call
        // above.
        switch (tag) {
            case REQUEST_TAG:
                // An iRet of "1" means success. Any other value, null included, shows the server's
                // info as a toast and the no-network view, and nothing is bound.
                if ("1".equals(baseBean.iRet)) {
                    showContentView();
                    detailBean = (QureyGoodsDetailBean) baseBean;
                    bindData();
                } else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    /**
     * Copies detailBean.data into the views: share setup first, then header, lists, description
     * and tags. Each list is cleared before refilling, so a repeated call replaces the old rows.
     */
    private void bindData() {
        final QueryGoodsDetailData data = detailBean.data;
        if (data.share != null) {
            // share_is_able "1" shows a share button; any other value hides it as INVISIBLE, which
            // keeps its layout space.
            if ("1".equals(data.share.share_is_able)) {
                shareTitle = data.share.h5_url;
                shareDesc = data.share.h5_desc;
                shareUrl = data.share.h5_title;
                shareImageUrl = data.share.h5_img;
                mTopBarRightImage.setVisibility(View.VISIBLE);
                mTopBarRightImage.setImageResource(R.drawable.nav_btn_share_black);
                mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Reports the share with the goods id and title before opening the share
                        // action.
                        ShareReporter.share(QueryGoodsDetailActivity.this, "shareGoods", data.id, data.title);
                        UMWeb web = new UMWeb(shareTitle);
                        web.setThumb(new UMImage(QueryGoodsDetailActivity.this, shareImageUrl));
                        web.setTitle(shareUrl);
                        web.setDescription(shareDesc);

                        // Shares only to WeChat; results go to shareListener, which this class
                        // does not declare.
                        new ShareAction(QueryGoodsDetailActivity.this)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener)
                                .withText(shareDesc)
                                .withMedia(web)
                                .share();


                    }
                });
            } else {
                mTopBarRightImage.setVisibility(View.INVISIBLE);
            }
        }


        titleView.setText(data.title);
        coverImage.loadImage(data.cover, LoadingImageView.Type.BIG);

        // The version list and the sale list are both built from package_list, one item per
        // package in the same order.
        versionItems.clear();
        for (int i = 0; i < data.package_list.size(); i++) {
            versionItems.add(new QueryGoodsDetailVersionItem(data.package_list.get(i)));
        }
        versionAdapter.notifyDataSetChanged();
        monthSalesView.setText(data.month_sales_volume);
        // Example: total_sales "120" and avg_price "3000" give "累计销量  120 | 平均售价  3000".
        saleView.setText("累计销量  " + data.total_sales + " | " + "平均售价  " + data.avg_price);
        saleItems.clear();
        for (int i = 0; i < data.package_list.size(); i++) {
            saleItems.add(new QueryGoodsDetailSaleItem(data.package_list.get(i)));
        }
        saleAdapter.notifyDataSetChanged();

        ownerItems.clear();
        // One owner row per entry in data.planner.
        for (int i = 0; i < data.planner.size(); i++) {
            ownerItems.add(new QueryGoodsDetailOwnerItem(data.planner.get(i)));
        }
        ownerAdapter.notifyDataSetChanged();
        descView.setText(data.content);

        tagItems.clear();
        // When CollectionUtil.isEmpty reports the tags empty, the tag row stays cleared.
        if (!CollectionUtil.isEmpty(data.tags)) {
            for (int j = 0; j < data.tags.size(); j++) {
                TagItem item = new TagItem();
                item.tag = data.tags.get(j);
                tagItems.add(item);
            }
        }
        // Notified even when no tags were added, so tags from an earlier bind disappear.
        tagAdapter.notifyDataSetChanged();
    }
}
