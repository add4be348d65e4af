/*
 * Paged list of the user's proposals. requestNetData, pull-to-refresh and load-more all go through
 * loadProposals. That method builds page and per_page parameters from the base class's pageNum and
 * pageSize and sends the request via HaloHttpRequests. onRequestSuccess reads the page value back
 * from the echoed request parameters to decide whether to reset or advance pageNum. It then
 * appends the rows and picks the empty, finished or normal state. Tapping a row opens a preview,
 * the edit action opens the proposal editor, and a LoginEvent triggers a refresh.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.peltebex_polarbear.baserooter.HaloHttpRequests;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.eventbus.LoginEvent;
import com.peltebex.peltebex_polarbear.proposal.MakeProposalActivity;
import com.peltebex.peltebex_polarbear.proposal.ProposalPreviewActivity;
import com.peltebex.peltebex_polarbear.usercenter.adapter.MyProposalAdapter;
import com.peltebex.peltebex_polarbear.usercenter.bean.MakeProposalData;
import com.peltebex.peltebex_polarbear.usercenter.bean.MyProposalBean;
import com.peltebex.peltebex_polarbear.usercenter.bean.MyProposalItem;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的提案列表
 */
public class MyProposalActivity extends HaloBaseRecyclerActivity {


    /**
     * Comes back as requestTag in onRequestSuccess and selects this list's handling there.
     */
    private static final String REQUEST_TAG_MY_PROPOSAL = "request_my_proposal";

    //启动
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyProposalActivity.class);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_proposal);
    }


    @Override
    public void initView() {
        super.initView();
        // Switched on here so that the @Subscribe method below can receive LoginEvent.
        setOpenEventBus(true);
        mTopBarCenterTitle.setText("我的提案");
    }

    //适配器
    @Override
    public void initAdapter(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MyProposalItem.class, new MyProposalAdapter()
                .setListener(new MyProposalAdapter.OnProposalActionListener() {
                    // Edit opens MakeProposalActivity in ACTION_EDIT mode, passing the item
                    // together with its title, cover, id and preview URL as separate arguments.
                    @Override
                    public void onEditClick(MyProposalItem item) {
                        //点击编辑
                        MakeProposalActivity.startWithProposal(MyProposalActivity.this, MakeProposalActivity.ACTION_EDIT, item, item.template_title, item.cover, item.id, item.preview_url);
                    }

                    @Override
                    public void onItemClick(MyProposalItem item) {
                        // Only id, title and share are copied into the data handed to the preview
                        // screen.
                        MakeProposalData data = new MakeProposalData();
                        data.id = item.id;
                        data.title = item.template_title;
                        data.share = item.share;
                        // The header offset equals the status bar height only when the status bar
                        // is translucent, and 0 otherwise. For example, a 72-pixel status bar
                        // under a translucent theme gives headerHeight 72.
                        int headerHeight = 0;
                        if (ScreenUtil.isTranslucentStatus(getContext())) {
                            headerHeight = ScreenUtil.getStatusBarHeight(getContext());
                        }
                        ProposalPreviewActivity.start(MyProposalActivity.this,item.preview_url,"策划师说[好的提案要横着走]",data, headerHeight);
                    }
                }));
    }

    @Override
    public void onRefreshData() {
        // Refresh asks for page "0", which the success handler treats as a reset.
        loadProposals(true);
    }

    @Override
    public void onLoadMoreData() {
        // Load-more asks for page pageNum + 1.
        loadProposals(false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The initial load takes the load-more path and requests pageNum + 1 rather than "0".
        // Because that value is not "0", the success handler appends rows and increments pageNum
        // instead of clearing.
        loadProposals(false);
    }

    private void loadProposals(boolean needClearPageParam) {
        // pageNum + 1 + "" is evaluated left to right, so the int sum comes before string
        // concatenation; pageNum 2 yields "3", not "21".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", needClearPageParam ? "0" : pageNum + 1 + "")
                .add("per_page", pageSize + "")
                .build();
        RequestConfig config = new RequestConfig()
                .setCallback(this)
                .setMethod(2001)
                .setPath(AppConfig.invitationProposalMyUrl)
                .setName(REQUEST_TAG_MY_PROPOSAL)
                .setResponseClass(MyProposalBean.class)
                .setParams(entity);
        HaloHttpRequests.sendProposalRequest(getContext(), config);

    }

    @Override
    public void onRequestSuccess(String requestTag, int responseCode, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, responseCode, info, baseBean);
        switch (requestTag) {
            case REQUEST_TAG_MY_PROPOSAL:
                showContentView();
                if ("1".equals(baseBean.iRet)) {
                    MyProposalBean bean = (MyProposalBean) baseBean;
                    // The page is read from the request parameters echoed on the response, so each
                    // reply is classed by what was asked for. A page of "0" resets pageNum to 1
                    // and clears the rows; any other page increments pageNum.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageNum = 1;
                        clearItems();
                    } else {
                        pageNum++;
                    }
                    addItems(bean.data.list);
                    // Called on every successful page; finishRefresh below is also called once all
                    // rows have loaded.
                    finishRefreshFailed();
                    // Emptiness is judged on the rows shown after this page is added.
                    if (getVisibleItemCount() == 0) {
                        mStateLayout.showEmpty("还没有给新人提案哦", R.drawable.none_proposal);
                    } else {
                        // finishRefresh is called once the shown rows reach the server's total.
                        // For example, with a total of 25, 25 shown rows trigger it and 20 do not.
                        if (getVisibleItemCount() >= bean.data.total) {
                            finishRefresh();
                        }
                        notifyAdapterChanged();
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    // A non-"1" iRet shows the server message and the no-network view, even though
                    // the request itself came back.
                    showNoNetworkView();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread; it refreshes from page "0", so a new login reloads the list
     * from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onRefreshData();
    }
}
