/*
 * Builds the loading view that the base screens give to StateLayout; the spinner and tip are added
 * only when a LoadingItem is passed.
 */
package com.peltebex.peltebex_polarbear.boe.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.bean.LoadingItem;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.holder.LoadingAltViewHolder;
import com.victor.loading.rotate.RotateLoading;

public class LoadingViewFactory {

    public static View createLoadingView(LayoutInflater inflate, LoadingItem item) {
        // Inflated with no parent, so layout params on the XML root are not applied here.
        View loadingView = inflate.inflate(R.layout.layout_loading, null);
        // With a null item, the bare layout comes back with no holder tag and no spinner.
        if (item != null) {
            LoadingAltViewHolder viewHolder = new LoadingAltViewHolder(loadingView);
            loadingView.setTag(viewHolder);
            // Inflated against loadingLayout to get its params but not attached; addView below
            // attaches it after the spinner has started.
            View p = LayoutInflater.from(loadingView.getContext()).inflate(R.layout.layout_loading_view, viewHolder.loadingLayout, false);
            RotateLoading loading = (RotateLoading) p.findViewById(R.id.rotateloading);
            loading.start();
            viewHolder.loadingLayout.addView(p);
            // An empty or null tip leaves the message text from the layout as it was.
            if (!TextUtils.isEmpty(item.getTip())) {
                viewHolder.messageView.setText(item.getTip());
            }
        }
        return loadingView;
    }

}
