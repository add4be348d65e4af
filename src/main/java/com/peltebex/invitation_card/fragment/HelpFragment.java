/*
 * Shows a paged list of help articles from ARTICLE_URL using the list machinery of
 * BaseListFragment. requestHelpPage builds every request. onRequestSuccess either restarts the
 * list at page 1 or appends the next page, and showHelpData then adds the rows and flags each
 * page's last entry. Unlike the guest lists, this one sends no invitation filter and reads no
 * server total or empty view.
 */
package com.peltebex.invitation_card.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.BaseListFragment;
import com.peltebex.invitation_card.bean.InvitationHelpBean;
import com.peltebex.invitation_card.bean.InvitationHelpItem;
import com.peltebex.invitation_card.binder.InvitationHelpBinder;

import me.drakeet.multitype.MultiTypeAdapter;

public class HelpFragment extends BaseListFragment {

    private static final String HELP_DATA_TAG = "request_invitation_help_data";

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hl_fragment_help;
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(InvitationHelpItem.class, new InvitationHelpBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void initImmersionBar() {
        // Requests page "0" with cache mode 3001. initData and dismissDialogSafely request page +
        // 1 with cache mode 3002 instead.
        requestHelpPage(true);
    }


    @Override
    public void dismissDialogSafely() {
        requestHelpPage(false);
    }

    @Override
    public void initData() {
        super.initData();
        showLoading();
        requestHelpPage(false);
    }

    private void requestHelpPage(boolean isRefresh) {
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        RequestConfig c = new RequestConfig()
                .setTag(this)
                .setCacheMode(isRefresh ? 3001 : 3002)
                .setMethod(2001)
                .setPath(AppConfig.ARTICLE_URL)
                .setName(HELP_DATA_TAG)
                .setResponseClass(InvitationHelpBean.class)
                .setParams(p);
        InvitationRequestSender.sendInvitationRequest(getContext(), c);
    }

    @Override
    public void onRequestSuccess(String key, int requestCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(key, requestCode, message, baseHaloBean);
        if (HELP_DATA_TAG.equals(key)) {
            showContent();
            if ("1".equals(baseHaloBean.iRet)) {
                InvitationHelpBean bean = (InvitationHelpBean) baseHaloBean;
                if (bean.data == null) {
                    return;
                }
                // Page "0" in the stored request parameters resets page to 1 and clears the list;
                // any other page advances it by one.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    page = 1;
                    clearItems();
                } else {
                    page += 1;
                }
                showHelpData(bean);
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);
            }
        }

    }

    @Override
    public void onRequestFailed(String key, int requestCode, String message, BaseHaloBean baseHaloBean) {
        switch (key) {
            case HELP_DATA_TAG:
                // With rows on screen, a failed load keeps them and reports the error; otherwise
                // the base class handles the failure.
                if (countItems() > 0) {
                    finishRefresh(false);
                    showRequestError(requestCode, message);
                } else {
                    super.onRequestFailed(key, requestCode, message, baseHaloBean);
                }
                break;
            default:
                super.onRequestFailed(key, requestCode, message, baseHaloBean);
                break;
        }

    }

    /**
     * 显示常见问题数据
     *
     * @param bean
     */
    private void showHelpData(InvitationHelpBean bean) {
        addItems(bean.data.list);
        autoLoadMore();
        // last格式
        int len = bean.data.list.size();
        // Each page marks its own last bean, so after two full pages of 20 both the 20th and the
        // 40th entries carry isLast. An empty page marks nothing, and the flag is set after the
        // list was passed to addItems.
        if (len >= 1) {
            bean.data.list.get(len - 1).isLast = true;
        }
        autoRefresh();
        notifyAdapter();
    }

}
