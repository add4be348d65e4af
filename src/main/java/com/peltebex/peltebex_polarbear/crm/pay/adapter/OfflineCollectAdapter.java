/*
 * Binds a PayOtherOfflineCollectItem to one row of a multitype RecyclerView list, showing its
 * title, type, amount, pay number, remark and picture. The binder framework calls
 * onCreateViewHolder and onBindViewHolder, which hand off to createOfflineCollectViewHolder and
 * bindOfflineCollectItem. Taps on the type, scan, picture and delete views go to the callback set
 * through setListener. Edits to the amount, pay number and remark are copied back into the item,
 * so the item holds the row's current input. No tap is forwarded until setListener has been
 * called.
 */
package com.peltebex.peltebex_polarbear.crm.pay.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.pay.PayOtherOfflineCollectCallback;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayOtherOfflineCollectItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

public class OfflineCollectAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Shared by every row this binder binds. The handlers read it when the tap or edit happens,
     * not when they bind, so a listener set after binding still gets later events.
     */
    private PayOtherOfflineCollectCallback listener;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts hold only if this binder is registered for PayOtherOfflineCollectItem and gets
        // holders from onCreateViewHolder; any other type fails with ClassCastException.
        bindOfflineCollectItem((OfflineCollectViewHolder) holder, (PayOtherOfflineCollectItem) item);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createOfflineCollectViewHolder(inflater, parent);
    }


    /**
     * Replaces any earlier callback. Passing null turns every forwarded tap and the amount
     * notification into no-ops, since each handler checks for null.
     */
    public void setListener(PayOtherOfflineCollectCallback callback) {
        this.listener = callback;
    }

    /**
     * Caches the row's views, found once per inflated row, so rebinding a recycled row only sets
     * values and listeners.
     */
    static class OfflineCollectViewHolder extends RecyclerView.ViewHolder {

        private HLTextView payNumberText;// 收款
        private LinearLayout exchangeTypeLayout;
        private HLTextView exchangeTypeText;// 类型
        private AppCompatEditText amountEdit;// 金额
        private AppCompatEditText payNoEdit;// 流水号
        private ImageView scanButton;
        private RoundedImageView pictureView;// 图片
        private AppCompatEditText remarkEdit;// 备注
        private ImageView deleteButton;// 删除

        OfflineCollectViewHolder(View itemView) {
            super(itemView);

            payNumberText = (HLTextView) itemView.findViewById(R.id.tv_pay_number);
            exchangeTypeLayout = (LinearLayout) itemView.findViewById(R.id.ll_exchange_type);
            exchangeTypeText = (HLTextView) itemView.findViewById(R.id.tv_exchange_type);
            amountEdit = (AppCompatEditText) itemView.findViewById(R.id.et_amount_collected);
            payNoEdit = (AppCompatEditText) itemView.findViewById(R.id.et_pay_no);
            scanButton = (ImageView) itemView.findViewById(R.id.iv_pay_scan);
            pictureView = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            remarkEdit = (AppCompatEditText) itemView.findViewById(R.id.et_input_remark);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    @NonNull
    protected OfflineCollectViewHolder createOfflineCollectViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_pay_other_offline_collect, parent, false);

        return new OfflineCollectViewHolder(view);
    }

    protected void bindOfflineCollectItem(@NonNull final OfflineCollectViewHolder holder, @NonNull final PayOtherOfflineCollectItem item) {
        if (item == null)
            return;
        // 收款
        holder.payNumberText.setText(item.title);
        // Rows whose title is exactly one of these two strings hide the delete button; every other
        // title shows it. The check calls equals on item.title, so the title must be non-null.
        if (item.title.equals("收款一") || item.title.equals("收款详情")) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // 类型
        holder.exchangeTypeText.setText(item.receipt_type == null ? "" : item.receipt_type);
        // 金额
        holder.amountEdit.setText(item.amount == null ? "" : item.amount);
        // 流水号
        holder.payNoEdit.setText(item.pay_no == null ? "" : item.pay_no);
        // 备注
        holder.remarkEdit.setText(item.remark == null ? "" : item.remark);

        // 图片
        if (item.image != null) {
            // A non-null image is loaded as a URL with the application context. Null shows the
            // home_pic_add placeholder, which also clears a recycled row that last showed another
            // item's picture.
            ImageLoader2.loadUrl(PelteBexApplication.getInstance(), item.image, holder.pictureView);
        } else {
            holder.pictureView.setImageResource(R.drawable.home_pic_add);
        }

        // Every bind sets fresh listeners that capture this item and holder, replacing the earlier
        // item's listeners on a recycled row.
        holder.deleteButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(item);
                }
            }
        });
        // 类型选择
        holder.exchangeTypeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onExchangeTypeClick(item, holder.exchangeTypeText);
                }
            }
        });
        // The type layout and the type text report the same event with the same type text view, so
        // a tap on either behaves the same.
        holder.exchangeTypeText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onExchangeTypeClick(item, holder.exchangeTypeText);
                }
            }
        });
        // 扫描
        holder.scanButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The scan icon reports through onPayNoClick, passing the pay number field
                    // along with the item.
                    listener.onPayNoClick(item, holder.payNoEdit);
                }
            }
        });
        // 选择图片
        holder.pictureView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(item, holder.pictureView);
                }
            }
        });
        // 监听 流水号
        final TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole current text, not just the change, so after each edit the item
                // holds what the field shows.
                item.pay_no = s.toString();
            }
        };
        // The watcher is attached only while the field has focus. Text set while it is unfocused,
        // such as by the setText calls above, is not copied into the item, while typing in the
        // focused field is.
        holder.payNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.payNoEdit.addTextChangedListener(watcher);
                } else {
                    holder.payNoEdit.removeTextChangedListener(watcher);
                }
            }
        });
        // 监听 金额
        final TextWatcher watcher1 = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount is stored before the callback runs, so onAmountChanged sees the new
                // value. Typing "12" stores "1" and then "12", calling the listener twice. The
                // text is stored as typed, with no parsing here.
                item.amount = s.toString();
                if (listener != null) {
                    listener.onAmountChanged(item);
                }
            }
        };
        // Same focus gating as the pay number field; it also keeps onAmountChanged from firing
        // when text is set while the field is unfocused.
        holder.amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.amountEdit.addTextChangedListener(watcher1);
                } else {
                    holder.amountEdit.removeTextChangedListener(watcher1);
                }
            }
        });
        // 监听 备注
        final TextWatcher watcher2 = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remark edits are stored but, unlike amount edits, not reported to the listener.
                item.remark = s.toString();
            }
        };
        // Losing focus removes this bind's watcher, so later changes to the remark text made
        // without focus don't reach the item.
        holder.remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.remarkEdit.addTextChangedListener(watcher2);
                } else {
                    holder.remarkEdit.removeTextChangedListener(watcher2);
                }
            }
        });

    }
}
