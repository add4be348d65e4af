// Stand-in for ViewPagerLayoutManager's ScaleLayoutManager: horizontal pages that shrink away from the centre
// (see ViewPagerLayoutManager).
package com.leochuan;

import android.content.Context;

public class ScaleLayoutManager extends ViewPagerLayoutManager {
    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        minScale = 0.8f;
    }
}
