// Stand-in for the image picker's folder list popup (com.lzy.imagepicker.view.a_2, shrunk name as
// the app calls it): a ListView of the folder adapter in a PopupWindow. a(listener) tells which
// folder was tapped, a(index) selects a row, b(margin) leaves that much room at the bottom.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class a_2 extends PopupWindow {

    public interface a_3 {
        void a(AdapterView<?> parent, View view, int position, long id);
    }

    private final ListView listView;

    public a_2(Context context, BaseAdapter adapter) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void a(final a_3 listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.a(parent, view, position, id);
            }
        });
    }

    public void a(int selection) {
        listView.setSelection(selection);
    }

    public void b(int marginBottom) {
        listView.setPadding(0, 0, 0, marginBottom);
    }
}
