/*
 * Renders one order category card: a title plus a nested vertical list whose rows are built from
 * the category's typed entries. bindCateItem checks which category subclass arrived and turns each
 * host, photography, camera, makeup, car, coupon, addition or discount record into a flat
 * OrderItem row. When the category is editable, it appends an OrderAddItem row after each group.
 * Each CraftsmenViewHolder owns its own nested MultiTypeAdapter and Items list, registered once at
 * construction with OrderItemBinder and OrderAddAdapter. Binding clears and refills that list in
 * place and then notifies the adapter, and add-row clicks go to the OnAddItemListener that was
 * current when the holder was built.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderAddItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderAdditionCouponCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderCraftsmenCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderDiscountCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.cate.OrderOtherCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.BaseOrderCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.BaseOrderRecordItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderAdditionItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCameraItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCarItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCouponItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderHostItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderMakeUpItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderPhotographyItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;

import java.util.List;

import library.listutil.CollectionUtil;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Binds BaseOrderCateItem values; setListener must run before the outer adapter creates holders,
 * because each holder copies the listener reference at construction and later changes never reach
 * it.
 */
public class OrderCateBinder extends ItemViewBinder<BaseOrderCateItem, OrderCateBinder.CraftsmenViewHolder> {

    /**
     * Read only in createCraftsmenHolder; it may stay null, in which case taps on add rows are
     * ignored.
     */
    private OnAddItemListener listener;


    @NonNull
    @Override
    protected CraftsmenViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createCraftsmenHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull CraftsmenViewHolder holder, @NonNull BaseOrderCateItem item) {
        bindCateItem(holder, item);
    }

    /**
     * Returns this so the call can be chained onto the binder's construction where it is
     * registered.
     */
    public OrderCateBinder setListener(OnAddItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives the tapped add row, which carries the order id and the group key string such as
     * "host", "car" or "discounts".
     */
    public interface OnAddItemListener {
        void onAddItemClick(OrderAddItem item);
    }

    @NonNull
    protected CraftsmenViewHolder createCraftsmenHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_order_craftsmen, parent, false);
        return new CraftsmenViewHolder(view, listener);
    }

    /**
     * Rebuilds the nested rows from scratch on every bind, since a recycled holder still holds the
     * previous category's rows. Each group list is iterated directly, so it must be non-null.
     * Every add row's is_show_title flag is true only when its group had no entries.
     */
    protected void bindCateItem(@NonNull CraftsmenViewHolder holder, @NonNull BaseOrderCateItem item) {
        holder.titleView.setText(item.title);
        // Cleared in place rather than replaced, because the nested adapter was handed this exact
        // Items instance in the holder's constructor and would not see a new list.
        holder.items.clear();
        // Craftsmen categories produce four groups in fixed order: host, photography, camera,
        // makeup. Each group is followed by its own add row, so with is_edit true and two hosts
        // the first rows are host, host, add-host, then the photography rows.
        if (item instanceof OrderCraftsmenCateItem) {
            OrderCraftsmenCateItem craftsmenCate = (OrderCraftsmenCateItem) item;
            List<OrderHostItem> hosts = craftsmenCate.host;
            for (OrderHostItem host : craftsmenCate.host) {
                OrderItem orderItem = new OrderItem();
                orderItem.id = host.id;
                orderItem.type = host.type;
                // The group label here is a fixed string, whereas coupon and addition rows take
                // theirs from each record's cate_title.
                orderItem.type_title = "司仪";
                orderItem.title = host.title;
                orderItem.amount = host.amount;
                orderItem.is_show = host.is_show;
                orderItem.is_edit = item.is_edit;
                holder.items.add(orderItem);
            }
            if (item.is_edit) {
                // The order id and the group key travel with the add row, so the listener receives
                // both when it is tapped.
                OrderAddItem addItem = createAddItem("添加司仪", item.order_id, "host", CollectionUtil.isEmpty(hosts));
                holder.items.add(addItem);
            }

            List<OrderPhotographyItem> photographys = craftsmenCate.photography;
            for (OrderPhotographyItem photo : craftsmenCate.photography) {
                OrderItem orderItem = new OrderItem();
                orderItem.id = photo.id;
                orderItem.type = photo.type;
                orderItem.type_title = "摄影";
                // Photography and camera rows read content, so content must be non-null. Its
                // team_name becomes the row title and its name becomes the remark.
                orderItem.title = photo.content.team_name;
                orderItem.amount = photo.amount;
                orderItem.remark = photo.content.name;
                orderItem.is_show = photo.is_show;
                orderItem.is_edit = item.is_edit;
                holder.items.add(orderItem);
            }
            if (item.is_edit) {
                OrderAddItem addItem = createAddItem("添加摄影", item.order_id, "photography", CollectionUtil.isEmpty(photographys));
                holder.items.add(addItem);
            }

            List<OrderCameraItem> cameras = craftsmenCate.camera;
            for (OrderCameraItem camera : craftsmenCate.camera) {
                OrderItem orderItem = new OrderItem();
                orderItem.id = camera.id;
                orderItem.type = camera.type;
                orderItem.type_title = "摄像";
                orderItem.title = camera.content.team_name;
                orderItem.amount = camera.amount;
                orderItem.remark = camera.content.name;
                orderItem.is_show = camera.is_show;
                orderItem.is_edit = item.is_edit;
                holder.items.add(orderItem);
            }
            if (item.is_edit) {
                OrderAddItem addItem = createAddItem("添加摄像", item.order_id, "camera", CollectionUtil.isEmpty(cameras));
                holder.items.add(addItem);
            }

            List<OrderMakeUpItem> makeups = craftsmenCate.makeup;
            for (OrderMakeUpItem makeup : makeups) {
                OrderItem orderItem = new OrderItem();
                orderItem.id = makeup.id;
                orderItem.type = makeup.type;
                orderItem.type_title = "跟妆";
                orderItem.title = makeup.title;
                orderItem.amount = makeup.amount;
                orderItem.is_show = makeup.is_show;
                orderItem.is_edit = item.is_edit;
                holder.items.add(orderItem);
            }
            if (item.is_edit) {
                OrderAddItem addItem = createAddItem("添加跟妆", item.order_id, "makeup", CollectionUtil.isEmpty(makeups));
                holder.items.add(addItem);
            }
        } else if (item instanceof OrderOtherCateItem) {
            OrderOtherCateItem otherCate = (OrderOtherCateItem) item;
            List<OrderCarItem> cars = otherCate.car;
            for (OrderCarItem car : cars) {
                OrderItem orderItem = new OrderItem();
                orderItem.id = car.id;
                orderItem.type = car.type;
                orderItem.type_title = "婚车租赁";
                orderItem.title = car.content.name;
                orderItem.amount = car.amount;
                // The remark joins team name, count and unit price; for example, team_name "A",
                // num 2 and price 500 give "A·2x500".
                orderItem.remark = car.content.team_name + "·" + car.num + "x" + car.price;
                orderItem.is_show = car.is_show;
                orderItem.is_edit = item.is_edit;
                holder.items.add(orderItem);
            }
            if (item.is_edit) {
                OrderAddItem addItem = createAddItem("添加婚车", item.order_id, "car", CollectionUtil.isEmpty(cars));
                holder.items.add(addItem);
            }
        } else if (item instanceof OrderAdditionCouponCateItem) {
            // Coupon and addition rows take their group label from cate_title and their remark
            // from content.remark. OrderItemBinder shows the amounts of rows with these types with
            // a sign.
            OrderAdditionCouponCateItem couponCate = (OrderAdditionCouponCateItem) item;
            List<OrderCouponItem> coupons = couponCate.coupon;
            for (OrderCouponItem coupon : coupons) {
                OrderItem orderItem = new OrderItem();
                orderItem.id = coupon.id;
                orderItem.type = coupon.type;
                orderItem.type_title = coupon.cate_title;
                orderItem.amount = coupon.amount;
                orderItem.title = coupon.title;
                orderItem.remark = coupon.content.remark;
                orderItem.is_show = coupon.is_show;
                holder.items.add(orderItem);
            }
            if (item.is_edit) {
                OrderAddItem addItem = createAddItem("添加优惠", item.order_id, "coupon", CollectionUtil.isEmpty(coupons));
                holder.items.add(addItem);
            }

            List<OrderAdditionItem> additions = couponCate.addition;
            for (OrderAdditionItem addition : additions) {
                OrderItem orderItem = new OrderItem();
                orderItem.id = addition.id;
                orderItem.type = addition.type;
                orderItem.type_title = addition.cate_title;
                orderItem.amount = addition.amount;
                orderItem.title = addition.title;
                orderItem.remark = addition.content.remark;
                orderItem.is_show = addition.is_show;
                holder.items.add(orderItem);
            }
            if (item.is_edit) {
                OrderAddItem addItem = createAddItem("添加附加项", item.order_id, "addition", CollectionUtil.isEmpty(additions));
                holder.items.add(addItem);
            }

        } else if (item instanceof OrderDiscountCateItem) {
            // Discount rows are labelled with a fixed shop-discount string and carry no remark.
            OrderDiscountCateItem discountCate = (OrderDiscountCateItem) item;
            List<BaseOrderRecordItem> discounts = discountCate.discounts;
            for (BaseOrderRecordItem discount : discounts) {
                OrderItem orderItem = new OrderItem();
                orderItem.id = discount.id;
                orderItem.type = discount.type;
                orderItem.type_title = "店铺优惠";
                orderItem.amount = discount.amount;
                orderItem.title = discount.title;
                orderItem.is_show = discount.is_show;
                holder.items.add(orderItem);
            }
            // Unlike the other groups, the discounts add row appears only while the discount list
            // is empty, so when it is shown its is_show_title argument is always true.
            if (item.is_edit && CollectionUtil.isEmpty(discounts)) {
                OrderAddItem addItem = createAddItem("添加店铺优惠", item.order_id, "discounts", CollectionUtil.isEmpty(discounts));
                holder.items.add(addItem);
            }
        }
        // A full refresh is used because the number and kinds of rows can change arbitrarily
        // between binds.
        holder.adapter.notifyDataSetChanged();
    }

    // Builds the "add" row shown after a category's entries
    private OrderAddItem createAddItem(String title, String order_id, String type, boolean is_show_title) {
        OrderAddItem addItem = new OrderAddItem();
        addItem.title = title;
        addItem.order_id = order_id;
        addItem.type = type;
        addItem.is_show_title = is_show_title;
        return addItem;
    }

    /**
     * Holds one card's nested list. Its layout manager, adapter and binder registrations are set
     * up once per holder and reused across every later bind.
     */
    static class CraftsmenViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private RecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        /**
         * This list is shared with the nested adapter through setItems, and bindCateItem mutates
         * it directly.
         */
        private Items items = new Items();

        CraftsmenViewHolder(View v, OnAddItemListener listener) {
            super(v);
            // The title id comes from a different module's R class than the other ids in this
            // layout.
            titleView = v.findViewById(com.peltebex.app.R.id.tv_title);
            recyclerView = v.findViewById(R.id.recycler_view);
            HLLinearLayoutManager linearLayoutManager = new HLLinearLayoutManager(v.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new MultiTypeAdapter();
            adapter.register(OrderItem.class, new OrderItemBinder());
            // Add-row taps go through a wrapper that checks the captured listener for null on each
            // click, so a binder without a listener simply drops them.
            adapter.register(OrderAddItem.class, new OrderAddAdapter()
                    .setListener(new OrderAddAdapter.OnAddClickListener() {
                        @Override
                        public void onAddClick(OrderAddItem data) {
                            if (listener != null) {
                                listener.onAddItemClick(data);
                            }
                        }
                    }));
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

}
