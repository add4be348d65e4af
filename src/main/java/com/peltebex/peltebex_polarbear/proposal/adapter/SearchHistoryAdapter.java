/*
 * Shows search-history records as rows of a ListView-style list, one row per ContentRecordBean.
 * getView creates a row only when no recycled view is passed in. On creation it caches the row's
 * views in a ViewHolder stored as the row's tag; on reuse it reads them back from the tag. Each
 * bind fills the record text and sets the divider for the row's position. The adapter keeps the
 * list it was given, not a copy, so changes to that list appear after the adapter is notified.
 */
package com.peltebex.peltebex_polarbear.proposal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.greendao.bean.ContentRecordBean;
import com.peltebex.halobearlibrary.ViewFinder;

import java.util.List;

import library.listutil.CollectionUtil;
import library.listutil.StringUtils;

public class SearchHistoryAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;

    private List<ContentRecordBean> items;

    /**
     * Builds the inflater once from the activity so that every later getView call reuses it.
     */
    public SearchHistoryAdapter(Activity activity, List<ContentRecordBean> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return CollectionUtil.getSize(items);
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids follow positions rather than records.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        View root = view;
        // A null view means nothing can be recycled, so a new row is inflated and its views are
        // looked up once.
        if (view == null) {
            vh = new ViewHolder();
            root = inflater.inflate(R.layout.item_search_proposal_history, viewGroup, false);
            vh.recordText = (TextView) ViewFinder.findView(root, R.id.tvRecord);
            vh.deleteImage = (ImageView) ViewFinder.findView(root, R.id.imageDelete);
            vh.divider = ViewFinder.findView(root, R.id.line);
            root.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        String record = items.get(i).getContent();
        StringUtils.setTextOrHide(vh.recordText, record);
        // The last row has no divider
        vh.divider.setVisibility(i == CollectionUtil.getSize(items) - 1 ? View.GONE : View.VISIBLE);
        return root;
    }

    /**
     * Holds the row's looked-up views so that a recycled row skips the lookups.
     */
    static class ViewHolder {
        private TextView recordText;
        private ImageView deleteImage;
        private View divider;
    }
}
