/*
 * Provides the shared form logic for creating or editing an order: basic info (name, wedding date,
 * meal time), a wedding good with its package, a banquet hotel with hall and menu, and a grid of
 * contract photos. initView binds the views and click handlers, and initData sets up the meal-time
 * options and the photo grid. The goods and hotel lists are fetched under their own tags and then
 * matched against saved ids in onRequestSuccess. Selections arrive from bottom ChooseListDialog
 * pickers or from list activities through onActivityResult, and each change calls an empty hook
 * that subclasses can override. Subclasses build request params with buildGoodParams and
 * buildHotelParams; a custom-price menu instead uploads new photos and hands the finished params
 * to onParamsReady.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.crm.customer.ChooseGoodsListActivity;
import com.peltebex.peltebex_polarbear.crm.customer.ChooseHotelListActivity;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelBean;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionHotelItem;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.crm.order.bean.ContractImage;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBasic;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBean;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderEditData;
import com.peltebex.peltebex_polarbear.crm.picker.ChooseListDialog;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PV;
import com.peltebex.hlpickview.PickerFactory;
import com.common.log.Logger;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.util.JsonUtil;
import library.util.number.NumberUtil;
import library.listutil.CollectionUtil;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import library.http.HaloHttpClient;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;
import library.widget.linearlayout.HLLinearView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 客户管理--创建订单
 */

public class BaseOrderEditActivity extends HaloBaseHttpAppActivity {


    //选择图片相关
    protected MultiTypeAdapter imageAdapter;
    /**
     * Mirrors selectedImages entry for entry and is the list the grid adapter displays. Every add
     * and remove is applied to both lists at the same index, so an adapter position also indexes
     * selectedImages.
     */
    protected Items imageItems;
    /**
     * A single placeholder whose mimeType is "add". It is the tile that opens the picker, the same
     * instance is re-appended each time, and uploads skip it.
     */
    protected ImageItem addImageItem;
    /**
     * Caps the length of selectedImages, placeholder included. Example: 98 photos plus the tile
     * make 99 entries; the picker then allows 1 more, which gives 99 photos, and the tile is no
     * longer appended.
     */
    protected final int MAX_IMAGE_COUNT = 99;

    /**
     * Finds the placeholder by its "add" mimeType rather than by reference. True means one slot of
     * the list holds the tile, not a photo.
     */
    protected boolean hasAddImageItem() {
        for (ImageItem item : selectedImages) {
            if ("add".equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Asks AndPermission for the camera and storage groups before opening the image picker.
     * PermissionRationale explains the request, and PermissionDenialHandler deals with permanent
     * denials.
     */
    private void getImageWithPermission() {
        AndPermission.with(this).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "");
                        // Counts how many photos may still be picked. The tile takes a list slot
                        // but is not a photo, so that slot is given back: 3 photos plus the tile
                        // give 99 - 4 + 1 = 96.
                        int imageCount = MAX_IMAGE_COUNT - selectedImages.size();
                        if (hasAddImageItem()) {
                            imageCount += 1;
                        }
                        // Request code 1001 is the code onActivityResult checks before merging the
                        // picked images into the grid.
                        ImagePickerHelper.pickImages(BaseOrderEditActivity.this, null, imageCount, 1001);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Logger.e("permission", "");
                        // Only permissions denied permanently go to the handler; an ordinary
                        // denial just logs and leaves the grid unchanged.
                        if (AndPermission.hasAlwaysDeniedPermission(BaseOrderEditActivity.this, permissions)) {
                            PermissionDenialHandler.handle(BaseOrderEditActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    /********************************** 选择图片 ************************************/



    //基本信息
    protected LinearLayout basicInfoLayout;
    protected HLInputView nameInput;
    protected HLSelectView weddingDateSelect;//婚期
    protected HLSelectView mealTimeSelect;//用餐时段
    protected HLLinearView serviceTypeView;
    /********************************** 基本信息 ************************************/




    /********************************** 婚礼好物 ************************************/
    protected LinearLayout weddingGoodLayout;
    protected HLSelectView weddingGoodSelect;
    protected HLSelectView weddingOtherSelect;
    /********************************** 婚礼好物 ************************************/




    /********************************** 婚宴酒店 ************************************/
    protected LinearLayout weddingHotelLayout;
    protected HLSelectView weddingHotelSelect;
    protected HLSelectView weddingHallSelect;
    protected HLSelectView weddingMenuSelect;
    //普通套餐
    protected LinearLayout menuLayout;
    protected HLInputView tableInput;
    //自定义价格的套餐
    protected LinearLayout customMenuLayout;
    protected HLInputView customPriceInput;
    protected HLInputView customCostPriceInput;
    protected HLInputView customTableInput;
    /********************************** 婚宴酒店 ************************************/




    /********************************** 照片资料 ************************************/
    protected NestScrollRecyclerView pictureRecyclerView;
    /**
     * Holds network photos and local photos, with the add tile as the last element while there is
     * room. onPreview and onActivityResult both rely on the tile being last.
     */
    protected List<ImageItem> selectedImages = new ArrayList<>();

    /********************************** 照片资料 ************************************/


    /*********************************营销商品的选择 ****************************************/
    protected ChooseListDialog<IntentionGoodItem> goodPicker;
    protected ChooseListDialog<IntentionGoodItem.Package> packagePicker;
    protected ChooseListDialog<IntentionHotelItem> hotelPicker;
    protected ChooseListDialog<IntentionHotelItem.MenuItem> menuPicker;
    protected ChooseListDialog<IntentionHotelItem.HallItem> hallPicker;
    /********************************** 营销商品的选择数据 ************************************/
    protected IntentionGoodItem selectedGood;
    protected IntentionGoodItem.Package selectedPackage;
    protected IntentionHotelItem selectedHotel;
    protected IntentionHotelItem.MenuItem selectedMenu;
    protected IntentionHotelItem.HallItem selectedHall;
    /**
     * Subclasses set these ids before the list requests return. onRequestSuccess uses them to mark
     * and select the matching items.
     */
    protected String selectedGoodId;
    /**
     * Only the goods result in onActivityResult sets this value; buildGoodParams sends it as
     * goods_type.
     */
    private String selectedGoodsType;
    protected String selectedPackageId;
    protected String selectedHotelId;
    protected String selectedHallId;
    protected String selectedMenuId;
    /**
     * A menu is restored only when this value matches the menu_type copied from is_sale and
     * selectedMenuId also matches.
     */
    protected String selectedMenuType;


    protected String savedNameText;
    protected String savedWeddingDate;
    protected String savedMealTimeText;

    /**
     * When this is non-null, it must be an OrderBasic, because the meal-time click casts it to
     * read moment_title.
     */
    protected OrderEditData orderData;

    //当前时段的选择和显示
    protected List<CommonData> mealTimeOptions = new ArrayList<>();
    /**
     * Built in initDatePicker, which initView calls before wiring the date row.
     */
    protected TimePickerView timePicker;//时间选择器
    /**
     * Built on the first meal-time click and reused on every later click.
     */
    protected OptionsPickerView mealTimePicker;//时段选择器
    protected CommonData selectedMealTime;
    /**
     * These hold the text and value of selectedMealTime. They are refreshed only after
     * onMealTimeChanged has run.
     */
    protected String mealTimeText;
    protected String mealTimeValue;

    //开始创建,创建订单按钮
    protected HLTextView createOrderButton;

    //接收合同数据
    protected OrderBean.ContractData contractData;

    /**
     * Each field keeps the last successful response. Its items are changed in place (display
     * names, selection flags, an extra menu) before the loaded hooks run.
     */
    protected IntentionGoodBean goodBean;
    protected IntentionHotelBean hotelBean;

    /**
     * Both tags route their replies in onRequestSuccess. They are compile-time constants so they
     * can serve as switch case labels.
     */
    protected static final String GOOD_REQUEST_TAG = "request_good_data";
    protected static final String HOTEL_REQUEST_TAG = "request_hotel_data";


    @Override
    public void setView(Bundle savedInstanceState) {
        // Subclasses share this layout, and initView looks up all of its ids.
        setContentView(R.layout.activity_order_edit);
    }

    @Override
    public void initView() {
        super.initView();
        // Creates the date picker before the date row gets its listener, so timePicker is non-null
        // when the row is tapped.
        initDatePicker();
        //基本信息
        basicInfoLayout = (LinearLayout) findViewById(R.id.ll_basic_information);
        //婚礼好物
        weddingGoodLayout = (LinearLayout) findViewById(R.id.ll_wedding_good);
        //婚宴酒店
        weddingHotelLayout = (LinearLayout) findViewById(R.id.ll_wedding_hotel);

        nameInput = (HLInputView) findViewById(R.id.input_name);

        weddingDateSelect = (HLSelectView) findViewById(R.id.select_wedding_date);
        weddingDateSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // Shows the shared date picker; its selection lands in onTimeSelect inside
                // initDatePicker.
                PV.showBottomDialog(v.getContext(),timePicker,null);
            }
        });

        mealTimeSelect = (HLSelectView) findViewById(R.id.select_meal_time);
        mealTimeSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                //默认选中的设置,先改下选择的用餐时段
                int selectIndex = 0;
                // Works out the preselected index from the saved moment_title by comparing option
                // names; if names repeat, the last match wins. The index applies only when the
                // picker is first built, because later clicks reuse it.
                if (orderData != null) {
                    String oldMealTime = ((OrderBasic) orderData).moment_title;
                    if (!TextUtils.isEmpty(oldMealTime)) {
                        for (int i = 0; i < mealTimeOptions.size(); i++) {
                            CommonData commonData = mealTimeOptions.get(i);
                            if (commonData.getName().equals(oldMealTime)) {
                                selectedMealTime = commonData;
                                selectIndex = i;
                            }
                        }
                    }
                }

                // On the first click the picker is built through PickerFactory with that index;
                // later clicks show the existing picker through PV.showBottomDialog.
                if (mealTimePicker == null) {
                    mealTimePicker = PickerFactory.buildPickerWithLayoutAndSelection(BaseOrderEditActivity.this, R.layout.pickerview_my_option, "", mealTimeOptions, selectIndex, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Guards the options1 lookup when no options exist.
                            if (CollectionUtil.isEmpty(mealTimeOptions)) return;
                            selectedMealTime = mealTimeOptions.get(options1);
                            // The hook runs before mealTimeText and mealTimeValue are refreshed,
                            // so an override sees the new selectedMealTime but the previous text
                            // and value.
                            onMealTimeChanged();
                            mealTimeText = selectedMealTime.getPickerViewText();
                            mealTimeValue = selectedMealTime.getValue();
                            mealTimeSelect.setMainText(mealTimeText);
                        }
                    }, null);
                } else {
                    PV.showBottomDialog(v.getContext(), mealTimePicker, null);
                }
            }
        });

        serviceTypeView = (HLLinearView) findViewById(R.id.linear_service_type);

        weddingGoodSelect = (HLSelectView) findViewById(R.id.select_wedding_good);
        weddingGoodSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // Passes 1 and the current text to the goods list screen. onActivityResult handles
                // a goods bundle that comes back with request code 9 and result 8226.
                ChooseGoodsListActivity.start(BaseOrderEditActivity.this, 1, weddingGoodSelect.getTvMain().getText().toString());
            }
        });


        weddingOtherSelect = (HLSelectView) findViewById(R.id.select_wedding_other);
        weddingOtherSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // Packages belong to the selected good, so without a good there is nothing to
                // list.
                if (selectedGood == null) {
                    ToastUtils.showToast(BaseOrderEditActivity.this, "");
                    return;
                }
                showPackagePicker(selectedGood.packages);
            }
        });

        weddingHotelSelect = (HLSelectView) findViewById(R.id.select_wedding_hotel);
        weddingHotelSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // onActivityResult handles a hotel bundle that comes back with request code 9 and
                // result 8225.
                ChooseHotelListActivity.start(BaseOrderEditActivity.this, 1, weddingHotelSelect.getTvMain().getText().toString());
            }
        });

        weddingHallSelect = (HLSelectView) findViewById(R.id.select_wedding_hall);
        weddingHallSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                // Halls and menus are both read from selectedHotel, so each picker needs a hotel
                // first.
                if (selectedHotel == null) {
                    ToastUtils.showToast(BaseOrderEditActivity.this, "");
                    return;
                }
                showHallPicker(selectedHotel.halls);
            }
        });

        weddingMenuSelect = (HLSelectView) findViewById(R.id.select_wedding_menu);
        weddingMenuSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                if (selectedHotel == null) {
                    ToastUtils.showToast(BaseOrderEditActivity.this, "");
                    return;
                }
                showMenuPicker(selectedHotel.menus);
            }
        });

        //普通套餐
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        //自定义价格的套餐
        customMenuLayout = (LinearLayout) findViewById(R.id.ll_custom_menu);
        tableInput = (HLInputView) findViewById(R.id.input_table);
        customPriceInput = (HLInputView) findViewById(R.id.input_custom_price);
        customCostPriceInput = (HLInputView) findViewById(R.id.input_custom_cost_price);
        customTableInput = (HLInputView) findViewById(R.id.input_custom_table);

        // Table counts accept digits only, while the two price fields further down also allow a
        // decimal point.
        tableInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER);
        customTableInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER);


        customPriceInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        customCostPriceInput.getEtMain().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        pictureRecyclerView = (NestScrollRecyclerView) findViewById(R.id.rv_pics);


        createOrderButton = (HLTextView) findViewById(R.id.tv_order_create);


    }

    @Override
    public void initData() {
        super.initData();
        //初始化时段选项
        CommonData noonOption = new CommonData(1L, "", "noon");
        CommonData eveningOption = new CommonData(2L, "", "evening");
        // Two fixed options in this order: index 0 has id 1 and value noon, and index 1 has id 2
        // and value evening. The picker's options1 index maps straight into this list.
        mealTimeOptions.add(noonOption);
        mealTimeOptions.add(eveningOption);
        //初始化图片选择器
        imageAdapter = new MultiTypeAdapter();
        imageItems = new Items();
        // Contract photos load only when contractData has a contract_no, so a subclass must assign
        // contractData before initData runs.
        if (contractData != null && !TextUtils.isEmpty(contractData.contract_no)) {
            //首先显示商品合同图片
            for (ContractImage contractImage: contractData.contract_image) {
                ImageItem item = new ImageItem();
                // isFromNet marks the photo as already uploaded. up_path keeps the server path
                // sent back in subcontract, and path holds the src used for display.
                item.isFromNet = true;
                item.up_path = contractImage.path;
                item.path =  contractImage.src;
                selectedImages.add(item);
                imageItems.add(item);
            }
            addImageItem = new ImageItem();
            addImageItem.mimeType = "add";
            // Appends the tile only when there is room and no tile is present yet; the else branch
            // follows the same rule for a form without a contract.
            if (selectedImages.size() < MAX_IMAGE_COUNT && !hasAddImageItem()) {
                selectedImages.add(addImageItem);
                imageItems.add(addImageItem);
            }
        } else {
            addImageItem = new ImageItem();
            addImageItem.mimeType = "add";
            if (selectedImages.size() < MAX_IMAGE_COUNT && !hasAddImageItem()) {
                selectedImages.add(addImageItem);
                imageItems.add(addImageItem);
            }
        }

        // Shows the photos in a 4-column grid.
        pictureRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter.register(ImageItem.class, new ChoosePicAdapter(true).setListener(new ChoosePicAdapter.PicActionListener() {
            // Refuses to delete while the contract has a contract_no and a status of "0" or "1".
            // Otherwise it removes the entry at the same position from both lists.
            @Override
            public void onDelete(int position) {
                //合同状态不能做删除操作的
                if (contractData != null && !TextUtils.isEmpty(contractData.contract_no) &&
                        (contractData.status.equals("0") || contractData.status.equals("1"))) {
                    return;
                }
                selectedImages.remove(position);
                imageItems.remove(position);
                //没有添加按钮时，补上一个＋
                if (!hasAddImageItem()) {
                    // Puts the tile back when it is missing. Example: a full list of 99 photos has
                    // no tile; deleting one leaves 98, and the tile returns as entry 99.
                    selectedImages.add(addImageItem);
                    imageItems.add(addImageItem);
                }
                imageAdapter.notifyDataSetChanged();
            }

            // Only the last position reacts, and that is the add tile whenever the tile is
            // present.
            @Override
            public void onPreview(int position) {
                KeyboardUtil.hideKeyboard(pictureRecyclerView);
                if (position == selectedImages.size() - 1) {
                    getImageWithPermission();
                }
            }
        }));

        // The adapter shares the imageItems instance, so later edits to that list only need
        // notifyDataSetChanged.
        imageAdapter.setItems(imageItems);
        pictureRecyclerView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * Empty hook called from the meal-time picker after selectedMealTime changes.
     */
    protected void onMealTimeChanged() {

    }


    /**
     * 构建创建酒店的参数
     *
     * @param isCustomMenuNeedTable 是否校验必填项
     * @return 参数，校验失败或转为上传合同时返回 null
     */
    protected HLRequestParamsEntity buildHotelParams(HLRequestParamsEntity paramsEntity, boolean isCustomMenuNeedTable) {
        //首先校验所有的空数据
        if (selectedHotel == null) {
            // With the flag false, a missing hotel or hall is simply left out of the params. With
            // the flag true, the first missing one shows a toast and the method returns null.
            if (isCustomMenuNeedTable) {
                ToastUtil.showToast(this, "");
                return null;
            }
        } else {
            paramsEntity.add("hotel_id", selectedHotel.id);
            paramsEntity.add("hotel_name", selectedHotel.name);
        }
        if (selectedHall == null) {
            if (isCustomMenuNeedTable) {
                ToastUtil.showToast(this, "请选择宴会厅");
                return null;
            }
        } else {
            paramsEntity.add("hall_id", selectedHall.id);
            paramsEntity.add("hall_name", selectedHall.name);
            paramsEntity.add("hall_cover", selectedHall.cover);
        }
        // With no menu, a true flag returns null. A false flag returns params holding only the
        // hotel and hall fields, and the table checks are skipped.
        if (selectedMenu == null) {
            if (isCustomMenuNeedTable) {
                ToastUtil.showToast(this, "");
                return null;
            } else {
                return paramsEntity.build();
            }
        }
        // menu_type "2" marks the custom-price menu, the same test showMenuPicker uses to show
        // customMenuLayout, so the custom inputs are read here. Price and cost are required even
        // when the flag is false.
        if (selectedMenu.menu_type != null && selectedMenu.menu_type.equals("2")) {
            //自定义价格的
            paramsEntity.add("menu_type", "2");
            String priceCustom = customPriceInput.getEtMain().getText().toString();
            if (TextUtils.isEmpty(priceCustom)) {
                ToastUtil.showToast(this, "");
                return null;
            }
            paramsEntity.add("menu_price", priceCustom);
            String costPriceCustom = customCostPriceInput.getEtMain().getText().toString();
            if (TextUtils.isEmpty(costPriceCustom)) {
                ToastUtil.showToast(this, "请输入单桌成本");
                return null;
            }
            paramsEntity.add("cost_price", costPriceCustom);
            String tableNum = customTableInput.getEtMain().getText().toString();
            if (TextUtils.isEmpty(tableNum)) {
                if (isCustomMenuNeedTable) {
                    ToastUtil.showToast(this, "");
                    return null;
                }
            } else {
                // A table count that parses to 0 is rejected whatever the flag says; an empty
                // count is allowed only when the flag is false.
                if (NumberUtil.parseInt(tableNum) == 0) {
                    ToastUtils.showToast(this, "桌数必须大于0");
                    return null;
                }
                paramsEntity.add("table_num", tableNum);
            }
            //自定义套餐需要上传多张合同图片
            uploadContractAndSubmit(paramsEntity);
            // This branch returns null even on success. The upload finishes asynchronously and
            // passes the params to onParamsReady, so a null here means either a failed check or a
            // submission still pending.
            return null;
        } else {
            //普通套餐
            paramsEntity.add("menu_type", selectedMenu.is_sale);
            paramsEntity.add("menu_id", selectedMenu.id);
            String tableNum = tableInput.getEtMain().getText().toString();
            if (TextUtils.isEmpty(tableNum)) {
                if (isCustomMenuNeedTable) {
                    ToastUtil.showToast(this, "");
                    return null;
                }
            } else {
                if (NumberUtil.parseInt(tableNum) == 0) {
                    ToastUtils.showToast(this, "桌数必须大于0");
                    return null;
                }
                paramsEntity.add("table_num", tableNum);
            }
        }
        return paramsEntity.build();
    }


    /**
     * 上传合同图片
     */
    protected void uploadContractAndSubmit(HLRequestParamsEntity paramsEntity) {
        // && binds tighter than ||, so the check rejects a list holding only the tile, or nothing
        // at all. Example: [tile] shows the toast, while [network photo, tile] passes.
        if (selectedImages.size() == 1 && hasAddImageItem() || selectedImages.size() == 0) {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "请上传合同图片");
            return;
        }
        ArrayList<ImageItem> picList = new ArrayList<>();
        //网络图片
        final ArrayList<ImageItem> netPicList = new ArrayList<>();
        // Splits the list. Network photos are kept for their up_path, and local photos are
        // collected for upload. The tile and entries with a null mimeType go into neither list.
        for (ImageItem item : selectedImages) {
            if (!item.isFromNet) {
                if (item.mimeType != null && !item.mimeType.equals("add")) {
                    picList.add(item);
                }
            } else {
                netPicList.add(item);
            }
        }
        if (!CollectionUtil.isEmpty(picList)) {
            // Starts the loading dialog before the upload; it is hidden on success after
            // onParamsReady, or on failure.
            showTranLoadingDialog();
            QiniuUploader.getInstance().uploadImages(this, "", picList, new QiniuUploader.UploadListener() {
                @Override
                public void onStart() {
                    showProgressDialog("");
                }

                @Override
                public void onSingleSuccess(String url) {
                    setProgressContent("" + url + "");
                }

                @Override
                public void onListSuccess(List<String> imageUrlList) {
                    setProgressContent("图片上传完成，正在上传合同");
                    // Builds the subcontract list with the existing network paths first, then the
                    // newly uploaded URLs. Example: up_paths p1 and p2 plus upload u1 give
                    // [{"path":"p1"},{"path":"p2"},{"path":"u1"}]. Empty paths are dropped.
                    List<Map<String, String>> subContArr = new ArrayList<>();
                    HashMap dic;
                    //先加入老的网络图片
                    for (int i = 0; i < netPicList.size(); i++) {
                        dic = new HashMap();
                        ImageItem imageItem = netPicList.get(i);
                        if (!TextUtils.isEmpty(imageItem.up_path)) {
                            dic.put("path", imageItem.up_path);
                            subContArr.add(dic);

                        }
                    }


                    //再加入刚刚上传的新的图片
                    for (String path : imageUrlList) {
                        dic = new HashMap();
                        if (!TextUtils.isEmpty(path)) {
                            dic.put("path", path);
                            subContArr.add(dic);
                        }

                    }
                    paramsEntity.add("subcontract", JsonUtil.toJson(subContArr));
                    // Passes the completed params to the subclass; the JSON string is stored under
                    // subcontract.
                    onParamsReady(paramsEntity);
                    hideTranLoadingDialog();
                }

                @Override
                public void onFailure() {
                    // On failure both dialogs close and onParamsReady is never called, so nothing
                    // is submitted.
                    hideProgressDialog();
                    hideTranLoadingDialog();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), "网络出现异常");
                }
            });
        } else {
            //如果没有新添加的图片，直接提交之前的图片链接
            List<Map<String, String>> subContArr = new ArrayList<>();
            // With no new files, the same JSON is built from the network photos alone and
            // delivered synchronously.
            HashMap dic;
            //先加入老的网络图片
            for (int i = 0; i < netPicList.size(); i++) {
                dic = new HashMap();
                ImageItem imageItem = netPicList.get(i);
                if (!TextUtils.isEmpty(imageItem.up_path)) {
                    dic.put("path", imageItem.up_path);
                    subContArr.add(dic);

                }
            }
            paramsEntity.add("subcontract", JsonUtil.toJson(subContArr));
            onParamsReady(paramsEntity);
        }
    }

    /**
     * Empty hook that receives the finished params; it is the only way custom-menu params reach
     * the caller.
     */
    protected void onParamsReady(HLRequestParamsEntity paramsEntity) {

    }


    /**
     * 构建创建商品的参数
     *
     * @param isGoodNeedNameAndHotel 是否校验必填项
     * @return 参数，校验失败时返回 null
     */
    protected HLRequestParamsEntity buildGoodParams(HLRequestParamsEntity paramsEntity, boolean isGoodNeedNameAndHotel) {
        //首先校验所有的选择数据
        if (selectedGood == null) {
            // Uses the same flag rule as buildHotelParams: with the flag false, missing items are
            // just omitted from the params.
            if (isGoodNeedNameAndHotel) {
                ToastUtil.showToast(this, "");
                return null;
            }
        } else {
            paramsEntity.add("goods_id", selectedGood.id);
            paramsEntity.add("goods_type", selectedGoodsType);
        }

        if (selectedPackage == null) {
            if (isGoodNeedNameAndHotel) {
                ToastUtil.showToast(this, "");
                return null;
            }
        } else {
            // Serializes the whole package object to JSON and stores it under goods_attr.
            paramsEntity.add("goods_attr", JsonUtil.toJson(selectedPackage));
        }
        return paramsEntity.build();
    }


    /**
     * Asks for page 0 with up to 1000 goods in one reply. onRequestSuccess handles the reply under
     * GOOD_REQUEST_TAG.
     */
    protected void requestGoodData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "1000")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, GOOD_REQUEST_TAG, entity, AppConfig.appGoodsUrl, IntentionGoodBean.class, this);
    }

    /**
     * Uses the same single large page for hotels; the reply is routed by HOTEL_REQUEST_TAG.
     */
    protected void requestHotelData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "1000")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, HOTEL_REQUEST_TAG, entity, AppConfig.appHotelUrl, IntentionHotelBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String head, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, head, baseHaloBean);
        switch (tag) {
            case GOOD_REQUEST_TAG:
                // An iRet of "1" means success. Any other value shows the no-network view and the
                // server's info text, and the loaded hook is not called.
                if ("1".equals(baseHaloBean.iRet)) {
                    goodBean = (IntentionGoodBean) baseHaloBean;
                    for (IntentionGoodItem item : goodBean.data.list) {
                        item.display_select_name = item.title;
                        // Replaces a null package list with an empty one so the loop below and the
                        // package picker can iterate it.
                        if (item.packages == null) {
                            item.packages = new ArrayList<>();
                        }
                        // Restores the saved good by selectedGoodId, then looks for the saved
                        // package by selectedPackageId only within that good.
                        if (selectedGoodId != null && selectedGoodId.equals(item.id)) {
                            item.is_selected = true;
                            selectedGood = item;

                            List<IntentionGoodItem.Package> list = item.packages;
                            for (IntentionGoodItem.Package item1 : list) {
                                if (selectedPackageId != null && selectedPackageId.equals(item1.id)) {
                                    item1.is_selected = true;
                                    selectedPackage = item1;
                                }
                            }
                        }
                        // Gives each package its title as the display name; showPackagePicker
                        // rebuilds it later with a price suffix.
                        for (IntentionGoodItem.Package packageItem : item.packages) {
                            packageItem.display_select_name = packageItem.title;
                        }

                    }
                    //数据加载完成
                    onGoodDataLoaded();
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case HOTEL_REQUEST_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    hotelBean = (IntentionHotelBean) baseHaloBean;

                    // Puts a synthetic menu with id "0" and is_sale "2" at index 0 of every hotel.
                    // Because menu_type is later copied from is_sale, this entry becomes menu_type
                    // "2", the custom-price menu that showMenuPicker and buildHotelParams treat
                    // specially.
                    for (IntentionHotelItem item : hotelBean.data.list) {
                        IntentionHotelItem.MenuItem menuItem = new IntentionHotelItem().new MenuItem();
                        menuItem.id = "0";
                        menuItem.is_sale = "2";
                        menuItem.name = "";

                        if (item.menus == null) {
                            item.menus = new ArrayList<>();
                        }
                        item.menus.add(0, menuItem);
                        int index = hotelBean.data.list.indexOf(item);
                        hotelBean.data.list.set(index, item);
                    }

                    // The second pass sets display names and, for the hotel matching
                    // selectedHotelId, also restores the selected hall and menu.
                    for (IntentionHotelItem item : hotelBean.data.list) {
                        item.display_select_name = item.name;
                        if (selectedHotelId != null && selectedHotelId.equals(item.id)) {
                            item.is_selected = true;
                            selectedHotel = item;
                            if (!CollectionUtil.isEmpty(item.halls)) {
                                for (IntentionHotelItem.HallItem item1 : item.halls) {
                                    item1.display_select_name = item1.name;
                                    if (selectedHallId != null && selectedHallId.equals(item1.id)) {
                                        item1.is_selected = true;
                                        selectedHall = item1;
                                    }
                                }
                            }
                            // A menu is restored only when both type and id match. Example:
                            // selectedMenuType "2" with selectedMenuId "0" selects the prepended
                            // custom entry. Every other menu is set to is_selected false.
                            for (IntentionHotelItem.MenuItem item1 : item.menus) {
                                item1.menu_type = item1.is_sale;
                                item1.display_select_name = item1.name;
                                if (selectedMenuType != null && selectedMenuType.equals(item1.menu_type)) {
                                    if (selectedMenuId != null && selectedMenuId.equals(item1.id)) {
                                        selectedMenu = item1;
                                        item1.is_selected = true;
                                        continue;
                                    } else {
                                        item1.is_selected = false;
                                    }
                                } else {
                                    item1.is_selected = false;
                                }
                            }
                        } else {
                            // For other hotels only the display names and menu_type are filled in.
                            // The menus list is never empty here, because each hotel received the
                            // synthetic entry.
                            if (!CollectionUtil.isEmpty(item.halls)) {
                                for (IntentionHotelItem.HallItem item1 : item.halls) {
                                    item1.display_select_name = item1.name;
                                }
                            }
                            if (!CollectionUtil.isEmpty(item.menus)) {
                                for (IntentionHotelItem.MenuItem item1 : item.menus) {
                                    item1.menu_type = item1.is_sale;
                                    item1.display_select_name = item1.name;
                                }
                            }
                        }
                    }
                    //数据加载完成
                    onHotelDataLoaded();
                } else {
                    showNoNetworkView();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    protected void onGoodDataLoaded() {

    }

    protected void onHotelDataLoaded() {

    }

    protected void showGoodPicker(List<IntentionGoodItem> goodItems) {
        // A null list shows a toast and no dialog opens.
        if (goodItems == null) {
            ToastUtils.showToast(this, "");
            return;
        }
        goodPicker = (ChooseListDialog<IntentionGoodItem>) new ChooseListDialog<IntentionGoodItem>(this, 1, goodItems).setTitle("").setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim)
                .setBlackBackground(true);
        goodPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<IntentionGoodItem>() {
            @Override
            public void onSelect(IntentionGoodItem item) {
                // Compares by reference. Choosing the current object again keeps its package,
                // while a different good clears the package, since packages belong to a good. The
                // hook runs before the package is cleared.
                if (selectedGood != item) {
                    selectedGood = item;
                    onGoodSelected();
                    weddingGoodSelect.setMainText(selectedGood.title);
                    selectedPackage = null;
                    weddingOtherSelect.setMainText("");
                }
            }
        });
        goodPicker.show();
    }

    protected void onGoodSelected() {

    }

    protected void showPackagePicker(List<IntentionGoodItem.Package> packages) {
        if (packages != null) {
            // Rebuilds each display name from the title every time, so the price suffix never
            // stacks; a package with an empty amount shows only its title.
            for (IntentionGoodItem.Package item : packages) {
                String priceText = "";
                if (!TextUtils.isEmpty(item.amount)) {
                    priceText = "" + item.amount + ")";
                }
                item.display_select_name = item.title + priceText;
            }
        }
        packagePicker = (ChooseListDialog<IntentionGoodItem.Package>) new ChooseListDialog<IntentionGoodItem.Package>(this, 1, packages).setTitle("").setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim)
                .setBlackBackground(true);
        packagePicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<IntentionGoodItem.Package>() {
            @Override
            public void onSelect(IntentionGoodItem.Package item) {
                // There is no identity check here: every pick replaces selectedPackage and fires
                // the hook.
                selectedPackage = item;
                onPackageSelected();
                weddingOtherSelect.setMainText(selectedPackage.title);
            }
        });
        packagePicker.show();
    }

    protected void onPackageSelected() {
    }

    protected void showHotelPicker(List<IntentionHotelItem> hotelItems) {
        hotelPicker = (ChooseListDialog<IntentionHotelItem>) new ChooseListDialog<IntentionHotelItem>(this, 1, hotelItems).setTitle("").setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim)
                .setBlackBackground(true);
        hotelPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<IntentionHotelItem>() {
            @Override
            public void onSelect(IntentionHotelItem item) {
                // A different hotel clears both hall and menu, since they belong to that hotel.
                // onHotelSelected runs before they are cleared, so an override still sees the old
                // hall and menu.
                if (selectedHotel != item) {
                    selectedHotel = item;
                    weddingHotelSelect.setMainText(selectedHotel.name);
                    onHotelSelected();
                    selectedHall = null;
                    weddingHallSelect.setMainText("");
                    selectedMenu = null;
                    weddingMenuSelect.setMainText("");
                }
            }
        });
        hotelPicker.show();
    }

    protected void onHotelSelected() {
    }

    protected void showHallPicker(List<IntentionHotelItem.HallItem> halls) {
        hallPicker = (ChooseListDialog<IntentionHotelItem.HallItem>) new ChooseListDialog<IntentionHotelItem.HallItem>(this, 1, halls).setTitle("").setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim)
                .setBlackBackground(true);
        hallPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<IntentionHotelItem.HallItem>() {
            @Override
            public void onSelect(IntentionHotelItem.HallItem item) {
                // A different hall clears the chosen menu; onHallSelected runs before that, so the
                // old menu is still set.
                if (selectedHall != item) {
                    selectedHall = item;
                    onHallSelected();
                    weddingHallSelect.setMainText(selectedHall.name);
                    selectedMenu = null;
                    weddingMenuSelect.setMainText("");
                }
            }
        });
        hallPicker.show();
    }

    protected void onHallSelected() {
    }

    protected void showMenuPicker(List<IntentionHotelItem.MenuItem> menus) {
        // The menus list must be non-null. Each display name is rebuilt from the name, plus a
        // suffix built from price when price is present.
        for (IntentionHotelItem.MenuItem item : menus) {
            String priceText = "";
            if (!TextUtils.isEmpty(item.price)) {
                priceText = "" + item.price + ")";
            }
            item.display_select_name = item.name + priceText;
        }
        menuPicker = (ChooseListDialog<IntentionHotelItem.MenuItem>) new ChooseListDialog<IntentionHotelItem.MenuItem>(this, 1, menus).setTitle("").setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWindowAnimations(R.style.picker_view_slide_anim)
                .setBlackBackground(true);
        menuPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<IntentionHotelItem.MenuItem>() {
            @Override
            public void onSelect(IntentionHotelItem.MenuItem item) {
                selectedMenu = item;
                onMenuSelected();
                weddingMenuSelect.setMainText(selectedMenu.name);
                // Shows the input block that buildHotelParams will read for this menu: the custom
                // price, cost and table inputs for type "2", otherwise the regular table input.
                if (item.menu_type != null && item.menu_type.equals("2")) {
                    //定制套餐
                    menuLayout.setVisibility(View.GONE);
                    customMenuLayout.setVisibility(View.VISIBLE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                    customMenuLayout.setVisibility(View.GONE);
                }
            }
        });
        menuPicker.show();
    }

    protected void onMenuSelected() {
    }

    protected void initDatePicker() {
        java.util.Calendar selectedDate = java.util.Calendar.getInstance();
        java.util.Calendar startDate = java.util.Calendar.getInstance();
        java.util.Calendar endDate = java.util.Calendar.getInstance();
        // Range runs from today's month and day in 2015 to December 31 eight years after the
        // current year (Calendar months start at 0, so 11 is December). The wheel starts on today.
        startDate.set(2015, startDate.get(java.util.Calendar.MONTH), startDate.get(java.util.Calendar.DAY_OF_MONTH));
        endDate.set(endDate.get(java.util.Calendar.YEAR) + 8, 11, 31);
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatted day only updates weddingDateSelect's text; no field stores the
                // Date.
                weddingDateSelect.setMainText(DateUtils.formatDate(date, DateUtils.dayFormat));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("选择宴会日期")
                .setLayoutRes(com.peltebex.peltebex_polarbear.R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // pickerview_my_time provides its own buttons, so submit must call
                        // returnData to fire onTimeSelect before it dismisses; cancel only
                        // dismisses.
                        Button btnSubmit = (Button) v.findViewById(com.peltebex.peltebex_polarbear.R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(com.peltebex.peltebex_polarbear.R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtil.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();
        ((TextView) timePicker.getDialogContainerLayout().findViewById(R.id.tvTitle)).setText("选择宴会日期");
    }

    /**
     * Empty hook that receives the picked images before they are merged into the grid.
     */
    protected void onImagesPicked(ArrayList<ImageItem> images) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by getImageWithPermission; only result code 1004 counts as
        // a pick.
        if (requestCode == 1001) {
            //选择的照片，这里做预览，提交的时候再上传
            //选中的图片路径
            if (resultCode == 1004) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                onImagesPicked(images);
                Logger.e("path", "" + images.toString());
                // Removes the last entry, which is the tile, appends the picks, then re-appends
                // the tile if there is room. Example: [a, b, tile] plus [c, d] gives [a, b, c, d,
                // tile].
                if (CollectionUtil.lastIndex(images)>=0) {
                    //将选中的图片显示到界面上
                    selectedImages.remove(selectedImages.size()-1);
                    imageItems.remove(imageItems.size()-1);
                    selectedImages.addAll(images);
                    imageItems.addAll(images);
                    if (selectedImages.size() < MAX_IMAGE_COUNT) {
                        selectedImages.add(addImageItem);
                        imageItems.add(addImageItem);
                    }
                    imageAdapter.notifyDataSetChanged();
                }

            }
        } else if (requestCode == 9) {
            //选择酒店或商品返回结果
            switch (resultCode) {
                // A hotel from the list screen is applied with the same rules as the hotel picker:
                // hall and menu are cleared only when the object differs.
                case 8225:
                    Bundle bundle = data.getBundleExtra("hotel");
                    IntentionHotelItem hotelItem = (IntentionHotelItem) bundle.getSerializable("hotel");
                    if (hotelItem != null) {
                        if (selectedHotel != hotelItem) {
                            selectedHotel = hotelItem;
                            weddingHotelSelect.setMainText(selectedHotel.name);
                            onHotelSelected();
                            selectedHall = null;
                            weddingHallSelect.setMainText("");
                            selectedMenu = null;
                            weddingMenuSelect.setMainText("");
                        }
                    }
                    break;
                case 8226:
                    Bundle bundle1 = data.getBundleExtra("goods");
                    IntentionGoodItem goodItem = (IntentionGoodItem) bundle1.getSerializable("goods");
                    if (goodItem != null) {
                        // goods_type is stored whenever a non-null good comes back, even if it is
                        // the object already selected.
                        selectedGoodsType = bundle1.getString("goods_type");
                        if (selectedGood != goodItem) {
                            selectedGood = goodItem;
                            onGoodSelected();
                            weddingGoodSelect.setMainText(selectedGood.title);
                            selectedPackage = null;
                            weddingOtherSelect.setMainText("");
                        }
                    }
                    break;
            }
        }
    }


}
