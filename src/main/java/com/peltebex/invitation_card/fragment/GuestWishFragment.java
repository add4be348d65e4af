/*
 * Shows the guest wishes for one invitation as a paged list built on BaseListFragment, with a
 * bottom sheet per row for replying or deleting. Paging state (page, pageSize) and the item list
 * come from the base class. requestWishPage builds every list request, and onRequestSuccess turns
 * responses into list changes. onWishEvent supplies invitationId and reloads page "0". Deleting
 * goes through a confirmation dialog, a deferred request and, on success, a first-page reload.
 */
package com.peltebex.invitation_card.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.GuestReturnActivity;
import com.peltebex.invitation_card.activity.GuestReturnEditActivity;
import com.peltebex.invitation_card.baserooter.BaseListFragment;
import com.peltebex.invitation_card.bean.InvitationGuestWishBean;
import com.peltebex.invitation_card.bean.InvitationGuestWishItem;
import com.peltebex.invitation_card.binder.GuestWishBinder;
import com.peltebex.invitation_card.holder.StringPairHolder;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestWishFragment extends BaseListFragment {

    private static final String WISH_DATA_TAG = "request_invite_guest_wish_data";
    private static final String WISH_DELETE_TAG = "request_invite_guest_wish_delete";

    /**
     * Replaced only by onWishEvent; any request sent before that event carries the empty string.
     */
    private String invitationId = "";

    public static GuestWishFragment newInstance() {
        return new GuestWishFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hlcard_fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // The binder reports the tapped item. Items that are null or have an empty id are ignored,
        // so the bottom sheet never opens for them.
        adapter.register(InvitationGuestWishItem.class, new GuestWishBinder().setWishClickListener(new GuestWishBinder.WishClickListener() {
            @Override
            public void onWishClick(InvitationGuestWishItem wishId) {
                if (null != wishId && !TextUtils.isEmpty(wishId.id)) {
                    showWishMoreDialog(wishId.id, wishId.if_reply, wishId.reply_content);
                }
            }
        }));
    }

    @Override
    public void initView() {
        super.initView();
        setEventBusEnabled(true);
    }

    /**
     * 底部弹窗
     */
    private void showWishMoreDialog(final String wishId, final String if_reply, final String reply_content) {
        final Dialog dialog = new Dialog(getContext(), R.style.BottomDialogStyle);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guest_wish_more, null);
        TextView tv_return = (TextView) contentView.findViewById(R.id.tv_return);
        TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_return.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                // A reply screen opens only when if_reply is "1" and reply_content is empty.
                // If if_reply is "1" with existing content, a toast says a message was already sent.
                // Any other if_reply shows the replies-disabled toast.
                if (if_reply.equals("1")) {
                    if (TextUtils.isEmpty(reply_content)) {
                        GuestReturnEditActivity.start(getActivity(), wishId);
                    } else {
                        ToastUtil.show(getContext(), "您已经给这位宾客发送过信息了");
                    }
                } else {
                    ToastUtil.show(getContext(), "这位宾客还没有开启接受回复功能");
                }
            }
        });
        tv_delete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The confirmation dialog opens before the sheet is dismissed. The wishId captured
                // here is what the delete later sends.
                showDeleteWishDialog(wishId);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // With Gravity.BOTTOM, lp.y is measured from the bottom edge, so 0 keeps the sheet flush
        // against it. Its width is set to the full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext()) * 1; // 宽度
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        dialog.show();

    }

    /**
     * 显示删除弹窗
     */
    private void showDeleteWishDialog(final String wishId) {
        // Because of autoDismiss(false), closing is left to the callbacks, so both buttons call
        // dialog.dismiss() themselves.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.contentColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.wish_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .negativeColorRes(R.color.c2c5d2)
                .positiveColorRes(R.color.app_theme_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteWish(wishId);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();

            }
        });

        builder.show();
    }


    private void deleteWish(final String wishId) {
        showLoading("正在删除请稍等···", true);
        // The request is posted 50 ms later on a handler for the current thread, after the loading
        // indicator has been shown. An empty id sends nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(wishId)) {
                    requestDeleteWish(wishId);
                }
            }
        }, 50);

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void initImmersionBar() {
        // Requests page "0" with cache mode 3001, the same request that onWishEvent and a
        // successful delete make.
        requestWishPage(true);
    }

    @Override
    public void dismissDialogSafely() {
        // Requests page + 1 with cache mode 3002, the same request that initData makes.
        requestWishPage(false);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load uses the paging branch, so its response advances page by one instead of
        // clearing items.
        showLoading();
        requestWishPage(false);
    }

    private void requestWishPage(boolean isRefresh) {
        // cate "0" selects wishes on the same GUEST_LIST_URL that GuestFeastFragment queries with
        // cate "1". A refresh asks for page "0".
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate", "0")           //1:宴请  0:祝福
                .add("invitation_id", invitationId)
                .build();
        RequestConfig c = new RequestConfig()
                .setTag(this)
                .setCacheMode(isRefresh ? 3001 : 3002)
                .setMethod(2001)
                .setPath(AppConfig.GUEST_LIST_URL)
                .setName(WISH_DATA_TAG)
                .setResponseClass(InvitationGuestWishBean.class)
                .setParams(p);
        InvitationRequestSender.sendInvitationRequest(getContext(), c);
    }

    /**
     * 请求删除祝福
     * @param itemId
     */
    private void requestDeleteWish(String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
            HLRequestParamsEntity p = new HLRequestParamsEntity()
                    .addUrlPart("id", itemId)
                    .build();
            RequestConfig c = new RequestConfig()
                    .setTag(this)
                    .setCacheMode(3002)
                    .setMethod(2005)
                    .setPath(AppConfig.ATTEND_LIST_URL)
                    .setName(WISH_DELETE_TAG)
                    .setResponseClass(BaseHaloBean.class)
                    .setParams(p);
            InvitationRequestSender.sendInvitationRequest(getContext(), c);
        } else {
            ToastUtil.show(getActivity(), "该祝福Id不存在");
        }

    }

    @Override
    public void onRequestSuccess(String key, int requestCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(key, requestCode, message, baseHaloBean);
        if (WISH_DATA_TAG.equals(key)) {
            showContent();
            if ("1".equals(baseHaloBean.iRet)) {
                InvitationGuestWishBean bean = (InvitationGuestWishBean) baseHaloBean;
                // A missing data block returns without changing page or items.
                if (bean.data == null) {
                    return;
                }
                // A refresh is recognised from the page parameter stored with the response. "0"
                // resets page to 1 and clears the list, so the next paging request asks for "2";
                // any other value adds one.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    page = 1;
                    clearItems();
                } else {
                    page += 1;
                }
                showWishData(bean);
                // The host must be a GuestReturnActivity. The wish total goes in the first
                // argument and -1 in the second.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((GuestReturnActivity) getActivity()).updateCount(bean.data.total, -1);
                }
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);
            }
        } else if (WISH_DELETE_TAG.equals(key)) {
            // The loading indicator from deleteWish closes as soon as any delete response arrives,
            // before the reload starts.
            dismissLoading();
            if ("1".equals(baseHaloBean.iRet)) {
                ToastUtil.show(getActivity(), "该祝福已删除");
                requestWishPage(true);
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);

            }

        }

    }

    @Override
    public void onRequestFailed(String key, int requestCode, String message, BaseHaloBean baseHaloBean) {
        switch (key) {
            case WISH_DATA_TAG:
                // With rows on screen, a failed page load keeps them and reports the error. With
                // no rows, and for any other key including a failed delete, the base class handles
                // it.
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
     * 显示祝福数据
     *
     * @param bean
     */
    private void showWishData(InvitationGuestWishBean bean) {
        // A zero total shows the empty view and skips adding rows.
        if (bean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.hlcard_icon_blank_receive, R.string.guest_wish_none);
            autoLoadMore();
            return;
        }
        addItems(bean.data.list);
        autoLoadMore();
        // autoRefresh is called once the row count reaches the server total. For example, total 30
        // with pageSize 20 reaches it on the second page (20, then 30).
        if (countItems() >= bean.data.total) {
            autoRefresh();
        }
        notifyAdapter();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWishEvent(StringPairHolder stringPairHolder) {
        // Only events whose first value is "wish" apply. The paired value becomes invitationId,
        // and page "0" is requested.
        if ("wish".equals(stringPairHolder.first)) {
            invitationId = stringPairHolder.second;
            requestWishPage(true);
        }
    }
}
