/*
 * Binds a payee row that shows a company logo and name. A tap on the message area is passed to a
 * PayItemListener. The listener is optional and set through setListener, which returns the binder
 * so the call can be chained where the binder is registered.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.CustomerPayItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import me.drakeet.multitype.ItemViewBinder;

@Deprecated
public class CustomerPayViewBinder extends ItemViewBinder<CustomerPayItem, CustomerPayViewBinder.PayViewHolder> {

    /**
     * Stays null until setListener is called; taps made before then are ignored by the null check
     * in the click handler.
     */
    private CustomerPayViewBinder.PayItemListener listener;

    public CustomerPayViewBinder setListener(CustomerPayViewBinder.PayItemListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PayItemListener {
        void onPayItemSelected(CustomerPayItem item);
    }

    static class PayViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout payMsgLayout;
        private RoundedImageView logoImage;
        private HLTextView companyNameText;
        private HLTextView confirmMsgText;

        PayViewHolder(View view) {
            super(view);

            payMsgLayout = (LinearLayout) view.findViewById(R.id.ll_pay_msg);
            logoImage = (RoundedImageView) view.findViewById(R.id.iv_company_logo);
            companyNameText = (HLTextView) view.findViewById(R.id.tv_company_name);
            confirmMsgText = (HLTextView) view.findViewById(R.id.tv_confirm_msg);

        }
    }

    @Override
    @NonNull
    protected CustomerPayViewBinder.PayViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_customer_pay, parent, false);
        return new CustomerPayViewBinder.PayViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CustomerPayViewBinder.PayViewHolder holder, @NonNull final CustomerPayItem item) {

        // The request is tied to the row's context. dontTransform and dontAnimate load the cover
        // without transformations or a fade. DiskCacheStrategy.ALL keeps both the source and the
        // decoded result on disk for later binds.
        Glide.with(holder.itemView.getContext()).
                load(item.cover).
                dontTransform().
                dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(holder.logoImage);

        holder.companyNameText.setText(item.name);
        // Set on every bind so that the captured item matches the row's current data after
        // recycling.
        holder.payMsgLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onPayItemSelected(item);
                }
            }
        });
    }
}
