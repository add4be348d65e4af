// Stand-in for ViewPagerLayoutManager's CenterSnapHelper: snaps the item nearest the centre into it.
package com.leochuan;

import android.support.v7.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
