/*
 * Lets the user enter a table count for the chosen hall and clamps it to a maximum. applyTableNum
 * sets maxTables from a string and updates the label and input when the views exist. initView
 * wires a watcher that resets any entry above maxTables and a button that forwards a positive
 * count with tag TAG_NUM. initData prefills the input from the "marry_table" preference. maxTables
 * stays 0 until applyTableNum runs, so typing 5 before then resets the input to 0.
 */
package com.peltebex.peltebex_polarbear.boe.compose.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.boe.compose.StepChangeListener;
import com.peltebex.peltebex_polarbear.manager.PreferenceHelper;

import com.peltebex.peltebex_polarbear.utils.NumberUtils;
import library.listutil.ToastUtils;

public class TableNumFragment extends BaseHaloFragment {
    private TextView maxTableView;
    private TextView composeButton;
    private EditText tableInput;
    private LinearLayout tableLayout;
    /**
     * The shared cap read by the label, by the watcher's clamp and in applyTableNum; it is 0 until
     * applyTableNum sets it.
     */
    private int maxTables;
    /**
     * Set in onAttach when the context implements StepChangeListener; without it the compose
     * button does nothing.
     */
    private StepChangeListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_table;
    }

    /**
     * 设置最大桌数
     */
    public void applyTableNum(String tableNum) {
        // Shows the empty layout before the cap and stored value are applied.
        showEmpty();
        maxTables = NumberUtils.toInt(tableNum);
        // Views may not exist yet when this runs, so the label and input are only updated if
        // initView has already set them.
        if (maxTableView != null) {
            maxTableView.setText("该宴会厅最大支持" + maxTables + "桌");
        }
        String table = PreferenceHelper.getString(getActivity(), "marry_table");
        if (tableInput != null) {
            // A blank stored value leaves the current input untouched.
            if (!TextUtils.isEmpty(table)) {
                tableInput.setText(table);
            }
        }

    }

    @Override
    public void initView() {
        tableInput = (EditText) getView().findViewById(R.id.et_table_num);
        tableInput.clearFocus();
        maxTableView = (TextView) getView().findViewById(R.id.tv_table_max);
        // The label reads maxTables here. A later applyTableNum rewrites it.
        maxTableView.setText("该宴会厅最大支持" + maxTables + "桌");
        tableInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String tableNum = charSequence.toString().trim();
                // Digits only; a blank or mixed entry such as "3a" is left as typed.
                if (isNumeric(tableNum)) {
                    int table = NumberUtils.toInt(tableNum);
                    // With maxTables 20, typing 25 resets the text to "20"; the setText call fires
                    // this callback again with 20, which is not above the cap, so it stops.
                    if (table > maxTables) {
                        String maxTable = String.valueOf(maxTables);
                        tableInput.setText(maxTable);
                        // Stores the clamped value under the "baby_table" key.
                        PreferenceHelper.saveString(getActivity(), "baby_table", maxTable);
                        //此处为光标在最后
                        tableInput.setSelection(maxTable.length());

                        ToastUtils.showToast(getActivity(), "最大桌数为" + maxTables + "桌哦");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        composeButton = (TextView) getView().findViewById(R.id.tv_btn_compose_vr);
        composeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    String tableNum = tableInput.getText().toString();
                    // The count must parse above 0; an empty or 0 entry shows the "table count
                    // cannot be empty" toast instead.
                    if (NumberUtils.toInt(tableNum) > 0) {
                        listener.onStepChanged("TAG_NUM", "", null, null, tableNum);
                    } else {
                        ToastUtils.showToast(getActivity(), "桌数不能为空");
                    }
                }
            }
        });
    }

    /**
     * 默认桌数
     */
    @Override
    public void initData() {
        super.initData();
        // Prefills the input from the stored "marry_table" preference; initView must already have
        // set tableInput.
        String tableNum = PreferenceHelper.getString(getActivity(), "marry_table");
        tableInput.setText(tableNum);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StepChangeListener) {
            listener = (StepChangeListener) context;
        }
    }

    /**
     * Returns false for null or blank input; otherwise true only if every character is 0 to 9, so
     * "12" passes and "-1" or "1.5" fail.
     */
    public static final boolean isNumeric(String s) {
        if (s != null && !"".equals(s.trim())) {
            return s.matches("^[0-9]*$");
        } else {
            return false;
        }
    }

}
