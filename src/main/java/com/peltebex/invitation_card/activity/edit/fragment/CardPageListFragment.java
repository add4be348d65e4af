/*
 * Lists card pages that can be added to an invitation. It first requests the pages in current use
 * and shows them at the top, then loads the other pages in numbered batches, tracking the batch
 * number in page. Selecting a page downloads its images and then saves it to the invitation; on
 * success the saved page is posted on EventBus and the activity finishes. All requests use this
 * fragment as callback and are told apart by name in onRequestSuccess and onRequestFailed.
 */
package com.peltebex.invitation_card.activity.edit.fragment;

import android.os.Bundle;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.add.AddPageBean;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageAddContentItem;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageAddTypeItem;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageBean;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageData;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;
import com.peltebex.invitation_card.activity.edit.pageadd.AddGridBinder;
import com.peltebex.invitation_card.activity.edit.pageadd.AddTypeBinder;
import com.peltebex.invitation_card.baserooter.BaseListFragment;
import com.peltebex.invitation_card.holder.CardPageHolder;
import com.peltebex.invitation_card.imagemaker.CardImageHelper;
import com.peltebex.invitation_card.imagemaker.filedownload.FileDownloaderV2;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请函-编辑-添加页面
 * 1请求当前使用的页，添加到第一页
 * 2请求后续全部页
 */
public class CardPageListFragment extends BaseListFragment {

    private static final String TEMPLATE_ID_KEY = "template_id";
    private static final String CATE_ID_KEY = "cate_id";
    private static final String CARD_ID_KEY = "card_id";

    private static final String REQUEST_CURRENT_PAGES = "request_card_page_list_current_data";
    private static final String REQUEST_OTHER_PAGES = "request_card_page_list_other_data";
    private static final String REQUEST_SAVE_PAGE = "request_save_current_page";


    /**
     * The compid argument is stored under the template id key.
     */
    public static CardPageListFragment newInstance(String card_id, String cate_id, String compid) {
        CardPageListFragment fragment = new CardPageListFragment();
        Bundle args = new Bundle();
        args.putString(CATE_ID_KEY, cate_id);
        args.putString(TEMPLATE_ID_KEY, compid);
        args.putString(CARD_ID_KEY, card_id);
        fragment.setArguments(args);
        return fragment;
    }

    private String templateId;
    private String cateId;
    private String cardId;

    /**
     * One downloader shared by all page selections, created in initData.
     */
    private FileDownloaderV2 imageMaker;

    @Override
    public void initData() {
        super.initData();
        imageMaker = new FileDownloaderV2();
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        AddGridBinder binder = new AddGridBinder();
        binder.setListener(new AddGridBinder.PageSelectListener() {
            @Override
            public void onPageSelected(CardPageItem item) {
                openImageMaker(item);
            }
        });
        adapter.register(CardPageAddContentItem.class, binder);
        adapter.register(CardPageAddTypeItem.class, new AddTypeBinder());
    }

    @Override
    public void initImmersionBar() {
        // Both this hook and registerEventBus start the current-pages request, whose success
        // starts loading the other pages.
        setupStickyHeader();
    }

    @Override
    public void dismissDialogSafely() {
        // This hook requests the next batch of other pages, not page 0.
        requestOtherPageList(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hlcard_fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Every list request sends cateId and templateId, so these must be read from the arguments
        // before one is made.
        templateId = getArguments().getString(TEMPLATE_ID_KEY);
        cateId = getArguments().getString(CATE_ID_KEY);
        cardId = getArguments().getString(CARD_ID_KEY);
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        setupStickyHeader();
    }

    /**
     * Requests the pages in current use; its success clears the list and starts loading the other
     * pages from 0.
     */
    private void setupStickyHeader() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("current")
                .add("cate", cateId)
                .add("template_id", templateId);
        RequestConfig config = new RequestConfig()
                .setCallback(this)
                .setMethod(2001)
                .setPath(AppConfig.TEMPLATE_PAGE_URL)
                .setName(REQUEST_CURRENT_PAGES)
                .setResponseClass(CardPageBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getContext(), config);
    }

    /**
     * With loadFromZero the request asks for page 0; otherwise page + 1 is added as numbers before
     * becoming text, so with page 2 the request asks for 3.
     */
    private void requestOtherPageList(boolean loadFromZero) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", loadFromZero ? "0" : page + 1 + "")
                .add("per_page", pageSize + "")
                .add("cate", cateId)
                .add("template_id", templateId);
        RequestConfig config = new RequestConfig()
                .setCallback(this)
                .setMethod(2001)
                .setPath(AppConfig.TEMPLATE_PAGE_URL)
                .setName(REQUEST_OTHER_PAGES)
                .setResponseClass(CardPageBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getContext(), config);
    }

    /**
     * Adds the chosen page to the card by its id; it runs only after the page's images were
     * handled.
     */
    private void saveCurrentPage(CardPageItem item) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("invitation_id", cardId)
                .addUrlPart("page")
                .add("page_id", item.id);
        RequestConfig config = new RequestConfig()
                .setCallback(this)
                .setMethod(2002)
                .setPath(AppConfig.INVITATION_INFO_URL)
                .setName(REQUEST_SAVE_PAGE)
                .setResponseClass(AddPageBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getContext(), config);
    }

    /**
     * The progress dialog stays up through the download and the save request; it is closed in the
     * save response or on retry.
     */
    private void openImageMaker(final CardPageItem item) {
        showProgressDialog();
        CardImageHelper.downloadPageImages(getActivity(), item, imageMaker, new FileDownloaderV2.DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {
                // A finished download and one with nothing to fetch both go on to save the page.
                saveCurrentPage(item);
            }

            @Override
            public void onRetry() {
                // After a download failure nothing is saved.
                ToastUtil.showToast(LinkManager.getAppContext(), "添加失败，请检查网络后重试！");
                dismissProgressDialog();
            }

            @Override
            public void onEmpty() {
                saveCurrentPage(item);
            }
        });
    }

    @Override
    public void onRequestSuccess(String action, int tag, String hintMsg, BaseHaloBean result) {
        super.onRequestSuccess(action, tag, hintMsg, result);
        switch (action) {
            case REQUEST_CURRENT_PAGES:
                // An iRet of "1" is the success check; for list requests other values are ignored.
                if ("1".equals(result.iRet)) {
                    CardPageBean resultData = (CardPageBean) result;
                    // Clearing first lets a repeat of this request rebuild the list from the
                    // current pages.
                    clearItems();
                    if (resultData.data.total > 0) {
                        showFirstPage(resultData.data);
                    }
                    requestOtherPageList(true);
                }
                break;
            case REQUEST_OTHER_PAGES:
                if ("1".equals(result.iRet)) {
                    CardPageBean resultData = (CardPageBean) result;
                    // The page number is read back from the request itself, because responses for
                    // page 0 and for later batches share one name.
                    Object page = result.requestParamsEntity.paramsMap.get("page");
                    if (page.equals("0")) {
                        // Page 0 counts as the first batch, so the next request asks for page 2;
                        // the header item is added only when there are other pages.
                        this.page = 1;
                        if (resultData.data.total > 0) {
                            CardPageAddTypeItem addTypeItem = new CardPageAddTypeItem();
                            addTypeItem.is_show = true;
                            addItem(addTypeItem);
                        }
                    } else {
                        this.page++;
                    }
                    appendPages(resultData.data);
                }
                break;
            case REQUEST_SAVE_PAGE:
                // The progress dialog is closed whatever iRet is.
                dismissProgressDialog();
                if ("1".equals(result.iRet)) {
                    AddPageBean resultData = (AddPageBean) result;
                    // Posts the saved page for subscribers, then closes this screen.
                    EventBus.getDefault().post(new CardPageHolder(resultData.data));
                    this.getActivity().finish();
                } else {
                    ToastUtil.showToast(getActivity(), result.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String action, int tag, String hintMsg, BaseHaloBean result) {
        switch (action) {
            case REQUEST_CURRENT_PAGES:
            case REQUEST_OTHER_PAGES:
                // When pages are already shown, a failed list request ends the refresh and shows
                // an error over them instead of going to the base class.
                if (countItems() > 0) {
                    finishRefresh(false);
                    showRequestError(tag, hintMsg);
                    return;
                }
                break;
        }
        super.onRequestFailed(action, tag, hintMsg, result);
    }

    /**
     * This header item keeps is_show at its default, unlike the one added for the other pages.
     */
    private void showFirstPage(CardPageData result) {
        // 添加类型
        CardPageAddTypeItem addTypeItem = new CardPageAddTypeItem();
        addItem(addTypeItem);
        // 当前使用页
        CardPageAddContentItem addItem = new CardPageAddContentItem();
        addItem.list = result.list;
        addItem(addItem);
        notifyAdapter();
    }

    private void appendPages(CardPageData data) {
        // An empty batch calls autoLoadMore without adding an item.
        if (data.total == 0) {
            autoLoadMore();
            return;
        }
        // 所有页
        CardPageAddContentItem addItem = new CardPageAddContentItem();
        addItem.list = data.list;
        addItem(addItem);
        // page * pageSize counts pages loaded so far: with pageSize 10 and total 25, batches 1 and
        // 2 call autoLoadMore (10 and 20 are below 25) and batch 3 calls autoRefresh (30).
        if (page * pageSize < data.total) {
            autoLoadMore();
        } else {
            autoRefresh();
        }
        notifyAdapter();
    }
}
