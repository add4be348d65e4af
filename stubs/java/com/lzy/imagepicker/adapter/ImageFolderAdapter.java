// Stand-in for the image picker's folder list adapter com.lzy.imagepicker.adapter.ImageFolderAdapter:
// one row per folder with its name and image count; refreshData(folders) refreshes,
// setSelectIndex(index)/getSelectIndex() set and read the selected folder.
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a plain TextView with the folder's name and image count. The library's rows also
 * show the folder's cover image through the picker's ImageLoader and mark the selected folder with
 * a check.
 */
public class ImageFolderAdapter extends BaseAdapter {

    private final Activity activity;
    private List<ImageFolder> folders;
    private int selectIndex;

    public ImageFolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        this.folders = folders == null ? new ArrayList<ImageFolder>() : folders;
    }

    public void refreshData(List<ImageFolder> folders) {
        this.folders = folders == null ? new ArrayList<ImageFolder>() : folders;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int index) {
        if (selectIndex != index) {
            selectIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        ImageFolder folder = getItem(position);
        row.setPadding(32, 24, 32, 24);
        row.setText(folder.name + " (" + (folder.images == null ? 0 : folder.images.size()) + ")");
        row.setSelected(position == selectIndex);
        return row;
    }
}
