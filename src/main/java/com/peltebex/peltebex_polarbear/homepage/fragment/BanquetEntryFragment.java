/*
 * Shows the banquet entry page, where one panel opens the wedding banquet screen and the other
 * opens the baby banquet screen. Each tap also records the choice in selectedType.
 * showLandscapeHint builds a LandscapeHintDialog whose close callback opens the screen again for
 * the recorded choice. A panel must therefore be tapped before that callback runs.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.boe.BabyBanquetActivity;
import com.peltebex.peltebex_polarbear.boe.WeddingBanquetActivity;
import com.peltebex.peltebex_polarbear.proposal.dialog.LandscapeHintDialog;
import com.peltebex.haloutil.listener.OnSingleClickListener;

public class BanquetEntryFragment extends BaseHaloFragment {

    private LandscapeHintDialog landscapeDialog;
    private LinearLayout weddingEnter, babyEnter;
    /**
     * Stays null until a panel is tapped, and only the hint dialog's close callback reads it.
     */
    private String selectedType;
    private static String TYPE_WEDDING = "type_wedding";
    private static String TYPE_BABY = "type_baby";

    public static BanquetEntryFragment newInstance() {
        return new BanquetEntryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boe;
    }

    @Override
    public void initView() {
        weddingEnter = (LinearLayout) rootView.findViewById(R.id.ll_wedding_enter);
        babyEnter = (LinearLayout) rootView.findViewById(R.id.ll_baby_enter);
        weddingEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                selectedType = TYPE_WEDDING;
                // The 0 is passed unchanged to WeddingBanquetActivity.start, and the hint callback
                // passes the same value when it opens this screen again.
                WeddingBanquetActivity.start(getContext(), 0);
            }
        });

        babyEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                selectedType = TYPE_BABY;
                BabyBanquetActivity.start(getContext());
            }
        });
    }

    public void showLandscapeHint() {
        landscapeDialog = new LandscapeHintDialog(getContext());
        landscapeDialog.setCallback(new LandscapeHintDialog.OnHintClosedListener() {
            @Override
            public void onHintClosed() {
                // selectedType is only ever set to TYPE_WEDDING or TYPE_BABY, so the else branch
                // is the baby screen. A null selectedType would throw here.
                if (selectedType.equals(TYPE_WEDDING)) {
                    WeddingBanquetActivity.start(getContext(), 0);
                } else {
                    BabyBanquetActivity.start(getContext());
                }
            }
        });
    }
}
