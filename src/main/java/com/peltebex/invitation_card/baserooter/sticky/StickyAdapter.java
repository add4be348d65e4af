package com.peltebex.invitation_card.baserooter.sticky;

import android.content.Context;

import me.drakeet.multitype.MultiTypeAdapter;

public class StickyAdapter extends com.wenld.multitypeadapter.sticky.StickyAnyAdapter {

    public StickyAdapter(Context context, MultiTypeAdapter adapter) {
        super(context, adapter);
    }

    /**
     * True only when the item at this position in the wrapped MultiTypeAdapter implements StickyItem.
     * If mAdapter is not a MultiTypeAdapter, the result is false.
     */
    @Override
    public boolean isHeader(int itemPosition) {
        if (mAdapter instanceof MultiTypeAdapter) {
            // 判断是否是我们想要处理的粘性分类类型
            return ((MultiTypeAdapter) mAdapter).getItems().get(itemPosition) instanceof StickyItem;
        }
        return false;
    }
}
