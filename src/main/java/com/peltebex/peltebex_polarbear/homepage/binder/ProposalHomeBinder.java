/*
 * Binds a ProposalHomeItem into a row that shows its cover, title and subtitle, and opens
 * MakeProposalActivity in create mode when the row is tapped. onCreateViewHolder delegates to
 * createHolder, which inflates item_proposal_home and caches the views in a
 * ProposalHomeViewHolder. onBindViewHolder then casts the holder back and hands it to bindItem
 * together with the item.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.greendao.bean.ContentRecordBean;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.ProposalHomeItem;
import com.peltebex.peltebex_polarbear.proposal.MakeProposalActivity;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

public class ProposalHomeBinder extends ItemViewBinder<ProposalHomeItem, RecyclerView.ViewHolder> {

    public static final int TYPE_FIRST = 1;

    public static final int TYPE_SECOND = 2;

    private int viewType = TYPE_FIRST;

    public ProposalHomeBinder() {
    }

    public ProposalHomeBinder(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull ProposalHomeItem item) {
        // The cast is valid because every holder of this binder comes from createHolder, whose
        // declared return type is ProposalHomeViewHolder.
        bindItem((ProposalHomeViewHolder) holder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ProposalHomeViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView itself attaches the returned view.
        View header2 = inflater.inflate(R.layout.item_proposal_home, parent, false);
        return new ProposalHomeViewHolder(header2);
    }

    protected void bindItem(@NonNull ProposalHomeViewHolder holder, @NonNull ProposalHomeItem item) {
        // The cover loads at the SMALL size of LoadingImageView before the text fields are set.
        holder.cover.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // item it currently shows rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the row's context to be an Activity, since any other context makes this
                // cast throw ClassCastException on tap. Along with ACTION_CREATE, it passes the
                // item's title, cover, id, preview URL and share data.
                MakeProposalActivity.start((Activity) holder.itemView.getContext(), MakeProposalActivity.ACTION_CREATE, item.title, item.cover, item.id, item.preview_url, item.share);
            }
        });
    }

    private void saveHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            ContentRecordBean bean = new ContentRecordBean();
            bean.setContent(keyword);
            bean.setTime(System.currentTimeMillis());
        }
    }

    /**
     * Looks up the row's views once per holder, so later binds reuse these references instead of
     * searching the view tree again.
     */
    static class ProposalHomeViewHolder extends RecyclerView.ViewHolder {
        public LoadingImageView cover;
        public TextView title;
        public TextView tag;
        public TextView subtitle;

        ProposalHomeViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            // The title id comes from com.peltebex.app.R, while the other ids come from this
            // module's R.
            title = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            tag = itemView.findViewById(R.id.tv_tag);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
