/*
 * Binds hotel search results into RecyclerView rows of a MultiType list, showing each hotel's name
 * and address. The first match of the current keyword in the name is colored. onCreateViewHolder
 * delegates to createHolder, and onBindViewHolder casts the holder to HotelViewHolder and
 * delegates to bindHotel, so subclasses can override those two protected hooks. setKeyword must be
 * called with a non-null value before any row binds, because bindHotel calls
 * name.contains(keyword). setListener returns the binder so calls can be chained.
 */
package com.peltebex.peltebex_polarbear.proposal.binder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListItem;
import com.peltebex.peltebex_polarbear.utils.SpannableUtils;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.regex.Pattern;

import me.drakeet.multitype.ItemViewBinder;

public class HotelItemBinder extends ItemViewBinder<HotelListItem, RecyclerView.ViewHolder> {

    private String keyword;
    private OnHotelSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HotelListItem item) {
        HotelViewHolder vh = (HotelViewHolder) holder;
        bindHotel(vh, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public HotelItemBinder setListener(OnHotelSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected HotelViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_proposal_place, parent, false);
        return new HotelViewHolder(root);
    }

    protected void bindHotel(@NonNull HotelViewHolder holder, @NonNull final HotelListItem item) {
        String name = item.name;
        SpannableString spannableString = new SpannableString(name);
        // Highlight the search keyword inside the hotel name
        if (name.contains(keyword)) {
            // Pattern.quote makes split treat the keyword as literal text, so characters such as
            // "." or "(" do not act as regex. The number of pieces then tells where the match
            // sits.
            String[] split = name.split(Pattern.quote(keyword));
            // split drops trailing empty strings. Name "Hotel" with keyword "Hotel" gives 0
            // pieces, so 0 to 5 is colored. "Grand Hotel" gives ["Grand "], so the 1-piece else
            // branch colors 6 to 11.
            if (split.length <= 1) {
                if (split.length == 0 || keyword.contains(name.substring(0))) {
                    SpannableUtils.setColorSpan(spannableString, ContextCompat.getColor(holder.itemView.getContext(), R.color.fe3e62), 0, keyword.length());
                } else {
                    SpannableUtils.setColorSpan(spannableString, ContextCompat.getColor(holder.itemView.getContext(), R.color.fe3e62), split[0].length(), split[0].length() + keyword.length());
                }
            } else if (split.length == 2) {
                SpannableUtils.setColorSpan(spannableString, ContextCompat.getColor(holder.itemView.getContext(), R.color.fe3e62), split[0].length(), split[0].length() + keyword.length());
            }
        }
        holder.nameText.setText(spannableString);
        holder.addressText.setText(item.address);
        // The listener field is read at click time, so a listener set after binding still receives
        // the tap, and a tap does nothing while it is null.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });
    }

    /**
     * Looks up the name and address views once per inflated row, in the constructor.
     */
    static class HotelViewHolder extends RecyclerView.ViewHolder {

        private TextView addressText;
        public TextView nameText;

        HotelViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            addressText = itemView.findViewById(R.id.tv_address);
        }
    }

    public interface OnHotelSelectListener {
        void onSelect(HotelListItem item);
    }
}
