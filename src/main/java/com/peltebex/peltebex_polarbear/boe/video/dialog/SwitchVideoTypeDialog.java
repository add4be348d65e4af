/*
 * Shows a list of video definitions in a dialog and reports which row the user taps. A caller
 * passes the list and a listener to showVideoTypes, which builds the content view and sizes the
 * window; the caller still has to call show() itself. A tap closes the dialog and hands the row
 * position back through TypeSelectListener.
 */
package com.peltebex.peltebex_polarbear.boe.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoDefinition;

import java.util.List;

public class SwitchVideoTypeDialog extends Dialog {

    private ListView listView = null;
    private List<VideoDefinition> videos;
    private ArrayAdapter<VideoDefinition> adapter = null;
    private Context context;
    private TypeSelectListener listener;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.ViewDialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showVideoTypes(List<VideoDefinition> videoList, TypeSelectListener listener) {
        this.listener = listener;
        this.videos = videoList;
        View view = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog, null);
        listView = (ListView) view.findViewById(R.id.switch_dialog_list);
        setContentView(view);
        // ArrayAdapter fills each row with the element's toString() text, so that method decides
        // what the user reads.
        adapter = new ArrayAdapter<VideoDefinition>(context, R.layout.switch_video_dialog_item, videos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler());
        //设置对话框的宽度
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width is 80% of the screen width, truncated: on a 1080-pixel-wide screen lp.width
        // becomes 864.
        lp.width = (int) (displayMetrics.widthPixels * 0.8);
        window.setAttributes(lp);
    }

    private class ItemClickHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is an index into the list passed to showVideoTypes, so the listener can
            // look up the chosen definition there.
            SwitchVideoTypeDialog.this.dismiss();
            listener.onTypeSelected(position);
        }
    }

    public interface TypeSelectListener {
        void onTypeSelected(int position);
    }

}
