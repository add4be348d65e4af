/*
 * Shows the detail page for a single goods item. start() puts the id into the Intent, and setView
 * reads it back. initView binds the views and sets up a horizontal tag list. requestNetData shows
 * the loading view and requests the detail, with this activity as the callback. onRequestSuccess
 * switches to the content view and calls bindDetail when iRet is "1"; otherwise it shows a toast
 * and the no-network view. bindDetail fills in the texts, price, cover and tags, and turns on the
 * share button when the share block allows it.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.query.adapter.TagItemBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsDetailData;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QureyGoodsDetailBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.TagItem;
import library.view.LoadingImageView;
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

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * describe 商品详情
 */

public class QueryShopGoodsDetailActivity extends HaloBaseShareActivity {

    /**
     * Assigned in initView, so they are ready before bindDetail runs.
     */
    private LoadingImageView coverImage;
    private TextView titleView,subtitleView,descView,priceView;
    private RecyclerView tagRecyclerView;

    /**
     * 传入的数据
     */
    private String goodsId;

    /**
     * Tag passed with the detail request and matched in onRequestSuccess to route its response.
     */
    private static final String REQUEST_TAG = "REQUEST_QUREY_GOODS_DETAIL";

    /**
     * 数据
     */
    private QureyGoodsDetailBean detailBean;

    /**
     * The id is stored under the "id" extra, the same key setView reads back.
     */
    public static void start(Context context,String id){
        Intent intent = new Intent(context,QueryShopGoodsDetailActivity.class);
        intent.putExtra("id",id);
        ActivityLauncher.startActivity(context,intent,true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_shop_goods_detail);
        // goodsId must be set here, before requestNetData sends it as the URL part of the detail
        // request.
        goodsId = getIntent().getStringExtra("id");
    }
    @Override
    public void initView() {
        super.initView();

        coverImage = (LoadingImageView)findViewById(R.id.iv_cover);
        // The title view is looked up through com.peltebex.app.R rather than this app's R, unlike
        // the other views.
        titleView = (TextView)findViewById(com.peltebex.app.R.id.tv_title);
        tagRecyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        subtitleView = (TextView)findViewById(R.id.tv_subtitle);
        priceView = (TextView)findViewById(R.id.tv_price);
        descView = (TextView)findViewById(R.id.tv_desc);

        // The adapter, its item list and the TagItemBinder registration are set up here, so
        // bindDetail can append TagItem objects to tagItems.
        tagAdapter = new MultiTypeAdapter();
        tagItems = new Items();
        tagAdapter.register(TagItem.class, new TagItemBinder());
        tagAdapter.setItems(tagItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so tags show in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    /**
     * 标签适配器
     */
    private MultiTypeAdapter tagAdapter;
    /**
     * 标签数据
     */
    private Items tagItems;

    @Override
    public void initData() {
        super.initData();
        // The top bar title is a fixed string and does not come from the loaded data.
        mTopBarCenterTitle.setText("婚庆案例");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view shows until onRequestSuccess replaces it with the content or the
        // no-network view.
        showLoadingView();
        requestDetail();
    }

    private void requestDetail() {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id",goodsId)
                .build();

        // This activity is the callback, and the response is parsed into QureyGoodsDetailBean from
        // AppConfig.appMerchantSchemeUrl.
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(
                        2001,
                        4001,
                        3002,
                        5002,
                        REQUEST_TAG,
                        entity,
                        AppConfig.appMerchantSchemeUrl,
                        QureyGoodsDetailBean.class,
                        this
                );
    }

    @Override
    public void onRequestSuccess(String tag, int code, String md5, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, md5, baseHaloBean);

        // Only REQUEST_TAG is handled; any other tag is left to the superclass call above.
        switch (tag){
            case REQUEST_TAG:
                // An iRet of "1" counts as success. Any other value shows the bean's info as a
                // toast and switches to the no-network view.
                if ("1".equals(baseHaloBean.iRet)){
                    showContentView();
                    // The cast matches the bean class passed to sendRequest in requestDetail.
                    detailBean = (QureyGoodsDetailBean)baseHaloBean;
                    bindDetail();
                    return;
                }else {
                    ToastUtil.showToast(PelteBexApplication.getInstance(),baseHaloBean.info);
                    showNoNetworkView();
                    return;
                }

        }
    }

    private void bindDetail() {

        QueryGoodsDetailData data = detailBean.data;
        /**
         * 绑定分享内容
         */
        if (data.share != null) {
            if ("1".equals(data.share.share_is_able)){
                // The fields are assigned crosswise: shareTitle holds h5_url and shareUrl holds
                // h5_title. The click handler uses shareTitle as the link and shareUrl as the
                // title, so each value still ends up in its intended place.
                shareTitle = data.share.h5_url;
                shareDesc = data.share.h5_desc;
                shareUrl = data.share.h5_title;
                shareImageUrl = data.share.h5_img;
                mTopBarRightImage.setVisibility(View.VISIBLE);
                mTopBarRightImage.setImageResource(R.drawable.nav_btn_share_black);
                mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Reports the share with the item's id and title before building a web
                        // share to WeChat with the thumbnail, title and description.
                        ShareReporter.share(QueryShopGoodsDetailActivity.this,"shareShopGoods",data.id,data.title);
                        UMWeb web = new UMWeb(shareTitle);
                        web.setThumb(new UMImage(QueryShopGoodsDetailActivity.this, shareImageUrl));
                        web.setTitle(shareUrl);
                        web.setDescription(shareDesc);
                        new ShareAction(QueryShopGoodsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener)
                                .withText(shareDesc)
                                .withMedia(web)
                                .share();
                    }
                });
            }else {
                // A share_is_able value other than "1" hides the button; INVISIBLE keeps its space
                // in the top bar.
                mTopBarRightImage.setVisibility(View.INVISIBLE);
            }

        }

        titleView.setText(data.title);
        subtitleView.setText(data.sub_title);
        descView.setText(data.content);
        // Prefixes the currency sign, so sell_price "1999" shows as "¥1999".
        priceView.setText("\u00a5"+data.sell_price);
        coverImage.loadImage(data.cover, LoadingImageView.Type.BIG);

        // Each tag string is wrapped in a TagItem and appended to the list made in initView, then
        // one notifyDataSetChanged redraws the row.
        if (!CollectionUtil.isEmpty(data.tags)){
            tagRecyclerView.setVisibility(View.VISIBLE);
            for (int i = 0;i < data.tags.size();i++){
                TagItem tagItem = new TagItem();
                tagItem.tag = data.tags.get(i);
                tagItems.add(tagItem);
            }
            tagAdapter.notifyDataSetChanged();
        }else {
            // When CollectionUtil reports no tags, the list is hidden with GONE so it takes no
            // space.
            tagRecyclerView.setVisibility(View.GONE);
        }

    }
}
