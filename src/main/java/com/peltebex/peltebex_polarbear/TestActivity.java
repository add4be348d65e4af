/*
 * A test screen with a remark input and a character counter. start launches it through
 * ActivityLauncher, setView inflates the layout, and initView binds the two views. After each
 * edit, the counter shows the current text length against 200, for example "37/200"; nothing in
 * this class limits the input to 200 characters.
 */
package com.peltebex.peltebex_polarbear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.haloui.view.HLTextView;

import library.widget.hlinputview.HLInputView;

public class TestActivity extends HaloBaseHttpAppActivity {

    private HLInputView inputRemark;
    private HLTextView inputNumberText;

    public static void start(Context ctx) {
        ActivityLauncher.startActivity(ctx, new Intent(ctx, TestActivity.class), true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
    }

    @Override
    public void initView() {
        super.initView();
        inputRemark = (HLInputView) findViewById(R.id.input_remark);
        inputNumberText = (HLTextView) findViewById(R.id.tv_input_number);
        inputRemark.getEtMain().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is taken from the edited text after every change, including
                // deletions, so clearing the field shows "0/200".
                inputNumberText.setText(s.length() + "/200");
            }
        });
    }
}
