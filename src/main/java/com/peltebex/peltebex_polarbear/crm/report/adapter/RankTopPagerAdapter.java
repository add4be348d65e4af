/*
 * Shows one ranking category per pager page: a title, the first three entries with avatar, name
 * and value in fixed slots, and every later entry in a two-column grid below them. Each page is
 * inflated on demand in instantiateItem, added to the container and returned as its own key, and
 * destroyItem removes that same view. The adapter shares the categories list given to its
 * constructor, so the page count follows that list.
 */
package com.peltebex.peltebex_polarbear.crm.report.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.panel.RankItemViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportRankCate;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportRankItem;
import com.peltebex.haloui.view.HLTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：报表三甲pager适配
 */
public class RankTopPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ReportRankCate> cates;

    public RankTopPagerAdapter(Context context, List<ReportRankCate> cates) {
        this.context = context;
        this.cates = cates;
    }

    @Override
    public int getCount() {
        // The number of pages equals the number of categories, so position in instantiateItem is
        // an index into cates.
        return CollectionUtil.size(cates);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_report_rank_top, container, false);
        TextView tv_cate_title = (TextView) v.findViewById(R.id.tv_cate_title);
        ReportRankCate cate = cates.get(position);
        tv_cate_title.setText(cate.title);
        CircleImageView iv_avatar_no1 = (CircleImageView) v.findViewById(R.id.iv_avatar_no1);
        HLTextView tv_name_no1 = (HLTextView) v.findViewById(R.id.tv_name_no1);
        HLTextView tv_performance_no1 = (HLTextView) v.findViewById(R.id.tv_performance_no1);
        CircleImageView iv_avatar_no2 = (CircleImageView) v.findViewById(R.id.iv_avatar_no2);
        HLTextView tv_name_no2 = (HLTextView) v.findViewById(R.id.tv_name_no2);
        HLTextView tv_performance_no2 = (HLTextView) v.findViewById(R.id.tv_performance_no2);
        CircleImageView iv_avatar_no3 = (CircleImageView) v.findViewById(R.id.iv_avatar_no3);
        HLTextView tv_name_no3 = (HLTextView) v.findViewById(R.id.tv_name_no3);
        HLTextView tv_performance_no3 = (HLTextView) v.findViewById(R.id.tv_performance_no3);
        // The category's list must hold at least three entries; indexes 0, 1 and 2 are read
        // without a size check.
        ReportRankItem item1st = cate.list.get(0);
        ImageLoader2.loadBitmap(context, item1st.src, iv_avatar_no1);
        tv_name_no1.setText(item1st.title);
        tv_performance_no1.setText(item1st.value);
        ReportRankItem item2nd = cate.list.get(1);
        ImageLoader2.loadBitmap(context, item2nd.src, iv_avatar_no2);
        tv_name_no2.setText(item2nd.title);
        tv_performance_no2.setText(item2nd.value);
        ReportRankItem item3rd = cate.list.get(2);
        ImageLoader2.loadBitmap(context, item3rd.src, iv_avatar_no3);
        tv_name_no3.setText(item3rd.title);
        tv_performance_no3.setText(item3rd.value);
        RecyclerView rv_rank = (RecyclerView) v.findViewById(R.id.recycler_rank);
        rv_rank.setItemAnimator(new DefaultItemAnimator());
        // Entries after the first three are laid out two per row.
        rv_rank.setLayoutManager(new GridLayoutManager(context, 2));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(ReportRankItem.class, new RankItemViewBinder());
        Items items = new Items();
        // Starts at index 3, so a list of 10 entries puts 7 cells (ranks 4 to 10) in the grid, and
        // a list of exactly 3 gives an empty grid.
        items.addAll(cate.list.subList(3, cate.list.size()));
        adapter.setItems(items);
        rv_rank.setAdapter(adapter);
        // The page must be attached here before it is returned; the pager does not attach it.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem for this position, so removing it
        // detaches the page.
        container.removeView((View) object);
    }
}
