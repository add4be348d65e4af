/*
 * Shows the posters of one category, given as cate_id in the fragment arguments, in a two-column
 * pull-to-refresh grid drawn by PosterItemBinder. onAttach reads the category into cateId, and
 * both the binder and every list request then use it. Refresh sends page "0" and resets pageIndex
 * to 1. Load-more sends pageIndex + 1 and increments it. showData appends rows until the displayed
 * count reaches the server total.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItemBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterListBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterListBeanData;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class PosterListFragment extends BaseListFragment {

	private static final String REQUEST_TAG = "request_poster_list_data";
	/**
	 * Stays null when no arguments were set, and that null then reaches both the binder and the
	 * cate_id request parameter.
	 */
	private String cateId;
	private static final String CATE_ID_KEY = "cate_id";

	/**
	 * 海报列表
	 *
	 * @return the fragment
	 */
	public static PosterListFragment newInstance(String id) {
		PosterListFragment newInstance = new PosterListFragment();
		Bundle args = new Bundle();
		args.putString(CATE_ID_KEY, id);
		newInstance.setArguments(args);
		return newInstance;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle bundle = getArguments();
		// This must run before registerViewBinders for the binder to get the category, because
		// setCateId keeps the value current at registration.
		if (bundle != null) cateId = bundle.getString(CATE_ID_KEY);
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public RecyclerView.LayoutManager createLayoutManager() {
		// Two spans; spanCount in configureRecyclerView repeats this value for the spacing
		// decoration, so change both together.
		return new GridLayoutManager(getActivity(), 2);
	}

	@Override
	public void registerViewBinders(MultiTypeAdapter adapter) {
		adapter.register(PosterItem.class, new PosterItemBinder().setCateId(cateId));
	}

	@Override
	public void configureRecyclerView(RecyclerView recyclerView) {
		super.configureRecyclerView(recyclerView);
		int spanCount = 2;
		int spacing = ScreenUtil.dp2px(getActivity(), 16.0F);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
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
		// Refresh sends page "0" and load-more sends pageIndex + 1. The keyword is always empty,
		// and cate_id is the category from the arguments.
		HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf((pageIndex + 1)))
				.add("per_page", String.valueOf(pageSize))
				.add("keyword", "")
				.add("cate_id", cateId)
				.build();
		// The third numeric argument is 3001 for refresh and 3002 for load-more; the response is
		// parsed as PosterListBean.
		HaloHttpClient.getInstance(getActivity()).sendRequest(
				2001,
				4001,
				isRefresh ? 3001 : 3002,
				5004,
				REQUEST_TAG,
				entity,
				AppConfig.appPosterUrl,
				PosterListBean.class,
				this);
	}

	@Override
	public void onRequestSuccess(String tag, int iAction, String iM, BaseHaloBean baseHaloBean) {
		super.onRequestSuccess(tag, iAction, iM, baseHaloBean);
		switch (tag) {
		case REQUEST_TAG:
			showContent();
			if ("1".equals(baseHaloBean.iRet)) {
				PosterListBean data = (PosterListBean) baseHaloBean;
				if (data.data == null) return;
				// Example: after a refresh pageIndex is 1; the next load-more sends "2", and its
				// success raises pageIndex to 2.
				if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
					pageIndex = 1;
					clearItems();
				} else {
					pageIndex++;
				}
				showData(data.data);
			} else {
				ToastUtil.show(getActivity(), baseHaloBean.info);
			}
			break;
		}
	}

	private void showData(PosterListBeanData data) {
		int total = data.total;
		// A zero total shows the empty poster state and returns without adding rows.
		if (total == 0) {
			stateLayout.showEmpty(0, R.drawable.none_poster, R.string.no_poster);
			finishLoadMoreDelayed();
			return;
		}
		addItems(data.list);
		finishLoadMoreDelayed();
		// Example: with total 9, refreshing ends with success once 9 or more posters are
		// displayed.
		if (getDisplayItemCount() >= total) {
			finishRefreshWithSuccess();
		}
		notifyAdapterChanged();
	}

	@Override
	public void onRequestFailed(String tag, int iAction, String iM, BaseHaloBean baseHaloBean) {
		switch (tag) {
		case REQUEST_TAG:
			// With posters already shown, the error is reported over them; with none, the base
			// class handles it.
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
