/*
 * Scrolls a RecyclerView so that a given adapter position comes into view. It picks position-based
 * scrolling or a pixel offset depending on where the item sits relative to the visible range.
 */
package library.listutil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;

/**
 * RecyclerView 滚动相关
 *
 */

public class ScrollUtils {
    public static void scrollToItem(HLLinearLayoutManager llm, RecyclerView rv, int itemIndex) {
        int firstVisibleItem = llm.findFirstVisibleItemPosition();
        int lastVisibleItem = llm.findLastVisibleItemPosition();

        if (itemIndex <= firstVisibleItem) {
            rv.smoothScrollToPosition(itemIndex);
        } else if (itemIndex <= lastVisibleItem) {
            // The item is on screen: getChildAt takes an index among attached children, so
            // position 5 with first visible 3 is child 2, and scrolling by its top moves it to the
            // top edge.
            int top = rv.getChildAt(itemIndex - firstVisibleItem).getTop();
            rv.smoothScrollBy(0, top);
        } else {
            rv.smoothScrollToPosition(itemIndex);
        }
    }

    public static void scrollToItem(Context context, RecyclerView rv, int itemIndex) {
        // Builds its own layout manager instead of reading rv's, then applies the same branches
        // with instant rather than animated scrolling.
        HLLinearLayoutManager llm = new HLLinearLayoutManager(context);
        int firstVisibleItem = llm.findFirstVisibleItemPosition();
        int lastVisibleItem = llm.findLastVisibleItemPosition();

        if (itemIndex <= firstVisibleItem) {
            rv.scrollToPosition(itemIndex);
        } else if (itemIndex <= lastVisibleItem) {
            int top = rv.getChildAt(itemIndex - firstVisibleItem).getTop();
            rv.scrollBy(0, top);
        } else {
            rv.scrollToPosition(itemIndex);
        }
    }
}
