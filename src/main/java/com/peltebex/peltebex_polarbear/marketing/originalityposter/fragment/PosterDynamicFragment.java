/*
 * Loads pages of poster-type feed entries from AppConfig.appShareDynamicUrl into a pull-to-refresh
 * list drawn by PosterDynamicBinder. Refresh and load-more both call requestList. The success
 * callback reads back the page it sent. It then either resets pageIndex and clears rows, or
 * advances pageIndex and appends. showData adds the rows and ends refreshing once the displayed
 * count reaches the server total.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PosterDynamicBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PosterDynamicList;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterDynamicBinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class PosterDynamicFragment extends BaseListFragment {

	private static final String DYNAMIC_REQUEST_TAG = "request_poster_dynamic_list_data";

	/**
	 * 动态界面
	 *
	 * @return the fragment
	 */
	public static PosterDynamicFragment newInstance() {
		return new PosterDynamicFragment();
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void registerViewBinders(MultiTypeAdapter adapter) {
		adapter.register(PosterDynamicList.class, new PosterDynamicBinder());
	}

	@Override
	public void onRefreshData() {
		requestList(true);
	}

	@Override
	public void onLoadMoreData() {
		requestList(false);
	}

	@Override
	public void unregisterEventBus() {
		super.unregisterEventBus();
		showLoading();
		requestList(false);
	}

	private void requestList(boolean isRefresh) {
		// Refresh sends page "0" and load-more sends pageIndex + 1. A successful refresh sets
		// pageIndex to 1, so the next load-more sends "2".
		HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf((pageIndex + 1)))
				.add("per_page", String.valueOf(pageSize))
				.add("type", "poster")
				.build();
		// The third numeric argument is 3001 for refresh and 3002 for load-more; the response is
		// parsed as PosterDynamicBean.
		HaloHttpClient.getInstance(getActivity()).sendRequest(
				2001,
				4001,
				isRefresh ? 3001 : 3002,
				5004,
				DYNAMIC_REQUEST_TAG,
				entity,
				AppConfig.appShareDynamicUrl,
				PosterDynamicBean.class,
				this);
	}

	@Override
	public void onRequestSuccess(String tag, int iAction, String iM, BaseHaloBean baseHaloBean) {
		super.onRequestSuccess(tag, iAction, iM, baseHaloBean);
		switch (tag) {
		case DYNAMIC_REQUEST_TAG:
			showContent();
			if ("1".equals(baseHaloBean.iRet)) {
				PosterDynamicBean data = (PosterDynamicBean) baseHaloBean;
				if (data.data == null) return;
				// Refresh versus load-more is told from the page value echoed in the request
				// parameters, not from fragment state.
				if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
					pageIndex = 1;
					clearItems();
				} else {
					pageIndex++;
				}
				showData(data);
			} else {
				ToastUtil.show(getActivity(), baseHaloBean.info);
			}
			break;
		}
	}

	private void showData(PosterDynamicBean data) {
		int total = data.data.total;
		// A zero total shows the empty state and returns without adding rows.
		if (total == 0) {
			stateLayout.showEmpty(0, R.drawable.none_poster, R.string.no_poster_dynamic);
			finishLoadMoreDelayed();
			return;
		}
		addItems(data.data.list);
		finishLoadMoreDelayed();
		// Example: with total 25, this ends refreshing with success once 25 or more rows are
		// displayed.
		if (getDisplayItemCount() >= total) {
			finishRefreshWithSuccess();
		}
		notifyAdapterChanged();
	}

	@Override
	public void onRequestFailed(String tag, int iAction, String iM, BaseHaloBean baseHaloBean) {
		switch (tag) {
		case DYNAMIC_REQUEST_TAG:
			// With rows already shown, the error is reported without replacing them; with none,
			// the base class handles it.
			if (getDisplayItemCount() > 0) {
				showRequestError(iAction, iM);
				finishRefreshWithResult(false);
			} else {
				super.onRequestFailed(tag, iAction, iM, baseHaloBean);
			}
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_base_smart_pull_to_refresh;
	}
}
