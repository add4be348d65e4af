/*
 * Shows a customer's follow-up records as a paged list, with a horizontal strip of follower
 * filters above it. Each request sends page, service_id and user_id to the follow-up endpoint,
 * with the customer id and a "dynamic" segment in the URL. Each successful response rebuilds the
 * filter strip from the returned followers and either resets or extends the records. Picking a
 * filter stores its user id in selectedUserId and reloads from the first page, so the strip and
 * the query share that field. Status or service change events on the bus reload the list at once
 * when the fragment is in front, or on its next resume otherwise.
 */
package com.peltebex.peltebex_polarbear.crm.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.FollowFilterV2ViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.adapter.FollowStatusViewBinder;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowFilterItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowStatusBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.FollowStatusItem;
import com.peltebex.peltebex_polarbear.eventbus.FollowStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.TextPairEvent;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowStatusFragment extends BaseListFragment implements CustomerTabFragment {

    /**
     * Request tag passed to sendRequest and matched against the url argument in onRequestSuccess.
     */
    private static final String FOLLOW_STATUS_REQUEST = "request_follow_status_data";
    private String customerId;
    private FollowStatusBean followStatus;
    private TextView statusDescView;
    private String statusTitle;
    private MultiTypeAdapter adapter2;
    private RecyclerView recyclerView2;
    /**
     * Backing list for the filter strip. adapter2 holds this same Items object, so clearing and
     * refilling it, then calling notifyDataSetChanged, redraws the strip.
     */
    private Items filterItems = new Items();
    /**
     * Id of the chosen follower; when it is empty or null, the request sends user_id "0".
     */
    private String selectedUserId;
    private String extraParam;
    /**
     * Starts as "0", then is overwritten from the arguments in initData and later by
     * TextPairEvent.
     */
    private String serviceId = "0";

    /**
     * Packs the three values into the argument Bundle; initData reads them back under the same
     * keys.
     */
    public static FollowStatusFragment newInstance(String id, String statusTitle, String serviceId) {
        FollowStatusFragment f = new FollowStatusFragment();
        Bundle args = new Bundle();
        args.putString("customer_id", id);
        args.putString("status_title", statusTitle);
        args.putString("service_id", serviceId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(FollowStatusItem.class, new FollowStatusViewBinder());
        // getView() is called here, so this must run after the fragment's view has been created.
        recyclerView2 = (RecyclerView) getView().findViewById(R.id.rv_filter);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter2 = new MultiTypeAdapter();
        // The binder receives the serviceId String current at this moment; later assignments to
        // the field do not reach it.
        adapter2.register(FollowFilterItem.class, new FollowFilterV2ViewBinder(serviceId).setListener(new FollowFilterV2ViewBinder.OnFollowFilterV2SelectListener() {
            @Override
            public void onSelect(FollowFilterItem item) {
                // Tapping the filter that is already selected does nothing. Otherwise every flag
                // is cleared so only the tapped item stays selected, and the records reload from
                // page 0 for that user.
                if (!item.is_selected) {
                    for (Object o : filterItems) {
                        if (o instanceof FollowFilterItem) {
                            ((FollowFilterItem) o).is_selected = false;
                        }
                    }
                    item.is_selected = true;
                    adapter2.notifyDataSetChanged();
                    selectedUserId = item.dingtalk_user_id;
                    loadData(true);
                }
            }
        }));
        adapter2.setItems(filterItems);
        recyclerView2.setAdapter(adapter2);
    }

    @Override
    public void onRefreshData() {
        loadData(true);
    }

    @Override
    public void onLoadMoreData() {
        loadData(false);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        statusDescView = (TextView) getView().findViewById(R.id.tv_status_desc);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        super.initData();
        customerId = getArguments().getString("customer_id");
        statusTitle = getArguments().getString("status_title");
        serviceId = getArguments().getString("service_id");
        statusDescView.setText("跟进状态：" + statusTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_follow_v2;
    }

    @Override
    public void onEvent(Object o) {

    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    /**
     * The host must be a CustomerDetailActivity, or the cast throws ClassCastException. Its change
     * callback calls unregisterEventBus, which here also shows the empty state and requests the
     * next page.
     */
    @Override
    public void onAttach(Context context) {
        ((CustomerDetailActivity) getActivity()).setChangeListener(new CustomerDetailActivity.OnChangedListener() {
            @Override
            public void onChanged() {
                unregisterEventBus();
            }
        });
        super.onAttach(context);
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showEmpty();
        loadData(false);
    }

    /**
     * A refresh asks for page "0"; loading more asks for pageIndex + 1, so pageIndex 3 sends page
     * "4".
     */
    public void loadData(boolean isRefresh) {
        HLRequestParamsEntity
                entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1)).addUrlPart("customer_id", customerId).addUrlPart("dynamic").add("service_id", serviceId).build();
        // user_id is always sent: the chosen follower's id, or "0" when none is chosen.
        if (!TextUtils.isEmpty(selectedUserId)) {
            entity.add("user_id", selectedUserId);
        } else {
            entity.add("user_id", "0");
        }
        CrmHttpClient.getInstance2(getActivity()).sendRequest(
                2001,
                4001,
                3002,
                5004,
                FOLLOW_STATUS_REQUEST,
                entity,
                AppConfig.dingFollowV5Url,
                FollowStatusBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String url, int flag, String requestCode, BaseHaloBean entity) {
        super.onRequestSuccess(url, flag, requestCode, entity);
        switch (url) {
            case FOLLOW_STATUS_REQUEST:
                // An iRet of "1" takes the success path; any other value shows the failed state
                // and toasts the server's info text.
                if ("1".equals(entity.iRet)) {
                    // The page value read back from the sent parameters decides the branch. When
                    // isBinaryFlag accepts it, the list restarts with pageIndex 1 and cleared
                    // items; otherwise pageIndex moves up by one.
                    if (isBinaryFlag(entity.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    followStatus = (FollowStatusBean) entity;
                    setupStickyHeaders();

                    // The strip is rebuilt from every successful response, load-more pages
                    // included.
                    filterItems.clear();
                    // Mark the chosen follower, or the first one when none is chosen
                    for (Object o : followStatus.data.follow_user) {
                        if (o instanceof FollowFilterItem) {
                            FollowFilterItem item = (FollowFilterItem) o;
                            // With a chosen user, only entries whose dingtalk_user_id matches are
                            // marked. With none chosen, each pass marks element 0, so only the
                            // first follower ends up selected.
                            if (!TextUtils.isEmpty(selectedUserId)) {
                                if (item.dingtalk_user_id.equals(selectedUserId)) {
                                    item.is_selected = true;
                                }
                            } else {
                                if (!CollectionUtil.isEmpty(followStatus.data.follow_user)) {
                                    followStatus.data.follow_user.get(0).is_selected = true;
                                }
                            }
                        }
                    }
                    filterItems.addAll(followStatus.data.follow_user);
                    adapter2.notifyDataSetChanged();
                } else {
                    showFailed();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), entity.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A total of 0 shows the empty-state layout. Otherwise the page is appended and the displayed
     * count is compared with total: 20 of 25 shown ends with finishLoadMoreDelayed, while 25 of 25
     * ends with finishRefreshWithSuccess.
     */
    private void setupStickyHeaders() {
        showContent();

        if (followStatus.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.img_no_data_default, R.string.no_data);
            finishLoadMoreDelayed();
        } else {
            addItems(followStatus.data.list);
            if (getDisplayItemCount() >= followStatus.data.total) {
                finishRefreshWithSuccess();
            } else {
                finishLoadMoreDelayed();
            }
            notifyAdapterChanged();
        }
    }

    /**
     * Runs on the main thread. It reloads at once when the fragment is in front, or else flags a
     * reload for its next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangeEvent event) {
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceChanged(TextPairEvent event) {
        // The event's first value becomes the service_id for this and every later request.
        serviceId = event.first;
        if (isFront()) {
            reloadOnResume();
        } else {
            requestReloadOnResume();
        }
    }
}
