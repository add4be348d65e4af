/*
 * Builds the home page's marketing block: a section title, a row of tabs from MagicIndicator's
 * CommonNavigator, and one shared RecyclerView whose content follows the tapped tab.
 * onBindViewHolder gives the navigator a new adapter with one tab per HomeNewContentItem, renders
 * the first tab's list, then attaches the navigator to the indicator view. Tapping a tab marks it
 * selected and calls one of the holder's show methods, chosen by the tab's type string. Each show
 * method looks up recycler_market, installs a fresh MultiTypeAdapter with a single binder for
 * NewMarketContentItem, and fills it from the tab's list, replacing what the previous tab
 * displayed.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeNewContentData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomeNewContentItem;
import com.peltebex.peltebex_polarbear.homepage.bean.NewMarketContentItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoHomeActivity;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.List;

import library.util.ValueCallback2;
import library.listutil.CollectionUtil;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MarketContentBinder extends ItemViewBinder<HomeNewContentData,
        MarketContentBinder.MarketContentHolder> {

    @Override
    @NonNull
    protected MarketContentHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_new_content_data, parent, false);
        return new MarketContentHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final MarketContentHolder holder, @NonNull final HomeNewContentData data) {
        holder.titleText.setText(data.title);
        // A new navigator adapter is set on every bind while the navigator itself is created once
        // per holder, so the tabs are rebuilt from the data being bound.
        holder.navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null tab list yields zero tabs; getTitleView reads data.item.get(index), so it
                // relies on the navigator asking only for indexes below this count.
                return (null == data.item ? 0 : data.item.size());
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.item_home_market_tab);
                final TextView textView = (TextView) commonPagerTitleView.findViewById(R.id.tv_tab_title);
                textView.setText(data.item.get(index).title);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                // The first tab gets a 15dp margin on both sides and every later tab only on its
                // right, which gives the five gaps across four tabs. Example: a 1080 px screen
                // with dp_15 at 45 px gives (int)(1080 - 225) / 4 = 855 / 4 = 213 px per tab, with
                // integer division dropping the remainder.
                if (index == 0) {
                    layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_15);
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_15);
                } else {
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_15);
                }
                // four tabs share the screen width minus five 15dp gaps
                layoutParams.width = (int) (ScreenUtil.getScreenWidth(holder.itemView.getContext()) - holder.itemView.getResources().getDimension(R.dimen.dp_15) * 5.0F) / 4;
                // Selection is shown only through these callbacks: the selected tab's text takes
                // the app home theme color with the btn_ffefea_bg_c2dp background, and deselected
                // tabs go back to a333333 text on btn_f3f3f3_bg_c2dp.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.app_home_theme_color));
                        textView.setBackgroundResource(R.drawable.btn_ffefea_bg_c2dp);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.a333333));
                        textView.setBackgroundResource(R.drawable.btn_f3f3f3_bg_c2dp);
                    }

                    // Leave and enter progress is ignored, so the tab styling changes in one step
                    // rather than during a scroll.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.common.log.Logger.e("index", "index" + index);
                        // mark the tapped tab as selected
                        holder.navigator.onPageSelected(index);
                        HomeNewContentItem item = data.item.get(index);
                        // The tab's own item list is passed on; type strings are matched exactly,
                        // and a type matching none of the five cases leaves the previously shown
                        // list in place.
                        switch (item.type) {
                            case "poster":
                                holder.showGridPosters(item.item);
                                break;
                            case "video":
                                holder.showVideos(item.item);
                                break;
                            case "images":
                                holder.showGridThumbs(item.item);
                                break;
                            case "article":
                                holder.showVerticalList(item.item);
                                break;
                            case "live":
                                holder.showGridCards(item.item);
                                break;
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator shape is drawn under the tabs.
                return null;
            }
        });

        // On bind, the first tab's list is rendered to match that tab's type, falling back to a
        // poster grid.
        if (!CollectionUtil.isEmpty(data.item)) {
            HomeNewContentItem first = data.item.get(0);
            // A null type is mapped to an empty string so that it falls to the default; unlike the
            // tap handler, an unknown type here still renders a poster grid.
            switch (first.type == null ? "" : first.type) {
                case "video":
                    holder.showVideos(first.item);
                    break;
                case "images":
                    holder.showGridThumbs(first.item);
                    break;
                case "article":
                    holder.showVerticalList(first.item);
                    break;
                case "live":
                    holder.showGridCards(first.item);
                    break;
                default:
                    holder.showGridPosters(first.item);
                    break;
            }
        }
        // The navigator is attached only after its adapter is set, so the indicator builds its
        // tabs from this bind's data.
        holder.indicator.setNavigator(holder.navigator);
    }

    /**
     * Holds the section title, the indicator view and a navigator made once per holder; the shared
     * RecyclerView is looked up again by each show method.
     */
    static class MarketContentHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private MagicIndicator indicator;
        private CommonNavigator navigator;

        MarketContentHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            indicator = (MagicIndicator) itemView.findViewById(R.id.magic_indicator);
            navigator = new CommonNavigator(itemView.getContext());
            navigator.setSkimOver(true);
        }

        /**
         * Two-column grid of PosterItemBinder rows; the list must not be null, since Items is an
         * ArrayList and addAll(null) would throw NullPointerException.
         */
        public void showGridPosters(List<NewMarketContentItem> list) {
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_market);
            MultiTypeAdapter mAdapter = new MultiTypeAdapter();
            Items mItems = new Items();
            mAdapter.register(NewMarketContentItem.class, new PosterItemBinder());
            mAdapter.setItems(mItems);
            // Replacing the adapter drops the rows of the previous tab; the empty Items is bound
            // first, and the addAll plus notifyDataSetChanged that follow fill it.
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Two-column grid of LivePicsBinder cards for the live tab.
         */
        public void showGridCards(List<NewMarketContentItem> list) {
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_market);
            MultiTypeAdapter mAdapter = new MultiTypeAdapter();
            Items mItems = new Items();
            mAdapter.register(NewMarketContentItem.class, new LivePicsBinder());
            mAdapter.setItems(mItems);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

            mItems.clear();
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Single-column vertical list of ArticleBinder rows for the article tab, so each entry
         * opens ArticleWebViewActivity when tapped.
         */
        public void showVerticalList(List<NewMarketContentItem> list) {
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_market);
            MultiTypeAdapter mAdapter = new MultiTypeAdapter();
            Items mItems = new Items();
            mAdapter.register(NewMarketContentItem.class, new ArticleBinder());
            mAdapter.setItems(mItems);
            recyclerView.setAdapter(mAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            mItems.clear();
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Two-column grid of NewImagesBinder thumbnails for the images tab.
         */
        public void showGridThumbs(List<NewMarketContentItem> list) {
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_market);
            MultiTypeAdapter mAdapter = new MultiTypeAdapter();
            Items mItems = new Items();
            mAdapter.register(NewMarketContentItem.class, new NewImagesBinder());
            mAdapter.setItems(mItems);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

            mItems.clear();
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Two-column grid of VideoItemBinder cells for the video tab; the list is final because
         * the tap callback captures it.
         */
        public void showVideos(final List<NewMarketContentItem> list) {
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_market);
            MultiTypeAdapter mAdapter = new MultiTypeAdapter();
            Items mItems = new Items();
            // The Integer that VideoItemBinder's listener delivers is forwarded as the last
            // argument to CaseVideoHomeActivity.start, together with the whole tab list and the
            // string "0".
            mAdapter.register(NewMarketContentItem.class, new VideoItemBinder().setListener(new ValueCallback2<Integer>() {
                @Override
                public void onResult(Integer integer) {
                    // The cast requires the row's context to be an Activity; any other context
                    // makes it throw ClassCastException.
                    CaseVideoHomeActivity.start((Activity) itemView.getContext(), list, "0", integer.intValue());
                }
            }));
            mAdapter.setItems(mItems);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));

            mItems.clear();
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }
}
