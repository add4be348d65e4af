/*
 * Lets the user search hotels by name and hands the chosen place back by posting a
 * PlaceChosenEvent on EventBus, then closes. Each text change either clears the list, when the
 * text is empty, or requests the hotel list for the typed keyword. onRequestSuccess drops replies
 * whose name parameter no longer matches the box. Tapping a result sends the hotel's id, name,
 * cover, pano flags and halls, while the confirm button sends the typed text as the name with an
 * empty id and no halls. Refresh and load-more are switched off, and their callbacks do nothing.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.crm.query.QueryListRequests;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListItem;
import com.peltebex.peltebex_polarbear.eventbus.PlaceChosenEvent;
import com.peltebex.peltebex_polarbear.proposal.binder.HotelItemBinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class ProposalPlaceActivity extends HaloBaseRecyclerActivity {
	private ImageView backButton;
	private EditText  searchEdit;
	private ImageView clearButton;
	private TextView  confirmText;
	private HotelItemBinder hotelAdapter;
	/**
	 * This uses request code 9, but the shown code hands back the choice by posting a
	 * PlaceChosenEvent.
	 */
	public static void start(Activity activity) {
		Intent i = new Intent(activity, ProposalPlaceActivity.class);
		activity.startActivityForResult(i, 9);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_proposal_place);
	}

	@Override
	public void initView() {
		super.initView();
		// The list is driven only by the search box, so both refresh gestures are switched off.
		this.refreshLayout.setEnableLoadMore(false);
		this.refreshLayout.setEnableRefresh(false);
		backButton = findViewById(R.id.iv_back);
		searchEdit = findViewById(R.id.et_search);
		clearButton = findViewById(R.id.ivCancel);
		confirmText = findViewById(R.id.btnSure);
	}

	@Override
	public void registerListener() {
		super.registerListener();
		backButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});

		confirmText.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// The free-text choice has an empty id, cover and pano flags, and null halls, so
				// the receiver updates only the shown name.
				EventBus.getDefault().post(new PlaceChosenEvent("", searchEdit.getText().toString(), "", "", "", null));
				finish();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s.toString())) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
				// The binder gets the keyword before the list changes. An empty keyword clears the
				// list locally without a request, and any other text fetches a fresh list.
				hotelAdapter.setKeyword(s.toString());
				if (TextUtils.isEmpty(s.toString())) {
					clearItems();
					ProposalPlaceActivity.this.notifyAdapterChanged();
				} else {
					QueryListRequests.requestHotelList(ProposalPlaceActivity.this.getContext(),
							false, 0, 1000,
							"", s.toString(), ProposalPlaceActivity.this);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		clearButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Setting empty text also runs onTextChanged, which already clears the list, so
				// the clear here repeats it.
				searchEdit.setText("");
				clearItems();
				notifyAdapterChanged();
			}
		});
	}

	@Override
	public void initAdapter(MultiTypeAdapter adapter) {
		hotelAdapter = new HotelItemBinder().setListener(new HotelItemBinder.OnHotelSelectListener() {
			@Override
			public void onSelect(HotelListItem item) {
				// Sends the whole hotel so that the receiver can store its id and build the
				// hall-cover metadata.
				EventBus.getDefault().post(new PlaceChosenEvent(item.id, item.name, item.cover, item.has_pano, item.has_pano_new,
						item.halls));
				finish();
			}
		});
		adapter.register(HotelListItem.class, hotelAdapter);
	}

	@Override
	public void requestNetData() {
		super.requestNetData();
	}

	@Override
	public void onRequestSuccess(String tag, int code, String message, BaseHaloBean baseHaloBean) {
		super.onRequestSuccess(tag, code, message, baseHaloBean);
		switch (tag) {
			case "request_hotel_list":
				// A reply for a keyword that is no longer in the box is dropped.
				if (!searchEdit.getText().toString().equals(baseHaloBean.requestParamsEntity.paramsMap.get("name"))) break;
				showContentView();
				if ("1".equals(baseHaloBean.iRet)) {
					HotelListBean bean = (HotelListBean) baseHaloBean;
					// Results replace the list instead of being appended, so each keyword shows
					// only its own hotels. An empty list shows the empty state instead of
					// refreshing the adapter.
					clearItems();
					addItems(bean.data.list);
					finishRefreshFailed();
					if (bean.data.list.size() == 0) {
						mStateLayout.showEmpty("", R.drawable.none_proposal);
					} else {
						notifyAdapterChanged();
					}
				} else {
					// On failure the server's info is shown as a toast, and the no-network view
					// replaces the list.
					ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
					showNoNetworkView();
				}
				break;
		}
	}


	@Override
	public void onRefreshData() {

	}

	@Override
	public void onLoadMoreData() {

	}
}
