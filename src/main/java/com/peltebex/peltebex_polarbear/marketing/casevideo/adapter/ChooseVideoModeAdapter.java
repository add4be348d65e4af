/*
 * Binds a list of ChooseVideoModeItem entries to list rows, inflating one item_choose_video row
 * per entry. getView reuses recycled rows through a ViewHolder stored as the view's tag, then
 * fills the title and description text views and loads the icon URL into the image view. The
 * adapter keeps the caller's list reference rather than a copy, so edits to that list show up once
 * the owning view redraws.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.ChooseVideoModeItem;
import com.peltebex.halobearlibrary.ViewFinder;

import java.util.List;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.listutil.CollectionUtil;
import library.listutil.StringUtils;

public class ChooseVideoModeAdapter extends BaseAdapter{

    private Activity activity;
    private List<ChooseVideoModeItem> items;

    private LayoutInflater inflater;

    public ChooseVideoModeAdapter(Activity activity, List<ChooseVideoModeItem> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids do not stay with an item if the list is
        // reordered or changed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null view means no recycled row is available, so a holder is built once for the new
        // row and attached with setTag; later binds of a recycled row skip the view lookups.
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // while leaving attachment to the list view.
            view = inflater.inflate(R.layout.item_choose_video, viewGroup, false);

            holder.image = (ImageView) ViewFinder.findView(view, R.id.imageView);
            holder.title = (TextView) ViewFinder.findView(view, R.id.tv_title);
            holder.subtitle = (TextView) ViewFinder.findView(view, R.id.tv_subtitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ChooseVideoModeItem item = items.get(i);

        String mtitle = item.title;
        String mdesc = item.desc;
        String mimg = item.icon;

        StringUtils.setTextOrHide(holder.title, mtitle, false);
        StringUtils.setTextOrHide(holder.subtitle, mdesc, false);
        // The image is reloaded on every bind, so a recycled row replaces the previous item's icon
        // with this item's icon.
        ImageLoader2.loadUrl(activity, mimg, holder.image);

        return view;
    }

    static class ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView subtitle;
    }
}
