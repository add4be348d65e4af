/*
 * Lists QR code entries as rows, each with a title and an image loaded from the entry's URL.
 * getView inflates item_qrcode only for rows that are not recycled and keeps both views in a
 * holder tag. The count comes from CollectionUtil, while getItem and getView index the list
 * directly, so they rely on positions within that count.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.QrCodeItem;
import com.peltebex.halobearlibrary.ViewFinder;
import library.view.LoadingImageView;

import java.util.List;

import library.listutil.CollectionUtil;
import library.listutil.StringUtils;

public class QrCodeAdapter extends BaseAdapter {

    private Context context;
    private List<QrCodeItem> items;

    private LayoutInflater inflater;

    public QrCodeAdapter(Context context, List<QrCodeItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return CollectionUtil.getSize(items);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QrCodeHolder holder;
        View rowView = convertView;
        // A new row is built only when no recycled view is offered; otherwise the holder stored as
        // its tag is reused.
        if (rowView == null) {
            holder = new QrCodeHolder();
            rowView = inflater.inflate(R.layout.item_qrcode, parent, false);
            // tv_title comes from com.peltebex.app.R, so item_qrcode must use that id for its
            // title view.
            holder.titleView = (TextView) ViewFinder.findView(rowView, com.peltebex.app.R.id.tv_title);
            holder.imageView = (LoadingImageView) ViewFinder.findView(rowView, R.id.iv_main);
            rowView.setTag(holder);
        } else {
            holder = (QrCodeHolder) convertView.getTag();
        }

        QrCodeItem item = items.get(position);
        String title = item.title;
        // Title and image are set again on every call because a recycled row still shows the
        // previous entry's values.
        StringUtils.setTextOrHide(holder.titleView, title);
        // Images are loaded at LoadingImageView's SMALL type.
        holder.imageView.loadImage(items.get(position).url, LoadingImageView.Type.SMALL);

        return rowView;
    }

    static class QrCodeHolder {

        private TextView titleView;

        private LoadingImageView imageView;
    }
}
