package com.peltebex.invitation_card.baserooter.sticky;

import android.content.Context;

import me.drakeet.multitype.g;

public class StickyAdapter extends com.wenld.multitypeadapter.sticky.b_2 {

    public StickyAdapter(Context context, g adapter) {
        super(context, adapter);
    }

    /**
     * True only when the item at this position in the wrapped g implements StickyItem. If b is not
     * a g, the result is false.
     */
    @Override
    public boolean a(int itemPosition) {
        if (b instanceof g) {
            // 判断是否是我们想要处理的粘性分类类型
            return ((g) b).a().get(itemPosition) instanceof StickyItem;
        }
        return false;
    }
}
