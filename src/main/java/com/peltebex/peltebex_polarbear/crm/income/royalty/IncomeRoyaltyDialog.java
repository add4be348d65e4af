/*
 * A dialog that shows one order's royalty data. The data object is passed to the constructor and
 * kept. initView looks up the views and wires the close button. onShow then writes the position,
 * rank and withdraw formula into the text views. It also appends one generated text line to the
 * main layout for each composition formula.
 */
package com.peltebex.peltebex_polarbear.crm.income.royalty;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.bean.OrderIncomeRoyaltyData;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.base.dialog.BaseDialog2;
import library.listutil.CollectionUtil;

public class IncomeRoyaltyDialog extends BaseDialog2 {
    private ImageView closeButton;

    private HLTextView positionView;
    private HLTextView positionRankView;
    private HLTextView profitAmountView;
    private HLTextView profitPercentView;
    private LinearLayout mainLayout;

    /**
     * Set once in the constructor and read on every onShow, so it must be non-null before the
     * dialog is shown.
     */
    private OrderIncomeRoyaltyData royaltyData;

    public IncomeRoyaltyDialog(Activity activity, int theme, OrderIncomeRoyaltyData royaltyData) {
        super(activity, theme);
        this.royaltyData = royaltyData;
    }

    @Override
    protected void initView(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        // The close icon only dismisses the dialog; it does not change any data.
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        positionView = (HLTextView) view.findViewById(R.id.tv_income_position);
        positionRankView = (HLTextView) view.findViewById(R.id.tv_income_position_rank);
        profitAmountView = (HLTextView) view.findViewById(R.id.tv_income_profit_amount);
        profitPercentView = (HLTextView) view.findViewById(R.id.tv_income_profit_percent);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
    }

    @Override
    protected void onShow() {
        // The profit amount view gets a fixed label, not a value from royaltyData, while the
        // percent view shows withdraw_formula.
        positionView.setText(royaltyData.position);
        positionRankView.setText(royaltyData.position_rank);
        profitAmountView.setText("我参与的业务");
        profitPercentView.setText(royaltyData.withdraw_formula);

        // one line per composition formula
        int size = CollectionUtil.size(royaltyData.composition);
        // The count comes from CollectionUtil.size. For 3 composition entries, lines for indices
        // 0, 1 and 2 are appended after mainLayout's existing children, in list order.
        for (int i = 0; i < size; i++) {
            String formulaText=royaltyData.composition.get(i).formula;
            mainLayout.addView(createFormulaView(formulaText));
        }
    }

    /**
     * Builds a centered line with the activity held by the base dialog. The 20 dp height is
     * converted to pixels with ScreenUtil.dp2px, and the 13 text size is given in dip units.
     */
    private View createFormulaView(String formulaText){
        TextView formulaView = new TextView(activity);
        formulaView.setHeight(ScreenUtil.dp2px(activity,20.0f));
        formulaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        formulaView.setTextColor(ContextCompat.getColor(activity,R.color.a95949d));
        formulaView.setText(formulaText);
        formulaView.setGravity(Gravity.CENTER);
        return formulaView;
    }
}
