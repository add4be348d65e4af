// Stand-in for ViewPagerLayoutManager's GalleryLayoutManager: horizontal pages that shrink away from the centre
// (see ViewPagerLayoutManager).
package com.leochuan;

import android.content.Context;

public class GalleryLayoutManager extends ViewPagerLayoutManager {
    public GalleryLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        minScale = 0.8f;
    }
}
