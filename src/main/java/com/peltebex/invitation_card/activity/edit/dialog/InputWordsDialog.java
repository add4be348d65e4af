/*
 * Dialog with a text field and a confirm button: the text given at construction or through
 * setInitialWords is placed in the field when the dialog is shown, and confirm passes the field's
 * current text to the listener.
 */
package com.peltebex.invitation_card.activity.edit.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.hldialog.BaseDialog;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;

/**
 * 输入文字
 */

public class InputWordsDialog extends BaseDialog {

    public interface WordsConfirmListener {
        void onConfirm(String text);
    }

    private HLEditText wordsEditText;
    private HLTextView confirmButton;

    private String initialWords;
    private WordsConfirmListener listener;

    /**
     * Both setters return this for chaining and must run before the dialog is shown, since onShown
     * reads both fields.
     */
    public InputWordsDialog setInitialWords(String initialWords) {
        this.initialWords = initialWords;
        return this;
    }

    public InputWordsDialog setListener(WordsConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public InputWordsDialog(FragmentActivity activity, String words) {
        super(activity, R.layout.dialog_card_fill_words);
        this.initialWords = words;
    }

    @Override
    protected void initView(View view) {
        wordsEditText = (HLEditText) view.findViewById(R.id.et_words);
        confirmButton = (HLTextView) view.findViewById(R.id.tv_confirm);
    }

    @Override
    protected void onShown() {
        // A null or empty initial text leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(initialWords)) {
            wordsEditText.setText(initialWords);
        }
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is called without a null check, so it must be set before the user
                // can confirm; the dialog is not dismissed here.
                listener.onConfirm(wordsEditText.getText().toString());
            }
        });
    }

}
