/*
 * Shows a paged, pull-to-refresh list of article share records fetched from
 * AppConfig.appShareDynamicUrl. A refresh asks for page "0", and a load-more asks for pageIndex +
 * 1. onRequestSuccess tells the two apart by reading "page" back from the request params that come
 * with the result, then resets or advances pageIndex. handleData appends the rows and ends paging
 * once every record is shown. Share taps from ArticleDynamicAdapter open the host activity's
 * WeChat share dialog and are reported through ShareReporter.
 */
package com.peltebex.peltebex_polarbear.marketing.article.fragment;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.article.ArticleMarketActivity;
import com.peltebex.peltebex_polarbear.marketing.article.adapter.ArticleDynamicAdapter;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleDynamicBean;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleDynamicList;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 微推动态
 */
public class ArticleDynamicFragment extends BaseListFragment {

    /**
     * This tag is sent with each request and matched in both callbacks, so responses carrying any
     * other tag are ignored here.
     */
    private static final String REQUEST_TAG = "request_poster_dynamic_list_data";

    public static ArticleDynamicFragment newInstance() {
        return new ArticleDynamicFragment();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        adapter.register(ArticleDynamicList.class, new ArticleDynamicAdapter(new ArticleDynamicAdapter.ShareListener() {
            @Override
            public void onShare(ArticleDynamicList item) {
                // Outside ArticleMarketActivity no dialog appears, but the share is still reported
                // on the next line.
                if (getActivity() instanceof ArticleMarketActivity) {
                    ((ArticleMarketActivity) getActivity()).showWechatShareDialog(item.share);
                }
                ShareReporter.shareWithParams(getActivity(), "article", item.record_id, item.last_dingtalk_user_id, item.last_username, "", item.cover_path, item.text, item.id);
            }
        }));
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
    public void unregisterEventBus() {
        super.unregisterEventBus();
        showLoading();
        // This load asks for page pageIndex + 1 rather than "0", so its response takes the append
        // branch and advances pageIndex instead of clearing the list.
        loadData(false);
    }

    /**
     * Worked example: a refresh sends page "0" and on success sets pageIndex to 1. The next
     * load-more then sends "2" and on success raises pageIndex to 2.
     */
    private void loadData(boolean isRefresh) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", "article").build();

        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_TAG,
                requestParamsEntity,
                AppConfig.appShareDynamicUrl,
                ArticleDynamicBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String requestUrlTag, int what, String string, BaseHaloBean result) {
        super.onRequestSuccess(requestUrlTag, what, string, result);
        switch (requestUrlTag) {
            case REQUEST_TAG:
                // The content state is shown before iRet is checked, so the loading view goes away
                // on both the data path and the error-toast path.
                showContent();
                if ("1".equals(result.iRet)) {
                    final ArticleDynamicBean data = (ArticleDynamicBean) result;
                    // A success response with no data body returns here, leaving the list,
                    // pageIndex and the load-more state unchanged.
                    if (data.data == null)
                        return;

                    // The "page" value is always set by loadData, so calling equals on it cannot
                    // hit a missing key for this tag.
                    if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex += 1;
                    }
                    handleData(data);
                } else {
                    ToastUtil.show(getActivity(), result.info);
                }
                break;
        }
    }

    private void handleData(ArticleDynamicBean data) {
        // A total of zero shows the empty state, even when the response answers a load-more.
        if (data.data.total == 0) {
            stateLayout.showEmpty(0, R.drawable.none_share, R.string.no_article_dynamic);
            finishLoadMoreDelayed();
            return;
        }

        addItems(data.data.list);
        finishLoadMoreDelayed();

        // Worked example: with total 25 and pages of 10, the third response brings the shown count
        // to 25. Since 25 >= 25, finishRefreshWithSuccess is called.
        if (getDisplayItemCount() >= data.data.total) {
            finishRefreshWithSuccess();
        }

        notifyAdapterChanged();
    }

    @Override
    public void onRequestFailed(String requestUrlTag, int what, String string, BaseHaloBean result) {
        switch (requestUrlTag) {
            case REQUEST_TAG:
                // When rows are already on screen, a failure keeps them and only reports the
                // error. With an empty list, the base class handles the failure.
                if (getDisplayItemCount() > 0) {
                    showRequestError(what, string);
                    finishRefreshWithResult(false);
                } else {
                    super.onRequestFailed(requestUrlTag, what, string, result);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

}
