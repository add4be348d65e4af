package library.base;

import android.content.Context;

import com.wenld.multitypeadapter.sticky.b_2;

import me.drakeet.multitype.MultiTypeAdapter;

public class StickyHeaderAdapter extends b_2 {

    public StickyHeaderAdapter(Context context, MultiTypeAdapter items) {
        super(context, items);
    }

    @Override
    public boolean a(int i) {
        // True only when b is a g and the item at i implements StickyHeaderItem; every other case
        // gives false.
        if (b instanceof MultiTypeAdapter) {
            Object o = ((MultiTypeAdapter) b).getItems().get(i);
            if (o instanceof StickyHeaderItem) {
                return true;
            }
        }
        return false;
    }
}
