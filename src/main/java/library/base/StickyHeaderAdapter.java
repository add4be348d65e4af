package library.base;

import android.content.Context;

import com.wenld.multitypeadapter.sticky.StickyAnyAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

public class StickyHeaderAdapter extends StickyAnyAdapter {

    public StickyHeaderAdapter(Context context, MultiTypeAdapter items) {
        super(context, items);
    }

    @Override
    public boolean isHeader(int i) {
        // True only when mAdapter is a MultiTypeAdapter and the item at i implements StickyHeaderItem;
        // every other case gives false.
        if (mAdapter instanceof MultiTypeAdapter) {
            Object o = ((MultiTypeAdapter) mAdapter).getItems().get(i);
            if (o instanceof StickyHeaderItem) {
                return true;
            }
        }
        return false;
    }
}
