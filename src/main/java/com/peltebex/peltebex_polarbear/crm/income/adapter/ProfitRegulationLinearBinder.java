/*
 * Draws one row of up to three profit entries as three fixed slots, each with a title, a rate, a
 * selectable box, a bottom connector frame and, for the first two slots, a side arrow frame.
 * bindLinear branches on the row's entry count, then on whether row_index is even or odd and
 * whether the row is the last of row_total. These choices decide which slots show, which arrow
 * drawable and left margin apply, and which connector stays visible. Rows come from
 * ProfitRegulationBinder, which sets row_index, row_total and the order of each row's entries.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitRegulationItem;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitRegulationLinear;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class ProfitRegulationLinearBinder extends ItemViewBinder<ProfitRegulationLinear,
    ProfitRegulationLinearBinder.LinearViewHolder> {

  @Override
  protected void onBindViewHolder(@NonNull LinearViewHolder holder, @NonNull ProfitRegulationLinear item) {
    bindLinear(holder, item);
  }

  @NonNull
  @Override
  protected LinearViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected LinearViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_profit_regulation_item, parent, false);
    return new LinearViewHolder(root);
  }

  /**
   * Holders are recycled, so each branch sets the visibility, icons and margins it relies on. A row
   * with no entries matches no branch, and its slots keep whatever was last bound.
   */
  protected void bindLinear(@NonNull LinearViewHolder holder, @NonNull ProfitRegulationLinear item) {
    getPosition(holder);
    // Full rows show all three slots; these calls also undo an INVISIBLE left by a shorter row
    // bound earlier to the same holder.
    if (item.profit.size() == 3) {
      holder.secondProfitRegulation.setVisibility(View.VISIBLE);
      holder.thirdProfitRegulation.setVisibility(View.VISIBLE);
      // Only the third slot's bottom frame is shown, and only while a later row exists; with 2
      // rows, row 0 shows it and row 1 hides all three.
      if (item.row_index < item.row_total - 1) {
        holder.firstIncomeBottom.setVisibility(View.GONE);
        holder.secondIncomeBottom.setVisibility(View.GONE);
        holder.thirdIncomeBottom.setVisibility(View.VISIBLE);
      } else if (item.row_index == item.row_total - 1) {
        holder.firstIncomeBottom.setVisibility(View.GONE);
        holder.secondIncomeBottom.setVisibility(View.GONE);
        holder.thirdIncomeBottom.setVisibility(View.GONE);
      }
      // The arrow icons sit in FrameLayouts, so their params are FrameLayout.LayoutParams; both
      // branches below change leftMargin on these objects and set them back so the new margin
      // takes effect.
      FrameLayout.LayoutParams mParam1 = (FrameLayout.LayoutParams) holder.firstIncomeRightIcon.getLayoutParams();
      FrameLayout.LayoutParams mParam2 = (FrameLayout.LayoutParams) holder.secondIncomeRightIcon.getLayoutParams();
      // Even rows fill slots left to right from entries 0, 1, 2 and use the right-pointing
      // drawable in both arrow frames.
      if (item.row_index % 2 == 0) {
        ProfitRegulationItem firstPR = item.profit.get(0);
        holder.firstProfitTitle.setText(firstPR.label);
        holder.firstProfitRate.setText(firstPR.value);
        ProfitRegulationItem secondPR = item.profit.get(1);
        holder.secondProfitTitle.setText(secondPR.label);
        holder.secondProfitRate.setText(secondPR.value);
        ProfitRegulationItem thirdPR = item.profit.get(2);
        holder.thirdProfitTitle.setText(thirdPR.label);
        holder.thirdProfitRate.setText(thirdPR.value);
        // Both arrow frames are made visible again because two- and one-entry rows may have hidden
        // one or both on this holder.
        holder.firstIncomeRight.setVisibility(View.VISIBLE);
        holder.secondIncomeRight.setVisibility(View.VISIBLE);
        holder.firstIncomeRightIcon.setImageResource(R.drawable.income_img_right);
        holder.secondIncomeRightIcon.setImageResource(R.drawable.income_img_right);
        // getDimension returns pixels as a float; the cast drops the fraction.
        mParam1.leftMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_10);
        mParam2.leftMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_10);
        holder.firstIncomeRightIcon.setLayoutParams(mParam1);
        holder.secondIncomeRightIcon.setLayoutParams(mParam2);
        // Any is_select value other than "0" marks the slot selected; is_select must not be null,
        // as equals is called on it.
        holder.firstProfitRegulation.setSelected(!item.profit.get(0).is_select.equals("0"));
        holder.secondProfitRegulation.setSelected(!item.profit.get(1).is_select.equals("0"));
        holder.thirdProfitRegulation.setSelected(!item.profit.get(2).is_select.equals("0"));
      } else {
        // Odd rows fill slots from entries 2, 1, 0 with left-pointing arrows. The list already
        // arrives reversed from ProfitRegulationBinder, so for original entries 3, 4, 5 stored as
        // 5, 4, 3, slot one shows entry 3 and slot three shows entry 5.
        ProfitRegulationItem thirdPR = item.profit.get(2);
        holder.firstProfitTitle.setText(thirdPR.label);
        holder.firstProfitRate.setText(thirdPR.value);
        ProfitRegulationItem secondPR = item.profit.get(1);
        holder.secondProfitTitle.setText(secondPR.label);
        holder.secondProfitRate.setText(secondPR.value);
        ProfitRegulationItem firstPR = item.profit.get(0);
        holder.thirdProfitTitle.setText(firstPR.label);
        holder.thirdProfitRate.setText(firstPR.value);
        holder.firstIncomeRight.setVisibility(View.VISIBLE);
        holder.secondIncomeRight.setVisibility(View.VISIBLE);
        holder.firstIncomeRightIcon.setImageResource(R.drawable.income_img_left);
        holder.secondIncomeRightIcon.setImageResource(R.drawable.income_img_left);
        // The dp_13 margin replaces the dp_10 one set for even rows, since holders are shared
        // between even and odd rows.
        mParam1.leftMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_13);
        mParam2.leftMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_13);
        holder.firstIncomeRightIcon.setLayoutParams(mParam1);
        holder.secondIncomeRightIcon.setLayoutParams(mParam2);
        holder.firstProfitRegulation.setSelected(!item.profit.get(2).is_select.equals("0"));
        holder.secondProfitRegulation.setSelected(!item.profit.get(1).is_select.equals("0"));
        holder.thirdProfitRegulation.setSelected(!item.profit.get(0).is_select.equals("0"));
      }
    } else if (item.profit.size() == 2) {
      // Two-item rows set slots one and two from their entries, hide slot three and never mark it
      // as selected, which a holder recycled from a three-item row could otherwise keep.
      holder.firstProfitRegulation.setSelected(!item.profit.get(0).is_select.equals("0"));
      holder.secondProfitRegulation.setSelected(!item.profit.get(1).is_select.equals("0"));
      holder.thirdProfitRegulation.setSelected(false);
      // INVISIBLE keeps slot three's space in the layout, unlike GONE.
      holder.secondProfitRegulation.setVisibility(View.VISIBLE);
      holder.thirdProfitRegulation.setVisibility(View.INVISIBLE);
      // Same connector rule as for full rows: only the third slot's bottom frame, and only before
      // the last row.
      if (item.row_index < item.row_total - 1) {
        holder.firstIncomeBottom.setVisibility(View.GONE);
        holder.secondIncomeBottom.setVisibility(View.GONE);
        holder.thirdIncomeBottom.setVisibility(View.VISIBLE);
      } else if (item.row_index == item.row_total - 1) {
        holder.firstIncomeBottom.setVisibility(View.GONE);
        holder.secondIncomeBottom.setVisibility(View.GONE);
        holder.thirdIncomeBottom.setVisibility(View.GONE);
      }
      // An even two-entry row keeps its order and shows only the first arrow frame, with the
      // right-pointing drawable.
      if (item.row_index % 2 == 0) {
        ProfitRegulationItem firstPR = item.profit.get(0);
        holder.firstProfitTitle.setText(firstPR.label);
        holder.firstProfitRate.setText(firstPR.value);
        ProfitRegulationItem secondPR = item.profit.get(1);
        holder.secondProfitTitle.setText(secondPR.label);
        holder.secondProfitRate.setText(secondPR.value);
        holder.firstIncomeRightIcon.setImageResource(R.drawable.income_img_right);
        holder.firstIncomeRight.setVisibility(View.VISIBLE);
        holder.secondIncomeRight.setVisibility(View.GONE);
      } else {
        // An odd two-entry row keeps the reversed order it received, so for a five-entry list row
        // 1 arrives as entries 4, 3 and slot one shows entry 4; only the second arrow frame shows,
        // with the left-pointing drawable.
        ProfitRegulationItem firstPR = item.profit.get(0);
        holder.firstProfitTitle.setText(firstPR.label);
        holder.firstProfitRate.setText(firstPR.value);
        ProfitRegulationItem secondPR = item.profit.get(1);
        holder.secondProfitTitle.setText(secondPR.label);
        holder.secondProfitRate.setText(secondPR.value);
        holder.firstIncomeRight.setVisibility(View.GONE);
        holder.secondIncomeRight.setVisibility(View.VISIBLE);
        holder.secondIncomeRightIcon.setImageResource(R.drawable.income_img_left);
        holder.firstIncomeRight.setVisibility(View.GONE);
        holder.secondIncomeRight.setVisibility(View.VISIBLE);
      }
    } else if (item.profit.size() == 1) {
      // A one-entry row is always the last row: slot one shows its entry, slots two and three are
      // hidden and unselected, and no arrow or connector is left from a recycled holder.
      ProfitRegulationItem firstPR = item.profit.get(0);
      holder.firstProfitTitle.setText(firstPR.label);
      holder.firstProfitRate.setText(firstPR.value);
      holder.firstProfitRegulation.setSelected(!firstPR.is_select.equals("0"));
      holder.secondProfitRegulation.setSelected(false);
      holder.thirdProfitRegulation.setSelected(false);
      holder.secondProfitRegulation.setVisibility(View.INVISIBLE);
      holder.thirdProfitRegulation.setVisibility(View.INVISIBLE);
      holder.firstIncomeBottom.setVisibility(View.GONE);
      holder.secondIncomeBottom.setVisibility(View.GONE);
      holder.thirdIncomeBottom.setVisibility(View.GONE);
      holder.firstIncomeRight.setVisibility(View.GONE);
      holder.secondIncomeRight.setVisibility(View.GONE);
    }
  }

  /**
   * Looks up every view of the three slots once per inflated row so bindLinear can set them
   * directly. The third slot has no side arrow frame, so it has two fewer fields than each of the
   * others.
   */
  static class LinearViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout firstLayout;
    private LinearLayout firstProfitRegulation;
    private HLTextView firstProfitTitle;
    private HLTextView firstProfitRate;
    private FrameLayout firstIncomeBottom;
    private ImageView firstIncomeBottomIcon;
    private FrameLayout firstIncomeRight;
    private ImageView firstIncomeRightIcon;
    private LinearLayout secondLayout;
    private LinearLayout secondProfitRegulation;
    private HLTextView secondProfitTitle;
    private HLTextView secondProfitRate;
    private FrameLayout secondIncomeBottom;
    private ImageView secondIncomeBottomIcon;
    private FrameLayout secondIncomeRight;
    private ImageView secondIncomeRightIcon;
    private LinearLayout thirdLayout;
    private LinearLayout thirdProfitRegulation;
    private HLTextView thirdProfitTitle;
    private HLTextView thirdProfitRate;
    private FrameLayout thirdIncomeBottom;
    private ImageView thirdIncomeBottomIcon;

    /**
     * Each cast must match the view type in item_profit_regulation_item, or construction throws
     * ClassCastException.
     */
    LinearViewHolder(View itemView) {
      super(itemView);
      firstLayout = (LinearLayout) itemView.findViewById(R.id.ll_first);
      firstProfitRegulation = (LinearLayout) itemView.findViewById(R.id.ll_first_profit_regulation);
      firstProfitTitle = (HLTextView) itemView.findViewById(R.id.tv_first_profit_title);
      firstProfitRate = (HLTextView) itemView.findViewById(R.id.tv_first_profit_rate);
      firstIncomeBottom = (FrameLayout) itemView.findViewById(R.id.fl_first_income_bottom);
      firstIncomeBottomIcon = (ImageView) itemView.findViewById(R.id.iv_first_income_bottom);
      firstIncomeRight = (FrameLayout) itemView.findViewById(R.id.fl_first_income_right);
      firstIncomeRightIcon = (ImageView) itemView.findViewById(R.id.iv_first_income_right);
      secondLayout = (LinearLayout) itemView.findViewById(R.id.ll_second);
      secondProfitRegulation = (LinearLayout) itemView.findViewById(R.id.ll_second_profit_regulation);
      secondProfitTitle = (HLTextView) itemView.findViewById(R.id.tv_second_profit_title);
      secondProfitRate = (HLTextView) itemView.findViewById(R.id.tv_second_profit_rate);
      secondIncomeBottom = (FrameLayout) itemView.findViewById(R.id.fl_second_income_bottom);
      secondIncomeBottomIcon = (ImageView) itemView.findViewById(R.id.iv_second_income_bottom);
      secondIncomeRight = (FrameLayout) itemView.findViewById(R.id.fl_second_income_right);
      secondIncomeRightIcon = (ImageView) itemView.findViewById(R.id.iv_second_income_right);
      thirdLayout = (LinearLayout) itemView.findViewById(R.id.ll_third);
      thirdProfitRegulation = (LinearLayout) itemView.findViewById(R.id.ll_third_profit_regulation);
      thirdProfitTitle = (HLTextView) itemView.findViewById(R.id.tv_third_profit_title);
      thirdProfitRate = (HLTextView) itemView.findViewById(R.id.tv_third_profit_rate);
      thirdIncomeBottom = (FrameLayout) itemView.findViewById(R.id.fl_third_income_bottom);
      thirdIncomeBottomIcon = (ImageView) itemView.findViewById(R.id.iv_third_income_bottom);
    }
  }

}
