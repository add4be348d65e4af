/*
 * Activity base for screens that send HTTP requests and validate input fields. HLBaseCheckView
 * instances found through findViewById are collected into a list. checkAllInputView validates the
 * shown ones and scrolls to the first failure. onDestroy cancels requests tagged with this
 * activity, the same object getHttpTag returns.
 */
package library.base.topparent;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewParent;

import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.hlokhttp.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestHelper;
import library.widget.hlinputview.HLBaseCheckView;

public abstract class BaseHttpAppActivity extends BaseAppActivity implements RequestCallback {
    /**
     * Filled only by findViewById. Repeated lookups of one id add the view again, so it is
     * validated once per lookup.
     */
    private List<HLBaseCheckView> inputViewList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both request layers cancel by this activity as tag; the Object cast selects the
        // cancelRequests overload that takes an Object.
        HttpRequestHelper.cancelRequests(this, this);
        HttpRequestManager.getInstance(this).cancelRequests((Object) this);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View view = super.findViewById(id);
        if (view instanceof HLBaseCheckView) {
            inputViewList.add((HLBaseCheckView) view);
        }
        return (T) view;
    }

    /**
     * Pass isAdd false to look up a check view without adding it to validation.
     */
    public <T extends View> T findViewById(int id, boolean isAdd) {
        View view = super.findViewById(id);
        if (view instanceof HLBaseCheckView && isAdd) { // add
            inputViewList.add((HLBaseCheckView) view);
        }
        return (T) view;
    }

    public boolean checkAllInputView(NestedScrollView scrollView) {
        boolean isSuc = true;
        int pos = -1;
        // Validates every shown view without stopping at the first failure, so each failing field
        // can report its own error; hidden views are skipped.
        for (int i = 0; i < inputViewList.size(); i++) {
            HLBaseCheckView inputView = inputViewList.get(i);
            if (inputView.isShown() && !inputView.validate()) {
                isSuc = false;
                if (pos == -1) { // 第一个错误
                    pos = i;
                }
            }
        }
        if (!isSuc) { // 如果不成功 定位到第一个错误
            // Scrolls to the first failing view in registration order. Its offset is measured up
            // to the scroll view, through any nested layouts.
            scrollView.smoothScrollTo(0, getTopInScrollView(inputViewList.get(pos), scrollView));
        }
        return isSuc;
    }

    private static int getTopInScrollView(View view, NestedScrollView scrollView) {
        int top = view.getTop();
        ViewParent parent = view.getParent();
        // Adds each ancestor's top minus its scroll offset until reaching scrollView. Example: a
        // view at top 30 inside a layout at top 400 with scrollY 0 gives 430. If scrollView is not
        // an ancestor, the walk runs up to the root.
        while (parent instanceof View && parent != scrollView) {
            View p = (View) parent;
            top += p.getTop() - p.getScrollY();
            parent = p.getParent();
        }
        return top;
    }

    public List<HLBaseCheckView> getInputViewList() {
        return this.inputViewList;
    }

    @Override
    public Object getHttpTag() {
        return this;
    }

}
