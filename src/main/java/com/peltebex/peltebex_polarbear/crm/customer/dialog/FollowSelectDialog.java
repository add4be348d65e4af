/*
 * Lets the user pick who follows up a customer, then confirms the choice in a second dialog.
 * Checking one of the two radio buttons stores a type string in selectedType and enables the
 * commit view, and any other checked id disables it. A commit click closes this dialog, picks an
 * explanation text for the stored type and opens FollowCommitDialog with it. Only that dialog's
 * commit callback reports selectedType to the listener.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import library.base.dialog.BaseDialog2;

public class FollowSelectDialog extends BaseDialog2 {
    private RadioGroup radioGroup;
    private HLTextView commitView;
    private OnFollowSelectedListener listener;
    /**
     * Shared by the radio handler, the commit click and the confirm callback; the matching button
     * sets it to "system" or "planner".
     */
    private String selectedType;
    private FragmentActivity activity2;

    /**
     * 选择跟进类型监听
     */
    public interface OnFollowSelectedListener {
        void onSelected(String type);
    }

    public FollowSelectDialog(FragmentActivity activity, OnFollowSelectedListener listener) {
        super(activity, R.layout.dialog_follow_select);
        activity2 = activity;
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        radioGroup = view.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the two buttons, such as the -1 that RadioGroup reports when
                // its check is cleared, disables commit but keeps the previous selectedType.
                switch (checkedId) {
                    case R.id.radio_button_system:
                        selectedType = "system";
                        commitView.setEnabled(true);
                        break;
                    case R.id.radio_button_owner:
                        selectedType = "planner";
                        commitView.setEnabled(true);
                        break;
                    default:
                        commitView.setEnabled(false);
                        break;
                }
            }
        });

        commitView = view.findViewById(R.id.tv_follow_commit);
        commitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // This dialog is dismissed first, so leaving the confirmation without committing
                // does not bring it back.
                dismiss();
                String message = "";
                switch (selectedType) {
                    case "system":
                        message = "客户进入系统分配给客服后，此客户数据将由客服进行后续跟进，原创建人不能再维护跟进和更新此客户数据";
                        break;
                    case "planner":
                        message = "自己优先跟进，此客户预约到店、签单等后续维护跟进，都由原创建人负责";
                        break;
                    default:
                        break;
                }
                FollowCommitDialog commitDialog = new FollowCommitDialog(activity2, message, new FollowCommitDialog.FollowCommitListener() {
                    @Override
                    public void onCommit() {
                        // The listener hears nothing unless the second dialog commits.
                        listener.onSelected(selectedType);
                    }
                });
                commitDialog.setCanceledOnTouchOutside(false).setGravity(Gravity.CENTER).setWidth(-2).setHeight(-2).setCancelable(true).show();
            }
        });
    }

    @Override
    protected void onShow() {

    }
}
