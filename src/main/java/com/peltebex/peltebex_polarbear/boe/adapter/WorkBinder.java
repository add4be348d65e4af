/*
 * Binds FourPersonDetailBean.CaseBean entries to the item_work layout, showing an icon loaded
 * through ImageLoader2 and a title. Clicks report a position rather than the item: getPosition is
 * called when the click happens and passed to the listener registered through
 * setOnWorkClickListener.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.FourPersonDetailBean;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import me.drakeet.multitype.ItemViewBinder;

public class WorkBinder extends ItemViewBinder<FourPersonDetailBean.CaseBean, WorkBinder.WorkHolder> {


    /**
     * Public as well as settable through setOnWorkClickListener; it is checked for null on each
     * click.
     */
    public OnWorkClickListener listener;

    @Override
    @NonNull
    protected WorkHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WorkHolder(inflater.inflate(R.layout.item_work, parent, false));
    }

    protected void onBindViewHolder(@NonNull WorkHolder holder, @NonNull FourPersonDetailBean.CaseBean item) {
        ImageLoader2.loadUrl(holder.itemView.getContext(), item.icon, holder.iconImage);

        holder.titleText.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it reflects where the holder sits at that moment.
                    listener.onWorkClick(getPosition(holder));
                }
            }
        });
    }


    /**
     * Static, so it holds no reference to the binder; both views are looked up once per inflated
     * row.
     */
    static class WorkHolder extends RecyclerView.ViewHolder {

        private final ImageView iconImage;
        private final TextView titleText;

        WorkHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_work);
        }
    }

    public interface OnWorkClickListener {
        void onWorkClick(int position);
    }

    public void setOnWorkClickListener(OnWorkClickListener listener) {
        this.listener = listener;
    }
}
