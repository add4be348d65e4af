/*
 * Shows the user's cards in a paged list, with entries to create a card, see guest replies and get
 * help. Refresh asks for page "0" and load-more for pageIndex + 1; onRequestSuccess tells the two
 * apart by the page value echoed back in requestParamsEntity, then resets or advances pageIndex
 * and appends the cards. A delete sends the card id as a url part and removes the row only after
 * success, using the card kept in deletingCard. A broadcast and two EventBus events (card created,
 * cover redrawn) reload the list or refresh its covers.
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
import com.peltebex.invitation_card.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.invitation_card.bean.MyCardBean;
import com.peltebex.invitation_card.bean.MyCardBeanDataList;
import com.peltebex.invitation_card.binder.MyCardChooseBinder;
import com.peltebex.invitation_card.broadcast.BroadcastManager;
import com.peltebex.invitation_card.broadcast.CardBroadcastActions;
import com.peltebex.invitation_card.holder.EmptyHolder;
import com.peltebex.invitation_card.holder.LabelHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的请柬：卡片列表，创建请柬、宾客回执、帮助与反馈的入口
 */
public class InvitationCardActivity extends HaloBaseRecyclerActivity {

    /**
     * These names come back as the type argument of the callbacks, which route each answer by
     * them.
     */
    private static final String REQUEST_CARD_LIST = "request_my_card_list";
    private static final String REQUEST_DELETE_CARD = "request_delete_my_card";

    /**
     * Kept so that onDestroy can unregister the same receiver.
     */
    private BroadcastReceiver cardListReceiver;
    /**
     * The card whose delete was sent last; its row goes when the backend confirms.
     */
    private MyCardBeanDataList deletingCard;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvitationCardActivity.class);
        // Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_invitation_card);
    }

    @Override
    public void initViews() {
        super.initViews();
        setEventBusEnabled(true);
        cardListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshData();
            }
        };
        // From now until onDestroy, any refreshCardListAction broadcast reloads the list from page
        // "0".
        BroadcastManager.getInstance().registerReceiver(this, CardBroadcastActions.refreshCardListAction, cardListReceiver);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter multiTypeAdapter) {
        MyCardChooseBinder binder = new MyCardChooseBinder();
        binder.setCardChooseListener(new MyCardChooseBinder.CardChooseListener() {
            @Override
            public void onCardItemClick(View view, MyCardBeanDataList card) {
                // A tap on a card opens EditCardHomeWebViewActivity for that card's id.
                EditCardHomeWebViewActivity.start6(InvitationCardActivity.this, card.id);
            }

            @Override
            public void onCardDeleteClick(MyCardBeanDataList card) {
                showDeleteCardDialog(card);
            }
        });
        multiTypeAdapter.register(MyCardBeanDataList.class, binder);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.tv_create_card).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The last argument tells ChooseImageTypeActivity whether the list currently holds
                // no cards.
                ChooseImageTypeActivity.start(InvitationCardActivity.this, 0, "", getCachedItemCount() == 0);
            }
        });
        findViewById(R.id.tv_guest_return).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                GuestReturnActivity.start(InvitationCardActivity.this);
            }
        });
        findViewById(R.id.tv_help_feedback).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                HelpFeedbackActivity.start(InvitationCardActivity.this);
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        requestCardList(true);
    }

    @Override
    public void onRefreshData() {
        requestCardList(true);
    }

    @Override
    public void onLoadMoreData() {
        // Load-more asks for the page after pageIndex; pageIndex changes only when that answer
        // arrives.
        requestCardList(false);
    }

    private void requestCardList(boolean isRefresh) {
        // Example: pageIndex 2 with pageSize 10 gives page "3" and per_page "10"; a refresh always
        // sends page "0".
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize));
        // The activity is the tag, and InvitationRequestSender also makes it the callback when it
        // implements RequestCallback, so answers come back to onRequestSuccess and
        // onRequestFailed.
        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig()
                .setTag(this)
                .setMethod(2001)
                .setPath(AppConfig.MY_CARD_LIST_URL)
                .setName(REQUEST_CARD_LIST)
                .setResponseClass(MyCardBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    /**
     * 显示删除弹窗
     */
    private void showDeleteCardDialog(final MyCardBeanDataList card) {
        new MaterialDialog.Builder(this)
                .title("确定删除这张请柬吗？")
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button sends the delete; cancel leaves the card as it
                        // is.
                        requestDeleteCard(card);
                    }
                })
                .show();
    }

    private void requestDeleteCard(MyCardBeanDataList card) {
        // Kept so that the success answer knows which row to remove.
        deletingCard = card;
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", card.id)
                .build();
        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig()
                .setTag(this)
                .setMethod(2005)
                .setPath(AppConfig.INVITATION_INFO_URL)
                .setName(REQUEST_DELETE_CARD)
                .setResponseClass(BaseHaloBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    @Override
    public void onRequestSuccess(String type, int code, String encryData, BaseHaloBean result) {
        super.onRequestSuccess(type, code, encryData, result);
        if (REQUEST_CARD_LIST.equals(type)) {
            // The content state is shown for every list answer, before iRet is checked.
            showContentState();
            // A non-success iRet stops the load-more spinner and shows the backend's text.
            if (!"1".equals(result.iRet)) {
                finishLoadMore();
                ToastUtil.show(getActivityContext(), result.info);
                return;
            }
            MyCardBean bean = (MyCardBean) result;
            // An answer with no data or list adds nothing and goes to autoRefresh, the same path a
            // short page takes.
            if (bean.data == null || bean.data.list == null) {
                autoRefresh();
                return;
            }
            // Page "0" is a refresh: the list starts over from these cards.
            if ("0".equals(result.requestParamsEntity.paramsMap.get("page"))) {
                // After a refresh pageIndex becomes 1, so the next load-more asks for page "2".
                pageIndex = 1;
                clearItems();
            } else {
                pageIndex += 1;
            }
            addItems(bean.data.list);
            notifyDataChanged();
            // Fewer cards than pageSize, e.g. 7 of 10, is taken as the last page; a full page only
            // finishes this load-more.
            if (bean.data.list.size() < pageSize) {
                autoRefresh();
            } else {
                finishLoadMore();
            }
        } else if (REQUEST_DELETE_CARD.equals(type)) {
            if ("1".equals(result.iRet)) {
                // The answer is a plain BaseHaloBean, so the row to drop comes from deletingCard.
                removeItem(deletingCard);
                notifyDataChanged();
            } else {
                ToastUtil.show(getActivityContext(), result.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String type, int code, String errorMessage, BaseHaloBean result) {
        // With no card shown the screen shows its failed state; otherwise the cards stay.
        if (REQUEST_CARD_LIST.equals(type) && getCachedItemCount() == 0) {
            super.onRequestFailed(type, code, errorMessage, result);
        } else {
            // Any other failure, including a delete or a list page that fails while cards are
            // shown, stops load-more and goes to handleRequestError.
            finishLoadMore();
            handleRequestError(code, errorMessage);
        }
    }

    /**
     * CardInfoEditActivity posts this after a card is created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardCreated(EmptyHolder holder) {
        refreshData();
    }

    /**
     * Posted with a card's id after its cover is redrawn; a new update_time makes the cover load again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardCoverChanged(LabelHolder holder) {
        // Only cards whose id equals the posted text get a new update_time; other items are left
        // alone.
        for (Object item : items) {
            if (item instanceof MyCardBeanDataList && TextUtils.equals(((MyCardBeanDataList) item).id, holder.text)) {
                ((MyCardBeanDataList) item).update_time = System.currentTimeMillis();
            }
        }
        // The adapter is notified even when no card matched.
        notifyDataChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reloads a closing screen.
        BroadcastManager.getInstance().unregisterReceiver(this, cardListReceiver);
        super.onDestroy();
    }
}
