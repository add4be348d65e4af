/*
 * Dialog that collects a pair of values from two inputs, prefilled from the constructor, and
 * labels them with a title, a description and a unit set through chained setters. Those setters
 * must be called before the dialog is shown, because onShow copies title, desc and unit into their
 * views once and fills the inputs. Submit rejects an empty field, or a first value greater than
 * the second, with a toast. Otherwise it passes both raw strings to the listener and dismisses.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.base.dialog.BaseDialog2;
import com.peltebex.peltebex_polarbear.utils.NumberUtils;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;

public class SectionEditDialog extends BaseDialog2 {
    private HLTextView cancelView;
    private HLTextView titleView;
    private HLTextView descView;
    private HLTextView unitView;
    private HLTextView submitView;
    private EditText firstInput;
    private EditText secondInput;
    private String firstText;
    private String secondText;
    private String title;
    private String desc;
    private String unit;
    private SectionCommitListener listener;

    /**
     * The setters return this for chaining and only store values, which onShow reads later.
     */
    public SectionEditDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SectionEditDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public SectionEditDialog setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public SectionEditDialog setListener(SectionCommitListener listener) {
        this.listener = listener;
        return this;
    }

    public SectionEditDialog(FragmentActivity activity, String firstText, String secondText) {
        super(activity, R.layout.dialog_section);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    protected void initView(View rootView) {
        cancelView = (HLTextView) rootView.findViewById(R.id.tv_cancel);
        // The title id comes from com.peltebex.app.R, not this app's R.
        titleView = (HLTextView) rootView.findViewById(com.peltebex.app.R.id.tv_title);
        descView = (HLTextView) rootView.findViewById(R.id.tv_desc);
        unitView = (HLTextView) rootView.findViewById(R.id.tv_unit);
        submitView = (HLTextView) rootView.findViewById(R.id.tv_submit);
        firstInput = (EditText) rootView.findViewById(R.id.et_first);
        secondInput = (EditText) rootView.findViewById(R.id.et_second);
    }

    @Override
    protected void onShow() {
        // A null or empty prefill text leaves that input unchanged.
        if (!TextUtils.isEmpty(firstText)) {
            firstInput.setText(firstText);
        }
        if (!TextUtils.isEmpty(secondText)) {
            secondInput.setText(secondText);
        }
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(cancelView);
                dismiss();
            }
        });
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String firstTemp = firstInput.getText().toString();
                String secondTemp = secondInput.getText().toString();
                if (TextUtils.isEmpty(firstTemp)) {
                    // Both empty cases show the same prompt built from title, so title must be set
                    // for the message to make sense.
                    ToastUtils.showToast(v.getContext(), "请" + title);
                    return;
                }
                if (TextUtils.isEmpty(secondTemp)) {
                    ToastUtils.showToast(v.getContext(), "请" + title);
                    return;
                }
                // Compares the numbers returned by NumberUtils.parseNumber, not the strings. Equal
                // values pass, so 10 and 10 is accepted while 20 and 10 is rejected.
                if (NumberUtils.parseNumber(firstTemp) > NumberUtils.parseNumber(secondTemp)) {
                    ToastUtils.showToast(v.getContext(), "请输入正确的" + desc);
                    return;
                }
                // The listener receives the raw texts, not parsed numbers, and must be non-null
                // here.
                listener.onSectionCommit(firstTemp, secondTemp);
                KeyboardUtil.hideKeyboard(submitView);
                dismiss();
            }
        });
        titleView.setText(title);
        descView.setText(desc);
        unitView.setText(unit);
        KeyboardUtil.showKeyboard(firstInput);
    }

    public interface SectionCommitListener {
        void onSectionCommit(String firstText, String secondText);
    }
}
