/*
 * Shows each QAItem as an expandable row: bind fills in the name, builds a fresh nested
 * RecyclerView of the category's articles rendered by QAArticleAdapter, and starts the row
 * collapsed. Tapping the row container flips the select icon's selected state and shows or hides
 * the nested list to match, so the expanded state lives only in the views.
 */
package com.peltebex.peltebex_polarbear.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.usercenter.bean.QAItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class QACategoryAdapter extends ItemViewBinder {

    public interface OnQACategoryClickListener {
        void onCategoryClick(QAItem item);
    }

    private OnQACategoryClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((QACategoryViewHolder) holder, (QAItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public QACategoryAdapter setListener(OnQACategoryClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected QACategoryViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup root) {
        View root2 = inflater.inflate(R.layout.item_qa_cate, root, false);
        return new QACategoryViewHolder(root2);
    }

    protected void bind(@NonNull QACategoryViewHolder holder, @NonNull QAItem qa) {
        holder.name.setText(qa.name);
        // Reset on every bind because holders are recycled; without it a recycled row would keep
        // the previous item's expanded state.
        holder.selectIcon.setSelected(false);
        holder.articleList.setVisibility(View.GONE);
        // A new adapter and item list are built on every bind, so rebinding a row replaces its
        // articles instead of adding to them.
        MultiTypeAdapter articleAdapter = new MultiTypeAdapter();
        Items articleList = new Items();
        articleAdapter.register(QAItem.Article.class, new QAArticleAdapter());
        articleAdapter.setItems(articleList);
        holder.articleList.setLayoutManager(new
                LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        holder.articleList.setAdapter(articleAdapter);
        // Items are added after the adapter is attached, so notifyDataSetChanged is needed to show
        // them; when isEmpty reports no articles, the nested list stays with no rows.
        if (!CollectionUtil.isEmpty(qa.article)) {
            articleList.addAll(qa.article);
            articleAdapter.notifyDataSetChanged();
        }
        holder.container.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The selected flag doubles as the expanded flag: the first tap selects the icon
                // and shows the list, and the next tap clears it and hides the list again.
                holder.selectIcon.setSelected(!holder.selectIcon.isSelected());
                if (holder.selectIcon.isSelected()) {
                    holder.articleList.setVisibility(View.VISIBLE);
                } else {
                    holder.articleList.setVisibility(View.GONE);
                }
            }
        });
    }

    static class QACategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private RecyclerView articleList;
        private LinearLayout container;
        private ImageView selectIcon;

        QACategoryViewHolder(View item) {
            super(item);
            container = (LinearLayout) item.findViewById(R.id.ll_item);
            name = (TextView) item.findViewById(R.id.tv_name);
            articleList = (RecyclerView) item.findViewById(R.id.rv_article);
            selectIcon = (ImageView) item.findViewById(R.id.iv_select);
        }
    }
}
