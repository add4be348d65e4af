// Stand-in for the shrunk helper c_2 that the app calls next to VerticalBannerView (kept under the name the
// callers write): fills the adapter with the items, puts it on the banner and starts it.
package com.taobao.library;

import android.content.Context;

import java.util.List;

public class c_2 {
    public static <T> void a(Context context, VerticalBannerView bannerView, List<T> items, BaseBannerAdapter<T> adapter) {
        adapter.setData(items);
        bannerView.setAdapter(adapter);
        bannerView.start();
    }
}
