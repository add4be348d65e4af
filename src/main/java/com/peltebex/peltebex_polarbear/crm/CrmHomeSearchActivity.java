/*
 * Runs a name search against the follow list endpoint and shows the matching CustomListItem rows
 * in the base recycler list. Pressing Enter in the search box stores the keyword and asks the
 * server for page "0". Pull-to-refresh and load-more send the same request with the stored
 * keyword. The success handler reads back the "page" parameter the request was sent with, and uses
 * it to decide whether to clear or append and how to move pageNum. setupStickyHeader then shows
 * the empty state, or appends the rows and ends the refresh by comparing the loaded count with the
 * server's total.
 */
package com.peltebex.peltebex_polarbear.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.bean.CustomListBean;
import com.peltebex.peltebex_polarbear.crm.bean.CustomListItem;
import com.peltebex.peltebex_polarbear.crm.follow2.FollowListAdapter;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;
import library.listutil.KeyboardUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class CrmHomeSearchActivity extends HaloBaseRecyclerActivity {

    /**
     * Replies come back carrying this tag, so it must match the case label in onRequestSuccess and
     * the check in onRequestFailed.
     */
    private static final String FOLLOW_LIST_TAG = "REQUEST_FOLLOW_LIST";
    private CustomListBean listBean;
    private EditText searchEdit;
    private HLTextView cancelText;
    private View searchContainer;
    /**
     * This is the last submitted search text. It is set only when Enter is released, so refresh
     * and load-more keep searching the same term even if the box is edited afterwards.
     */
    private String keyword;

    public static void start(Context context) {
        Intent intent = new Intent(context, CrmHomeSearchActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crm_home_search);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter1) {
        adapter1.register(CustomListItem.class, new FollowListAdapter());
    }

    @Override
    public void onRefreshData() {
        requestFollowList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestFollowList(false);
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = (EditText) findViewById(R.id.et_search);
        cancelText = (HLTextView) findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能  是回车键
                    // onKey fires on both key down and key up, so acting only on ACTION_UP sends
                    // one search per press.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        KeyboardUtil.hideKeyboard(v);
                        keyword = searchEdit.getText().toString();
                        showLoadingView();
                        requestFollowList(true);
                    }
                    // Returning false leaves the Enter event unconsumed, so the EditText still
                    // receives it.
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // This override sends no request itself; the list fills only once a search or refresh
        // calls requestFollowList.
        showContentView();
    }

    private void requestFollowList(boolean isRefresh) {
        // A refresh always asks for page "0" and load-more asks for pageNum + 1. A refresh sets
        // pageNum to 1, so the next load-more requests "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageNum + 1))
                .add("per_page", String.valueOf(pageSize)).add("name", keyword).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, FOLLOW_LIST_TAG, entity, AppConfig.dingFollowV5AltUrl, CustomListBean.class, this);

    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String resultCode, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, resultCode, baseHaloBean);
        switch (tag) {
            case FOLLOW_LIST_TAG:
                // The page is read from the request's own parameters, so a reply is classified by
                // what was asked, not by the order replies arrive.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageNum = 1;
                    clearItems();
                } else {
                    pageNum++;
                }
                listBean = (CustomListBean) baseHaloBean;
                setupStickyHeader();
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String resultCode, BaseHaloBean baseHaloBean) {
        // When items are already on screen, a failed list request keeps them, ends the refresh and
        // shows an error tip. Any other failure goes to the base class.
        if (tag.hashCode() == -1186527588 && tag.equals(FOLLOW_LIST_TAG) && getVisibleItemCount() > 0) {
            finishRefresh(false);
            showErrorTip(requestCode, resultCode);
            return;
        }
        super.onRequestFailed(tag, requestCode, resultCode, baseHaloBean);
    }

    private void setupStickyHeader() {
        showContentView();
        // A total of 0 shows the search-specific empty view and returns before any items are
        // added.
        if (listBean.data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.nodata_search, R.string.no_search);
            finishRefreshFailed();
            return;
        }
        addItems(listBean.data.list);
        // This compares the displayed count with the server total. With a total of 25 and 10 rows
        // per reply, counts of 10 and 20 take finishRefreshFailed, and 25 takes finishRefresh.
        if (getVisibleItemCount() >= listBean.data.total) {
            finishRefresh();
        } else {
            finishRefreshFailed();
        }
        notifyAdapterChanged();
    }
}
