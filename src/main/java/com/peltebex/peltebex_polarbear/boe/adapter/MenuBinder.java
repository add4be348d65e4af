/*
 * Binds hotel-detail menu entries into item_sub rows, which have two looks. A photo entry shows
 * only the VR icon, while a menu entry shows an icon, a name and a per-table price. Tapping a
 * photo entry opens ComposeActivity for the entry's id; tapping a menu entry passes the whole
 * MenuData to the listener, whose setter returns the binder so calls can be chained.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.HotelDetailBean;
import com.peltebex.peltebex_polarbear.boe.compose.ComposeActivity;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

public class MenuBinder extends ItemViewBinder<HotelDetailBean.MenuData, MenuBinder.MenuViewHolder> {

    @NonNull
    @Override
    protected MenuViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_sub, container, false);
        return new MenuViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(@NonNull MenuViewHolder holder, @NonNull final HotelDetailBean.MenuData data) {

        // Each branch sets both visibilities, so a recycled row never shows both layouts at once.
        // The photo branch does not reset the image, title or price, so they stay stale but
        // hidden.
        if (data.isPhoto) {
            holder.vrIcon.setVisibility(View.VISIBLE);
            holder.menuLayout.setVisibility(View.GONE);
        } else {
            holder.vrIcon.setVisibility(View.GONE);
            holder.menuLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(holder.itemView.getContext(), data.icon, holder.imageView);
            // The price is concatenated with the unit suffix; for example, a price of 2888 shows
            // as 2888元/桌.
            holder.priceView.setText(data.price + "元/桌");
            holder.titleView.setText(data.name);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.isPhoto) {//点击室内预览图，打开组合页面
                    ComposeActivity.startWithHotel(holder.itemView.getContext(), data.id);
                    // Returning here stops a photo tap from also reaching the menu listener.
                    return;
                }
                if (listener != null) {//点击菜单
                    listener.onMenuClick(data);
                }

            }
        });

    }


    static class MenuViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView titleView;
        private final TextView priceView;
        private final RelativeLayout menuLayout;
        private final ImageView vrIcon;

        MenuViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_img);
            vrIcon = view.findViewById(R.id.iv_vr);
            // This id is taken from com.peltebex.app's R class, not this module's R, so item_sub
            // must contain a view with that id.
            titleView = view.findViewById(com.peltebex.app.R.id.tv_title);
            priceView = view.findViewById(R.id.tv_price);
            menuLayout = view.findViewById(R.id.rl_menu);
        }
    }


    /**
     * Stays null until setListener is called; menu taps are dropped while it is null, but photo
     * taps still open the compose page.
     */
    public OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onMenuClick(HotelDetailBean.MenuData menuData);
    }

    public MenuBinder setListener(OnMenuClickListener listener) {
        this.listener = listener;
        return this;
    }
}
