/*
 * Sets a list or grid view's layout height from its adapter's items, each measured with measure(0,
 * 0), so the view takes a fixed height. Each method returns without change when the view has no
 * adapter.
 */
package library.listutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import library.view.HorizontalListView;

public class ListHeightUtil {

    public static void measureListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View childView = adapter.getView(i, null, listView);
            childView.measure(0, 0);
            totalHeight += childView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams mParams = listView.getLayoutParams();
        // One divider per gap between items: three 50px items with a 2px divider give 150 + 2 * 2
        // = 154px. max keeps an empty adapter at 0 dividers rather than -1.
        mParams.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(mParams);
    }

    public static void measureHorizontalListHeight(HorizontalListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        com.common.log.Logger.e("count:","个数"+adapter.getCount());
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View childView = adapter.getView(i, null, listView);
            childView.measure(0, 0);
            // Assigns rather than adds, so the height ends as the last item's height. An empty
            // adapter gives 0.
            totalHeight=childView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams mParams = listView.getLayoutParams();
        mParams.height = totalHeight;
        listView.setLayoutParams(mParams);
    }

    public static void measureGridViewHeight(GridView gridView){
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Only item 0 is measured; an empty adapter gives 0. A 120px item gives 480px.
        int totalHeight = 0;
        if (adapter.getCount() > 0) {
            View childView = adapter.getView(0, null, gridView);
            childView.measure(0, 0);
            // height of four rows of the first item
            totalHeight = childView.getMeasuredHeight() * 4;
        }
        ViewGroup.LayoutParams mParams = gridView.getLayoutParams();
        mParams.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) mParams).setMargins(10, 10, 10, 10);
        gridView.setLayoutParams(mParams);
    }
}
