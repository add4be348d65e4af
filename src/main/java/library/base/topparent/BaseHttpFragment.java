/*
 * Fragment base that returns itself from getHttpTag as its HTTP tag.
 */
package library.base.topparent;

import com.peltebex.hlokhttp.callback.RequestCallback;

public abstract class BaseHttpFragment extends BaseFragment implements RequestCallback {

    @Override
    public Object getHttpTag() {
        return this;
    }

}
