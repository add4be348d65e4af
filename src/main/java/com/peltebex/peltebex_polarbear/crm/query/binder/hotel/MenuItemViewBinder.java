/*
 * Binds one menu entry inside a menu category's list: a header with the name and an expand toggle,
 * and a collapsible body with gift, hall tag, price and service fee, supply price or commission, a
 * sale-date schedule and one text line per sub-menu. Only one entry per list is open at a time.
 * expandedPosition, kept by the binder and shared by its holders, decides the open row on bind. A
 * click collapses the previously open row before opening the new one. Tapping the schedule groups
 * the sale dates by month and opens a CalendarDialog with those groups.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.airsaid.calendarview.widget.CalendarView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.MenuItem;
import com.peltebex.peltebex_polarbear.crm.query.dialog.CalendarDialog;
import com.peltebex.peltebex_polarbear.crm.query.dialog.MonthItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloui.view.HLTextView;
import library.listutil.CollectionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;
import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 菜单列表项绑定器
 */
public class MenuItemViewBinder extends ItemViewBinder<MenuItem, RecyclerView.ViewHolder> {

    /**
     * Assigned by each MenuItemHolder constructor from its item view; createMenuView and the
     * trailing spacer read it, so it is set only after a holder has been created.
     */
    private Context context;
    private static final int NO_SELECTION = -1;
    /**
     * Adapter position of the open row; starting at 0 makes the first menu entry open when the
     * list first appears.
     */
    private int expandedPosition = 0;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull MenuItem item) {
        bindMenuItem((MenuItemHolder) holder, item);
    }

    @NonNull
    protected MenuItemHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_hotel_menu_item, parent, false);
        return new MenuItemHolder(root);
    }

    protected void bindMenuItem(@NonNull final MenuItemHolder holder, @NonNull final MenuItem bean) {
        holder.titleView.setText(bean.name);
        // Recomputed on each bind so a recycled holder takes the state of its new position,
        // applied without animation.
        boolean expanded = holder.getAdapterPosition() == expandedPosition;
        holder.expandButton.setSelected(expanded);
        holder.saleButton.setImageResource(expanded ? R.drawable.sale_down : R.drawable.sale_right);
        holder.expandableLayout.setExpanded(expanded, false);


        holder.giftView.setText(bean.present_project);
        // An empty or null hall name hides the tag; otherwise the tag shows the name prefixed with
        // an asterisk.
        if (!TextUtils.isEmpty(bean.menu_hall)) {
            holder.tagView.setText("*" + bean.menu_hall);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        holder.descView.setText("售价" + bean.complete_price + " | " + "服务费" + bean.complete_service_fee);
        // A supply price of exactly 0 hides the whole supply block; any other value, negative
        // included, is shown as String.valueOf text.
        if (bean.supply_price==0) {
            holder.supplyPriceLayout.setVisibility(View.GONE);
        } else {
            holder.supplyPriceView.setText(String.valueOf(bean.supply_price));
            holder.supplyPriceLayout.setVisibility(View.VISIBLE);
        }
        // Only cate 3 uses the commission label; every other value uses the supply-price label.
        // The label is set even when the block above is hidden.
        if (bean.cate==3) {
            holder.saleDescView.setText("佣金");
        } else {
            holder.saleDescView.setText("供应价");
        }

        // The first element's date is shown as the start and the last element's as the end, so
        // they read as a range only when sales is in date order; with one sale, both show the same
        // date and the total shows 1.
        if (!CollectionUtil.isEmpty(bean.sales)) {
            holder.cateView.setText(bean.name);
            holder.scheduleLayout.setVisibility(View.VISIBLE);
            int total = CollectionUtil.size(bean.sales);
            holder.totalView.setText(total + "");
            holder.preTimeView.setText(bean.sales.get(0).date);
            holder.overTimeView.setText(bean.sales.get(total - 1).date);


            // A new listener replaces the previous one on each bind, so a recycled holder opens
            // the dialog with its current bean's dates.
            holder.scheduleLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Group the sale dates by month for the calendar dialog
                    List<MonthItem> list = new ArrayList<>();
                    // month and year identify the last group created; -1 matches no calendar month
                    // or year, so the first date always starts a new group.
                    int month = -1;
                    int year = -1;
                    // Cursor that starts at the current moment and only moves forward; it decides
                    // which branch runs, but the stored year and month always come from the parsed
                    // date.
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    for (int i = 0; i < CollectionUtil.size(bean.sales); i++) {
                        Calendar nowCalendar = Calendar.getInstance(Locale.CHINA);
                        // Dates are expected as yyyy-MM-dd; a date that fails to parse leaves
                        // nowCalendar at the current time, so it is grouped as the current month.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        try {
                            nowCalendar.setTime(format.parse(bean.sales.get(i).date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A date joins a group only if it is in the same month as the date just
                        // before it; dates of one month that are not adjacent in the list produce
                        // separate groups.
                        if (month == nowCalendar.get(Calendar.MONTH) && year == nowCalendar.get(Calendar.YEAR)) {
                            list.get(list.size() - 1).list.add(bean.sales.get(i).date);
                        } else {
                            // Trace from a cursor in the current month: a first date in this month
                            // creates a group and moves the cursor to next month, and a following
                            // date in next month again matches the cursor and creates the next
                            // group.
                            if (calendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)) {
                                MonthItem item = new MonthItem();
                                // Keeps the cursor one month past the group just made, so a date
                                // in the very next month takes this branch.
                                calendar.add(Calendar.MONTH, 1);
                                item.year = nowCalendar.get(Calendar.YEAR);
                                item.month = nowCalendar.get(Calendar.MONTH);
                                item.list.add(bean.sales.get(i).date);
                                list.add(item);
                                year = item.year;
                                month = item.month;
                            } else {
                                // Steps the cursor forward one month at a time until it reaches
                                // the date's month, or once it is past it (a date in an earlier
                                // month). The cursor only ever moves forward.
                                do {
                                    calendar.add(Calendar.MONTH, 1);
                                }
                                while (calendar.before(nowCalendar) && (calendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR) || calendar.get(Calendar.MONTH) != nowCalendar.get(Calendar.MONTH)));
                                // Example: with the cursor in this month and the date two months
                                // ahead, the loop steps twice to reach the date's month, and the
                                // step below then leaves the cursor one month beyond it.
                                MonthItem item = new MonthItem();
                                calendar.add(Calendar.MONTH, 1);
                                item.year = nowCalendar.get(Calendar.YEAR);
                                item.month = nowCalendar.get(Calendar.MONTH);
                                item.list.add(bean.sales.get(i).date);
                                list.add(item);
                                year = item.year;
                                month = item.month;
                            }
                        }
                    }
                    // The cast requires the clicked view's context to be an Activity; the dialog
                    // sits at the bottom at full width, with a fixed height from the dp_442
                    // dimension.
                    CalendarDialog calendarDialog = (CalendarDialog) new CalendarDialog((Activity) view.getContext(), R.layout.dialog_calendar, list)
                            .setGravity(Gravity.BOTTOM)
                            .setHeight(holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_442))
                            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                            .setBlackBackground(true)
                            .setWindowAnimations(R.style.picker_view_slide_anim);
                    calendarDialog.show();
                }
            });

        } else {
            holder.scheduleLayout.setVisibility(View.GONE);
        }

        // Holders are recycled, so the sub-menu lines and spacer added by an earlier bind are
        // removed first; menuViews tracks only those views, leaving the inflated layout's own
        // children in place.
        for (View old : holder.menuViews) {
            holder.mainLayout.removeView(old);
        }
        holder.menuViews.clear();
        final int count = CollectionUtil.size(bean.menus_list);
        for (int i = 0; i < count; i++) {
            MenuItem.MenuBeanX menuBeanX = bean.menus_list.get(i);
            View menuView = createMenuView(menuBeanX.name);
            holder.menuViews.add(menuView);
            holder.mainLayout.addView(menuView);
            // After the last sub-menu line, a blank 20dp view is added as bottom spacing; with an
            // empty menus_list, neither lines nor spacer are added.
            if (i == count - 1) {
                TextView textView = new TextView(this.context);
                textView.setHeight(ScreenUtil.dp2px(this.context, 20f));
                holder.menuViews.add(textView);
                holder.mainLayout.addView(textView);
            }
        }
    }

    /**
     * Returns a one-element list holding today's date, formatted with the calendar view's own date
     * pattern.
     */
    private List<String> formatToday(CalendarView calendarView) {
        List<String> formatList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat dateFormat = new SimpleDateFormat(calendarView.getDateFormatPattern(), Locale.CHINA);
        dateFormat.format(calendar.getTime());
        formatList.add(dateFormat.format(calendar.getTime()));
        return formatList;
    }

    /**
     * Builds one centered, 20dp-high line for a sub-menu name with 13dp text; it depends on the
     * context field that a holder constructor sets.
     */
    private View createMenuView(String text) {
        TextView view = new TextView(this.context);
        view.setHeight(ScreenUtil.dp2px(this.context, 20f));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        view.setTextColor(ContextCompat.getColor(this.context, R.color.a95949d));
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableLayout.OnExpansionUpdateListener {
        private ExpandableLayout expandableLayout;
        private LinearLayout expandButton;
        private LinearLayout mainLayout;
        private ImageView saleButton;
        private HLTextView titleView;
        private HLTextView giftView;
        private HLTextView tagView;
        private HLTextView descView;
        private LinearLayout supplyPriceLayout;
        private HLTextView supplyPriceView;
        private HLTextView saleDescView;
        private LinearLayout scheduleLayout;
        private HLTextView cateView;
        private HLTextView preTimeView;
        private HLTextView overTimeView;
        private HLTextView totalView;
        private HLTextView disView;
        private final List<View> menuViews = new ArrayList<>();

        MenuItemHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            expandableLayout.setOnExpansionUpdateListener(this);
            expandButton = (LinearLayout) itemView.findViewById(R.id.fl_expand);
            expandButton.setOnClickListener(this);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            saleButton = (ImageView) itemView.findViewById(R.id.iv_sale_btn);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_menu_title);
            giftView = (HLTextView) itemView.findViewById(R.id.tv_menu_gift);
            tagView = (HLTextView) itemView.findViewById(R.id.tv_menu_tag);
            descView = (HLTextView) itemView.findViewById(R.id.tv_menu_desc);

            supplyPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_supply_price);
            supplyPriceView = (HLTextView) itemView.findViewById(R.id.tv_supply_price);
            saleDescView = (HLTextView) itemView.findViewById(R.id.tv_menu_sale_desc);
            scheduleLayout = (LinearLayout) itemView.findViewById(R.id.ll_schedule);
            cateView = (HLTextView) itemView.findViewById(R.id.tv_menu_cate);
            preTimeView = (HLTextView) itemView.findViewById(R.id.tv_schedule_pre_time);
            overTimeView = (HLTextView) itemView.findViewById(R.id.tv_schedule_over_time);
            totalView = (HLTextView) itemView.findViewById(R.id.tv_schedule_total);
            disView = (HLTextView) itemView.findViewById(R.id.tv_dis);
        }


        @Override
        public void onClick(View v) {
            // A position equal to expandedPosition means this row is the open one, so the click
            // closes it and leaves no row open.
            int position = getAdapterPosition();

            if (position == expandedPosition) {
                // Already opened -> close
                expandedPosition = NO_SELECTION;
                expandButton.setSelected(false);
                saleButton.setImageResource(R.drawable.sale_right);
                expandableLayout.collapse();
            } else {
                // New expanding
                if (expandedPosition != NO_SELECTION) {
                    // Requires this item view's direct parent to be the RecyclerView.
                    RecyclerView recyclerView = (RecyclerView) itemView.getParent();
                    RecyclerView.ViewHolder previous = recyclerView.findViewHolderForAdapterPosition(expandedPosition);
                    if (previous instanceof MenuItemHolder) {
                        ((MenuItemHolder) previous).expandButton.setSelected(false);
                        ((MenuItemHolder) previous).saleButton.setImageResource(R.drawable.sale_right);
                        ((MenuItemHolder) previous).expandableLayout.collapse();
                    } else {
                        recyclerView.getAdapter().notifyItemChanged(expandedPosition);
                    }
                }
                expandButton.setSelected(true);
                saleButton.setImageResource(R.drawable.sale_down);
                // new expanding
                expandableLayout.expand();
                // save this one as it is the open one
                expandedPosition = position;
            }
        }

        @Override
        public void onExpansionUpdate(float expansion, int state) {
            // Expansion updates are only logged here; unlike the sales row, this row does not
            // scroll the list.
            Log.d("ExpandableLayout", "State: " + state);
        }
    }
}
