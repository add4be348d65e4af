/*
 * Shows a paged, pull-to-refresh list of the articles in one category, one ArticleAdapter row per
 * ArticleItem. The category id is passed through newInstance arguments, read in onAttach and sent
 * as cate_id, along with an empty title, in every request to AppConfig.appArticleUrl. Paging works
 * from the echoed "page" parameter: "0" resets pageIndex to 1 and clears the rows, and any other
 * page advances pageIndex by one before handleData appends the list.
 */
package com.peltebex.peltebex_polarbear.marketing.article.fragment;

import android.content.Context;
import android.os.Bundle;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.article.adapter.ArticleAdapter;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleItem;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleListBean;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleListBeanData;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class ArticleListFragment extends BaseListFragment {

    private static final String REQUEST_TAG = "request_article_list_data";

    private static final String CATE_ID_KEY = "cate_id";
    /**
     * cateId stays null when the fragment was created without arguments.
     */
    private String cateId;

    /**
     * The id is stored in the arguments Bundle, which Android keeps when it recreates the
     * fragment, rather than in a field.
     */
    public static ArticleListFragment newInstance(String cate_id) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID_KEY, cate_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The argument is read on attach, so cateId is set before any request is built from it.
        super.onAttach(context);
        if (getArguments() != null) {
            cateId = getArguments().getString(CATE_ID_KEY);
        }
    }

    @Override
    public void initView() {
        super.initView();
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
        // This requests page pageIndex + 1, not "0", so the response is appended rather than
        // replacing the list.
        loadData(false);
    }

    /**
     * Worked example: after a refresh pageIndex is 1, so a load-more sends page "2" together with
     * the same cate_id.
     */
    private void loadData(boolean isRefresh) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", "article")
                .add("title", "")
                .add("cate_id", cateId).build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_TAG,
                requestParamsEntity,
                AppConfig.appArticleUrl,
                ArticleListBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String requestUrlTag, int what, String string, BaseHaloBean result) {
        super.onRequestSuccess(requestUrlTag, what, string, result);
        switch (requestUrlTag) {
            case REQUEST_TAG:
                // The content state is shown before iRet is checked, so an error toast does not
                // leave the loading view up.
                showContent();
                if ("1".equals(result.iRet)) {
                    final ArticleListBean data = (ArticleListBean) result;
                    // A missing data body returns with paging and rows untouched.
                    if (data.data == null)
                        return;

                    if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex += 1;
                    }
                    // Only the inner data object is passed on, so handleData reads total and list
                    // from it directly.
                    handleData(data.data);
                } else {
                    ToastUtil.show(getActivity(), result.info);
                }
                break;
        }
    }

    private void handleData(ArticleListBeanData data) {
        // A total of zero shows the no-article empty state for this category and returns without
        // adding rows.
        if (data.total == 0) {
            stateLayout.showEmpty(0, R.drawable.none_share, R.string.no_article);
            finishLoadMoreDelayed();
            return;
        }

        addItems(data.list);
        finishLoadMoreDelayed();

        // Worked example: with total 12, once 12 rows are shown the count reaches the total and
        // finishRefreshWithSuccess is called.
        if (getDisplayItemCount() >= data.total) {
            finishRefreshWithSuccess();
        }
        notifyAdapterChanged();
    }

    @Override
    public void onRequestFailed(String requestUrlTag, int what, String string, BaseHaloBean result) {
        switch (requestUrlTag) {
            case REQUEST_TAG:
                // A failure with rows on screen keeps them and reports the error. An empty list
                // falls back to the base handling.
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

    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Binding ArticleItem to ArticleAdapter is what allows the casts in that adapter to
        // succeed.
        adapter.register(ArticleItem.class, new ArticleAdapter());
    }
}
