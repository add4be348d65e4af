/*
 * Fragment base whose getHttpTag returns the fragment itself, as RequestCallback requires.
 */
package com.peltebex.invitation_card.baserooter.topparent;

import com.peltebex.hlokhttp.callback.RequestCallback;

/**
 * 以自身作为网络请求标记的Fragment基类
 */
public abstract class BaseHttpFragment extends BaseFragment implements RequestCallback {
    @Override
    public Object getHttpTag() {
        return this;
    }


}
