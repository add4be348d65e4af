package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.invitation_card.R;

import com.peltebex.invitation_card.baserooter.HaloBaseRecyclerActivity;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * All base-class hooks are left empty, so this screen requests and binds no data of its own.
 */
public class CardHomeActivity extends HaloBaseRecyclerActivity {
    @Override
    public void setupAdapter(MultiTypeAdapter multiTypeAdapter) {
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public void onLoadMoreData() {
    }

    @Override
    public void initLayout(Bundle savedState) {
        setContentView(R.layout.hlcard_fragment_base_smart_pull_to_refresh);
    }

    /**
     * Opens the card module's home (the app's "invite" entry).
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CardHomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
