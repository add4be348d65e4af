/*
 * Base list adapter for sortable lists. Subclasses must implement moveItem, reordering is reported
 * as off unless overridden, and createView returns null unless overridden.
 */
package com.peltebex.invitation_card.activity.edit.sort;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSortAdapter extends BaseAdapter {
    /**
     * 是否可以重排
     */
    public boolean isReorderable() {
        return false;
    }

    /**
     * 移动item
     */
    public abstract void moveItem(int from, int to);

    /**
     * 创建条目视图，默认返回 null
     */
    public View createView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
