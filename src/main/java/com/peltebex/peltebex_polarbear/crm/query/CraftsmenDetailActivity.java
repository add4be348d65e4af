/*
 * Fetches one service-provider record and shows it as a detail list. The endpoint, the title and
 * the main card all depend on a category number passed to start. initData reads the category and
 * id from the intent and maps categories 1 to 4 to a request path and a title; requestNetData
 * shows the loading view and sends the id to that path. A success response in onRequestSuccess is
 * kept and handed to setupStickyHeader, which may enable a share button and then builds one
 * category-specific card, filling the shared fields through fillBasic. setupStickyHeader switches
 * on cateType again, so the card type matches the endpoint chosen in initData.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.query.adapter.CraftsmenBasicViewBinder;
import com.peltebex.peltebex_polarbear.crm.query.adapter.OwnerShipDataBinder;
import com.peltebex.peltebex_polarbear.crm.query.adapter.SaleDataBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.OwnerShipData;
import com.peltebex.peltebex_polarbear.crm.query.bean.SaleData;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenBasic;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenCamera;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenDetailBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenDetailData;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenMakeUp;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenMaster;
import com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen.CraftsmenPhotography;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import library.http.CrmHttpClient;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚礼服务人员详情
 */

public class CraftsmenDetailActivity extends HaloBaseRecyclerActivity {
    
    /**
     * onRequestSuccess matches on this tag, so it must equal the tag handed to sendRequest;
     * responses under other tags are ignored.
     */
    private static final String REQUEST_TAG = "request_craftsmen_data";
    
    /**
     * Extra keys written by start and read back in initData.
     */
    private static final String CATE_TYPE_KEY = "cate_type";
    private static final String CRAFTSMEN_ID_KEY = "craftsmen_id";
    /**
     * Category from the intent, or -1 when the extra is missing; only the values 1 to 4 select a
     * path, a title and a card.
     */
    private int cateType;
    private String craftsmenId;
    /**
     * Chosen by cateType in initData; stays null for any category outside 1 to 4.
     */
    private String requestPath;
    /**
     * Kept from a success response and read by setupStickyHeader.
     */
    private CraftsmenDetailBean craftsmenDetailBean;
    
    public static void start(Context context, int cateType, String craftsmenId) {
        Intent intent = new Intent(context, CraftsmenDetailActivity.class);
        intent.putExtra(CATE_TYPE_KEY, cateType);
        intent.putExtra(CRAFTSMEN_ID_KEY, craftsmenId);
        ActivityLauncher.startActivity(context, intent, true);
    }
    
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }
    
    @Override
    public void initAdapter(MultiTypeAdapter multiTypeAdapter) {
        // The cards that setupStickyHeader adds are subclass instances built through fillBasic,
        // whose parameter type is CraftsmenBasic.
        multiTypeAdapter.register(CraftsmenBasic.class, new CraftsmenBasicViewBinder());
        multiTypeAdapter.register(SaleData.class, new SaleDataBinder());
        multiTypeAdapter.register(OwnerShipData.class, new OwnerShipDataBinder());
    }
    
    @Override
    public void initView() {
        super.initView();
        // Refresh and load-more are off, so the list is filled once from the single request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.app_default_bg_color));
    }
    
    @Override
    public void initData() {
        super.initData();
        // getIntExtra falls back to -1 when the key is absent, and -1 matches none of the cases
        // below.
        cateType = getIntent().getIntExtra(CATE_TYPE_KEY,-1);
        craftsmenId = getIntent().getStringExtra(CRAFTSMEN_ID_KEY);
        
        // Each case pairs an endpoint with a fixed title; for example, cateType 3 sends the
        // request to AppConfig.appPhotographerUrl. With no match, neither the path nor the title
        // is set.
        switch (cateType) {
            case 1:
                requestPath = AppConfig.appHostUrl;
                setTopBarCenterTitleText("\u53f8\u4eea\u4e3b\u6301");
                break;
            case 2:
                requestPath = AppConfig.appCameramanUrl;
                setTopBarCenterTitleText("\u6444\u50cf\u56e2\u961f");
                break;
            case 3:
                requestPath = AppConfig.appPhotographerUrl;
                setTopBarCenterTitleText("\u6444\u5f71\u56e2\u961f");
                break;
            case 4:
                requestPath = AppConfig.appDresserUrl;
                setTopBarCenterTitleText("\u5a5a\u793c\u8ddf\u5986");
                break;
        }
    }
    
    @Override
    public void requestNetData() {
        super.requestNetData();
        // Puts the screen in its loading state before the request; onRequestSuccess later calls
        // showContentView on success or showNoNetworkView on failure.
        showLoadingView();
        requestCraftsmenDetail();
    }
    
    private void requestCraftsmenDetail() {
        // The id goes in as the URL part named id, and the request goes to the path picked in
        // initData.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().addUrlPart("id", craftsmenId).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG, requestParams,
                requestPath, CraftsmenDetailBean.class, this);
    }
    
    @Override
    public void onRequestSuccess(String requestTag, int code, String msg, BaseHaloBean data) {
        super.onRequestSuccess(requestTag, code, msg, data);
        switch (requestTag) {
            case REQUEST_TAG:
                hideTranLoadingDialog();
                // Only the string "1" is success; any other value or a null iRet shows the
                // no-network view and toasts data.info.
                if ("1".equals(data.iRet)) {
                    // The cast matches CraftsmenDetailBean.class, the response type given in
                    // requestCraftsmenDetail.
                    craftsmenDetailBean = (CraftsmenDetailBean) data;
                    setupStickyHeader();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(),data.info);
                }
                break;
            default:
                break;
        }
    }
    
    public void setupStickyHeader() {
        showContentView();
        // Declared final because the share click listener below captures it to pass the id and
        // name.
        final CraftsmenDetailData detailData = craftsmenDetailBean.data;
        
        // When the response has no share block, the top-bar button's visibility is left as it was.
        if (detailData.share!=null){
            if ("1".equals(detailData.share.share_is_able)){
                // The four share values go into inherited fields that the click handler reads at
                // tap time, so the handler uses whatever those fields hold when tapped, not a
                // snapshot taken here.
                shareTitle = detailData.share.h5_url;
                shareDesc = detailData.share.h5_desc;
                shareUrl = detailData.share.h5_title;
                shareImageUrl = detailData.share.h5_img;
                mTopBarRightImage.setVisibility(View.VISIBLE);
                mTopBarRightImage.setImageResource(R.drawable.nav_btn_share_black);
                mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Calls ShareReporter.share before the share sheet opens, with the tag
                        // "shareFour"; the string concatenation turns the id into text whatever
                        // its type.
                        ShareReporter.share(CraftsmenDetailActivity.this, "shareFour", "" + detailData.id, detailData.name);
                        UMWeb mShareHtml = new UMWeb(shareTitle);
                        //自定义缩略图
                        mShareHtml.setThumb(new UMImage(CraftsmenDetailActivity.this, shareImageUrl));
                        mShareHtml.setTitle(shareUrl);
                        mShareHtml.setDescription(shareDesc);
                        // The platform is fixed to WeChat, and the share result goes to the
                        // inherited shareListener.
                        new ShareAction(CraftsmenDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(shareDesc).withMedia(mShareHtml).share();
                    }
                });
            }else{
                // INVISIBLE hides the button but keeps its space in the top bar.
                mTopBarRightImage.setVisibility(View.INVISIBLE);
            }
        }
        
        // Uses the same category switch as initData. The matching subclass gets the shared fields
        // from fillBasic plus its own; for example, cateType 1 builds a CraftsmenMaster with
        // level, age, language and region_name. Any other value adds no card.
        switch (cateType){
            case 1:
                // The cast works because fillBasic returns the same instance it was given, here a
                // new CraftsmenMaster.
                CraftsmenMaster craftsmenMaster = (CraftsmenMaster) fillBasic(new CraftsmenMaster(), detailData);
                craftsmenMaster.level = detailData.level;
                craftsmenMaster.level_name = detailData.level_name;
                craftsmenMaster.personal_tag = detailData.personal_tag;
                craftsmenMaster.age = detailData.age;
                craftsmenMaster.level_limit = detailData.level_limit;
                craftsmenMaster.music_supervisor = detailData.music_supervisor;
                craftsmenMaster.locale_supervisor = detailData.locale_supervisor;
                craftsmenMaster.language = detailData.language;
                craftsmenMaster.region_name = detailData.region_name;
                addItem(craftsmenMaster);
                break;
            case 2:
                CraftsmenCamera craftsmenCamera = (CraftsmenCamera) fillBasic(new CraftsmenCamera(), detailData);
                craftsmenCamera.record_time = detailData.record_time;
                craftsmenCamera.mv_time = detailData.mv_time;
                craftsmenCamera.service_time = detailData.service_time;
                craftsmenCamera.region_name = detailData.region_name;
                craftsmenCamera.gift_name = detailData.gift_name;
                craftsmenCamera.aerial_photo = detailData.aerial_photo;
                craftsmenCamera.rocker_arm = detailData.rocker_arm;
                craftsmenCamera.quick_cut = detailData.quick_cut;
                craftsmenCamera.rebroadcast = detailData.rebroadcast;
                craftsmenCamera.team = detailData.team;
                addItem(craftsmenCamera);
                break;
            case 3:
                CraftsmenPhotography craftsmenPhotography =  (CraftsmenPhotography) fillBasic(new CraftsmenPhotography(), detailData);
                craftsmenPhotography.photo_num = detailData.photo_num;
                craftsmenPhotography.fine_photo_num = detailData.fine_photo_num;
                craftsmenPhotography.service_time = detailData.service_time;
                craftsmenPhotography.region_name = detailData.region_name;
                craftsmenPhotography.gift_name = detailData.gift_name;
                craftsmenPhotography.team = detailData.team;
                addItem(craftsmenPhotography);
                break;
            case 4:
                // The make-up card repeats the level, tag and language fields of case 1 and adds
                // makeup, bride_makeup, bridesmaid_makeup and mom_makeup.
                CraftsmenMakeUp craftsmenMakeUp = (CraftsmenMakeUp) fillBasic(new CraftsmenMakeUp(), detailData);
                craftsmenMakeUp.level = detailData.level;
                craftsmenMakeUp.level_limit = detailData.level_limit;
                craftsmenMakeUp.level_name = detailData.level_name;
                craftsmenMakeUp.personal_tag = detailData.personal_tag;
                craftsmenMakeUp.makeup = detailData.makeup;
                craftsmenMakeUp.language = detailData.language;
                craftsmenMakeUp.bride_makeup = detailData.bride_makeup;
                craftsmenMakeUp.bridesmaid_makeup = detailData.bridesmaid_makeup;
                craftsmenMakeUp.mom_makeup = detailData.mom_makeup;
                craftsmenMakeUp.service_time = detailData.service_time;
                craftsmenMakeUp.region_name = detailData.region_name;
                addItem(craftsmenMakeUp);
                break;
        }
        
        
        // A single adapter notification after the card is added; it still runs when no category
        // matched and nothing was added.
        notifyAdapterChanged();
        
    }
    
    /**
     * Copies the fields that every category shares onto the given bean and returns that same
     * instance, so callers can cast back to the subclass they passed in. cate is taken from
     * cateType, not from the response.
     */
    private CraftsmenBasic fillBasic(CraftsmenBasic craftsmenBasic, CraftsmenDetailData detailData) {
        craftsmenBasic.id = detailData.id;
        craftsmenBasic.name = detailData.name;
        craftsmenBasic.cate = cateType;
        craftsmenBasic.desc = detailData.desc;
        craftsmenBasic.phone = detailData.phone;
        craftsmenBasic.contact_name = detailData.contact_name;
        craftsmenBasic.supply_price = detailData.supply_price;
        craftsmenBasic.price = detailData.price;
        craftsmenBasic.exotic_price = detailData.exotic_price;
        craftsmenBasic.overtime_price = detailData.overtime_price;
        craftsmenBasic.remark = detailData.remark;
        craftsmenBasic.cover = detailData.cover;
        return craftsmenBasic;
    }
    
    @Override
    public void onRefreshData() {
        
    }
    
    @Override
    public void onLoadMoreData() {
        
    }
}
