/*
 * Binds a HotelListItem into one row of a MultiType RecyclerView list, inflating item_wedding_list
 * and filling in the cover, title, menu-price badge, category, table count, region, up to three
 * tags, price and divider. onCreateViewHolder and onBindViewHolder only delegate to the protected
 * createHolder and bindHotelItem, so a subclass can override those. The badge colours are chosen
 * by matching menu_price_cate exactly against four fixed strings. The listener set through
 * setListener is shared by every row and is called with that row's item on each tap.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListItem;
import com.peltebex.haloui.view.HLTextView;

import java.util.List;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：酒店列表项绑定器
 */
public class HotelListBinder extends ItemViewBinder<HotelListItem, HotelListBinder.HotelListViewHolder> {

    // 菜单价格 - 酒店对外菜单
    private static final String TYPE_HOTEL_MENU = "酒店对外菜单";
    // 菜单价格 - 佣金模式
    private static final String TYPE_COMMISSION = "佣金模式";
    // 菜单价格 - 折扣模式
    private static final String TYPE_DISCOUNT = "折扣模式";
    // 菜单价格 - 底价模式
    private static final String TYPE_FLOOR = "底价模式";

    /**
     * Receives row taps; one instance serves every row bound by this binder.
     */
    private OnHotelClickListener listener;

    /**
     * Returns this so the call can be chained while the binder is registered.
     */
    public HotelListBinder setListener(OnHotelClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected HotelListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected HotelListViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params, but leaves
        // attaching the view to RecyclerView.
        View root = inflater.inflate(R.layout.item_wedding_list, parent, false);
        return new HotelListViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HotelListViewHolder holder, @NonNull HotelListItem item) {
        bindHotelItem(holder, item);
    }

    /**
     * Views are set again on every bind, including ones being hidden, because holders are recycled
     * and would otherwise keep the previous row's state.
     */
    protected void bindHotelItem(@NonNull HotelListViewHolder holder, @NonNull HotelListItem item) {

        // 当前项在列表中的位置
        holder.itemView.setContentDescription("hotel_item:" + getPosition(holder));

        // The cover loads through LoadingImageView at its SMALL size.
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.titleView.setText(item.name);
        // 菜单模式
        if (!TextUtils.isEmpty(item.menu_price_cate)) {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.levelView.setText(item.menu_price_cate);
            // A switch on a String compares with equals, so a match must be exact, including case
            // and whitespace.
            switch (item.menu_price_cate) {
                // 酒店对外菜单
                case TYPE_HOTEL_MENU:
                    holder.levelView.setBackgroundResource(R.drawable.btn_5fa0f2_w1_c1);
                    holder.levelView.setTextColor(ContextCompat.getColor(holder.levelView.getContext(), R.color.a5FA0F2));
                    break;
                case TYPE_COMMISSION:
                    holder.levelView.setBackgroundResource(R.drawable.btn_ffa255_w1px_c1);
                    holder.levelView.setTextColor(ContextCompat.getColor(holder.levelView.getContext(), R.color.FFA255));
                    break;
                case TYPE_DISCOUNT:
                    holder.levelView.setBackgroundResource(R.drawable.btn_ffbc0b_w1px_c1);
                    holder.levelView.setTextColor(ContextCompat.getColor(holder.levelView.getContext(), R.color.FFBC0B));
                    break;
                case TYPE_FLOOR:
                    holder.levelView.setBackgroundResource(R.drawable.btn_ff7d7d_w1px_c1);
                    holder.levelView.setTextColor(ContextCompat.getColor(holder.levelView.getContext(), R.color.FF7D7D));
                    break;
                default:
                    break;
            }
        } else {
            // Uses GONE rather than INVISIBLE, so the badge takes no space beside the title.
            holder.levelView.setVisibility(View.GONE);
        }
        // Asks for a new layout pass after the badge may have changed visibility, so the title is
        // measured again.
        holder.titleView.requestLayout();

        holder.cateNameView.setText(item.cate_name);
        // For example, table_num 30 is shown as 最大30桌.
        holder.tableCountView.setText("最大" + item.table_num + "桌");
        holder.regionView.setText(item.region_name);
        // All three tags are hidden first, and setTagText then shows only those that have text;
        // for example, tags ["A","B"] shows the first two and leaves the third invisible but still
        // taking space.
        holder.tagOneView.setVisibility(View.INVISIBLE);
        holder.tagTwoView.setVisibility(View.INVISIBLE);
        holder.tagThreeView.setVisibility(View.INVISIBLE);
        setTagText(item.tags, 0, holder.tagOneView);
        setTagText(item.tags, 1, holder.tagTwoView);
        setTagText(item.tags, 2, holder.tagThreeView);
        // Shows one value when both bounds are equal, and a range otherwise; for example, "800"
        // and "1200" give "800-1200". price_min has to be non-null here, because equals is called
        // on it.
        holder.priceView.setText(item.price_min.equals(item.price_max) ? item.price_min : (item.price_min + "-" + item.price_max));

        // A new click listener is attached on every bind and captures this row's item, so a tap
        // reports the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHotelClick(item);

            }
        });
        // has_line toggles the divider with INVISIBLE, so the row keeps the same height either
        // way.
        holder.lineView.setVisibility(item.has_line ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Shows tags[position] only if it exists and is non-empty; for example, position 2 with a list
     * of size 2 hits 2 < 3 and hides the view, and a null list hides it as well.
     */
    private void setTagText(List<String> tags, int position, TextView tagView) {
        if (tags == null || tags.size() < position + 1 || TextUtils.isEmpty(tags.get(position))) {
            tagView.setVisibility(View.INVISIBLE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tags.get(position));
        }
    }


    /**
     * Looks up the child views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    static class HotelListViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverImage;
        private HLTextView titleView;
        private HLTextView levelView;
        private HLTextView cateNameView;
        private HLTextView tableCountView;
        private HLTextView regionView;
        private TextView tagOneView;
        private TextView tagTwoView;
        private TextView tagThreeView;
        private HLTextView priceView;
        private View lineView;
        private ImageView placeholderImage;

        public HotelListViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_main);
            // The title id comes from the com.peltebex.app R class, while the other ids come from
            // this module's R.
            titleView = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            levelView = itemView.findViewById(R.id.tv_level);
            cateNameView = itemView.findViewById(R.id.tv_catename);
            tableCountView = itemView.findViewById(R.id.tv_table_count);
            regionView = itemView.findViewById(R.id.tv_region);
            tagOneView = itemView.findViewById(R.id.tv_tag_1);
            tagTwoView = itemView.findViewById(R.id.tv_tag_2);
            tagThreeView = itemView.findViewById(R.id.tv_tag_3);
            priceView = itemView.findViewById(R.id.tv_price);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * 对酒店列表项的点击事件进行监听
     */
    public interface OnHotelClickListener {
        /**
         * Called from a row's click listener, on the UI thread, with the item bound to that row.
         */
        void onHotelClick(HotelListItem item);
    }

}
