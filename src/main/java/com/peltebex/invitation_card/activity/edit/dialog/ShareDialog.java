/*
 * Share sheet dialog: initView routes the chat, friends, collection and cancel buttons to
 * onShareClick, which maps the clicked view id to a listener callback or to dismissal. onShown
 * always shows the chat row and shows or hides the friends row according to the constructor flag.
 */
package com.peltebex.invitation_card.activity.edit.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hldialog.BaseDialog;
import com.peltebex.invitation_card.R;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;

/**
 * 分享弹窗
 */

public class ShareDialog extends BaseDialog {

    public interface ShareListener {
        /**
         * 朋友圈分享
         */
        void onFriendsShare(ShareDialog dialog);

        /**
         * 微信好友分享
         */
        void onChatShare(ShareDialog dialog);

    }

    private ShareData shareData;
    private ShareListener listener;
    private boolean showFriendsRow;
    private View wechatRow;
    private View friendsRow;

    /**
     * The style is passed to BaseDialog unchanged; the listener may be null.
     */
    public ShareDialog(Activity activity, int style, boolean showFriendsRow, ShareListener listener) {
        super(activity, style);
        this.showFriendsRow = showFriendsRow;
        this.listener = listener;
    }

    @Override
    protected void initView(View contentView) {
        // Each button uses OnSingleClickListener and the same handler, which tells them apart by
        // view id.
        contentView.findViewById(R.id.share_wei_chat).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onShareClick(v);
            }
        });
        contentView.findViewById(R.id.share_wei_friends).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onShareClick(v);
            }
        });
        contentView.findViewById(R.id.share_wei_collection).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onShareClick(v);
            }
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onShareClick(v);
            }
        });
        wechatRow = contentView.findViewById(R.id.rl_share_wei_chat);
        friendsRow = contentView.findViewById(R.id.rl_share_wei_friends);
    }

    @Override
    protected void onShown() {
        wechatRow.setVisibility(View.VISIBLE);
        if (showFriendsRow) {
            friendsRow.setVisibility(View.VISIBLE);
        } else {
            friendsRow.setVisibility(View.GONE);
        }
    }

    /**
     * 处理分享按钮和取消按钮的点击
     */
    public void onShareClick(View v) {
        // With no listener every click is ignored, cancel included, so the dialog then stays open.
        if (listener == null) return;
        int i = v.getId();
        // Only the friends, chat and cancel ids are matched, so a click from the collection button
        // has no effect here. The share callbacks receive the dialog and it is not dismissed for
        // them.
        if (i == R.id.share_wei_friends) {
            listener.onFriendsShare(this);
        } else if (i == R.id.share_wei_chat) {
            listener.onChatShare(this);
        } else if (i == R.id.tv_cancel) {
            this.dismiss();
        }
    }
}
