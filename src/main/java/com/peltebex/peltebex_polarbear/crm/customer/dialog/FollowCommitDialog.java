/*
 * Confirmation dialog for adding a follow-up record, showing a description with cancel and commit
 * buttons. initView binds both buttons once, and onShow only copies the stored desc into its text
 * view. Commit notifies the listener and then dismisses; cancel just dismisses.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.base.dialog.BaseDialog2;

/**
 * 添加跟进记录操作确认和取消
 */
public class FollowCommitDialog extends BaseDialog2 {
    private HLTextView cancelView;
    private HLTextView commitView;
    private HLTextView descView;
    private String desc;
    private FollowCommitListener listener;

    public FollowCommitDialog(FragmentActivity activity, String desc, FollowCommitListener listener) {
        super(activity, R.layout.dialog_follow_commit);
        this.desc = desc;
        this.listener = listener;
    }

    @Override
    protected void initView(View rootView) {
        descView = (HLTextView) rootView.findViewById(R.id.tv_desc);
        cancelView = (HLTextView) rootView.findViewById(R.id.tv_follow_cancel);
        // Cancel only dismisses; the listener is not told.
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        commitView = (HLTextView) rootView.findViewById(R.id.tv_follow_commit);
        commitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener runs before dismiss and is not null-checked, so a listener must be
                // supplied or tapping commit throws.
                listener.onCommit();
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        descView.setText(desc);
    }

    public interface FollowCommitListener {
        void onCommit();
    }
}
