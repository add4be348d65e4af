// Stand-in for cy FlowLayout (com.cy.cyflowlayoutlibrary): wraps its adapter's item views into rows and redraws
// them when the adapter changes.
package com.cy.cyflowlayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {
    private FlowLayoutAdapter<?> adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowLayoutAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.flowLayout = this;
        adapter.notifyDataSetChanged();
    }
}
