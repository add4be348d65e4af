/*
 * Binds QAItem.Article entries in the nested list that QACategoryAdapter builds for each category.
 * Each row shows its title with a number in front, and tapping the row opens the article's h5_url
 * in BridgeWebViewActivity, passing the title along.
 */
package com.peltebex.peltebex_polarbear.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.peltebex_polarbear.usercenter.bean.QAItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class QAArticleAdapter extends ItemViewBinder {

    public interface OnArticleClickListener {
        void onArticleClick(QAItem.Article article);
    }

    private OnArticleClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast assumes this binder is registered for QAItem.Article, as QACategoryAdapter
        // registers it.
        bind((QAArticleViewHolder) holder, (QAItem.Article) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public QAArticleAdapter setListener(OnArticleClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected QAArticleViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup root) {
        // Inflates without attaching, because RecyclerView adds the row itself.
        View root2 = inflater.inflate(R.layout.item_qa_cate_list, root, false);
        return new QAArticleViewHolder(root2);
    }

    protected void bind(@NonNull QAArticleViewHolder holder, @NonNull final QAItem.Article article) {
        // The number comes from the holder's position in its own adapter, so position 0 reads "1."
        // before the title; since each category builds its own nested adapter, numbering restarts
        // at 1 in every category.
        holder.title.setText((holder.getAdapterPosition() + 1) + "." + article.title);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The holder's context starts the page, and the article captured at this bind is
                // the one opened; rebinding the holder replaces this listener with one for the new
                // article.
                BridgeWebViewActivity.open(holder.itemView.getContext(), article.h5_url, article.title);
            }
        });
    }

    static class QAArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        QAArticleViewHolder(View item) {
            super(item);
            // This id comes from com.peltebex.app.R, not this module's R, so item_qa_cate_list
            // must contain a view with it.
            title = (TextView) item.findViewById(com.peltebex.app.R.id.tv_title);
        }
    }
}
