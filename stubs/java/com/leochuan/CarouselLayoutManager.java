// Stand-in for ViewPagerLayoutManager's CarouselLayoutManager: horizontal pages that shrink away from the centre
// (see ViewPagerLayoutManager).
package com.leochuan;

import android.content.Context;

public class CarouselLayoutManager extends ViewPagerLayoutManager {
    public CarouselLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        minScale = 0.8f;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setItemSpace(int itemSpace) {
    }
}
