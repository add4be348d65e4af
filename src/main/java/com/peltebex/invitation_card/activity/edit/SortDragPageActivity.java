/*
 * Lets the user reorder, delete and show or hide the pages of an invitation card, then save the
 * new order to the server. refreshData copies the card's pages from the intent into currentPages,
 * which is the list handed to the adapter, and into originalPages, which is the baseline.
 * Comparing the two id sequences decides whether leaving asks to discard changes and whether Save
 * sends a sort request. Delete and show/hide requests update both lists only in onRequestSuccess,
 * where the request name picks the branch. Each success also posts an EventBus holder describing
 * the change.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.DeleteCardBean;
import com.peltebex.invitation_card.activity.edit.bean.SortCardBean;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageControlBean;
import com.peltebex.invitation_card.activity.edit.sort.PageSortAdapter;
import com.peltebex.invitation_card.activity.edit.view.DragSortGridView;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import library.listutil.CollectionUtil;
import com.peltebex.invitation_card.bean.CardV2Data;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.holder.ListHolder;
import com.peltebex.invitation_card.holder.TwoStringHolder;
import com.peltebex.invitation_card.holder.ValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SortDragPageActivity extends HaloBaseHttpAppActivity {


   /**
    * Stores the card under START_BEAN_KEY, which refreshData reads back with getSerializableExtra,
    * and starts this screen for a result through ActivityStarter.
    */
   public static void start(Activity activity, CardV2Data bean) {
        Intent starter = new Intent(activity, SortDragPageActivity.class);
        starter.putExtra(START_BEAN_KEY, bean);
        ActivityStarter.startActivityForResult(activity, starter, true);
    }


    private DragSortGridView gridView;
    private static final String START_BEAN_KEY = "current_mode_bean";
    private PageSortAdapter adapter;

    private CardV2Data cardData;
    private String invitationId;
    /**
     * Set on each page click and read by the delete success branch; it is not cleared, so it holds
     * the last clicked index.
     */
    private int selectedPosition;//当前选择删除的是哪一页

    /**
     * These names are set on each request with setName and matched by the switch in
     * onRequestSuccess.
     */
    private static final String DELETE_PAGE_REQUEST = "request_delete_card-page";
    private static final String CHANGE_SORT_REQUEST = "request_change_sort_card";
    private final static String CONTROL_SHOW_REQUEST = "request_control_last_show";//尾页变显示状态
    private final static String CONTROL_HIDE_REQUEST = "request_control_last_hide";//尾页变隐藏状态
    private boolean orderChanged;
    /**
     * The adapter holds this same list, so any reorder made through the adapter shows up when ids
     * are compared.
     */
    private List<CardV2PageBean> currentPages = new ArrayList<>();
    /**
     * Filled from the same pages as currentPages and never reordered here; only deletes and status
     * changes touch it.
     */
    private List<CardV2PageBean> originalPages = new ArrayList<>();

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_edit_sort_page);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Uses the same changed-or-not check as onBackPressed, so the title back arrow and
                // the system back key behave alike.
                if (initStateLayout()) {
                    // 两者不相同则弹出提示框
                    showDiscardDialog(false);
                } else {
                    // 两者相同则直接退出
                    exitPage(false);
                }
            }
        });
        setRightTitleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                List<String> strings;
                // Both lists are created at declaration and never reassigned in this class.
                if (originalPages != null && currentPages != null) {
                    strings = extractPageIds(currentPages);

                    Logger.e("getSortPage", "\n"
                            + "mOriginaIdStrings:" + extractPageIds(originalPages).toString() + "\n"
                            + "mCurrentIdStrings:" + strings.toString());
                    // A save request is sent only when the id order differs; otherwise the screen
                    // closes with nothing sent.
                    if (initStateLayout()) {
                        //有改变调接口保存，而且退出，没有改变直接退出
                        showCancelableLoadingDialog(true);
                        requestSavePageSort(strings);
                    } else {
                        finish();
                        exitPage(false);
                    }
                }
            }
        });
    }


    @Override
    public void initViews() {
        super.initViews();
        gridView = (DragSortGridView) findViewById(R.id.mDragView);
        gridView.setDragModel(1);
        // Sets the column count and drag listener before the adapter is attached.
        getContentGroup();
        adapter = new PageSortAdapter(SortDragPageActivity.this, currentPages);
        gridView.setAdapter(adapter);
        setupAdapterListener();
    }

    /**
     * 设置 一行显示几个布局元素
     * 设置拖动监听
     */
    private void getContentGroup() {
        gridView.setNumColumns(3);
        gridView.setOnDragSelectListener(new DragSortGridView.OnDragSelectListener() {
            @Override
            public void onDragStateChanged(boolean isDragged) {

            }

            @Override
            public void onItemSelected(View selectedView) {
                // The dragged item grows by 10% while held; onItemReleased puts the scale back to
                // 1.
                selectedView.setScaleX(1.1f);
                selectedView.setScaleY(1.1f);
            }

            @Override
            public void onItemReleased(View selectedView) {
                selectedView.setScaleX(1f);
                selectedView.setScaleY(1f);
            }
        });
    }

    /**
     * 设置适配器及其监听
     */
    private void setupAdapterListener() {
        adapter.setListener(new PageSortAdapter.OnPageActionListener() {
            @Override
            public void onPageItemClick(CardV2PageBean pageBean, int position) {
                // The position is remembered here because the confirm dialog only passes the id
                // on. The delete success handler uses this index to remove the page locally.
                selectedPosition = position;
                showDeleteConfirm(pageBean.id);
            }

            @Override
            public void onFirstOrLastClick(CardV2PageBean bean) {
                // Passes the page's current status so requestControlLastPage can send the opposite
                // state.
                requestControlLastPage(bean.id, bean.status);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        setCenterTitle("长按拖动排序");
        rightTitleView.setText(getResources().getString(R.string.save));
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Reads the card passed in by start; with no card, both lists stay empty and the grid
        // shows nothing.
        cardData = (CardV2Data) getIntent().getSerializableExtra(START_BEAN_KEY);
        if (cardData != null) {
            invitationId = cardData.id;
            // pages must be non-null and non-empty, because both its first and last entries are
            // read directly below.
            List<CardV2PageBean> pages = cardData.pages;
            currentPages.addAll(pages);
            originalPages.addAll(pages);
            adapter.notifyDataSetChanged();
            //设置是否有第一页的影响
            if (pages.get(0).type.equals("first")) {
                gridView.setNoPositionChangeItemCount(1);
            }
            //设置是否有尾页的影响
            if (pages.get(pages.size() - 1).type.equals("last")) {
                gridView.setFootNoPositionChangeItemCount(1);
            }
        }
    }

    /**
     * 显示删除对话框
     *
     * @param pageId 删除该ID提对应的页
     */
    private void showDeleteConfirm(final String pageId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SortDragPageActivity.this);
        // autoDismiss is off, so each button callback dismisses the dialog itself.
        builder.contentColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title(R.string.card_page_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .negativeColorRes(R.color.fe3e62)
                .positiveColorRes(R.color.fe3e62)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The delete request starts before the dialog is dismissed; the page stays
                        // on screen until the server answers.
                        deletePage(pageId);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.build().show();
    }

    private void deletePage(final String pageId) {
        showCancelableLoadingDialog(true);
        // The delete request goes out 500 ms after the dialog shows, and only for a non-empty id.
        // The local lists change only once the server confirms the delete.
        new Handler().postDelayed(new Runnable() {  // 给删除操作增加了500毫秒等待时间
            @Override
            public void run() {
                if (!TextUtils.isEmpty(pageId)) {
                    requestDeletePage(pageId);
                }
            }
        }, 500);
    }

    /**
     * 保存页面排序
     * Page sort request.
     */
    private void requestSavePageSort(List<String> pageId) {
        // Disabled so Save can't send a second sort request; both onRequestSuccess and
        // onRequestFailed turn it back on.
        rightTitleView.setEnabled(false);
        // The ids are sent as the list's toString form, for example ids a, b, c become the text
        // "[a, b, c]".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("invitation_id", invitationId)
                .addUrlPart("sort")
                .add("page_id", pageId.toString());
        HttpRequestManager.RequestConfig config = new HttpRequestManager.RequestConfig()
                .setTag(this)
                .setMethod(2003)
                .setPath(AppConfig.INVITATION_INFO_URL)
                .setName(CHANGE_SORT_REQUEST)
                .setResponseClass(SortCardBean.class)
                .setParams(entity);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), config);
    }

    /**
     * 发送给接口  删除这一页
     */
    private void requestDeletePage(String pageId) {

        // Builds a URL from invitation_id and "page" and sends the one page_id; the answer is
        // parsed as DeleteCardBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("invitation_id", invitationId)
                .addUrlPart("page")
                .add("page_id", pageId);
        HttpRequestManager.RequestConfig config = new HttpRequestManager.RequestConfig()
                .setTag(this)
                .setMethod(2005)
                .setPath(AppConfig.INVITATION_INFO_URL)
                .setName(DELETE_PAGE_REQUEST)
                .setResponseClass(DeleteCardBean.class)
                .setParams(entity);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), config);
    }


    /**
     * 切换尾页的显示状态
     * 该值为1时:显示,0:不显示
     */
    private void requestControlLastPage(String pageId, String status) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("invitation_id", invitationId)
                .addUrlPart("page")
                .add("page_id", pageId);
        HttpRequestManager.RequestConfig config = new HttpRequestManager.RequestConfig();
        // Status "0" sends "resume" under CONTROL_SHOW_REQUEST; any other value, null included,
        // sends "forbid" under CONTROL_HIDE_REQUEST. For example, status "1" leads to forbid, and
        // on success the page's status becomes "0".
        if ("0".equals(status)) {
            entity.addUrlPart("resume").build();
            config.setTag(this)
                    .setMethod(2003)
                    .setPath(AppConfig.INVITATION_INFO_URL)
                    .setName(CONTROL_SHOW_REQUEST)
                    .setResponseClass(CardPageControlBean.class)
                    .setParams(entity);
        } else {
            entity.addUrlPart("forbid").build();
            config.setTag(this)
                    .setMethod(2003)
                    .setPath(AppConfig.INVITATION_INFO_URL)
                    .setName(CONTROL_HIDE_REQUEST)
                    .setResponseClass(CardPageControlBean.class)
                    .setParams(entity);
        }
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), config);
    }

    private void exitPage(boolean delete) {
        if (delete) {
            finish();
        }
        finish();
    }

    /**
     * Returns true when the two id sequences differ and stores that result in orderChanged. For
     * example, original [a, b, c] against current [a, c, b] compares "[a, b, c]" with "[a, c, b]"
     * and returns true. If either list were null, the result is true, so the discard prompt shows.
     */
    private boolean initStateLayout() {
        if (originalPages != null && currentPages != null) {
            orderChanged = !extractPageIds(originalPages).toString().equals(extractPageIds(currentPages).toString());
            return orderChanged;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unchanged order falls through to the normal back handling; a changed order asks first.
        if (initStateLayout()) {
            // 两者不相同则弹出提示框
            showDiscardDialog(false);
        } else {
            // 两者相同则直接退出
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String hintString, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, hintString, baseHaloBean);
        // Each case matches one of the request names, so the response is handled by the request
        // that produced it.
        switch (tag) {
            case DELETE_PAGE_REQUEST:
                dismissLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    // The same page object is removed from both lists, so a delete alone keeps
                    // their id sequences equal and is not seen as an unsaved sort change.
                    if (selectedPosition >= 0 && selectedPosition < currentPages.size()) {
                        originalPages.remove(currentPages.remove(selectedPosition));
                        adapter.notifyDataSetChanged();
                    }
                    // Posts a ValueHolder with the page_id read back from the request's own
                    // params, not from the local lists.
                    EventBus.getDefault().post(new ValueHolder(baseHaloBean.requestParamsEntity.paramsMap.get("page_id")));
                    ToastUtil.show(SortDragPageActivity.this, baseHaloBean.info);
                } else {
                    dismissLoadingDialog();
                    ToastUtil.show(SortDragPageActivity.this, baseHaloBean.info);
                }
                break;
            case CHANGE_SORT_REQUEST:
                // The button and dialog are reset before the result is checked, so a rejected save
                // leaves the screen usable.
                rightTitleView.setEnabled(true);
                dismissLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(SortDragPageActivity.this, "保存成功");
                    // Posts the saved id order as a ListHolder, then closes the screen.
                    EventBus.getDefault().post(new ListHolder(extractPageIds(currentPages)));
                    exitPage(true);
                } else {
                    ToastUtil.show(SortDragPageActivity.this, baseHaloBean.info);
                }
                break;
            case CONTROL_SHOW_REQUEST:
                if ("1".equals(baseHaloBean.iRet)) {
                    // The toggled page is taken to be the last entry of both lists, which matches
                    // the trailing "last" page fixed in refreshData. The adapter is updated at
                    // that same index, and a TwoStringHolder posts the page_id with its new
                    // status.
                    currentPages.get(currentPages.size() - 1).status = "1";
                    originalPages.get(originalPages.size() - 1).status = "1";
                    adapter.updateStatus(originalPages.size() - 1, "1");
                    EventBus.getDefault().post(new TwoStringHolder(baseHaloBean.requestParamsEntity.paramsMap.get("page_id"), "1"));
                } else {
                    ToastUtil.show(SortDragPageActivity.this, baseHaloBean.info);
                }
                break;
            case CONTROL_HIDE_REQUEST:
                if ("1".equals(baseHaloBean.iRet)) {
                    // Mirror of the show branch, setting status "0" on the last page of both lists
                    // and in the adapter.
                    currentPages.get(currentPages.size() - 1).status = "0";
                    originalPages.get(originalPages.size() - 1).status = "0";
                    adapter.updateStatus(originalPages.size() - 1, "0");
                    EventBus.getDefault().post(new TwoStringHolder(baseHaloBean.requestParamsEntity.paramsMap.get("page_id"), "0"));
                } else {
                    ToastUtil.show(SortDragPageActivity.this, baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String hintString, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, requestCode, hintString, baseHaloBean);
        // Any failed request re-enables Save and closes the loading dialog, whichever request it
        // was.
        rightTitleView.setEnabled(true);
        dismissLoadingDialog();
    }

    /**
     * 显示废弃对话框
     */
    private void showDiscardDialog(boolean isExitWithSave) {
        // isExitWithSave only sets canceledOnTouchOutside; both callers pass false, so tapping
        // outside does not close it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.contentColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(isExitWithSave)
                .title("确定放弃修改吗?")
                .positiveText("确定")
                .negativeText("取消")
                .negativeColorRes(R.color.fe3e62)
                .positiveColorRes(R.color.fe3e62)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming closes the screen without a save request, dropping the new
                        // order.
                        dialog.dismiss();
                        exitPage(false);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 提取卡片页面的ID
     *
     * @param data 卡片页面数据
     * @return 包含页面ID的列表
     */
    private List<String> extractPageIds(List<CardV2PageBean> data) {
        // Returns a new list of ids in the pages' order, without touching the input; an empty
        // input gives an empty list. Null ids are added as they are.
        List<String> extractedIds = new ArrayList<>();
        if (CollectionUtil.size(data) >= 1) {
            for (int i = 0; i < data.size(); i++) {
                CardV2PageBean page = data.get(i);
                extractedIds.add(page.id);
            }
        }
        return extractedIds;
    }

}
