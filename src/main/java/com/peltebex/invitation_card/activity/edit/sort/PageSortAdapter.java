/*
 * Shows a card's pages for sorting, with controls that depend on page type. The cover row is
 * locked, ordinary pages show a delete icon, and the guest page shows a toggle icon whose look
 * follows its status. moveItem reorders the caller's page list in place, and taps on delete or
 * toggle go to an optional OnPageActionListener. Every row that getView binds records its holder
 * in holders by position, so updateStatus can restyle a row's toggle without a rebind.
 */
package com.peltebex.invitation_card.activity.edit.sort;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import library.listutil.CollectionUtil;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.imagemaker.CardImageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageSortAdapter extends BaseSortAdapter {

    /**
     * The caller's own list, stored by reference, so moveItem's reordering is visible to the
     * caller.
     */
    private List<CardV2PageBean> pages;
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Position to holder of the row last bound at that position. Entries are only added or
     * overwritten in getView, never removed.
     */
    public Map<Integer, PageViewHolder> holders = new HashMap<>();

    public PageSortAdapter(Activity activity, List<CardV2PageBean> pages) {
        this.activity = activity;
        this.pages = pages;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(pages);
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after moveItem ids follow the slots, not the pages.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PageViewHolder holder;
        // Inflates a row and looks up its views only when there is no recycled row. The holder is
        // kept in the view's tag so a recycled row reuses it.
        if (convertView == null) {
            holder = new PageViewHolder();
            convertView = inflater.inflate(R.layout.item_card_sort, parent, false);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.lockLayer = (FrameLayout) convertView.findViewById(R.id.fl_lock);
            holder.firstText = (HLTextView) convertView.findViewById(R.id.tv_first);
            holder.controlLayer = (FrameLayout) convertView.findViewById(R.id.fl_control);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.controlIcon = (ImageView) convertView.findViewById(R.id.iv_control);
            holder.titleText = (HLTextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (PageViewHolder) convertView.getTag();
        }

        CardV2PageBean bean = pages.get(position);
        CardImageHelper.loadLocalCoverImage(activity, holder.cover, bean.id, bean.cover, bean.update_time);
        // Each branch sets the visibility of the views it shows or hides, so a recycled row drops
        // the state left by a different page type.
        switch (bean.type) {
            case "first":
                holder.deleteIcon.setVisibility(View.GONE);
                holder.controlLayer.setVisibility(View.GONE);
                holder.lockLayer.setVisibility(View.VISIBLE);
                holder.firstText.setVisibility(View.VISIBLE);
                holder.controlIcon.setVisibility(View.GONE);
                holder.titleText.setText("封面");
                break;
            case "page":
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.controlLayer.setVisibility(View.GONE);
                holder.lockLayer.setVisibility(View.GONE);
                holder.firstText.setVisibility(View.GONE);
                holder.controlIcon.setVisibility(View.GONE);
                // The number is the list position, so the row at position 3 reads 第3页.
                holder.titleText.setText("第" + position + "页");
                break;
            case "last":
                holder.deleteIcon.setVisibility(View.GONE);
                holder.lockLayer.setVisibility(View.GONE);
                holder.firstText.setVisibility(View.GONE);
                holder.controlIcon.setVisibility(View.VISIBLE);
                // Status "0" shows controlLayer with the icon unselected. Any other value,
                // including null, hides the layer and selects the icon.
                if ("0".equals(bean.status)) {
                    holder.controlIcon.setSelected(false);
                    holder.controlLayer.setVisibility(View.VISIBLE);
                } else {
                    holder.controlIcon.setSelected(true);
                    holder.controlLayer.setVisibility(View.GONE);
                }
                // Looks the page up by the position captured at bind time when the icon is tapped,
                // not by the bean bound here.
                holder.controlIcon.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (listener != null) {
                            listener.onFirstOrLastClick(pages.get(position));
                        }
                    }
                });
                holder.titleText.setText("致宾客页");
                break;
        }

        // Set for every row type, although the icon is visible only on "page" rows. It passes the
        // page at the bound position along with that index.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPageItemClick(pages.get(position), position);
                }
            }
        });

        // Recorded so updateStatus can find this row's views by index later.
        holders.put(position, holder);
        return convertView;
    }

    @Override
    public void moveItem(int from, int to) {
        // Remove, then insert at the target. For example, moving from 1 to 3 in [A,B,C,D,E] gives
        // [A,C,D,E] and then [A,C,D,B,E]. No change notification is sent here.
        CardV2PageBean bean = pages.remove(from);
        pages.add(to, bean);
    }

    /**
     * Uses the same status rule as the guest-page branch of getView. index must be a position
     * getView has bound, or holders.get returns null.
     */
    public void updateStatus(int index, String status) {
        PageViewHolder holder = holders.get(index);
        if ("0".equals(status)) {
            holder.controlLayer.setVisibility(View.VISIBLE);
            holder.controlIcon.setSelected(false);
        } else {
            holder.controlLayer.setVisibility(View.GONE);
            holder.controlIcon.setSelected(true);
        }
    }

    /**
     * Optional, since both click handlers check it for null before calling.
     */
    private OnPageActionListener listener;

    public void setListener(OnPageActionListener listener) {
        this.listener = listener;
    }

    public static class PageViewHolder {
        private ImageView cover;
        private FrameLayout lockLayer;
        private HLTextView firstText;
        private FrameLayout controlLayer;
        private ImageView deleteIcon;
        private ImageView controlIcon;
        private HLTextView titleText;
    }

    /**
     * onPageItemClick comes from a row's delete icon with the page and its index.
     * onFirstOrLastClick comes from the guest page's control icon.
     */
    public interface OnPageActionListener {
        void onPageItemClick(CardV2PageBean bean, int index);

        void onFirstOrLastClick(CardV2PageBean bean);
    }

}
