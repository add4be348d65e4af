/*
 * Share dialog built on BaseDialog that forwards taps on its WeChat, WeChat friends and collection
 * buttons to a ShareListener, and closes itself on cancel. initView connects the four buttons to
 * onShareOptionClick through OnSingleClickListener and stores the three option rows. onShown then
 * always shows the WeChat row, and shows or hides the other two according to showAllOptions. The
 * listener callbacks receive this dialog instance.
 */
package com.peltebex.invitation_card.baserooter.share;

import android.app.Activity;
import android.view.View;

import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hldialog.BaseDialog;
import com.peltebex.invitation_card.R;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;

/**
 * ShareDialog - Shares content via WeChat, WeChat Friends, or collection.
 *
 * Whether the friends and collection options are shown depends on the constructor flag.
 */
public class ShareDialog  extends BaseDialog{


    // 分享数据
    private ShareData shareData;

    private ShareListener listener;
    private boolean showAllOptions;

    public ShareDialog(Activity activity, int layoutResID, boolean showAllOptions, ShareListener listener) {
        super(activity, layoutResID);
        // showAllOptions is fixed at construction and is applied each time onShown runs.
        this.showAllOptions = showAllOptions;
        this.listener = listener;
    }

    @Override
    protected void initView(final View view) {
        // All four buttons share onShareOptionClick, which tells them apart by view id.
        view.findViewById(R.id.share_wei_chat).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onShareOptionClick(v);
            }
        });
        view.findViewById(R.id.share_wei_friends).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onShareOptionClick(v);
            }
        });
        view.findViewById(R.id.share_wei_collection).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onShareOptionClick(v);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onShareOptionClick(v);
            }
        });

        // These fields are assigned only here, so onShown relies on initView having run first.
        wechatLayout = view.findViewById(R.id.rl_share_wei_chat);
        friendsLayout = view.findViewById(R.id.rl_share_wei_friends);
        collectionLayout = view.findViewById(R.id.rl_share_wei_collection);
    }

    private View wechatLayout;
    private View friendsLayout;
    private View collectionLayout;

    /**
     * Interface for share option callbacks.
     */
    public interface ShareListener {
        /**
         * onShareOptionClick calls these three click callbacks with this dialog.
         */
        public void onWeChatClick(ShareDialog dialog);
        public void onWeChatFriendsClick(ShareDialog dialog);
        public void onCollectionClick(ShareDialog dialog);

        public void onShareStart(ShareDialog dialog);
        public void onShareSuccess(ShareDialog dialog);
        public void onShareFailed(ShareDialog dialog);
        public void onShareCancel(ShareDialog dialog);
    }

    @Override
    protected void onShown() {
        wechatLayout.setVisibility(View.VISIBLE);

        // Show/hide options based on the constructor flag
        if (showAllOptions) {
            friendsLayout.setVisibility(View.VISIBLE);
            collectionLayout.setVisibility(View.VISIBLE);
        } else {
            friendsLayout.setVisibility(View.GONE);
            collectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 分享弹出框里的按钮点击处理
     *
     * @param view 弹出框里的按钮View
     */
    public void onShareOptionClick(View view) {
        // The listener is read into a local once. When no listener is set, the method returns
        // before the id check, so even the cancel button does not dismiss the dialog.
        final ShareListener shareListener = listener;
        if (shareListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.share_wei_friends) {
            shareListener.onWeChatFriendsClick(this);
        } else if (id == R.id.share_wei_chat) {
            shareListener.onWeChatClick(this);
        } else if (id == R.id.share_wei_collection) {
            shareListener.onCollectionClick(this);
        } else if (id == R.id.tv_cancel) {
            // Cancel only dismisses the dialog; no listener method runs for it.
            this.dismiss();
        }
    }
}
