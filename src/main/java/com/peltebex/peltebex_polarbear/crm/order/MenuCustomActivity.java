/*
 * Shows one custom menu item passed in the launching intent, without editing it. Its price, cost
 * price and num fill three text rows, and its subcontract images fill a four-column grid. Tapping
 * an image opens a photo viewer over all subcontract URLs, starting at the tapped position; the
 * delete action does nothing.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.crm.order.bean.ContractImage;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderMenuItem;
import com.peltebex.peltebex_polarbear.view.HLPhotoViewActivity;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import library.listutil.KeyboardUtil;
import library.widget.linearlayout.HLLinearView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MenuCustomActivity extends HaloBaseHttpAppActivity {
    /**
     * Extra key under which start stores the serializable item; start uses the same literal
     * "menu_data" that initData reads through this constant.
     */
    public static final String MENU_DATA_KEY = "menu_data";
    private HLLinearView priceView;
    private HLLinearView costPriceView;
    private HLLinearView tableView;
    private OrderMenuItem menuItem;
    private NestScrollRecyclerView picturesView;
    private MultiTypeAdapter adapter;
    private Items items;
    public static void start(Context context, OrderMenuItem orderMenuItem) {
        Intent intent = new Intent(context, MenuCustomActivity.class);
        intent.putExtra("menu_data", orderMenuItem);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_menu_custom);
    }

    @Override
    public void initView() {
        super.initView();
        picturesView = findViewById(R.id.rv_pics);
        priceView = findViewById(R.id.ll_custom_price);
        costPriceView = findViewById(R.id.ll_custom_cost_price);
        tableView = findViewById(R.id.ll_custom_table);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("自定义菜单");
        // The item's price, cost_price and num are placed into the rows straight from this object.
        menuItem = (OrderMenuItem) getIntent().getSerializableExtra(MENU_DATA_KEY);
        priceView.getTvMain().setText(menuItem.price);
        costPriceView.getTvMain().setText(menuItem.content.cost_price);
        tableView.getTvMain().setText(menuItem.num);
        adapter = new MultiTypeAdapter();
        items = new Items();
        if (menuItem != null){
            // Each subcontract image becomes an ImageItem with only its path set, in the same
            // order, so grid positions match subcontract indices.
            for (ContractImage contractImage : menuItem.content.subcontract) {
                ImageItem imageItem = new ImageItem();
               imageItem.path = contractImage.src;
               items.add(imageItem);
            }
        }
        picturesView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.register(ImageItem.class, new ChoosePicAdapter(false).setListener(new ChoosePicAdapter.PicActionListener() {
            @Override
            public void onPreview(int position) {
                KeyboardUtil.hideKeyboard(picturesView);
                // URLs are rebuilt from the subcontract list on each preview, in item order, so
                // the tapped position picks the matching image.
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < menuItem.content.subcontract.size(); i++) {
                    urls.add(menuItem.content.subcontract.get(i).src);
                }
                HLPhotoViewActivity.start(MenuCustomActivity.this, urls, position, true);
            }

            @Override
            public void onDelete(int position) {

            }
        }));
        // Items are set before the adapter is attached so the grid shows all images on its first
        // layout.
        adapter.setItems(items);
        picturesView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
