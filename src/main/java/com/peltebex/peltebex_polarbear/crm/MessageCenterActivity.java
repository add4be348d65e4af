/*
 * Shows the CRM notification list with an unread count, plus a button that marks every message
 * read. The first load and load-more request page pageNum + 1, while pull-to-refresh requests page
 * "0". The success handler clears or appends according to the page value echoed back in the
 * request parameters. A successful mark-all-read reply posts CrmNotifyChange on the EventBus. This
 * activity also subscribes to that event, so it refreshes itself at once when in front, or flags
 * itself for a later refresh otherwise.
 */
package com.peltebex.peltebex_polarbear.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.bean.MessageListBean;
import com.peltebex.peltebex_polarbear.crm.follow2.MessageCenterBinder;
import com.peltebex.peltebex_polarbear.eventbus.CrmNotifyChange;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.bean.BannerItem;
import library.http.CrmHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//crm 消息中心
public class MessageCenterActivity extends HaloBaseRecyclerActivity {

    private static final String LIST_REQUEST_TAG = "REQUEST_MESSAGE_LIST_V3";
    private static final String READ_ALL_REQUEST_TAG = "REQUEST_MESSAGE_ALL_READ";

    private MessageListBean listBean;
    private TextView unreadText;
    private TextView allReadButton;

    // 开始
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_center_v3);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter1) {

        adapter1.register(BannerItem.class, new MessageCenterBinder());
    }

    // 刷新
    @Override
    public void onRefreshData() {
        requestMessages(true);
    }

    //加载更多
    @Override
    public void onLoadMoreData() {
        requestMessages(false);
    }



    @Override
    public void initView() {
        super.initView();
        // Enables EventBus use in the base class; onNotifyChange is this activity's only
        // subscriber method.
        setOpenEventBus(true);
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        unreadText = (TextView) findViewById(R.id.tv_unread);
        allReadButton = (TextView) findViewById(R.id.tv_all_read);
        mTopBarCenterTitle.setText("通知中心");

    }

    @Override
    public void registerListener() {
        super.registerListener();
        allReadButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Despite its name, setupStickyHeader sends the mark-all-read request. The list
                // reloads afterwards only through the CrmNotifyChange event.
                setupStickyHeader();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Passing false makes the first load ask for pageNum + 1 rather than "0". When that comes
        // out as "1", the matching branch in onRequestSuccess clears the list.
        requestMessages(false);
    }

    private void requestMessages(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageNum + 1))
                .add("per_page", String.valueOf(pageSize)).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, LIST_REQUEST_TAG, entity, AppConfig.dingMessageV3Url, MessageListBean.class, this);
    }

    private void setupStickyHeader() {
        // The read-all entity holds just an empty key and an empty value, so no page or filter
        // data is sent.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("", "").build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2002, 4001, 3002, 5002, READ_ALL_REQUEST_TAG, entity, AppConfig.dingMessageReadAllUrl, BaseHaloBean.class, this);

    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String resultCode, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, resultCode, baseHaloBean);
        switch (tag) {
            case LIST_REQUEST_TAG:
                // An iRet of "1" marks a successful reply. Any other value clears the list and
                // shows the server's info text as a toast.
                if ("1".equals(baseHaloBean.iRet)) {
                    // Page "0" (refresh) resets pageNum to 1. Page "1" also clears the list but
                    // increments pageNum, so a first load from pageNum 0 leaves it at 1. Any later
                    // page just increments and appends.
                    if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageNum = 1;
                        clearItems();
                    } else if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("1")) {
                        pageNum = pageNum + 1;
                        clearItems();
                    } else {
                        pageNum = pageNum + 1;
                    }
                    listBean = (MessageListBean) baseHaloBean;
                    updateList();
                } else {
                    clearItems();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case READ_ALL_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    // The event reaches onNotifyChange in this activity as well as any other
                    // subscriber, so the list and unread count reload after marking all read.
                    EventBus.getDefault().post(new CrmNotifyChange());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }

                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String resultCode, BaseHaloBean baseHaloBean) {
        // With items already shown, a failed list request keeps them and shows an error tip
        // instead of using the base failure handling.
        if (tag.hashCode() == 1142361014 && tag.equals(LIST_REQUEST_TAG) && getVisibleItemCount() > 0) {
            finishRefresh(false);
            showErrorTip(requestCode, resultCode);
            return;
        }
        super.onRequestFailed(tag, requestCode, resultCode, baseHaloBean);
    }


    private void updateList() {
        showContentView();
        // With a total of 0 the empty view is shown and the unread label keeps its previous text.
        if (listBean.data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.message_no_data_default, R.string.no_data_message);
            finishRefreshFailed();
            return;
        }

        unreadText.setText(listBean.data.unread_num + "条新通知");
        addItems(listBean.data.list);
        // Compares displayed items with the total. With a total of 12 and 10 per page, 10 takes
        // finishRefreshFailed and 12 takes finishRefresh.
        if (getVisibleItemCount() >= listBean.data.total) {
            finishRefresh();
        } else {
            finishRefreshFailed();
        }
        notifyAdapterChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChange(CrmNotifyChange event) {
        // isFount decides between refreshing now through onHLRefresh and deferring with
        // needRefresh.
        if (this.isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }
    }
}
