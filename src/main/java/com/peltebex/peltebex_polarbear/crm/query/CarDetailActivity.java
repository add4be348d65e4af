/*
 * Fetches one car record by the id given to start and shows it as a fixed, non-refreshing list of
 * four cards. initData reads the id from the launching intent, and requestNetData sends it to the
 * car endpoint. The response returns through onRequestSuccess under REQUEST_TAG. On a success code
 * the response is kept in carDetailBean, and setupStickyHeader splits its flat data object into
 * basic, supplier, sales and ownership beans, each drawn by the binder registered for its class in
 * initAdapter. Any other code switches to the no-network view and shows the server's message in a
 * toast.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.query.adapter.CarBasicBinder;
import com.peltebex.peltebex_polarbear.crm.query.adapter.OwnerShipDataBinder;
import com.peltebex.peltebex_polarbear.crm.query.adapter.SaleDataBinder;
import com.peltebex.peltebex_polarbear.crm.query.adapter.SupplyBinder;
import com.peltebex.peltebex_polarbear.crm.query.bean.OwnerShipData;
import com.peltebex.peltebex_polarbear.crm.query.bean.SaleData;
import com.peltebex.peltebex_polarbear.crm.query.bean.SupplyData;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarBasic;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarDetailBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarDetailData;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚车租赁详情
 */

public class CarDetailActivity extends HaloBaseRecyclerActivity {
	
	/**
	 * onRequestSuccess routes responses by this tag, so it must be the same tag passed to
	 * sendRequest; a response under any other tag falls to the default branch and is ignored.
	 */
	private static final String REQUEST_TAG = "request_car_data";
	
	/**
	 * Intent extra key, written by start and read back in initData.
	 */
	private static final String CAR_ID_KEY = "car_id";
	/**
	 * Null until initData runs; requestCarDetail sends whatever value it holds at that moment, so
	 * initData must run before requestNetData.
	 */
	private String carId;
	/**
	 * Set only by a success response; setupStickyHeader reads its data field, so it may run only
	 * after that assignment.
	 */
	private CarDetailBean carDetailBean;
	
	public static void start(Context context, String id) {

		Intent galleryIntent = new Intent(context, CarDetailActivity.class);
		galleryIntent.putExtra(CAR_ID_KEY, id);
		ActivityLauncher.startActivity(context, galleryIntent, true);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_smart_pull_to_refresh);
	}

	@Override
	public void initAdapter(MultiTypeAdapter multiTypeAdapter) {
		// Every class that setupStickyHeader adds needs a binder here, because MultiTypeAdapter
		// picks the view binder by the item's class.
		multiTypeAdapter.register(CarBasic.class, new CarBasicBinder());
		multiTypeAdapter.register(SupplyData.class, new SupplyBinder());
		multiTypeAdapter.register(SaleData.class, new SaleDataBinder());
		multiTypeAdapter.register(OwnerShipData.class, new OwnerShipDataBinder());
	}

	@Override
	public void initData() {
		super.initData();
		// getStringExtra returns null when the extra is absent, for example when the activity is
		// opened without going through start.
		carId = getIntent().getStringExtra(CAR_ID_KEY);
		setTopBarCenterTitleText("\u5a5a\u8f66\u79df\u8d41");
	}

	@Override
	public void initView() {
		super.initView();
		// Both gestures are switched off, so the screen loads once and never pulls to refresh or
		// pages.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableRefresh(false);
		recyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.app_default_bg_color));
	}

	@Override
	public void requestNetData() {
		super.requestNetData();
		requestCarDetail();
	}

	private void requestCarDetail() {
		// The car id travels as a URL part named id in the built parameters.
		HLRequestParamsEntity requestParams = new HLRequestParamsEntity().addUrlPart("id",carId).build();
		// Results come back to this activity's onRequestSuccess, tagged with REQUEST_TAG and
		// parsed as CarDetailBean; the four numeric codes are passed through unchanged.
		CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG, requestParams,
				AppConfig.appCarUrl, CarDetailBean.class, this);
	}
	
	@Override
	public void onRequestSuccess(String requestTag, int code, String msg, BaseHaloBean data) {
		super.onRequestSuccess(requestTag, code, msg, data);
		switch (requestTag) {
			case REQUEST_TAG:
				hideTranLoadingDialog();
				// Only the exact string "1" counts as success; a null iRet also takes the else
				// branch. For example, iRet "0" shows the no-network view and toasts data.info.
				if ("1".equals(data.iRet)) {
					// The cast matches the CarDetailBean.class given as the response type in
					// requestCarDetail.
					carDetailBean = (CarDetailBean) data;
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
		// Moves the screen to its content state before the cards are added.
		showContentView();
		CarDetailData detailData = carDetailBean.data;

		// Copies the car's own fields out of the flat response into the bean that CarBasicBinder
		// draws; the four beans are added in the order basic, supplier, sales, ownership.
		CarBasic carBasic = new CarBasic();
		carBasic.cover = detailData.cover;
		carBasic.id = detailData.id;
		carBasic.title = detailData.title;
		carBasic.desc = detailData.desc;
		carBasic.hour = detailData.hour;
		carBasic.km = detailData.km;
		carBasic.give = detailData.give;
		carBasic.price = detailData.price;
		carBasic.overtime_price = detailData.overtime_price;
		carBasic.overkm_price = detailData.overkm_price;
		carBasic.cost_include = detailData.cost_include;
		carBasic.cost_exclude = detailData.cost_exclude;
		carBasic.remark = detailData.remark;
		addItem(carBasic);

		SupplyData supplyData = new SupplyData();
		supplyData.supplier = detailData.supplier;
		addItem(supplyData);

		SaleData saleData = new SaleData();
		saleData.sales_volume = detailData.sales_volume;
		saleData.avg_amount = detailData.avg_amount;
		saleData.month_sales_volume = detailData.month_sales_volume;
		addItem(saleData);

		OwnerShipData ownerShipData = new OwnerShipData();
		ownerShipData.my_purchase = detailData.my_purchase;
		ownerShipData.purchase = detailData.purchase;
		addItem(ownerShipData);

		// Gives one adapter notification after all four items are added, rather than one per
		// addItem.
		notifyAdapterChanged();
	}

	@Override
	public void onRefreshData() {
		
	}

	@Override
	public void onLoadMoreData() {
		
	}
}
