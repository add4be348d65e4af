/*
 * Lets the user pick intended goods from two server-loaded lists, shown one at a time under two
 * tabs, and returns the pick to the caller as an activity result. requestNetData asks for both
 * lists, and each tagged response in onRequestSuccess labels its items, re-checks the names passed
 * in through the "data" extra, and refreshes its adapter. Row taps toggle is_checked and call
 * updateSelection, which rebuilds selectedData, the list the flow layout shows as removable tags;
 * removing a tag re-derives the row checks from the remaining tags by name. In single mode a check
 * in one list clears the other list, and confirm returns selectedGood; in multi mode confirm
 * returns selectedData. Typing in the search box re-requests only the list of the current tab.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ChooseGoodsTabItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitGoodData;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.ChooseGoodsTabViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.IntentionGoodViewBinder;
import com.peltebex.peltebex_polarbear.eventbus.ChooseDataChange;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.listutil.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.util.ValueCallback2;
import library.listutil.KeyboardUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChooseGoodsListActivity extends HaloBaseHttpAppActivity {
    public static final String GOODS_KEY = "goods";
    /**
     * Values of the "type" extra; any other value makes row taps do nothing except refresh the
     * tags, and confirm then takes the multi-mode branch.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    public int type;
    private EditText etSearch;
    private ImageView ivClear;
    private RecyclerView rvTab;
    private RecyclerView rvGoods;
    private RecyclerView rvShopGoods;
    private LinearLayout llFlow;
    private MultiTypeAdapter tabAdapter;
    private Items tabItems;
    private MultiTypeAdapter goodsAdapter;
    private Items goodsItems;
    private MultiTypeAdapter shopGoodsAdapter;
    private Items shopGoodsItems;
    private FlowLayout flowLayout;
    private FlowLayoutAdapter<SubmitGoodData> flowAdapter;
    /**
     * The one row returned in single mode; it is set by a row check or by restoreSelection, and
     * cleared by unchecking it or by removing the last tag.
     */
    protected IntentionGoodItem selectedGood;
    /**
     * This exact list instance backs flowAdapter, so code changes its contents and never assigns a
     * new list.
     */
    protected List<SubmitGoodData> selectedData = new ArrayList<>();
    /**
     * Both lists are replaced by each successful response; the row listeners and updateSelection
     * read these fields, so they always see the latest response.
     */
    protected List<IntentionGoodItem> goodsList = new ArrayList<>();
    protected List<IntentionGoodItem> shopGoodsList = new ArrayList<>();
    private boolean goodsBold = false;
    private boolean shopGoodsBold = false;
    /**
     * goodsType follows the visible tab, while selectedGoodsType records which list selectedGood
     * came from.
     */
    private String goodsType = "licheng";
    private String selectedGoodsType = "licheng";
    /**
     * Names joined by "/", or "-" for none, from the "data" extra.
     */
    private String initialData;
    /**
     * Set by the first search so later responses no longer re-apply initialData.
     */
    private boolean searchTriggered = false;
    /**
     * Null until the user types, and sent as the "name" parameter of both requests.
     */
    private String searchName;

    private static final String REQUEST_GOODS_DATA = "request_goods_data";
    private static final String REQUEST_SHOP_GOODS_DATA = "request_shop_goods_data";

    /**
     * flowData takes the same "/"-joined form that restoreSelection splits, and the result comes
     * back through the Intent built by the confirm button.
     */
    public static void start(Context context, int type, String flowData) {
        Intent intent = new Intent(context, ChooseGoodsListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", flowData);
        ActivityLauncher.startActivityForResult(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_goods_list);
    }

    @Override
    public void initView() {
        super.initView();
        initialData = getIntent().getStringExtra("data");
        // A missing "type" extra falls back to single mode.
        type = getIntent().getIntExtra("type", TYPE_SINGLE);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        rvTab = (RecyclerView) findViewById(R.id.rv_tab);
        rvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        rvShopGoods = (RecyclerView) findViewById(R.id.rv_shop_goods);
        flowLayout = (FlowLayout) findViewById(R.id.flow);
        llFlow = (LinearLayout) findViewById(R.id.ll_flow);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTab.setLayoutManager(linearLayoutManager);
        tabAdapter = new MultiTypeAdapter();
        tabItems = new Items();
        tabAdapter.register(ChooseGoodsTabItem.class, new ChooseGoodsTabViewBinder().setListener(new ChooseGoodsTabViewBinder.OnTabSelectListener() {
            @Override
            public void onSelect(ChooseGoodsTabItem item) {
                String tabTitle = item.title;
                // goodsType decides which list a search re-requests and is returned in single
                // mode when nothing is checked. The cases must match the titles added in initData; any other title leaves
                // goodsType unchanged.
                switch (tabTitle) {
                    case "礼成":
                        goodsType = "licheng";
                        rvGoods.setVisibility(View.VISIBLE);
                        rvShopGoods.setVisibility(View.GONE);
                        break;
                    case "店铺":
                        goodsType = "merchant";
                        rvGoods.setVisibility(View.GONE);
                        rvShopGoods.setVisibility(View.VISIBLE);
                        break;
                }

                // Tabs are matched by title, so exactly the tapped tab ends up selected as long as
                // titles are unique.
                int count = tabItems.size();
                for (int i = 0; i < count; i++) {
                    ChooseGoodsTabItem tmpItem = (ChooseGoodsTabItem) tabItems.get(i);
                    if (tmpItem.title.equals(item.title)) {
                        tmpItem.isSelect = true;
                    } else {
                        tmpItem.isSelect = false;
                    }
                }
                tabAdapter.notifyDataSetChanged();
            }
        }));
        tabAdapter.setItems(tabItems);
        rvTab.setAdapter(tabAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoods.setLayoutManager(linearLayoutManager1);
        goodsAdapter = new MultiTypeAdapter();
        goodsItems = new Items();
        // Row tap handler for the 礼成 list.
        goodsAdapter.register(IntentionGoodItem.class, new IntentionGoodViewBinder(goodsBold).setListener(new ValueCallback2<IntentionGoodItem>() {
            @Override
            public void onResult(IntentionGoodItem item) {
                // Single mode: checking a row clears every row in both lists except that row, so
                // the selection moves across lists; unchecking it leaves nothing selected.
                if (type == TYPE_SINGLE) {
                    item.is_checked = !item.is_checked;
                    if (item.is_checked) {
                        selectedGood = item;
                        selectedGoodsType = "licheng";
                        for (IntentionGoodItem tmpItem : shopGoodsList) {
                            tmpItem.is_checked = false;
                        }
                        shopGoodsAdapter.notifyDataSetChanged();
                    } else {
                        selectedGood = null;
                    }
                    for (IntentionGoodItem tmpItem : goodsList) {
                        if (tmpItem != item) {
                            tmpItem.is_checked = false;
                        }
                    }
                } else if (type == TYPE_MULTI) {
                    // Multi mode only flips the tapped row; other checks stay as they are.
                    item.is_checked = !item.is_checked;
                    for (IntentionGoodItem tmpItem : goodsList) {
                        if (tmpItem.is_checked) {
                            goodsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                // Rebuilds the tags from the new check states.
                updateSelection();
            }
        }));
        goodsAdapter.setItems(goodsItems);
        rvGoods.setAdapter(goodsAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvShopGoods.setLayoutManager(linearLayoutManager2);
        shopGoodsAdapter = new MultiTypeAdapter();
        shopGoodsItems = new Items();
        // Same handler for the 店铺 list, with the two lists' roles swapped and selectedGoodsType
        // set to "merchant".
        shopGoodsAdapter.register(IntentionGoodItem.class, new IntentionGoodViewBinder(shopGoodsBold).setListener(new ValueCallback2<IntentionGoodItem>() {
            @Override
            public void onResult(IntentionGoodItem item) {
                if (type == TYPE_SINGLE) {
                    item.is_checked = !item.is_checked;
                    if (item.is_checked) {
                        selectedGood = item;
                        selectedGoodsType = "merchant";
                        for (IntentionGoodItem tmpItem : goodsList) {
                            tmpItem.is_checked = false;
                        }
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        selectedGood = null;
                    }
                    for (IntentionGoodItem tmpItem : shopGoodsList) {
                        if (tmpItem != item) {
                            tmpItem.is_checked = false;
                        }
                    }
                } else if (type == TYPE_MULTI) {
                    item.is_checked = !item.is_checked;
                    for (IntentionGoodItem tmpItem : shopGoodsList) {
                        if (tmpItem.is_checked) {
                            shopGoodsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                shopGoodsAdapter.notifyDataSetChanged();
                updateSelection();
            }
        }));
        shopGoodsAdapter.setItems(shopGoodsItems);
        rvShopGoods.setAdapter(shopGoodsAdapter);
        // Backed by selectedData itself, so remove(i) below drops that entry from selectedData as
        // well.
        flowAdapter = new FlowLayoutAdapter<SubmitGoodData>(selectedData) {
            @Override
            public int getItemLayoutID(int i, SubmitGoodData o) {
                return R.layout.item_choose_goods_flow;
            }

            @Override
            public void bindDataToView(ViewHolder vh, int i, SubmitGoodData submitGoodData) {
                vh.setText(R.id.tv_name, submitGoodData.name);
                vh.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the tag at this position from the flow
                        remove(i);
                        // Removing the last tag clears every check and selectedGood in both lists
                        // and hides the tag row.
                        if (selectedData.size() == 0) {
                            selectedGood = null;
                            for (IntentionGoodItem tmpItem : goodsList) {
                                tmpItem.is_checked = false;
                            }
                            goodsAdapter.notifyDataSetChanged();
                            for (IntentionGoodItem tmpItem : shopGoodsList) {
                                tmpItem.is_checked = false;
                            }
                            shopGoodsAdapter.notifyDataSetChanged();

                            llFlow.setVisibility(View.GONE);
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                            // A row stays checked only if its display_select_name equals some
                            // remaining tag name. With tags [A, B], row B is set false when
                            // compared with A and then true on B, where the loop breaks; row C
                            // ends false.
                            for (IntentionGoodItem tmpItem : goodsList) {
                                for (SubmitGoodData tmpItemData : selectedData) {
                                    if (tmpItem.display_select_name.equals(tmpItemData.name)) {
                                        tmpItem.is_checked = true;
                                        break;
                                    } else {
                                        tmpItem.is_checked = false;
                                    }
                                }
                            }
                            for (IntentionGoodItem tmpItem : shopGoodsList) {
                                for (SubmitGoodData tmpItemData : selectedData) {
                                    if (tmpItem.display_select_name.equals(tmpItemData.name)) {
                                        tmpItem.is_checked = true;
                                        break;
                                    } else {
                                        tmpItem.is_checked = false;
                                    }
                                }
                            }
                            shopGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onItemClick(int i, SubmitGoodData o) {

            }
        };
        flowLayout.setAdapter(flowAdapter);

    }

    /**
     * In single mode kept stays empty, so the tags become exactly the checked rows. Example in
     * multi mode: tags [X, A] where X came from initialData but a search has dropped it from both
     * lists, and the user now checks B in 礼成: the result is [X, A, B].
     */
    private void updateSelection() {
        // selectedData is cleared and refilled in place, not replaced, because it is the list
        // handed to flowAdapter. In multi mode, picks absent from both loaded lists are kept
        // first; then entries from 礼成, then 店铺.
        List<SubmitGoodData> kept = new ArrayList<>();
        if (type == TYPE_MULTI) {
            for (SubmitGoodData data : selectedData) {
                if (!isLoaded(data.name)) {
                    kept.add(data);
                }
            }
        }
        selectedData.clear();
        selectedData.addAll(kept);
        for (IntentionGoodItem item : goodsList) {
            if (item.is_checked) {
                SubmitGoodData data = new SubmitGoodData();
                data.id = item.id;
                data.name = item.display_select_name;
                selectedData.add(data);
            }
        }
        for (IntentionGoodItem item : shopGoodsList) {
            if (item.is_checked) {
                SubmitGoodData data = new SubmitGoodData();
                data.id = item.id;
                data.name = item.display_select_name;
                selectedData.add(data);
            }
        }
        flowAdapter.notifyDataSetChanged();
        // The tag row is shown exactly when at least one tag remains.
        if (CollectionUtil.isEmpty(selectedData)) {
            llFlow.setVisibility(View.GONE);
        } else {
            llFlow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when name matches the display_select_name of any row in either loaded list;
     * TextUtils.equals also accepts null on either side.
     */
    private boolean isLoaded(String name) {
        for (IntentionGoodItem item : goodsList) {
            if (TextUtils.equals(name, item.display_select_name)) {
                return true;
            }
        }
        for (IntentionGoodItem item : shopGoodsList) {
            if (TextUtils.equals(name, item.display_select_name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("选择意向案例");
        mTopBarRightTitle.setText("确定");
        ChooseGoodsTabItem tabItem = new ChooseGoodsTabItem();
        tabItem.title = "礼成";
        tabItem.isSelect = true;
        ChooseGoodsTabItem tabItem1 = new ChooseGoodsTabItem();
        tabItem1.title = "店铺";
        tabItems.clear();
        tabItems.add(tabItem);
        tabItems.add(tabItem1);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Every text change, including each keystroke, sends a fresh request for the current tab.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchName = charSequence.toString();
                // The clear icon is only shown here; it is hidden by its own click handler.
                if (!TextUtils.isEmpty(searchName)) {
                    ivClear.setVisibility(View.VISIBLE);
                }
                onSearchChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivClear.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ivClear.setVisibility(View.GONE);
                // setText("") also fires onTextChanged, which sends a request with the empty name
                // before the explicit call below sends one as well.
                etSearch.setText("");
                searchName = "";
                onSearchChanged();
            }
        });
        // Confirm button: hides the keyboard, packs the selection into a Bundle stored under
        // GOODS_KEY in the result Intent, and closes the screen.
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Single mode returns selectedGood, which is null when nothing is checked, plus
                // its type. Multi mode wraps selectedData in ChooseDataChange. The type is the
                // list selectedGood came from, or the visible tab when nothing is checked.
                if (type == TYPE_SINGLE) {
                    bundle.putSerializable(GOODS_KEY, selectedGood);
                    bundle.putString("goods_type", selectedGood != null ? selectedGoodsType : goodsType);
                } else {
                    bundle.putSerializable(GOODS_KEY, new ChooseDataChange(null, selectedData));
                }
                intent.putExtra(GOODS_KEY, bundle);
                // The caller must check for this result code and read the Bundle stored under
                // GOODS_KEY.
                setResult(8226, intent);
                finish();
            }
        });
    }

    private void onSearchChanged() {
        // From here on, restoreSelection does nothing, so search results are never re-checked from
        // initialData; checks the user made are lost when their list is replaced by new results.
        searchTriggered = true;
        // Only the visible tab's list is refetched; the other list keeps its previous results.
        switch (goodsType) {
            case "licheng":
                requestGoods();
                break;
            case "merchant":
                requestShopGoods();
                break;
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestGoods();
        requestShopGoods();
    }

    private void requestGoods() {
        // Page "0" with up to 1000 rows per page, filtered by searchName.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("page", "0").
                add("per_page", "1000").
                add("name", searchName)
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_GOODS_DATA, entity, AppConfig.appGoodsUrl, IntentionGoodBean.class, this);
    }

    private void requestShopGoods() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("page", "0").
                add("per_page", "1000").
                add("name", searchName)
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_SHOP_GOODS_DATA, entity, AppConfig.appMerchantSchemeUrl, IntentionGoodBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_GOODS_DATA:
                showContentView();
                if ("1".equals(bean.iRet)) {
                    // display_select_name is set from title on every item and package, and it is
                    // the key used for all name matching in this screen.
                    goodsList = ((IntentionGoodBean) bean).data.list;
                    for (IntentionGoodItem item : goodsList) {
                        item.display_select_name = item.title;
                        if (!CollectionUtil.isEmpty(item.packages)) {
                            for (IntentionGoodItem.Package p : item.packages) {
                                p.display_select_name = p.title;
                            }
                        }
                    }
                    // Checks are restored before the rows are copied into the adapter items, so
                    // the first bind already shows them.
                    restoreSelection(goodsList);
                    goodsItems.clear();
                    goodsItems.addAll(goodsList);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    // A failed 礼成 response swaps in the no-network view as well as showing the
                    // server message, whereas a failed 店铺 response below only shows the message.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case REQUEST_SHOP_GOODS_DATA:
                if ("1".equals(bean.iRet)) {
                    shopGoodsList = ((IntentionGoodBean) bean).data.list;
                    for (IntentionGoodItem item : shopGoodsList) {
                        item.display_select_name = item.title;
                        if (!CollectionUtil.isEmpty(item.packages)) {
                            for (IntentionGoodItem.Package p : item.packages) {
                                p.display_select_name = p.title;
                            }
                        }
                    }
                    restoreSelection(shopGoodsList);
                    shopGoodsItems.clear();
                    shopGoodsItems.addAll(shopGoodsList);
                    shopGoodsAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    // Checks the items named in the "/"-separated initial data, only before any search
    private void restoreSelection(List<IntentionGoodItem> list) {
        // Called once per list response, so before any search the tags collect restored matches
        // from both lists as each response arrives.
        if (!searchTriggered) {
            // An empty string or "-" means nothing to restore.
            if (!TextUtils.isEmpty(initialData) && !initialData.equals("-")) {
                // Example: "A/B" splits into ["A", "B"]; each name checks every row whose
                // display_select_name equals it and adds one tag per checked row.
                String[] data = initialData.split("/");
                if (data != null && data.length > 0) {
                    List<SubmitGoodData> submitGoodDataList = new ArrayList<>();
                    for (String d : data) {
                        for (IntentionGoodItem item : list) {
                            if (d.equals(item.display_select_name)) {
                                item.is_checked = true;
                                // In single mode, when several rows match, the last match becomes
                                // selectedGood.
                                if (type == TYPE_SINGLE) {
                                    selectedGood = item;
                                    // Compares list references, which works because
                                    // onRequestSuccess assigns shopGoodsList before passing that
                                    // same list here.
                                    selectedGoodsType = list == shopGoodsList ? "merchant" : "licheng";
                                }
                                SubmitGoodData submitGoodData = new SubmitGoodData();
                                submitGoodData.id = item.id;
                                submitGoodData.name = item.display_select_name;
                                submitGoodDataList.add(submitGoodData);
                            }
                        }
                    }
                    selectedData.addAll(submitGoodDataList);
                }
            }
            flowAdapter.notifyDataSetChanged();
            // The tag row is only made visible here, never hidden, so a restore with no matches
            // leaves it as it was.
            if (!CollectionUtil.isEmpty(selectedData)) {
                llFlow.setVisibility(View.VISIBLE);
            }
        }
    }

}
