/*
 * Fetches one hotel record by id and shows it as a fixed list: a basic card carrying halls and
 * contact, then a menu card. initData reads the id from the intent, requestNetData sends it to the
 * hotel endpoint, and onRequestSuccess keeps a success response and calls setupStickyHeader. That
 * method turns on a top-bar WeChat share button when the response allows sharing. It then splits
 * the flat data into the two beans drawn by binders registered in initAdapter. A failure code
 * shows the no-network view and toasts the server message.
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
import com.peltebex.peltebex_polarbear.crm.query.binder.hotel.HotelBasicBinder;
import com.peltebex.peltebex_polarbear.crm.query.binder.hotel.HotelMenuViewBinder;
import com.peltebex.peltebex_polarbear.crm.query.binder.hotel.HotelSaleViewBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.HotelSaleData;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelBasic;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelDetailBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelDetailData;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelMenuData;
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

public class HotelDetailActivity extends HaloBaseRecyclerActivity {
	
	/**
	 * Must equal the tag passed to sendRequest, because onRequestSuccess handles only responses
	 * carrying it.
	 */
	private static final String REQUEST_TAG = "request_hotel_data";
	
	/**
	 * Extra key that start writes and initData reads.
	 */
	private static final String HOTEL_ID_KEY = "hotel_id";
	private String hotelId;
	/**
	 * Null until a success response arrives; setupStickyHeader dereferences it.
	 */
	private HotelDetailBean hotelDetailBean;
	
	public static void start(Context context, String cid) {

		Intent galleryIntent = new Intent(context, HotelDetailActivity.class);
		galleryIntent.putExtra(HOTEL_ID_KEY, cid);
		ActivityLauncher.startActivity(context, galleryIntent, false);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_smart_pull_to_refresh);
	}

	@Override
	public void initAdapter(MultiTypeAdapter multiTypeAdapter) {
		// setupStickyHeader adds HotelBasic and HotelMenuData items, and each needs its class
		// registered here to be drawn.
		multiTypeAdapter.register(HotelBasic.class, new HotelBasicBinder());
		multiTypeAdapter.register(HotelMenuData.class, new HotelMenuViewBinder());
		multiTypeAdapter.register(HotelSaleData.class, new HotelSaleViewBinder());
	}

	@Override
	public void initData() {
		super.initData();
		// Null when the activity is opened without the extra.
		hotelId = getIntent().getStringExtra(HOTEL_ID_KEY);
		setTopBarCenterTitleText("\u9152\u5e97");
	}

	@Override
	public void initView() {
		super.initView();
		refreshLayout.setEnableLoadMore(false);
		// Refresh and load-more gestures are off, so the list is built once.
		refreshLayout.setEnableRefresh(false);
		recyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.app_default_bg_color));
	}

	@Override
	public void requestNetData() {
		super.requestNetData();
		requestHotelDetail();
	}

	private void requestHotelDetail() {
		// The hotel id is sent as the URL part named id.
		HLRequestParamsEntity requestParams = new HLRequestParamsEntity().addUrlPart("id",hotelId).build();
		// The response is parsed as HotelDetailBean and routed back to onRequestSuccess under
		// REQUEST_TAG; the numeric codes are passed through unchanged.
		CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG, requestParams,
				AppConfig.appHotelV2Url, HotelDetailBean.class, this);
	}
	
	@Override
	public void onRequestSuccess(String requestTag, int code, String msg, BaseHaloBean data) {
		super.onRequestSuccess(requestTag, code, msg, data);
		switch (requestTag) {
			case REQUEST_TAG:
				hideTranLoadingDialog();
				// Only the string "1" is success; a null or any other iRet shows the no-network
				// view and toasts data.info.
				if ("1".equals(data.iRet)) {
					hotelDetailBean = (HotelDetailBean) data;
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
		// Declared final so the click listener can read its id and name.
		final HotelDetailData detailData = hotelDetailBean.data;

		// With no share block, the share button keeps its current visibility.
		if (detailData.share!=null){
			if ("1".equals(detailData.share.share_is_able)){
				// Stored in inherited fields that the click handler reads when tapped, so the
				// handler shares whatever those fields hold at that moment.
				shareTitle = detailData.share.h5_url;
				shareDesc = detailData.share.h5_desc;
				shareUrl = detailData.share.h5_title;
				shareImageUrl = detailData.share.h5_img;
				mTopBarRightImage.setVisibility(View.VISIBLE);
				mTopBarRightImage.setImageResource(R.drawable.nav_btn_share_black);
				mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void onSingleClick(View v) {
						// Calls ShareReporter.share with the tag "shareHotel" and the id turned
						// into text, then opens a WeChat share of the web link through the
						// inherited shareListener.
						ShareReporter.share(HotelDetailActivity.this, "shareHotel", "" + detailData.id, detailData.name);
						UMWeb mShareHtml = new UMWeb(shareTitle);
						//自定义缩略图
						mShareHtml.setThumb(new UMImage(HotelDetailActivity.this, shareImageUrl));
						mShareHtml.setTitle(shareUrl);
						mShareHtml.setDescription(shareDesc);
						new ShareAction(HotelDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(shareDesc).withMedia(mShareHtml).share();
					}
				});
			}else{
				// INVISIBLE hides the button while keeping its space in the top bar.
				mTopBarRightImage.setVisibility(View.INVISIBLE);
			}
		}

		// Copies the hotel's own fields into the bean that HotelBasicBinder draws; halls and
		// contact are handed over as whole values, not split further.
		HotelBasic basic = new HotelBasic();
		basic.id = detailData.id;
		basic.name = detailData.name;
		basic.address = detailData.address;
		basic.cover = detailData.cover;
		basic.cate_name = detailData.cate_name;
		basic.menu_price_cate = detailData.menu_price_cate;
		basic.region_name = detailData.region_name;
		basic.halls = detailData.halls;
		basic.contact = detailData.contact;
		addItem(basic);

		// The menu list is passed to the menu card as a single item rather than one item per menu.
		HotelMenuData menuData = new HotelMenuData();
		menuData.menu_list = detailData.menu_list;
		addItem(menuData);

		// One adapter notification after both items are added.
		notifyAdapterChanged();
	}

	@Override
	public void onRefreshData() {
		
	}

	@Override
	public void onLoadMoreData() {
		
	}
}
