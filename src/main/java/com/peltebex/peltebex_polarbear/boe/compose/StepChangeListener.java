/*
 * Callback by which a compose step reports a choice, tagged by step, together with the hotel,
 * hall, plan and table count.
 */
package com.peltebex.peltebex_polarbear.boe.compose;

import com.peltebex.peltebex_polarbear.boe.compose.bean.HallItemData;
import com.peltebex.peltebex_polarbear.boe.compose.bean.PlanItemData;

public interface StepChangeListener {
    void onStepChanged(String stepTag, String hotelId, HallItemData hallItemData, PlanItemData planItemData, String tableNum);
}
