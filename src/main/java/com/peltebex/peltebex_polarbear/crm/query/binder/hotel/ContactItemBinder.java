/*
 * Draws one hotel contact row with a "name | position" line, a phone number and a call button, and
 * shows a section title and separator on one chosen row only. The owner sets selectedPosition to
 * the adapter index of the first contact, and each bind compares the holder's position with it.
 * HotelBasicBinder sets the index before refreshing its list, because the comparison happens
 * during binding.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.ContactItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.listutil.PhoneUtils;

public class ContactItemBinder extends me.drakeet.multitype.ItemViewBinder<ContactItem, ContactItemBinder.ContactViewHolder> {
    /**
     * Adapter index of the row that gets the title; it is 0 until setSelectedPosition is called.
     */
    private int selectedPosition;

    @Override
    @NonNull
    protected ContactViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ContactViewHolder holder, @NonNull ContactItem item) {
        bindContactItem(holder, item);
    }

    /**
     * Affects rows bound after the call; rows already drawn keep their look until the adapter
     * rebinds them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    protected ContactViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_query_contact_item, parent, false);

        return new ContactViewHolder(rootView);
    }

    protected void bindContactItem(@NonNull ContactViewHolder holder, @NonNull final ContactItem item) {
        // Only the row at selectedPosition shows the separator line and the section title
        int position = getPosition(holder);
        // The title is hidden with INVISIBLE, so every row keeps the title's space, while the
        // separator uses GONE and takes no space at all.
        if (position == selectedPosition) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.INVISIBLE);
        }
        // A null username or position prints as the word null in this line.
        holder.nameView.setText(item.hotel_username + " | " + item.hotel_position);
        holder.phoneView.setText(item.hotel_phone);
        // Dials the phone number of the item captured at this bind.
        holder.callButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PhoneUtils.callPhone(view.getContext(), item.hotel_phone);
            }
        });
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        private View topLine;
        private HLTextView titleView;
        private HLTextView nameView;
        private HLTextView phoneView;
        private ImageView callButton;

        ContactViewHolder(View convertView) {
            super(convertView);
            topLine = convertView.findViewById(R.id.top_line);
            titleView = (HLTextView) convertView.findViewById(R.id.tv_contact_title);
            nameView = (HLTextView) convertView.findViewById(R.id.tv_contact_name);
            phoneView = (HLTextView) convertView.findViewById(R.id.tv_contact_phone);
            callButton = (ImageView) convertView.findViewById(R.id.iv_contact_phone);
        }
    }
}
