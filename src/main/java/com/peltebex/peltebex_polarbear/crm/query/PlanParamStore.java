/*
 * Keeps three separate string-to-string maps of filter parameters in one shared instance that is
 * created on first use. It also offers a helper that sizes a ListView to fit all its rows and
 * reports that height capped at 300dp. Callers write values with the put methods and read them
 * back with the matching get methods. The hotel list requests in QueryListRequests and
 * QueryListRequestsAlt read the tertiary map under the key constants below, so those entries must
 * be stored before such a request is built.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class PlanParamStore {
	/**
	 * The three maps never share entries: a put, get or clear touches only its own map, and a get
	 * for a key never put returns null.
	 */
	private Map<String, String> primaryParams = new HashMap<String, String>();
	private Map<String, String> secondaryParams = new HashMap<String, String>();
	private Map<String, String> tertiaryParams = new HashMap<String, String>();

	/**
	 * Keys used with the tertiary map when building hotel list requests; each one feeds one
	 * request parameter.
	 */
	public static final String REGION_KEY = "plan_region";
	public static final String PRICE_KEY = "plan_price";
	public static final String TYPE_KEY = "plan_type";
	public static final String TABLE_KEY = "plan_table";
	public static final String LEVEL_KEY = "plan_level";
	public static final String SORT_KEY = "plan_sort";
	public static final String LINK_KEY = "plan_link";
	public static final String KEYWORD_KEY = "plan_keyword";

	private static PlanParamStore sInstance;

	/**
	 * The instance is created on the first call, and every later call returns that same object, so
	 * all callers see the same three maps.
	 */
	public static synchronized PlanParamStore getInstance() {
		if (sInstance == null) {
			synchronized (PlanParamStore.class) {
				if (sInstance == null) {
					sInstance = new PlanParamStore();
				}
			}
		}
		return sInstance;
	}

	public void putPrimary(String key, String value) {
		primaryParams.put(key, value);
	}

	public void putSecondary(String key, String value) {
		secondaryParams.put(key, value);
	}

	public void putTertiary(String key, String value) {
		tertiaryParams.put(key, value);
	}

	public String getPrimary(String key) {
		return primaryParams.get(key);
	}

	public String getSecondary(String key) {
		return secondaryParams.get(key);
	}

	public String getTertiary(String key) {
		return tertiaryParams.get(key);
	}

	public void clearPrimary() {
		primaryParams.clear();
	}

	public void clearSecondary() {
		secondaryParams.clear();
	}

	public void clearTertiary() {
		tertiaryParams.clear();
	}

	/**
	 * Measures every adapter row with an unspecified spec and sums the heights. It sets the list's
	 * layout height to that sum plus one divider between each pair of rows, but returns the sum
	 * without dividers. Example: 3 rows of 40px with a 2px divider give a layout height of 124 and
	 * a return value of 120. With no adapter it returns 0 and leaves the layout alone.
	 */
	private static int measureListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position, so each
			// row is measured on its own.
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
		return totalHeight;
	}
	/**
	 * Returns the measured height capped at 300dp converted to pixels. The layout height that
	 * measureListHeight already set is not capped. Example: at 2px per dp the cap is 600, so rows
	 * totalling 800 return 600.
	 */
	public static int getLimitedListHeight(ListView listView) {
		int maxHeight = ScreenUtil.dp2px(PelteBexApplication.getInstance(), 300.0F);
		int height = measureListHeight(listView);
		return height < maxHeight ? height : maxHeight;
	}
}
