package com.peltebex.peltebex_polarbear.view;

import android.content.Context;

import com.peltebex.peltebex_polarbear.marketing.casevideo.decoration.GridSpacingItemDecoration;

/**
 * Equal spacing between the cells of a grid, the gap given as a dimension resource.
 */
public class GridSpaceDecoration extends GridSpacingItemDecoration {

    public GridSpaceDecoration(Context context, int spanCount, int spacingRes) {
        super(spanCount, context.getResources().getDimensionPixelSize(spacingRes), false);
    }
}
