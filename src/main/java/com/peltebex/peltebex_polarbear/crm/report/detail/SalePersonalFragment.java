/*
 * Creates a report fragment with an empty initView and the fragment_report_sale_personal layout;
 * the newInstance factory packs the given user id into the arguments bundle before returning the
 * fragment.
 */
package com.peltebex.peltebex_polarbear.crm.report.detail;

import android.os.Bundle;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;

public class SalePersonalFragment extends BaseHaloFragment {
    public static SalePersonalFragment newInstance(String userId) {
        SalePersonalFragment trendFragment = new SalePersonalFragment();
        Bundle args = new Bundle();
        // The value is stored under "user_id"; nothing in this class reads it back.
        args.putString("user_id", userId);
        trendFragment.setArguments(args);
        return trendFragment;
    }


    @Override
    public void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_sale_personal;
    }
}
