// Stand-in for the helper that the app calls next to VerticalBannerView: show fills the adapter with the items,
// puts it on the banner and starts it.
package com.taobao.library;

import android.content.Context;

import java.util.List;

public class VerticalBannerHelper {
    public static <T> void show(Context context, VerticalBannerView bannerView, List<T> items, BaseBannerAdapter<T> adapter) {
        adapter.setData(items);
        bannerView.setAdapter(adapter);
        bannerView.start();
    }
}
