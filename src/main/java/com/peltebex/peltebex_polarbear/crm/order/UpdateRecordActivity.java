/*
 * Shows the change log of one order as a paged list filtered by change type. A radio group picks
 * the filter, and each change resets paging and requests the first page. Refresh and load-more
 * also go through requestList. Replies arrive in onRequestSuccess under one tag, where the
 * loadingMore flag decides whether rows are appended or replaced. setupStickyHeader then adds the
 * rows and tells the base list whether more remain; pageNum and pageSize come from the base class
 * and are shared between request and reply.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.order.adapter.UpdateTypeBinder;
import com.peltebex.peltebex_polarbear.crm.order.bean.UpdateTypeBean;
import com.peltebex.peltebex_polarbear.crm.order.bean.UpdateTypeItem;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @desc 订单修改记录页
 */
public class UpdateRecordActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag matched in onRequestSuccess to pick out the list response.
     */
    private static final String requestUpdateRecordTag = "request_update_record";

    private String orderId;

    /**
     * Last successful response, read by setupStickyHeader.
     */
    private UpdateTypeBean updateRecord;

    private RadioGroup radioGroup;

    /**
     * Sent as the "type" parameter; the radio listener sets it to one of "all", "add", "update" or
     * "delete".
     */
    private String updateType;

    /**
     * True while the pending list request is a load-more, so its rows are appended.
     */
    private boolean loadingMore;

    /**
     * The order id travels as the "order_id" extra, which initData reads.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, UpdateRecordActivity.class);
        intent.putExtra("order_id", orderId);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_update_record);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Each UpdateTypeItem row is drawn by UpdateTypeBinder.
        adapter.register(UpdateTypeItem.class, new UpdateTypeBinder());
    }

    @Override
    public void initView() {
        super.initView();

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Every change of tab stores the filter and requests the list again for that filter, from
        // its first page.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resetting pageNum to 0 makes requestList send page 1, so after reading three
                // pages of "all", switching to "add" starts again at page 1.
                pageNum = 0;
                switch (checkedId) {
                    case R.id.radio_all:
                        updateType = "all";
                        requestList(false);
                        break;
                    case R.id.radio_add:
                        updateType = "add";
                        requestList(false);
                        break;
                    case R.id.radio_update:
                        updateType = "update";
                        requestList(false);
                        break;
                    case R.id.radio_reduce:
                        updateType = "delete";
                        requestList(false);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("修改记录");
        orderId = getIntent().getStringExtra("order_id");
        // orderId must be read before this line because, when this changes the checked button, the
        // listener set in initView runs and sends a request that uses orderId.
        radioGroup.check(R.id.radio_all);
    }

    @Override
    public void onRefreshData() {
        // A refresh sends page "0" rather than pageNum + 1, and its reply replaces the rows.
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        // The flag is set after requestList because requestList clears it; in the other order the
        // reply would be treated as a first page and would replace the rows already shown.
        requestList(false);
        loadingMore = true;
    }

    /**
     * showLoading only selects page "0"; any other call asks for the page after pageNum, e.g.
     * pageNum 2 requests page 3.
     */
    public void requestList(boolean showLoading) {
        loadingMore = false;
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .addUrlPart("log")
                .add("page", showLoading ? "0" : String.valueOf(pageNum + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", updateType);

        CrmHttpClient.getInstance2(this)
                .sendRequest(2001, 4001, 3001, 5004, requestUpdateRecordTag, entity, AppConfig.dingOrderV2Url, UpdateTypeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String responseTag, int type, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(responseTag, type, url, baseHaloBean);
        switch (responseTag) {
            case requestUpdateRecordTag:
                if ("1".equals(baseHaloBean.iRet)) {
                    updateRecord = (UpdateTypeBean) baseHaloBean;
                    // A load-more response is appended; any other response replaces the shown rows.
                    if (!loadingMore) {
                        clearItems();
                        // After a replacing reply pageNum is 1, so the next load-more asks for
                        // page 2; each appended reply adds one.
                        pageNum = 1;
                    } else {
                        pageNum++;
                    }
                    setupStickyHeader();
                } else {
                    // Any iRet other than "1" shows the no-network view and a toast with the
                    // server message; rows and pageNum stay as they were.
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * Expects updateRecord to already hold a successful reply.
     */
    private void setupStickyHeader() {
        showContentView();
        // A total of 0 shows the empty state and returns without adding rows.
        if (updateRecord.data.total == 0) {
            mStateLayout.showEmpty(getString(R.string.no_data), R.drawable.img_no_data_default);
            finishRefreshFailed();
            return;
        }

        addItems(updateRecord.data.list);

        // Compares the rows now shown with the server total: 20 shown of 20 calls finishRefresh,
        // and 20 of 35 calls finishRefreshFailed instead.
        if (getVisibleItemCount() >= updateRecord.data.total) {
            finishRefresh();
        } else {
            finishRefreshFailed();
        }
        notifyAdapterChanged();
    }
}
