/*
 * Shows a paged list of follow-up customers with keyword search, a single-choice sort popup and a
 * multi-group filter popup. The server endpoints depend on the from_type argument, and the
 * optional user_id narrows the list. The filter definition is fetched first. Its success handler
 * builds the sort options from it and then requests the list. Each list request is assembled from
 * the keyword, the selected sort value, every filter group's selected values and the user id.
 * Replies arrive in onRequestSuccess and onRequestFailed and are dispatched by request tag, and a
 * long press on an item offers to pin or unpin it.
 */
package com.peltebex.peltebex_polarbear.crm.follow.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.peltebex.peltebex_polarbear.crm.bean.CustomListItem;
import com.peltebex.peltebex_polarbear.crm.follow2.FollowListAdapter;
import com.peltebex.peltebex_polarbear.crm.follow.FaceSaleAssignPresenter;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFilterBean;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFiterItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomTypeFilterItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.PopChooseNormalItem;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.CustomTypeFilterBinder;
import com.peltebex.peltebex_polarbear.crm.follow.adapter.PopChooseBinder;
import com.peltebex.peltebex_polarbear.eventbus.FollowListStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.FollowNumStatusChangeEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 自定义跟进  跟进列表页面
 * */
public class CustomerListFragment extends BaseListFragment {

    /**
     * Response routing in onRequestSuccess and onRequestFailed switches on these tags, so each
     * request kind needs its own distinct value.
     */
    private static final String TOP_REQUEST_TAG = "REQUEST_TOP";
    private static final String FOLLOW_LIST_REQUEST_TAG = "REQUEST_FOLLOW_LIST";
    private static final String FOLLOW_LIST_FILTER_REQUEST_TAG = "REQUEST_FOLLOW_LIST_FILTER";

    /**
     * Holds the latest page response and is read by showList right after it is assigned.
     */
    private CustomListBean listBean;

    // 排序筛选的布局
    private LinearLayout chooseLayout;
    // flag是否已经排序过了
    private boolean sortSelected;
    // flag是否已经筛选过了
    private boolean filterSelected;

    /**
     * Filter definition from the server, null until the filter request succeeds. While it is null,
     * requestList sends no sort or filter parameters. data.order's first entry supplies the sort
     * parameter name, and data.select holds the filter groups whose item flags the filter popup
     * changes in place.
     */
    private CustomFilterBean filterBean;
    // 筛选
    private HLTextView filterText;
    private ImageView filterIcon;
    // 排序
    private HLTextView sortText;
    private ImageView sortIcon;
    /**
     * Sort options copied from the first order entry's list. is_selected marks the committed
     * choice sent to the server, and is_checked mirrors it while the popup is open.
     */
    private List<PopChooseNormalItem> sortItems = new ArrayList<>();
    // presenter
    private FaceSaleAssignPresenter presenter;
    private FollowListAdapter listBinder;
    private EditText searchEdit;
    /**
     * Search text sent as the "name" parameter; it stays null until the user presses Enter in the
     * search box.
     */
    private String keyword;

    private String userId;
    private String fromType;

    /**
     * Stores both values in the arguments bundle, and initView reads them back under the same
     * keys. A from_type of "type_leader" switches to the service-manager endpoints and shows the
     * divider line.
     */
    public static Fragment newInstance(String user_id, String from_type) {
        Fragment fragment = new CustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        bundle.putString("from_type", from_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_list;
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter registry) {
        // Either this method or initView may run first, so both create the binder lazily to share
        // one instance.
        if (listBinder == null) {
            listBinder = new FollowListAdapter();
        }
        listBinder.setListener(new FollowListAdapter.FollowActionListener() {
            @Override
            public void onItemLongClick(CustomListItem item) {
                // An is_sticky of 1 means the item is already pinned, so the question offers to
                // unpin instead.
                String content = "是否置顶当前客户？";
                if (item.is_sticky == 1) {
                    content = "是否取消置顶当前客户？";
                }
                showTopDialog(content, item.id);
            }

            @Override
            public void onAllocateClick(CustomListItem item) {

            }
        });
        registry.register(CustomListItem.class, listBinder);
    }

    /**
     * The dialog uses autoDismiss(false), so each button callback dismisses it explicitly; only
     * the positive button sends the pin request for the given id.
     */
    private void showTopDialog(String content, final String id) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext()).titleColorRes(R.color
                .black).contentColorRes(R.color
                .app_theme_main_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(true);
        MaterialDialog    mDialog = builder.title("客户信息置顶：").content(content).positiveColor(ContextCompat.getColor(getContext(), R.color.app_theme_main_color)).negativeColor
                (ContextCompat.getColor(getContext(), R.color.app_theme_main_color))
                .positiveText("是").negativeText
                        ("否").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        requestTop(id);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();
        mDialog.show();
    }

    /**
     * The id and "sticky" are added as URL path parts. The reply is handled under TOP_REQUEST_TAG,
     * which refreshes the list from page 0 on success.
     */
    private void requestTop(String id) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity();
        requestParams.add("", "");
        requestParams.addUrlPart("id", id).addUrlPart("sticky");
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2003,
                4001,
                3002,
                5002,
                TOP_REQUEST_TAG, requestParams, AppConfig.dingFollowV4AltUrl,
                BaseHaloBean.class, this);
    }

    @Override
    public void onRefreshData() {
        // A refresh always asks for page "0", while load-more asks for pageIndex + 1.
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestList(false);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        // These reads expect the fragment to have been created through newInstance, since
        // getArguments() is dereferenced directly.
        userId = getArguments().getString("user_id");
        fromType = getArguments().getString("from_type");
        if (listBinder == null) {
            listBinder = new FollowListAdapter();
        }
        // The binder receives the role before any item is bound, so rows are drawn for the right
        // user type.
        listBinder.setUserType(fromType);

        View lineText = getView().findViewById(R.id.line);
        if ("type_leader".equals(fromType)) {
            lineText.setVisibility(View.VISIBLE);
        }

        filterText = (HLTextView) getView().findViewById(R.id.tv_filter);
        filterIcon = (ImageView) getView().findViewById(R.id.iv_filter);
        sortText = (HLTextView) getView().findViewById(R.id.tv_sort);
        sortIcon = (ImageView) getView().findViewById(R.id.iv_sort);
        searchEdit = (EditText) getView().findViewById(R.id.et_keywork);
        chooseLayout = (LinearLayout) getView().findViewById(R.id.ll_choose);

        // The search runs only when the Enter key is released. It replaces the keyword and reloads
        // from page 0. Returning false leaves the key event for the EditText's own handling as
        // well.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtil.hideKeyboard(v);
                    keyword = searchEdit.getText().toString();
                    requestList(true);
                }
                return false;
            }
        });

        // The text and the icon share one listener, so tapping either one opens the same popup.
        final OnSingleClickListener sortClick = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setupStickyHeaders();
            }
        };
        final OnSingleClickListener filterClick = new OnSingleClickListener() {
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

    /**
     * Puts the list into its empty state and starts loading. The first time, it fetches the filter
     * definition, whose success then requests the list. Once the definition is cached, it
     * refreshes the list directly.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showEmpty();
        if (filterBean == null) requestFilter(false);
        else requestList(true);
    }

    /**
     * Builds one list request for the role's endpoint. A null fromType would throw here, because a
     * switch on a null String throws NullPointerException.
     */
    private void requestList(boolean refresh) {
        // 按照用户的角色获取对应的接口列表
        String url;
        switch (fromType) {
            case "type_leader":
                url = AppConfig.dingServiceManagerV6Url;
                break;
            default:
                url = AppConfig.dingFollowV6Url;
                break;
        }

        // Example: with pageIndex 2 and pageSize 20, a load-more sends page "3" and per_page "20".
        // The success handler compares the sent page with "0" to tell a refresh from an append.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("page", refresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("name", keyword);
        // 如果车给了筛选条件 则遍历添加 否则请求默认接口
        if (filterBean != null) {
            // "none" stands for no chosen sort. The first item with is_selected set supplies the
            // value, and the parameter name comes from the first order entry.
            String sortField = "none";
            for (PopChooseNormalItem normalItem : sortItems) {
                if (normalItem.is_selected) {
                    sortField = normalItem.value;
                    break;
                }
            }
            if (!"none".equals(sortField)) {
                requestParams.add(filterBean.data.order.get(0).field, sortField);
            }
            // Every filter group is always sent, with an empty string when nothing in it is
            // selected. Selected values are joined with a trailing comma, so choosing "a" and "b"
            // sends "a,b,".
            for (CustomTypeFilterItem filterItem : filterBean.data.select) {
                String value = "";
                for (CustomFiterItem fiterItem : filterItem.list) {
                    if (fiterItem.is_selected) {
                        value += fiterItem.value + ",";
                    }
                }
                requestParams.add(filterItem.field, value);
            }
        }

        // user_id is added only when it is non-empty, so an absent argument leaves the parameter
        // out entirely.
        if (!TextUtils.isEmpty(userId)) {
            requestParams.add("user_id", userId);
        }
        requestParams.build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                FOLLOW_LIST_REQUEST_TAG, requestParams, url, CustomListBean.class, this);
    }

    /**
     * Loads the filter definition from the role-specific endpoint with no parameters. Its reply
     * lands in the FOLLOW_LIST_FILTER_REQUEST_TAG branch.
     */
    private void requestFilter(boolean refresh) {
        // 按照用户的角色获取对应的接口列表
        String url;
        switch (fromType) {
            case "type_leader":
                url = AppConfig.dingServiceFilterV6Url;
                break;
            default:
                url = AppConfig.dingFollowFilterV5Url;
                break;
        }

        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5002,
                FOLLOW_LIST_FILTER_REQUEST_TAG, requestParams, url, CustomFilterBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String responseString,
                                 BaseHaloBean baseHaloBean) {
        // The base handler runs first. Each branch then treats an iRet of "1" as success and
        // anything else as a server-side failure.
        super.onRequestSuccess(tag, requestCode, responseString, baseHaloBean);
        switch (tag) {
            case TOP_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    requestList(true);
                } else
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                break;

            case FOLLOW_LIST_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    // The page value is read back from the parameters the request carried. A "0"
                    // marks a refresh, so pageIndex restarts at 1 and old rows are cleared;
                    // otherwise pageIndex grows by one. Example: after a refresh pageIndex is 1,
                    // so the next load-more sends page "2".
                    if (baseHaloBean.requestParamsEntity.paramsMap.get
                            ("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    listBean = (CustomListBean) baseHaloBean;
                    showList();
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(),
                            baseHaloBean.info);
                }
                break;

            case FOLLOW_LIST_FILTER_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    // Only the first order entry becomes sort options, and they are appended to
                    // sortItems. The list request follows immediately.
                    filterBean = (CustomFilterBean) baseHaloBean;
                    if (filterBean != null && !CollectionUtil.isEmpty(filterBean.data.order)) {
                        for (CustomFiterItem item : filterBean.data.order.get(0).list) {
                            sortItems.add(new PopChooseNormalItem(item.label, item.value));
                        }
                    }
                    requestList(false);
                } else {
                    showFailed();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String responseString,
                                BaseHaloBean baseHaloBean) {
        // When list rows are already shown, a failure keeps them on screen: the refresh is ended
        // and an error shown, instead of the base class's failure handling.
        switch (tag) {
            case FOLLOW_LIST_REQUEST_TAG:
                if (getDisplayItemCount() > 0) {
                    finishRefreshWithResult(false);
                    showRequestError(requestCode, responseString);
                } else {
                    super.onRequestFailed(tag, requestCode, responseString, baseHaloBean);
                }
                break;

            default:
                super.onRequestFailed(tag, requestCode, responseString, baseHaloBean);
                break;

        }
    }

    /**
     * A total of 0 shows the no-data state and returns before the count event is posted or any
     * rows are added. Otherwise the not-followed count is broadcast and the page appended, then
     * the row count is compared with total. Example: with total 45, showing 40 calls
     * finishLoadMoreDelayed, and showing 45 calls finishRefreshWithSuccess.
     */
    private void showList() {
        showContent();
        if (listBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMoreDelayed();
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new FollowNumStatusChangeEvent(listBean.data
                .not_follow_num));

        addItems(listBean.data.list);
        if (getDisplayItemCount() >= listBean.data.total) {
            finishRefreshWithSuccess();
        } else {
            finishLoadMoreDelayed();
        }
        notifyAdapterChanged();
    }

    /**
     * true applies the highlight colour and the up arrow; false restores the default colour and
     * the down arrow.
     */
    private void setSortHeader(HLTextView sortText, ImageView sortIcon, boolean b) {
        if (b) {
            sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a2978ff));
            sortIcon.setImageResource(R.drawable.custom_choose_up);
        } else {
            sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            sortIcon.setImageResource(R.drawable.custom_choose_down);
        }
    }

    /**
     * Same highlight logic as setSortHeader, but using the list-down blue and gray icons.
     */
    private void setFilterHeader(TextView filterText, ImageView filterIcon, boolean b) {
        if (b) {
            filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a2978ff));
            filterIcon.setImageResource(R.drawable.follow_icon_listdown_blue_image);
        } else {
            filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
            filterIcon.setImageResource(R.drawable.follow_icon_listdown_gray_image);
        }
    }

    /**
     * Opens the single-choice sort popup, and does nothing while no sort options have been loaded.
     * Each item's popup state is reset from its committed selection, and sortSelected is raised if
     * any item is committed.
     */
    private void setupStickyHeaders() {
        if (CollectionUtil.isEmpty(sortItems)) {
            return;
        }
        setSortHeader(sortText, sortIcon, true);
        for (PopChooseNormalItem item : sortItems) {
            item.is_checked = item.is_selected;
            if (item.is_checked) sortSelected = true;
        }

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_normal, null, false);
        View allLayout = contentView.findViewById(R.id.ll_content);
        View backGround = contentView.findViewById(R.id.background);
        ImageView topBack = (ImageView) contentView.findViewById(R.id.topBack);
        contentView.findViewById(R.id.fl_title).setVisibility(View.VISIBLE);
        final View line = contentView.findViewById(R.id.line);
        RecyclerView mRecycler = (RecyclerView) contentView.findViewById(R.id.rv_main);

        backGround.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        // The full-screen popup is anchored to rootView. Dismissing it hides the popup's line and
        // sets the sort header style according to sortSelected.
        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        line.setVisibility(View.GONE);
                        if (sortSelected) {
                            setFilterHeader((TextView) sortText, sortIcon, true);
                        } else {
                            setSortHeader(sortText, sortIcon, false);
                        }
                    }
                })
                .create()
                .showAsDropDownWithGravity(rootView, Gravity.TOP, 20, 0);
        // Tapping the dimmed background closes the popup, and so does the top back button below.
        backGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dismiss();
            }
        });
        topBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                customPopWindow.dismiss();
            }
        });

        mRecycler.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter mMultiTypeAdapter = new MultiTypeAdapter();
        // Picking an option selects it alone, found by comparing references against sortItems, and
        // sets sortSelected. It then closes the popup and reloads from page 0 with the new sort
        // value.
        mMultiTypeAdapter.register(PopChooseNormalItem.class, new PopChooseBinder().setListener(new ValueCallback2<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem value) {
                sortSelected = false;
                for (PopChooseNormalItem item : sortItems) {
                    if (item == value) {
                        item.is_selected = true;
                        item.is_checked = true;
                        sortSelected = true;
                    } else {
                        item.is_selected = false;
                        item.is_checked = false;
                    }
                }
                mMultiTypeAdapter.notifyDataSetChanged();
                customPopWindow.dismiss();
                showEmpty();
                requestList(true);
            }
        }));
        // The popup rows are the same objects held in sortItems, so flag changes made here show up
        // in requestList.
        Items items = new Items();
        items.addAll(sortItems);
        mMultiTypeAdapter.setItems(items);
        mRecycler.setAdapter(mMultiTypeAdapter);


        allLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    /**
     * Opens the filter popup, and does nothing when there is no definition or it has no groups.
     * is_checked is the editable draft and is_selected the committed choice. Reopening copies
     * committed values into the draft, so edits left unconfirmed are discarded.
     */
    private void showFilterPopup() {
        if (filterBean == null || CollectionUtil.isEmpty(filterBean.data.select))
            return;
        // The sort header helper is reused here to highlight the filter text and icon while the
        // popup is open.
        setSortHeader(filterText, filterIcon, true);
        for (CustomTypeFilterItem item : filterBean.data.select) {
            for (CustomFiterItem check : item.list) {
                check.is_checked = check.is_selected;
                if (check.is_checked) filterSelected = true;
            }
        }
        View contentView = LayoutInflater.from(getActivity()).inflate
                (R.layout.pop_choose_custom_filter, null, false);
        View allLayout = contentView.findViewById(R.id.ll_content);
        View backGround = contentView.findViewById(R.id.background);
        TextView resetText = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView okText = (TextView) contentView.findViewById(R.id.tv_ok);
        ImageView topBack = (ImageView) contentView.findViewById(R.id.topBack);
        contentView.findViewById(R.id.fl_title).setVisibility(View.VISIBLE);
        final View line = contentView.findViewById(R.id.line);
        RecyclerView mRecycler = (RecyclerView) contentView.findViewById(R.id.rv_main);

        backGround.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(contentView)
                .setSize(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        line.setVisibility(View.GONE);
                        // After dismissal the filter header stays highlighted only if some filter
                        // item is committed.
                        if (filterSelected) {
                            setFilterHeader((TextView) filterText, filterIcon, true);
                        } else {
                            setSortHeader(filterText, filterIcon, false);
                        }
                    }
                })
                .create()
                .showAsDropDownWithGravity(rootView, Gravity.TOP, 20, 0);
        topBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                customPopWindow.dismiss();
            }
        });
        backGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dismiss();
            }
        });

        mRecycler.setLayoutManager(new HLLinearLayoutManager(getActivity()));
        final MultiTypeAdapter mMultiTypeAdapter = new MultiTypeAdapter();
        mMultiTypeAdapter.register(CustomTypeFilterItem.class, new CustomTypeFilterBinder());
        // The popup shows the live group objects from filterBean, so draft flags change the shared
        // model directly.
        Items items = new Items();
        items.addAll(filterBean.data.select);
        mMultiTypeAdapter.setItems(items);
        mRecycler.setAdapter(mMultiTypeAdapter);

        /**重置按钮*/
        resetText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reset clears only the draft flags. The committed selection and the request
                // parameters stay unchanged until OK is pressed.
                for (CustomTypeFilterItem item : filterBean.data.select) {
                    for (CustomFiterItem check : item.list) {
                        check.is_checked = false;
                    }
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        });
        /**确认按钮*/
        okText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // OK copies every draft flag into the committed one and recomputes filterSelected
                // from the result. It then closes the popup and reloads from page 0 with the new
                // filters.
                filterSelected = false;
                for (CustomTypeFilterItem item : filterBean.data.select) {
                    for (CustomFiterItem check : item.list) {
                        check.is_selected = check.is_checked;
                        if (check.is_selected) filterSelected = true;
                    }
                }
                customPopWindow.dismiss();
                showEmpty();
                requestList(true);
            }
        });

        allLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
    }

    /**
     * Runs on the main thread. The list reloads at once if this fragment is in front; otherwise
     * the reload is deferred until it resumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowListStatusChangeEvent event) {
        if (this.isFront())
            reloadOnResume();
        else
            requestReloadOnResume();
    }

    /**
     * Closes the presenter's dialog, if a presenter has been set, so it does not outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.dismissDialog();
    }
}
