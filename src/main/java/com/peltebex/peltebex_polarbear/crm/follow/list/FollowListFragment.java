/*
 * Shows a paged list of customers to follow up, fetched from endpoints chosen by the fromType and
 * followType arguments, and lets the user search, sort, filter, pin and allocate entries. onAttach
 * reads the arguments. initView wires the search box and the two popups. initData first fetches
 * the filter options when none are held; their success fills sortItems and then loads the list.
 * List responses are appended to the adapter by setupStickyHeaders. The filter response objects
 * and sortItems hold the selection flags that applyFilters turns into request parameters:
 * is_selected is the committed choice and is_checked the pending choice inside a popup.
 */
package com.peltebex.peltebex_polarbear.crm.follow.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.bean.CustomListBean;
import com.peltebex.peltebex_polarbear.crm.follow.FaceSaleActivity;
import com.peltebex.peltebex_polarbear.crm.follow.FaceSaleAssignPresenter;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.CustomTypeFilterCopyBinder;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.FollowListBinder;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFilterBean;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFiterItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomListBeanV7;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomListItemV7;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomTypeFilterItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.eventbus.FollowListStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.FollowNumStatusChangeEvent;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.base.popwindow.CustomPopWindow;
import library.http.CrmHttpClient;
import library.util.ValueCallback2;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowListFragment extends BaseListFragment {
    /**
     * Each request carries one of these tags, and onRequestSuccess and onRequestFailed switch on
     * it to tell pin, normal-list, leader-list and filter-option responses apart.
     */
    private static final String REQUEST_TOP_TAG = "REQUEST_TOP";
    private static final String REQUEST_NORMAL_LIST_TAG = "REQUEST_NORMAL_FOLLOW_LIST_V7";
    private static final String REQUEST_LEADER_LIST_TAG = "REQUEST_FOLLOW_LIST_V7";
    private static final String REQUEST_FILTER_TAG = "REQUEST_FOLLOW_LIST_FILTER_V7";
    /**
     * Argument key for the tab type; in leader mode the values "1", "2" and "3" pick the list URL,
     * and the value is sent as tab_type when filter options are requested.
     */
    public static final String FOLLOW_TYPE_KEY = "follow_type";
    private String userId;
    private String fromType;
    private String followType;
    /**
     * Set only when Enter is released in the search box, and sent as the "name" parameter on every
     * list request; it is null until the first search.
     */
    private String keyword;

    /**
     * True while at least one filter or sort choice is committed; when a popup closes, this
     * decides whether its label stays highlighted.
     */
    private boolean filterChanged;
    private boolean sortChanged;
    private CustomListBean listBean;
    /**
     * Latest list response, read by setupStickyHeaders to append its rows and compare the shown
     * count with the server total.
     */
    private CustomListBeanV7 listBeanV7;

    private FollowListBinder itemBinder;
    private CustomFilterBean filterBean;
    /**
     * Built from the first order group of the filter response; the popup edits these objects in
     * place, and applyFilters reads their is_selected flags.
     */
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();
    private FaceSaleAssignPresenter presenter;

    private LinearLayout chooseLayout;
    private HLTextView filterText;
    private ImageView filterIcon;

    private HLTextView sortText;
    private ImageView sortIcon;

    private EditText keywordEdit;

    /**
     * Arguments are stored in the bundle and read back in onAttach, so they survive the fragment
     * being recreated.
     */
    public static Fragment newInstance(String userId, String fromType, String followType) {
        Fragment fragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("from_type", fromType);
        bundle.putString(FOLLOW_TYPE_KEY, followType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // registerViewBinders and initView both create the binder when it is missing, so whichever
        // runs first creates it and the other reuses it, keeping setRole and setListener on the
        // same instance.
        if (itemBinder == null) {
            itemBinder = new FollowListBinder();
        }
        itemBinder.setListener(new FollowListBinder.FollowItemListener() {
            @Override
            public void onItemLongClick(final CustomListItemV7 item) {
                // is_sticky == 1 means the customer is already pinned, so the dialog asks whether
                // to unpin it; otherwise it asks whether to pin.
                String tips = item.is_sticky == 1 ? "是否取消置顶当前客户？" : "是否置顶当前客户？";
                showPinDialog(tips, item.id);
            }

            @Override
            public void onAllocate(CustomListItemV7 item) {
                // Allocation passes customer_service_id together with the role, not the item id
                // that pinning uses.
                FaceSaleActivity.start(getActivity(), item.customer_service_id, fromType);
            }
        });
        adapter.register(CustomListItemV7.class, itemBinder);
    }

    /**
     * Because autoDismiss is false, both button callbacks dismiss the dialog themselves; only the
     * positive button sends the pin request.
     */
    private void showPinDialog(String content, final String id) {
        new MaterialDialog.Builder(getContext())
            .titleColorRes(R.color.black)
            .contentColorRes(R.color.app_theme_main_color)
            .cancelable(true)
            .autoDismiss(false)
            .canceledOnTouchOutside(true)
            .title("客户信息置顶：")
            .content(content)
            .positiveColor(ContextCompat.getColor(getContext(), R.color.app_theme_main_color))
            .negativeColor(ContextCompat.getColor(getContext(), R.color.app_theme_main_color))
            .positiveText("是")
            .negativeText("否")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    setSticky(id);
                }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            })
            .build()
            .show();
    }

    /**
     * Appends the customer id and "sticky" as URL parts; the response comes back under
     * REQUEST_TOP_TAG, and on success the list reloads from the first page.
     */
    private void setSticky(String id) {
        HLRequestParamsEntity request = new HLRequestParamsEntity().add("", "");
        request.addUrlPart("id", id).addUrlPart("sticky");
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2003, 4001, 3002, 5002, REQUEST_TOP_TAG, request, AppConfig.dingFollowV4AltUrl, BaseHaloBean.class, this);
    }


    /**
     * Public entry point that restarts the list from page 0 with the current keyword, sort and
     * filters.
     */
    public void reload() {
        loadList(true);
    }

    @Override
    public void onRefreshData() {
        loadList(true);
    }

    @Override
    public void onLoadMoreData() {
        loadList(false);
    }

    /**
     * Arguments are read here, before initView and loadList use them; loadList calls equals on
     * fromType, so fromType must be non-null by then.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("user_id");
            fromType = arguments.getString("from_type");
            followType = arguments.getString(FOLLOW_TYPE_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_list;
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        if (itemBinder == null) {
            itemBinder = new FollowListBinder();
        }
        itemBinder.setRole(fromType);
        View lineView = getView().findViewById(R.id.line);
        // The divider line is shown only in leader mode.
        if ("type_leader".equals(fromType)) {
            lineView.setVisibility(View.VISIBLE);
        }
        filterText = (HLTextView) getView().findViewById(R.id.tv_filter);
        filterIcon = (ImageView) getView().findViewById(R.id.iv_filter);
        sortText = (HLTextView) getView().findViewById(R.id.tv_sort);
        sortIcon = (ImageView) getView().findViewById(R.id.iv_sort);
        keywordEdit = (EditText) getView().findViewById(R.id.et_keywork);
        chooseLayout = (LinearLayout) getView().findViewById(R.id.ll_choose);
        keywordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A hardware Enter sends both a down and an up event; acting only on ACTION_UP
                // runs one search per press. Returning false leaves the EditText's own key
                // handling in place.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        KeyboardUtil.hide(v);
                        keyword = keywordEdit.getText().toString();
                        loadList(true);
                    }
                }
                return false;
            }
        });
        // One listener is shared by each label and its arrow icon, so tapping either opens the
        // same popup.
        OnSingleClickListener sortClick = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSortPopup();
            }
        };
        OnSingleClickListener filterClick = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showFilterPopup();
            }
        };
        sortText.setOnClickListener(sortClick);
        sortIcon.setOnClickListener(sortClick);
        filterText.setOnClickListener(filterClick);
        filterIcon.setOnClickListener(filterClick);

    }

    @Override
    public void initData() {
        super.initData();
        // The list needs the filter options first, because applyFilters and the sort popup read
        // them. When filterBean already exists, as it does when the view is recreated, the list
        // loads directly.
        showEmpty();
        if (filterBean == null) {
            requestFilterOptions(false);
        } else {
            loadList(true);
        }
    }

    /**
     * In leader mode the URL depends on followType; otherwise one endpoint is used, with an
     * optional user_id.
     */
    private void loadList(boolean isRefresh) {
        if ((fromType).equals("type_leader")) {
            requestLeaderList(isRefresh);
        } else {
            requestNormalList(isRefresh);
        }

    }

    private void requestLeaderList(boolean isRefresh) {
        // A refresh sends page "0" and a load-more sends pageIndex + 1. onRequestSuccess reads
        // this value back to decide whether to clear or append; for example, after the first page
        // pageIndex is 1, so the next load sends "2".
        HLRequestParamsEntity request = new HLRequestParamsEntity()
            .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
            .add("per_page", String.valueOf(pageSize))
            .add("name", keyword);
        String url = "";

        // followType must be non-null, because a switch on a null String throws. Any value other
        // than "1", "2" or "3" leaves url empty.
        switch (followType) {
            case "1":
                url = AppConfig.dingServiceListNotAssignV7Url;
                break;
            case "2":
                url = AppConfig.dingServiceListFollowFailV7Url;
                break;
            case "3":
                url = AppConfig.dingServiceListAssignV7Url;
                break;
        }
        HLRequestParamsEntity request1 = applyFilters(request, filterBean);
        request1.build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_LEADER_LIST_TAG, request1, url, CustomListBeanV7.class, FollowListFragment.this);
    }


    private void requestNormalList(boolean isRefresh) {
        HLRequestParamsEntity request = new HLRequestParamsEntity()
            .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
            .add("per_page", String.valueOf(pageSize))
            .add("name", keyword);
        request = applyFilters(request, filterBean);
        // user_id is added after the filter parameters, and only when it is non-empty.
        if (!TextUtils.isEmpty(userId)) {
            request.add("user_id", userId);
        }
        String url = AppConfig.dingFollowV7Url;
        request.build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_NORMAL_LIST_TAG, request, url, CustomListBeanV7.class, FollowListFragment.this);
    }

    /**
     * Adds the sort and filter parameters to the given request and returns the same object; with
     * no filterBean the request is returned unchanged.
     */
    private HLRequestParamsEntity applyFilters(HLRequestParamsEntity request, CustomFilterBean filterBean) {
        if (filterBean != null) {
            String sortValue = "none";

            // The first selected sort item wins. Its value can differ from "none" only if some
            // item is selected, and sortItems is filled only when order is non-empty, so
            // order.get(0) below exists.
            for (PopChooseNormalItem item : sortItems) {
                if (item.is_selected) {
                    sortValue = item.value;
                    break;
                }
            }

            if (!"none".equals(sortValue)) {
                request.add(filterBean.data.order.get(0).field, sortValue);
            }

            // 每个筛选项的选中值以逗号拼接
            for (CustomTypeFilterItem filter : filterBean.data.select) {
                // Collects the selected values with a trailing comma each, for example "a,b," for
                // two picks; when nothing is selected, the field is still sent with an empty
                // string.
                String time = "";
                for (CustomFiterItem item : filter.list) {
                    if (item.is_selected) {
                        time += item.value + ",";
                    }
                }
                request.add(filter.field, time);
            }
        }
        return request;
    }

    private void requestFilterOptions(boolean showLoading) {
        HLRequestParamsEntity request = new HLRequestParamsEntity().build();
        String apiUrl;
        // Leader mode asks a different filter endpoint and scopes it to the current tab through
        // tab_type.
        if (fromType.equals("type_leader")) {
            apiUrl = AppConfig.dingServiceFilterV7Url;
            request.add("tab_type", followType);
        } else {
            apiUrl = AppConfig.dingFollowFilterV7Url;
        }
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_FILTER_TAG, request, apiUrl, CustomFilterBean.class, FollowListFragment.this);
    }

    @Override
    public void onRequestSuccess(String tag, int type, String requestUrl, BaseHaloBean result) {
        super.onRequestSuccess(tag, type, requestUrl, result);
        switch (tag) {
            case REQUEST_NORMAL_LIST_TAG:
                // Only iRet "1" counts as success; any other value shows the failed state with the
                // server's info message.
                if (!"1".equals(result.iRet)) {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                    return;
                }
                // The page is read from the request that produced this response: "0" resets
                // pageIndex to 1 and clears old rows, and any other value advances pageIndex by
                // one.
                if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex += 1;
                }
                listBeanV7 = (CustomListBeanV7) result;
                // Only the normal list posts the not-followed count to subscribers; the leader
                // branch below does not.
                EventBus.getDefault().post(new FollowNumStatusChangeEvent(listBeanV7.data.not_follow_num));
                setupStickyHeaders();
                break;
            case REQUEST_LEADER_LIST_TAG:
                if (!"1".equals(result.iRet)) {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                    return;
                }
                if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex += 1;
                }
                listBeanV7 = (CustomListBeanV7) result;
                setupStickyHeaders();
                break;
            case REQUEST_FILTER_TAG:
                if (!"1".equals(result.iRet)) {
                    showFailed();
                    return;
                }
                filterBean = (CustomFilterBean) result;
                // 根据排序配置创建排序选项
                if (filterBean != null && !CollectionUtil.isEmpty(filterBean.data.order)) {
                    for (CustomFiterItem item : filterBean.data.order.get(0).list) {
                        sortItems.add(new PopChooseNormalItem(item.label, item.value));
                    }
                }
                // The list is requested only after sortItems is filled, so applyFilters sees the
                // sort options.
                loadList(false);
                break;
            case REQUEST_TOP_TAG:
                // A successful pin or unpin reloads from the first page; a failure only shows the
                // server message.
                if ("1".equals(result.iRet)) {
                    loadList(true);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
        }


    }

    @Override
    public void onRequestFailed(String tag, int type1, String requestUrl, BaseHaloBean result) {
        // A list failure with rows already on screen keeps them, ends the refresh as failed and
        // shows an error. With nothing shown there is no break, so control falls into default and
        // the base class handles it.
        switch (tag) {
            case REQUEST_LEADER_LIST_TAG:
            case REQUEST_NORMAL_LIST_TAG:
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(type1, requestUrl);
                    break;
                }
            default:
                super.onRequestFailed(tag, type1, requestUrl, result);
                break;
        }
    }

    /**
     * A total of 0 shows the empty state and stops there. Otherwise rows are appended, and loading
     * ends once the shown count reaches the total: with a total of 25 and 10 per page, 20 rows
     * keep load-more open, and 25 end it.
     */
    private void setupStickyHeaders() {
        showContent();
        if (listBeanV7.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMoreDelayed();
            return;
        }
        addItems(listBeanV7.data.list);
        if (getDisplayItemCount() >= listBeanV7.data.total) {
            finishRefreshWithSuccess();
        } else {
            finishLoadMoreDelayed();
        }
        notifyAdapterChanged();
    }

    private void renderLegacyList() {
        showContent();
        if (listBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMoreDelayed();
            return;
        }
        EventBus.getDefault().post(new FollowNumStatusChangeEvent(listBean.data.not_follow_num));
        addItems(listBean.data.list);
        if (getDisplayItemCount() >= listBean.data.total) {
            finishRefreshWithSuccess();
        } else {
            finishLoadMoreDelayed();
        }
        notifyAdapterChanged();
    }

    /**
     * HLTextView overload, used when a popup opens: highlight shows the blue up arrow.
     */
    private void setHighlightState(HLTextView textView, ImageView imageView, boolean highlight) {
        if (highlight) {
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.a2978ff));
            imageView.setImageResource(R.drawable.follow_icon_listup_blue_image);
        } else {
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            imageView.setImageResource(R.drawable.follow_icon_listdown_gray_image);
        }
    }

    /**
     * TextView overload, chosen by the (TextView) casts in the dismiss listeners: highlight shows
     * the blue down arrow, and the plain state shows the gray one.
     */
    private void setHighlightState(TextView textView, ImageView imageView, boolean highlight) {
        if (highlight) {
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.a2978ff));
            imageView.setImageResource(R.drawable.follow_icon_listdown_blue_image);
        } else {
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            imageView.setImageResource(R.drawable.follow_icon_listdown_gray_image);
        }
    }

    /**
     * Does nothing until the filter options have produced sortItems. Each opening copies the
     * committed choice into is_checked, so the popup starts from the current sort.
     */
    private void showSortPopup() {
        if (CollectionUtil.isEmpty(sortItems)) {
            return;
        }
        setHighlightState(sortText, sortIcon, true);
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
            if (item.is_checked) sortChanged = true;
        }
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        View contentView = content.findViewById(R.id.ll_content);
        View background = content.findViewById(R.id.background);
        ImageView topBack = (ImageView) content.findViewById(R.id.topBack);
        content.findViewById(R.id.fl_title).setVisibility(View.VISIBLE);
        final View line = content.findViewById(R.id.line);
        final RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
            .setContentView(content)
            .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
            .setFocusable(true)
            .setOutsideTouchable(true)
            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    line.setVisibility(View.GONE);
                    // On dismissal the label stays blue only if a sort is committed.
                    setHighlightState((TextView) sortText, sortIcon, sortChanged);
                }
            })
            .create()
            .showAtLocation(rootView, 48, 20, 0);

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        topBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popWindow.dismiss();
            }
        });
        recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            // Items are matched by identity, so exactly the tapped item becomes selected. The
            // popup then closes and the list reloads from page 0 with the new sort.
            @Override
            public void onResult(PopChooseNormalItem selectItem) {
                sortChanged = false;
                for (PopChooseNormalItem item : sortItems) {
                    if (item == selectItem) {
                        item.is_selected = true;
                        item.is_checked = true;
                        sortChanged = true;
                    } else {
                        item.is_selected = false;
                        item.is_checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
                showEmpty();
                loadList(true);
            }
        }));
        Items items = new Items();
        items.addAll(sortItems);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }


    /**
     * Opens only when the filter response has at least one select group. Each opening copies
     * is_selected into is_checked, so edits from a popup closed without OK are discarded.
     */
    private void showFilterPopup() {
        if (filterBean == null || filterBean.data == null || CollectionUtil.isEmpty(filterBean.data.select)) {
            return;
        }
        setHighlightState(filterText, filterIcon, true);
        for (CustomTypeFilterItem item : filterBean.data.select) {
            for (CustomFiterItem child : item.list) {
                child.is_checked = child.is_selected;
                if (child.is_checked) {
                    filterChanged = true;
                }
            }
        }
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_custom_filter, null, false);
        View contentView = content.findViewById(R.id.ll_content);
        View background = content.findViewById(R.id.background);
        TextView reset = (TextView) content.findViewById(R.id.tv_reset);
        TextView ok = (TextView) content.findViewById(R.id.tv_ok);
        ImageView topBack = (ImageView) content.findViewById(R.id.topBack);
        content.findViewById(R.id.fl_title).setVisibility(View.VISIBLE);
        final View line = content.findViewById(R.id.line);
        final RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
            .setContentView(content)
            .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
            .setFocusable(true)
            .setOutsideTouchable(true)
            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    line.setVisibility(View.GONE);
                    setHighlightState((TextView) filterText, filterIcon, filterChanged);
                }
            })
            .create()
            .showAtLocation(rootView, 48, 20, 0);
        topBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popWindow.dismiss();
            }
        });
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(CustomTypeFilterItem.class, new CustomTypeFilterCopyBinder());
        Items items = new Items();
        items.addAll(filterBean.data.select);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        // Reset clears only the pending is_checked flags; nothing is committed or reloaded until
        // OK.
        reset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                for (CustomTypeFilterItem item : filterBean.data.select) {
                    for (CustomFiterItem child : item.list) {
                        child.is_checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // OK commits every pending flag and recomputes filterChanged from the result, then reloads
        // from page 0.
        ok.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                filterChanged = false;
                for (CustomTypeFilterItem item : filterBean.data.select) {
                    for (CustomFiterItem child : item.list) {
                        child.is_selected = child.is_checked;
                        if (child.is_selected) filterChanged = true;
                    }
                }
                popWindow.dismiss();
                showEmpty();
                loadList(true);
            }
        });

        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    /**
     * When isFront() is true the list reloads through reloadOnResume; otherwise
     * requestReloadOnResume is called instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowListStatusChanged(FollowListStatusChangeEvent event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }

    /**
     * Dismisses the presenter's dialog when a presenter exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dismissDialog();
        }
    }
}
