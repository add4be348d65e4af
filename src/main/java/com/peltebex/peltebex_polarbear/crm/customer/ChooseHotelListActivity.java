/*
 * Lets the user pick one hotel or several from a server list that can be filtered by name, and
 * returns the choice to the launching screen. start passes the pick mode and a slash-separated
 * string of preselected names, and initView reads both. Each text change, clear tap, refresh or
 * first request calls setupStickyHeader, which fetches page 0 with up to 1000 hotels.
 * onRequestSuccess prepares each hotel's menus and display names, re-marks the preselected hotels
 * and rebuilds the list. Taps toggle is_checked on the shared hotelItems, and the confirm button
 * packs the checked result and finishes.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.IntentionHotelViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitHotelData;
import com.peltebex.peltebex_polarbear.eventbus.ChooseDataChange;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.util.ValueCallback2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：客户-选酒店
 */
public class ChooseHotelListActivity extends HaloBaseRecyclerActivity {

    /**
     * Mode values passed to start as type; initView falls back to TYPE_SINGLE when the extra is
     * absent.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;

    private static final String REQUEST_TAG = "request_hotel_data";

    /**
     * Used both as the extra name on the result intent and as the key inside the nested bundle, so
     * the caller must read the bundle first and then the value.
     */
    public static final String HOTEL_KEY = "hotel";

    private EditText searchEdit;
    private ImageView clearButton;
    private String searchText;
    /**
     * Rebuilt on each confirm from the checked hotels; only the id and name of each are copied.
     */
    protected List<SubmitHotelData> submitHotels = new ArrayList<>();
    protected List<IntentionHotelItem> hotelItems = new ArrayList<>();
    /**
     * Set only in single mode, either by a tap or by the preselection match; it is null when
     * nothing is chosen.
     */
    protected IntentionHotelItem selectedHotel;
    private boolean selectable = false;
    public int chooseType;
    /**
     * Names joined by "/"; an empty value or "-" means nothing is preselected.
     */
    private String selectedData;

    /**
     * @param type    调整单选和多选的方式
     */
    public static void start(Context context, int type, String data) {
        Intent intent = new Intent(context, ChooseHotelListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        ActivityLauncher.startActivityForResult(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_hotel_list);
    }

    @Override
    public void initView() {
        super.initView();
        selectedData = getIntent().getStringExtra("data");
        // A missing extra yields 1, which equals TYPE_SINGLE.
        chooseType = getIntent().getIntExtra("type", 1);
        // Pull gestures are off because the whole list arrives in a single request of up to 1000
        // items.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("选择酒店");
        mTopBarRightTitle.setText("确定");
    }

    @Override
    public void registerListener() {
        super.registerListener();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = s.toString();
                // The clear button is shown once text is present; only the clear button's own
                // click hides it again.
                if (!TextUtils.isEmpty(searchText)) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Each change sends a fresh request with the current text as the name filter.
                setupStickyHeader();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clearButton.setVisibility(View.GONE);
                searchEdit.setText("");
                searchText = "";
                setupStickyHeader();
            }
        });
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // Cleared first so the result holds exactly the items checked at this moment.
                submitHotels.clear();
                for (int i = 0; i < hotelItems.size(); i++) {
                    if (hotelItems.get(i).is_checked) {
                        SubmitHotelData submitHotelData = new SubmitHotelData();
                        submitHotelData.id = hotelItems.get(i).id;
                        submitHotelData.name = hotelItems.get(i).name;
                        submitHotels.add(submitHotelData);
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Single mode returns the chosen item itself, which may be null. Multi mode wraps
                // the id/name list in a ChooseDataChange with a null second argument.
                if (chooseType == TYPE_SINGLE) {
                    bundle.putSerializable(HOTEL_KEY, selectedHotel);
                } else {
                    bundle.putSerializable(HOTEL_KEY, new ChooseDataChange(submitHotels, null));
                }
                intent.putExtra(HOTEL_KEY, bundle);
                // The caller has to match this result code to pick up the hotel bundle.
                setResult(8225, intent);
                finish();
            }
        });
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(IntentionHotelItem.class, new IntentionHotelViewBinder(selectable).setListener(new ValueCallback2<IntentionHotelItem>() {
            @Override
            public void onResult(IntentionHotelItem arg) {
                // Example: A is checked and B is tapped, so B becomes checked, selectedHotel
                // becomes B and the loop unchecks A. Tapping B again unchecks it and sets
                // selectedHotel to null.
                if (chooseType == TYPE_SINGLE) {
                    arg.is_checked = !arg.is_checked;
                    if (arg.is_checked) {
                        selectedHotel = arg;
                    } else {
                        selectedHotel = null;
                    }

                    //单选
                    for (IntentionHotelItem optionsBean1 : hotelItems) {
                        if (optionsBean1 != arg) {
                            optionsBean1.is_checked = false;
                        }
                    }

                } else if (chooseType == TYPE_MULTI) {
                    //多选
                    arg.is_checked = !arg.is_checked;

                    // Either the early return or the call after the branches refreshes the
                    // adapter, so each tap triggers one refresh.
                    for (IntentionHotelItem bean : hotelItems) {
                        if (bean.is_checked) {
                            notifyAdapterChanged();
                            return;
                        }
                    }
                }
                notifyAdapterChanged();
            }
        }));
    }

    @Override
    public void onRefreshData() {
        // Reruns the same query with the current search text.
        setupStickyHeader();
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until onRequestSuccess switches to the content view.
        showLoadingView();
        setupStickyHeader();
    }

    /**
     * 请求酒店列表，按名称搜索
     */
    private void setupStickyHeader() {
        // searchText is null until the first edit and empty after a clear.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("page", "0")
                .add("per_page", "1000")
                .add("name", searchText)
                .build();
        // Tagged with REQUEST_TAG so the reply can be recognised in onRequestSuccess; the body is
        // parsed into IntentionHotelBean, and this activity gets the callback.
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001, 4001, 3002, 5002,
                REQUEST_TAG, params, AppConfig.appHotelUrl, IntentionHotelBean.class, this);
    }

    @Override
    public void onRequestSuccess(String currentUrl, int requestType, String resultJson, BaseHaloBean baseBean) {
        super.onRequestSuccess(currentUrl, requestType, resultJson, baseBean);
        switch (currentUrl) {
            case REQUEST_TAG:
                showContentView();
                // Items load only when iRet is "1"; otherwise the no-network view and the server's
                // info message are shown.
                if ("1".equals(baseBean.iRet)) {
                    IntentionHotelBean bean = (IntentionHotelBean) baseBean;
                    // The list is replaced by the response, so check marks from an earlier search
                    // are lost; only the launch preselection is applied again below.
                    hotelItems = bean.data.list;
                    for (IntentionHotelItem optionsBean : hotelItems) {
                        IntentionHotelItem intentionHotelItem1 = new IntentionHotelItem();
                        IntentionHotelItem.MenuItem menusBean = intentionHotelItem1.new MenuItem();
                        menusBean.id = "0";
                        menusBean.is_sale = "2";
                        menusBean.name = "自定义菜单";
                        // menus can be absent in the response; an empty list is created so the
                        // extra entry can still be inserted.
                        if(optionsBean.menus==null){
                            optionsBean.menus=new ArrayList<>();
                        }
                        // Each hotel gets this entry at position 0, ahead of the server's menus,
                        // with id "0" and is_sale "2".
                        optionsBean.menus.add(0,menusBean);
                        int index = bean.data.list.indexOf(optionsBean);
                        bean.data.list.set(index,optionsBean);
                    }
                    for (IntentionHotelItem optionsBean : hotelItems) {
                        // The display names are what the preselection string is compared against
                        // below.
                        optionsBean.display_select_name = optionsBean.name;
                        if (!CollectionUtil.isEmpty(optionsBean.halls)) {
                            for (IntentionHotelItem.HallItem hallItem : optionsBean.halls) {
                                hallItem.display_select_name = hallItem.name;
                            }
                        }
                        if (!CollectionUtil.isEmpty(optionsBean.menus)) {
                            for (IntentionHotelItem.MenuItem menusBean : optionsBean.menus) {
                                // The entry added above therefore gets menu_type "2".
                                menusBean.menu_type = menusBean.is_sale;
                                menusBean.display_select_name = menusBean.name;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(selectedData) && !(selectedData.equals("-"))) {
                        // Example: "Hotel A/Hotel B" gives two names, and every hotel whose
                        // display name equals one of them exactly is checked. A hotel name that
                        // contains "/" can never match.
                        String[] selectedArr = selectedData.split("/");
                        if (selectedArr != null && selectedArr.length > 0) {
                            for (String result : selectedArr) {
                                for (IntentionHotelItem itentionHotelItem:hotelItems) {
                                    if(result.equals(itentionHotelItem.display_select_name))
                                    {
                                        itentionHotelItem.is_checked = true;
                                        // If several hotels match in single mode, the last match
                                        // in loop order becomes selectedHotel.
                                        if(chooseType==TYPE_SINGLE){
                                            selectedHotel=itentionHotelItem;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The adapter's contents are replaced completely, not appended, on every
                    // response.
                    clearItems();
                    addItems(hotelItems);
                    notifyAdapterChanged();
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }
}
