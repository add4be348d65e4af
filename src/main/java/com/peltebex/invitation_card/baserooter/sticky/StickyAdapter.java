package com.peltebex.invitation_card.baserooter.sticky;

import android.content.Context;

import me.drakeet.multitype.MultiTypeAdapter;

public class StickyAdapter extends com.wenld.multitypeadapter.sticky.b_2 {

    public StickyAdapter(Context context, MultiTypeAdapter adapter) {
        super(context, adapter);
    }

    /**
     * True only when the item at this position in the wrapped g implements StickyItem. If b is not
     * a g, the result is false.
     */
    @Override
    public boolean a(int itemPosition) {
        if (b instanceof MultiTypeAdapter) {
            // 判断是否是我们想要处理的粘性分类类型
            return ((MultiTypeAdapter) b).getItems().get(itemPosition) instanceof StickyItem;
        }
        return false;
    }
}
