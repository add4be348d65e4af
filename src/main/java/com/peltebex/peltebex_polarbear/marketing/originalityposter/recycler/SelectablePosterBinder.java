/*
 * Binds ManagePoster entries as selectable rows in a multitype RecyclerView. Each row has a cover,
 * title, date, author line and a choose button whose selected state mirrors the item's isSelected
 * flag. A row click flips that flag. When a SelectionChangedListener was given, the click also
 * counts the selected entries across the shared Items list and reports the count and whether all
 * are selected.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.ManagePoster;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.halobearlibrary.ViewFinder;

import library.util.scale.ScaleUtil;
import library.listutil.StringUtils;
import library.view.LoadingRoundImageView;

import me.drakeet.multitype.Items;

public class SelectablePosterBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * The whole list shown by the adapter. The click handler walks it to count selections, so
     * every entry must be a ManagePoster.
     */
    private Items items;

    private SelectionChangedListener listener;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((SelectablePosterHolder) holder, (ManagePoster) item);
    }

    /**
     * With this constructor, items and listener stay null, so clicks toggle the row but never
     * reach the counting loop.
     */
    public SelectablePosterBinder() {

    }

    public SelectablePosterBinder(Items items, SelectionChangedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    protected SelectablePosterHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_manage_recycler_poster, parent, false);
        return new SelectablePosterHolder(root);
    }

    protected void bindItem(@NonNull SelectablePosterHolder holder, @NonNull ManagePoster item) {
        if (item != null) holder.bind(item, items, listener);
    }

    static class SelectablePosterHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView cover;

        private ImageView chooseButton;

        private TextView titleView;

        private TextView subtitleView;

        private TextView dateView;

        SelectablePosterHolder(View itemView) {
            super(itemView);

            cover = (LoadingRoundImageView) ViewFinder.findView(itemView, R.id.imageView);
            cover.setOval(false).setCornerRadius(4);
            chooseButton = (ImageView) ViewFinder.findView(itemView, R.id.btChoose);
            titleView = (TextView) ViewFinder.findView(itemView, com.peltebex.app.R.id.tv_title);
            subtitleView = (TextView) ViewFinder.findView(itemView, R.id.tv_subtitle);
            dateView = (TextView) ViewFinder.findView(itemView, R.id.tvDate);

            int width = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) * 150F / 1125);
            int height = ScaleUtil.scaleHeight(150, 265, width);
            cover.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        public void bind(final ManagePoster item, final Items items, final SelectionChangedListener listener) {
            String image = item.url;
            String title = item.title;
            String date = item.create_time;
            boolean selected = item.isSelected;
            cover.loadImage(image, LoadingRoundImageView.Type.SMALL);
            // The button is set from the item on each bind, since a recycled row would otherwise
            // show the previous poster's state.
            chooseButton.setSelected(selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set from the button's old state before the button is flipped, so
                    // both end on the same new value; e.g. an unselected row becomes selected in
                    // both item and button.
                    item.isSelected = !chooseButton.isSelected();
                    chooseButton.setSelected(!chooseButton.isSelected());
                    if (listener != null) {
                        int count = 0;
                        // The count runs over the full list on every click, so its cost grows with
                        // the list. For example, 3 of 5 selected reports (false, 3), and 5 of 5
                        // reports (true, 5).
                        for (int i = 0; i < items.size(); i++) {
                            ManagePoster poster = (ManagePoster) items.get(i);
                            if (poster.isSelected) count++;
                        }

                        listener.onSelectionChanged(count == items.size(), count);
                    }

                }
            });
            StringUtils.setTextOrHide(titleView, title, false);
            StringUtils.setTextOrHide(dateView, "时间：" + date, false);

            if (item.user != null) {
                String name = item.user.username;
                StringUtils.setTextOrHide(subtitleView, "作者：" + name);
            } else {
                // Without a user, the subtitle is given an empty string instead of being set to
                // GONE.
                StringUtils.setTextOrHide(subtitleView, "");
            }
        }
    }

    public interface SelectionChangedListener {

        void onSelectionChanged(boolean isAllSelected, int count);
    }

}
