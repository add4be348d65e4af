/*
 * Records supply prices for a hotel, a craftsman (a host, or a company chosen by category) or a
 * car supplier, and submits them together with contract photos. Tapping the select field fetches a
 * list and opens a bottom picker. For hotels, companies and suppliers the choice stays pending
 * until its detail list loads; then it becomes the selection and rebuilds a form of price inputs
 * whose order matches that list. Typed values, the selection and the images are mirrored into a
 * per-type draft bean stored in user preferences under "save_purchase_" + type + category, and
 * initView restores it. Submitting validates the form, may warn about higher prices, uploads the
 * images and posts the prices as JSON; a success dialog clears the draft.
 */
package com.peltebex.peltebex_polarbear.crm.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.order.adapter.ChoosePicAdapter;
import com.peltebex.peltebex_polarbear.crm.picker.ChooseListDialog;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.crm.picker.IconTextDialog;
import com.peltebex.peltebex_polarbear.crm.picker.TitledTextDialog;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CarApiBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CompanyListBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CompanyListItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CraftsmenApiBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CraftsmenListBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.CraftsmenListChildItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.HotelApiBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PersonChooseItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PurchaseLastTimeBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.SupplierListBean;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.SupplierListData;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.car.CarListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.EnterFeeItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelDetailBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelDetailData;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListBean;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose.HotelListItem;
import com.peltebex.peltebex_polarbear.eventbus.DetailRefreshEvent;
import com.peltebex.peltebex_polarbear.eventbus.PurchaseListChange;
import com.peltebex.peltebex_polarbear.save.PurchaseCarSaveBean;
import com.peltebex.peltebex_polarbear.save.PurchaseCraftsmenSaveBean;
import com.peltebex.peltebex_polarbear.save.PurchaseHotelSaveBean;
import com.peltebex.peltebex_polarbear.utils.NumberUtils;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.lzy.imagepicker.bean.ImageItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.http.CrmHttpClient;
import library.http.HaloHttpClient;
import library.util.JsonUtil;
import library.listutil.CollectionUtil;
import library.listutil.KeyboardUtil;
import library.listutil.UserPreferenceUtil;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;
import library.widget.validator.NotNullValidator;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Every request passes this activity as its callback, so results arrive in onRequestSuccess and
 * onRequestFailed, where the tag string given at send time selects the handler. The common header
 * and input views are looked up in initView and shared by all three purchase types; only the
 * contents of infoLayout are rebuilt per selection.
 */
public class PurchaseAddActivity extends HaloBaseHttpAppActivity {

    /**
     * Read from the "type" extra in setView. Nearly every method switches on it, and a Java switch
     * on a null String throws NullPointerException, so the activity needs this extra set, as
     * start() does. Values other than the three shown fall through most switches without effect.
     */
    public String purchaseType; // hotel, craftsman, car
    /**
     * Read from the "cate" extra. It decides the branch only when the type is "craftsman": "1" is
     * the host flow and "2" to "4" share the company flow. It is also appended to every draft key,
     * so each category keeps its own draft.
     */
    public String category;      // 1,2,3,4 — for craftsman
    /**
     * Shown in the top bar and passed back to start() when the user chooses to continue after a
     * successful submit, so the new screen gets the same title.
     */
    public String pageTitle;

    /**
     * Request tags. onRequestSuccess routes each response by comparing against these constants, so
     * every request must use its own distinct tag.
     */
    private static final String HOTEL_LIST_TAG = "REQUEST_PURCHASE_HOTEL";
    private static final String CRAFTSMEN_HOST_TAG = "REQUEST_PURCHASE_CRAFTSMEN_HOST";
    private static final String CRAFTSMEN_LIST_TAG = "REQUEST_PURCHASE_CRAFTSMEN";
    private static final String CAR_LIST_TAG = "REQUEST_PURCHASE_CAR";
    private static final String COMPANY_LIST_TAG = "REQUEST_PURCHASE_COMPANY_LIST";
    private static final String SUPPLIER_LIST_TAG = "REQUEST_PURCHASE_SUPPLIER_LIST";
    private static final String HOTEL_DETAIL_TAG = "REQUEST_PURCHASE_HOTEL_DETAIL";
    private static final String HOTEL_SUBMIT_TAG = "REQUEST_PURCHASE_HOTEL_SUBMIT";
    private static final String CAR_SUBMIT_TAG = "REQUEST_PURCHASE_CAR_SUBMIT";
    private static final String CRAFTSMEN_SUBMIT_TAG = "REQUEST_PURCHASE_CRAFTSMEN_SUBMIT";
    private static final String LAST_TIME_TAG = "REQUEST_PURCHASE_LAST_TIME";

    /**
     * The selected images followed, while there is room, by the shared add placeholder as the last
     * element. Several methods remove the last element assuming it is that placeholder, so it must
     * stay last.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Backing list of the picture grid adapter. Each add or remove on imageList is repeated here
     * at the same position, so an adapter position can be used directly as an index into
     * imageList.
     */
    private Items items;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * One placeholder instance marked by mimeType "add"; hasAddPlaceholder and currentImages
     * recognise it by that mimeType alone, not by identity.
     */
    private ImageItem addImageItem;
    /**
     * Cap on imageList entries. The placeholder is added only while the list is below this size,
     * so 98 images plus the placeholder give 99 entries, and 99 images leave no placeholder.
     */
    private final int maxImageCount = 99;

    // 通用 header
    private HLTextView lastUpdateText;
    /**
     * Shows the remark length as "n/200"; updated by the TextWatcher set in initView.
     */
    private HLTextView remarkCountText;

    // 通用 inputs
    private HLInputView nameInput;
    private HLSelectView titleSelect;          // 酒店/司仪/公司/供应商
    private HLInputView contractNumInput;      // 合同编号
    private HLInputView percentInput;          // 服务费%（仅酒店用）
    private HLInputView hostPriceInput;        // 司仪单价（仅司仪用）

    private NestScrollRecyclerView picturesRecycler;
    private EditText remarkEdit;
    private LinearLayout infoLayout;
    private TextView submitButton;
    private NestedScrollView scrollView;

    // 品类相关 - 酒店
    private PurchaseHotelSaveBean hotelSaveBean;
    private HotelListBean hotelList;
    private HotelListItem selectedHotel;
    /**
     * Hotel chosen in the picker whose detail has not yet loaded. It becomes selectedHotel only
     * when the detail request succeeds, so a failed detail load keeps the previous hotel and form.
     */
    private HotelListItem pendingHotel;
    /**
     * Detail of the selected hotel; its halls and menus lists define the order of inputViews and
     * of the submitted supply_info.
     */
    private HotelDetailBean hotelDetail;
    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    private ChooseListDialog<HotelListItem> hotelPicker;

    // 品类相关 - 司仪
    private PurchaseCraftsmenSaveBean craftsmenSaveBean;
    private CraftsmenListBean craftsmenList;
    /**
     * Unlike the other selections, the host picker assigns this directly, because the host flow
     * loads no detail list before building its single price input.
     */
    private PersonChooseItem selectedHost;
    private ChooseListDialog<PersonChooseItem> personPicker;

    // 品类相关 - 摄影/摄像/化妆
    private CompanyListBean companyList;
    /**
     * Company whose craftsmen list is currently shown; its id is sent as team_id on submit.
     */
    private CompanyListItem selectedCompany;
    /**
     * Company chosen in the picker, promoted to selectedCompany only after its craftsmen list
     * loads.
     */
    private CompanyListItem pendingCompany;
    private ChooseListDialog<CompanyListItem> companyPicker;

    // 品类相关 - 供应商
    private PurchaseCarSaveBean carSaveBean;
    private SupplierListBean supplierList;
    private SupplierListData.SupplierListItem selectedSupplier;
    /**
     * Supplier chosen in the picker, promoted to selectedSupplier only after its car list loads.
     */
    private SupplierListData.SupplierListItem pendingSupplier;
    /**
     * Car list for the selected supplier; its order matches inputViews one to one in the car flow.
     */
    private CarListBean carList;
    private ChooseListDialog<SupplierListData.SupplierListItem> supplierPicker;

    // 动态 input 视图列表（用于收集输入）
    private List<HLInputView> inputViews = new ArrayList<>();
    /**
     * Filled in the same order as inputViews by buildCraftsmenInputs, so entry i here is the item
     * priced by inputViews.get(i) in categories "2" to "4".
     */
    private List<CraftsmenListChildItem> craftsmenChildItems = new ArrayList<>();

    // 弹窗
    private TitledTextDialog confirmDialog;
    /**
     * Success dialog, kept so its own listener and onDestroy can dismiss it.
     */
    private IconTextDialog completeDialog;

    // 离开页面时是否保存草稿（提交成功后不保存）
    private boolean saveOnPause = true;

    /**
     * Packs the three values into the extras setView reads back ("type", "cate", "title") and
     * launches through ActivityLauncher.
     */
    public static void start(Context context, String type, String cate, String title) {
        Intent intent = new Intent(context, PurchaseAddActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate", cate);
        intent.putExtra("title", title);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * Reads back the extras that start() set; later methods depend on purchaseType being filled
     * here.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_purchase);
        purchaseType = getIntent().getStringExtra("type");
        category = getIntent().getStringExtra("cate");
        pageTitle = getIntent().getStringExtra("title");
    }

    /**
     * Binds the views, prepares the picture grid with only the placeholder, then restores any
     * saved draft for the current type and category.
     */
    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText(pageTitle);

        lastUpdateText = findViewById(R.id.tv_time);
        remarkCountText = findViewById(R.id.tv_remark_count);
        nameInput = findViewById(R.id.input_1);
        titleSelect = findViewById(R.id.select_1);
        contractNumInput = findViewById(R.id.input_2);
        picturesRecycler = findViewById(R.id.rv_pics);
        remarkEdit = findViewById(R.id.et_remark);
        infoLayout = findViewById(R.id.ll_info);
        scrollView = findViewById(R.id.nv_main);
        submitButton = findViewById(R.id.tv_submit);

        // The placeholder is created before the grid is filled, because the reset below and
        // loadDraft both depend on it.
        addImageItem = new ImageItem();
        addImageItem.mimeType = "add";

        // Opens the list picker for the current purchase type; the single-click listener keeps a
        // double tap from sending two list requests.
        titleSelect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickSource();
            }
        });

        // Hides the keyboard and submits with the price check on; only the warning dialog
        // resubmits with it off.
        submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideSoftInput((View) nameInput.getEtMain());
                submit(true);
            }
        });

        // The adapter is created only if it is missing, so a repeated initView keeps the same
        // adapter and lists and only resets their contents below.
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter();
            items = new Items();
            picturesRecycler.setLayoutManager(new GridLayoutManager(this, 4));
            // ChoosePicAdapter reports delete and preview taps by position, which indexes
            // imageList directly because items mirrors it.
            multiTypeAdapter.register(ImageItem.class, new ChoosePicAdapter(true).setListener(new ChoosePicAdapter.PicActionListener() {
                @Override
                public void onDelete(int position) {
                    // Removes the image at the same position in both lists to keep them aligned.
                    imageList.remove(position);
                    items.remove(position);
                    // When the list was full there was no placeholder; deleting one image frees a
                    // slot, so the placeholder is put back at the end.
                    if (!hasAddPlaceholder()) {
                        imageList.add(addImageItem);
                        items.add(addImageItem);
                    }
                    multiTypeAdapter.notifyDataSetChanged();
                    // Writes the remaining real images into the draft bean and persists it, so a
                    // deleted photo does not come back from the draft.
                    applyPickedImages(currentImages());
                }

                @Override
                public void onPreview(int position) {
                    // Only the last cell opens the picker, because that is where the placeholder
                    // sits while there is room.
                    if (position == imageList.size() - 1) {
                        pickImages();
                    }
                }
            }));
            multiTypeAdapter.setItems(items);
            picturesRecycler.setAdapter(multiTypeAdapter);
        }

        // Starts from an empty grid holding just the placeholder. loadDraft runs after this and
        // removes the last element before adding draft images, so the placeholder must already be
        // there.
        items.clear();
        imageList.clear();
        if (imageList.size() < maxImageCount && !hasAddPlaceholder()) {
            imageList.add(addImageItem);
            items.add(addImageItem);
        }
        multiTypeAdapter.notifyDataSetChanged();

        // Live remark counter; it only recolours the text, while the length limit itself is
        // enforced in submit.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                remarkCountText.setText(s.length() + "/200");
                // Above 200 characters the counter turns red; at 200 or fewer it uses the normal
                // grey.
                if (s.length() > 200) {
                    remarkCountText.setTextColor(ContextCompat.getColor(PurchaseAddActivity.this, R.color.FD4747));
                } else {
                    remarkCountText.setTextColor(ContextCompat.getColor(PurchaseAddActivity.this, R.color.d9d8db));
                }
            }
        });

        // The name comes from the stored user info and the field is disabled, so it is display
        // only but still counts as a filled field in validation.
        nameInput.getEtMain().setText(UserInfoStore.getUserInfo(this).name);
        nameInput.getEtMain().setEnabled(false);
        // 移除姓名输入框的点击事件
        nameInput.getLlMain().setOnClickListener(null);

        // Sets the select field's label for the type and category, then restores the draft. For a
        // craftsman category outside "1" to "4" no label is set.
        switch (purchaseType) {
            case "hotel":
                titleSelect.getTvTitle().setText("酒店");
                loadDraft();
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                        titleSelect.getTvTitle().setText("司仪");
                        break;
                    case "2":
                    case "3":
                    case "4":
                        titleSelect.getTvTitle().setText("公司");
                        break;
                }
                loadDraft();
                break;
            case "car":
                titleSelect.getTvTitle().setText("供应商");
                loadDraft();
                break;
            default:
                loadDraft();
                break;
        }
    }

    /**
     * Saves the form into the draft on every pause unless a submit succeeded. Values are keyed by
     * each input's title text, so loadDraft can only restore them into inputs built with the same
     * titles.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // After a successful submit the success dialog sets saveOnPause to false before finishing,
        // so this pause clears the draft instead of saving it.
        if (saveOnPause) {
            switch (purchaseType) {
                case "hotel":
                    if (hotelSaveBean != null) {
                        // A draft read from storage may lack the map, so it is created before the
                        // first put.
                        if (hotelSaveBean.inputInfo == null) hotelSaveBean.inputInfo = new HashMap<>();
                        // percentInput exists only after a hotel detail has built the form; before
                        // that there is no service fee to save.
                        if (percentInput != null) {
                            hotelSaveBean.inputInfo.put(percentInput.getTvTitle().getText().toString(),
                                    percentInput.getEtMain().getText().toString());
                        }
                        // Each dynamic price input is keyed by its label, for example "进场费·Hall
                        // A(元)" for a hall named Hall A, so a renamed hall or menu no longer
                        // matches its saved value.
                        for (int i = 0; i < inputViews.size(); i++) {
                            hotelSaveBean.inputInfo.put(inputViews.get(i).getTvTitle().getText().toString(),
                                    inputViews.get(i).getEtMain().getText().toString());
                        }
                        hotelSaveBean.inputInfo.put(contractNumInput.getTvTitle().getText().toString(),
                                contractNumInput.getEtMain().getText().toString());
                        // The remark uses the fixed key "etRemark" because the remark field has no
                        // title view to key by.
                        hotelSaveBean.inputInfo.put("etRemark", remarkEdit.getText().toString());
                    }
                    break;
                case "craftsman":
                    switch (category) {
                        case "1":
                            if (craftsmenSaveBean != null) {
                                if (craftsmenSaveBean.inputInfo == null) craftsmenSaveBean.inputInfo = new HashMap<>();
                                // hostPriceInput is created only after a host is chosen, so a
                                // pause before that saves just the contract number and remark.
                                if (hostPriceInput != null) {
                                    craftsmenSaveBean.inputInfo.put(hostPriceInput.getTvTitle().getText().toString(),
                                            hostPriceInput.getEtMain().getText().toString());
                                }
                                craftsmenSaveBean.inputInfo.put(contractNumInput.getTvTitle().getText().toString(),
                                        contractNumInput.getEtMain().getText().toString());
                                craftsmenSaveBean.inputInfo.put("etRemark", remarkEdit.getText().toString());
                            }
                            break;
                        case "2":
                        case "3":
                        case "4":
                            if (craftsmenSaveBean != null) {
                                if (craftsmenSaveBean.inputInfo == null) craftsmenSaveBean.inputInfo = new HashMap<>();
                                for (int i = 0; i < inputViews.size(); i++) {
                                    craftsmenSaveBean.inputInfo.put(inputViews.get(i).getTvTitle().getText().toString(),
                                            inputViews.get(i).getEtMain().getText().toString());
                                }
                                craftsmenSaveBean.inputInfo.put(contractNumInput.getTvTitle().getText().toString(),
                                        contractNumInput.getEtMain().getText().toString());
                                craftsmenSaveBean.inputInfo.put("etRemark", remarkEdit.getText().toString());
                            }
                            break;
                    }
                    break;
                case "car":
                    if (carSaveBean != null) {
                        if (carSaveBean.inputInfo == null) carSaveBean.inputInfo = new HashMap<>();
                        for (int i = 0; i < inputViews.size(); i++) {
                            carSaveBean.inputInfo.put(inputViews.get(i).getTvTitle().getText().toString(),
                                    inputViews.get(i).getEtMain().getText().toString());
                        }
                        carSaveBean.inputInfo.put(contractNumInput.getTvTitle().getText().toString(),
                                contractNumInput.getEtMain().getText().toString());
                        carSaveBean.inputInfo.put("etRemark", remarkEdit.getText().toString());
                    }
                    break;
            }
            // Stores whichever bean the current type uses, now holding the fields just collected.
            persistDraft();
        } else {
            // Replaces the stored draft object under this type's key with an empty string after a
            // successful submit.
            saveDraft(); // 提交成功后清空草稿
        }
    }

    /**
     * Uses the same key format as loadDraft and persistDraft, so it targets only the current type
     * and category.
     */
    private void saveDraft() {
        UserPreferenceUtil.getInstance().putObject(this, "save_purchase_" + purchaseType + category, "");
    }

    /**
     * Reads the draft bean for the current key and, if present, restores the selection, rebuilds
     * the dynamic form, fills saved values and appends saved images. If nothing is stored a new
     * empty bean is created, so the save beans are non-null after initView for the three known
     * types.
     */
    private void loadDraft() {
        switch (purchaseType) {
            case "hotel":
                hotelSaveBean = (PurchaseHotelSaveBean) UserPreferenceUtil.getInstance().getObject(this,
                        "save_purchase_" + purchaseType + category);
                if (hotelSaveBean != null) {
                    // The draft keeps the full hotel detail, so the form can be rebuilt without a
                    // network call.
                    selectedHotel = hotelSaveBean.selectHotelItem;
                    hotelDetail = hotelSaveBean.purchaseHotelDetalBean;
                    // The form is rebuilt only when a hotel with a name was saved;
                    // buildHotelInputs reads hotelDetail, which the draft stores with the hotel.
                    if (selectedHotel != null && !TextUtils.isEmpty(selectedHotel.name)) {
                        titleSelect.setMainText(selectedHotel.name);
                        titleSelect.validate();
                        buildHotelInputs();
                        if (hotelSaveBean.inputInfo != null) {
                            // percentInput and inputViews exist only after buildHotelInputs, so
                            // their saved values are applied inside this block.
                            if (!TextUtils.isEmpty(hotelSaveBean.inputInfo.get(percentInput.getTvTitle().getText().toString()))) {
                                percentInput.getEtMain().setText(hotelSaveBean.inputInfo.get(percentInput.getTvTitle().getText().toString()));
                            }
                            for (int i = 0; i < inputViews.size(); i++) {
                                if (!TextUtils.isEmpty(hotelSaveBean.inputInfo.get(inputViews.get(i).getTvTitle().getText().toString()))) {
                                    inputViews.get(i).getEtMain().setText(hotelSaveBean.inputInfo.get(inputViews.get(i).getTvTitle().getText().toString()));
                                }
                            }
                        }
                    }
                    // Contract number and remark are restored even when no hotel was chosen, since
                    // they do not depend on the form.
                    if (hotelSaveBean.inputInfo != null) {
                        if (!TextUtils.isEmpty(hotelSaveBean.inputInfo.get(contractNumInput.getTvTitle().getText().toString()))) {
                            contractNumInput.getEtMain().setText(hotelSaveBean.inputInfo.get(contractNumInput.getTvTitle().getText().toString()));
                        }
                        if (!TextUtils.isEmpty(hotelSaveBean.inputInfo.get("etRemark"))) {
                            remarkEdit.setText(hotelSaveBean.inputInfo.get("etRemark"));
                        }
                    }
                    // Swaps the trailing placeholder for the saved images, then adds the
                    // placeholder back if there is still room; the same pattern restores images in
                    // every branch.
                    if (CollectionUtil.size(hotelSaveBean.dataList) > 0) {
                        imageList.remove(imageList.size() - 1);
                        items.remove(items.size() - 1);
                        imageList.addAll(hotelSaveBean.dataList);
                        items.addAll(hotelSaveBean.dataList);
                        if (imageList.size() < maxImageCount) {
                            imageList.add(addImageItem);
                            items.add(addImageItem);
                        }
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                } else {
                    hotelSaveBean = new PurchaseHotelSaveBean();
                }
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                        // Host drafts store only the chosen host, not a list, so the host form is
                        // rebuilt locally.
                        craftsmenSaveBean = (PurchaseCraftsmenSaveBean) UserPreferenceUtil.getInstance().getObject(this,
                                "save_purchase_" + purchaseType + category);
                        if (craftsmenSaveBean != null) {
                            selectedHost = craftsmenSaveBean.selectCraftsmenHostItem;
                            if (selectedHost != null && !TextUtils.isEmpty(selectedHost.name)) {
                                titleSelect.setMainText(selectedHost.name);
                                // For a host this builds the price input synchronously and asks
                                // for the last update time; the saved price below is applied after
                                // the input exists.
                                refreshSelection();
                                if (craftsmenSaveBean.inputInfo != null) {
                                    if (!TextUtils.isEmpty(craftsmenSaveBean.inputInfo.get(hostPriceInput.getTvTitle().getText().toString()))) {
                                        hostPriceInput.getEtMain().setText(craftsmenSaveBean.inputInfo.get(hostPriceInput.getTvTitle().getText().toString()));
                                    }
                                }
                            }
                            if (craftsmenSaveBean.inputInfo != null) {
                                if (!TextUtils.isEmpty(craftsmenSaveBean.inputInfo.get(contractNumInput.getTvTitle().getText().toString()))) {
                                    contractNumInput.getEtMain().setText(craftsmenSaveBean.inputInfo.get(contractNumInput.getTvTitle().getText().toString()));
                                }
                                if (!TextUtils.isEmpty(craftsmenSaveBean.inputInfo.get("etRemark"))) {
                                    remarkEdit.setText(craftsmenSaveBean.inputInfo.get("etRemark"));
                                }
                            }
                            if (CollectionUtil.size(craftsmenSaveBean.dataList) > 0) {
                                imageList.remove(imageList.size() - 1);
                                items.remove(items.size() - 1);
                                imageList.addAll(craftsmenSaveBean.dataList);
                                items.addAll(craftsmenSaveBean.dataList);
                                if (imageList.size() < maxImageCount) {
                                    imageList.add(addImageItem);
                                    items.add(addImageItem);
                                }
                                multiTypeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            craftsmenSaveBean = new PurchaseCraftsmenSaveBean();
                        }
                        break;
                    case "2":
                    case "3":
                    case "4":
                        craftsmenSaveBean = (PurchaseCraftsmenSaveBean) UserPreferenceUtil.getInstance().getObject(this,
                                "save_purchase_" + purchaseType + category);
                        if (craftsmenSaveBean != null) {
                            // Company drafts store the craftsmen list too, so the price inputs can
                            // be rebuilt without a request.
                            selectedCompany = craftsmenSaveBean.selectCompanyItem;
                            craftsmenList = craftsmenSaveBean.craftsmenListBean;
                            if (selectedCompany != null && !TextUtils.isEmpty(selectedCompany.name)) {
                                titleSelect.setMainText(selectedCompany.name);
                                titleSelect.validate();
                                // Builds the inputs from the stored craftsmen list before the
                                // saved values are written into them by title.
                                buildCraftsmenInputs();
                                if (craftsmenSaveBean.inputInfo != null) {
                                    for (int i = 0; i < inputViews.size(); i++) {
                                        if (!TextUtils.isEmpty(craftsmenSaveBean.inputInfo.get(inputViews.get(i).getTvTitle().getText().toString()))) {
                                            inputViews.get(i).getEtMain().setText(craftsmenSaveBean.inputInfo.get(inputViews.get(i).getTvTitle().getText().toString()));
                                        }
                                    }
                                }
                            }
                            if (craftsmenSaveBean.inputInfo != null) {
                                if (!TextUtils.isEmpty(craftsmenSaveBean.inputInfo.get(contractNumInput.getTvTitle().getText().toString()))) {
                                    contractNumInput.getEtMain().setText(craftsmenSaveBean.inputInfo.get(contractNumInput.getTvTitle().getText().toString()));
                                }
                                if (!TextUtils.isEmpty(craftsmenSaveBean.inputInfo.get("etRemark"))) {
                                    remarkEdit.setText(craftsmenSaveBean.inputInfo.get("etRemark"));
                                }
                            }
                            // Same placeholder swap as the hotel branch, for the craftsman drafts.
                            if (CollectionUtil.size(craftsmenSaveBean.dataList) > 0) {
                                imageList.remove(imageList.size() - 1);
                                items.remove(items.size() - 1);
                                imageList.addAll(craftsmenSaveBean.dataList);
                                items.addAll(craftsmenSaveBean.dataList);
                                if (imageList.size() < maxImageCount) {
                                    imageList.add(addImageItem);
                                    items.add(addImageItem);
                                }
                                multiTypeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            craftsmenSaveBean = new PurchaseCraftsmenSaveBean();
                        }
                        break;
                }
                break;
            case "car":
                carSaveBean = (PurchaseCarSaveBean) UserPreferenceUtil.getInstance().getObject(this,
                        "save_purchase_" + purchaseType + category);
                if (carSaveBean != null) {
                    // Supplier drafts store the car list, so the car price inputs come back
                    // without a network call.
                    selectedSupplier = carSaveBean.selectSupplierItem;
                    carList = carSaveBean.carListBean;
                    if (selectedSupplier != null && !TextUtils.isEmpty(selectedSupplier.name)) {
                        titleSelect.setMainText(selectedSupplier.name);
                        titleSelect.validate();
                        buildCarInputs();
                        if (carSaveBean.inputInfo != null) {
                            for (int i = 0; i < inputViews.size(); i++) {
                                if (!TextUtils.isEmpty(carSaveBean.inputInfo.get(inputViews.get(i).getTvTitle().getText().toString()))) {
                                    inputViews.get(i).getEtMain().setText(carSaveBean.inputInfo.get(inputViews.get(i).getTvTitle().getText().toString()));
                                }
                            }
                        }
                    }
                    if (carSaveBean.inputInfo != null) {
                        if (!TextUtils.isEmpty(carSaveBean.inputInfo.get(contractNumInput.getTvTitle().getText().toString()))) {
                            contractNumInput.getEtMain().setText(carSaveBean.inputInfo.get(contractNumInput.getTvTitle().getText().toString()));
                        }
                        if (!TextUtils.isEmpty(carSaveBean.inputInfo.get("etRemark"))) {
                            remarkEdit.setText(carSaveBean.inputInfo.get("etRemark"));
                        }
                    }
                    // Same placeholder swap for car drafts.
                    if (CollectionUtil.size(carSaveBean.dataList) > 0) {
                        imageList.remove(imageList.size() - 1);
                        items.remove(items.size() - 1);
                        imageList.addAll(carSaveBean.dataList);
                        items.addAll(carSaveBean.dataList);
                        if (imageList.size() < maxImageCount) {
                            imageList.add(addImageItem);
                            items.add(addImageItem);
                        }
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                } else {
                    carSaveBean = new PurchaseCarSaveBean();
                }
                break;
        }
    }

    /**
     * Writes the current type's bean under "save_purchase_" + type + category, for example
     * "save_purchase_craftsman3". Hosts and companies use the same bean class but different keys
     * because the category differs.
     */
    private void persistDraft() {
        switch (purchaseType) {
            case "hotel":
                UserPreferenceUtil.getInstance().putObject(this, "save_purchase_" + purchaseType + category, hotelSaveBean);
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                        UserPreferenceUtil.getInstance().putObject(this, "save_purchase_" + purchaseType + category, craftsmenSaveBean);
                        break;
                    case "2":
                    case "3":
                    case "4":
                        UserPreferenceUtil.getInstance().putObject(this, "save_purchase_" + purchaseType + category, craftsmenSaveBean);
                        break;
                }
                break;
            case "car":
                UserPreferenceUtil.getInstance().putObject(this, "save_purchase_" + purchaseType + category, carSaveBean);
                break;
        }
    }

    /**
     * floop true runs the higher-price check before uploading; the warning dialog calls back with
     * false to submit without it. The steps are: form validation, remark length, at least one
     * image, optional price check, then image upload, whose success leads to the order post.
     */
    private void submit(boolean floop) {
        // Validation runs over the scroll view; the inputs to check are those registered in
        // getInputViewList by the build methods and addInputView.
        if (checkAllInputView(scrollView)) {
            // Submission stops above 140 characters, even though the counter only turns red above
            // 200.
            if (remarkEdit.getText().toString().length() > 140) {
                ToastUtil.show(PelteBexApplication.getInstance(), "备注不能超过140个字符");
                return;
            }
            // && binds tighter than ||, so this reads (only the placeholder) or (empty list),
            // meaning no real image has been chosen.
            if (imageList.size() == 1 && hasAddPlaceholder() || imageList.size() == 0) {
                ToastUtil.show(PelteBexApplication.getInstance(), "请上传合同图片");
                return;
            }

            // Each branch compares the listed supply_price with the typed price at the matching
            // index; a negative compareAmount result opens the warning dialog and stops the
            // submit.
            if (floop) {
                switch (purchaseType) {
                    case "hotel":
                        // 菜单输入框排在进场费输入框之后
                        for (int i = 0; i < hotelDetail.data.menus.size(); i++) {
                            // Menu inputs follow the hall inputs, so with 2 halls and 3 menus,
                            // menu 1 is read from inputViews index 2 + 1 = 3. percentInput is kept
                            // outside inputViews and does not shift these indexes.
                            if (NumberUtils.compareAmount(hotelDetail.data.menus.get(i).supply_price, inputViews.get(hotelDetail.data.halls.size() + i).getEtMain().getText().toString()) < 0) {
                                showPriceWarningDialog();
                                return;
                            }
                        }
                        break;
                    case "craftsman":
                        switch (category) {
                            case "1":
                                // The host flow has a single price input, compared with the chosen
                                // host's own supply_price.
                                if (NumberUtils.compareAmount(selectedHost.supply_price, hostPriceInput.getEtMain().getText().toString()) < 0) {
                                    showPriceWarningDialog();
                                    return;
                                }
                                break;
                            case "2":
                            case "3":
                            case "4":
                                // craftsmenChildItems and inputViews were filled in lockstep, so
                                // index i pairs a craftsman item with its price input.
                                for (int i = 0; i < craftsmenChildItems.size(); i++) {
                                    if (NumberUtils.compareAmount(craftsmenChildItems.get(i).supply_price, inputViews.get(i).getEtMain().getText().toString()) < 0) {
                                        showPriceWarningDialog();
                                        return;
                                    }
                                }
                                break;
                        }
                        break;
                    case "car":
                        // Car inputs were built in carList order, so index i pairs each car with
                        // its price input.
                        for (int i = 0; i < carList.data.list.size(); i++) {
                            Log.e("PurchasePriceUtils", carList.data.list.get(i).supply_price + "|" + inputViews.get(i).getEtMain().getText().toString());
                            if (NumberUtils.compareAmount(carList.data.list.get(i).supply_price, inputViews.get(i).getEtMain().getText().toString()) < 0) {
                                showPriceWarningDialog();
                                return;
                            }
                        }
                        break;
                }
            }

            // Uploads a copy so that removing the placeholder does not change the on-screen list.
            ArrayList<ImageItem> upload = new ArrayList<>();
            upload.addAll(imageList);
            // The placeholder is known to be last, so dropping the last element leaves only real
            // images.
            if (hasAddPlaceholder()) upload.remove(upload.size() - 1);
            QiniuUploader.getInstance().uploadImages(this, "n", upload, new QiniuUploader.UploadListener() {
                @Override
                public void onStart() {
                    // Progress dialog shown for the upload; the submit response handler hides it.
                    showProgressDialog("图片上传中...");
                }

                @Override
                public void onSingleSuccess(String i) {
                    // Updates the progress text with the index the uploader reports for each
                    // finished image.
                    setProgressContent("图片上传第" + i + "张");
                }

                @Override
                public void onListSuccess(List<String> list) {
                    setProgressContent("图片上传完成，正在提交");
                    // Builds a JSON array of {"path": url} objects, skipping empty results, and
                    // passes it on as the contract image source for the order post.
                    List<Map<String, String>> arr = new ArrayList<>();
                    for (String s : list) {
                        Map<String, String> param = new HashMap<>();
                        if (!TextUtils.isEmpty(s)) {
                            param.put("path", s);
                            arr.add(param);
                        }
                    }
                    // The order post only starts after every image has finished uploading, so the
                    // request always carries the final image paths.
                    submitByCategory(JsonUtil.toJson(arr), floop);
                }

                @Override
                public void onFailure() {
                    hideTranLoadingDialog();
                    ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常");
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Requests camera and storage permission at runtime, then opens the image picker with request
     * code 1001, which onActivityResult checks.
     */
    private void pickImages() {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "camera:授权拍照权限");
                        // The count allowed is the free slots, with the placeholder not counted: 3
                        // images plus the placeholder give size 4, so 99 - 4 + 1 = 96 more may be
                        // picked.
                        com.lzy.imagepicker.util.ImagePickerHelper.pickImages(PurchaseAddActivity.this, null, maxImageCount - imageList.size() + (hasAddPlaceholder() ? 1 : 0), 1001);
                    }
                }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                Logger.e("permission", "camera:拒绝拍照权限");
                // Only permissions denied permanently are passed to PermissionDenialHandler; an
                // ordinary denial just logs.
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(PurchaseAddActivity.this, permissions)) {
                    PermissionDenialHandler.handle(PurchaseAddActivity.this, permissions);
                }
            }
        }).start();
    }

    /**
     * Scans the whole list for an item whose mimeType is "add", so the result does not depend on
     * where the placeholder sits.
     */
    private boolean hasAddPlaceholder() {
        for (ImageItem item : imageList) {
            if ("add".equals(item.mimeType)) return true;
        }
        return false;
    }

    /** 当前已选图片（不含占位） */
    private ArrayList<ImageItem> currentImages() {
        // Returns a fresh list of the real images, used as the draft's dataList, so later changes
        // to imageList do not affect the list already stored in the bean.
        ArrayList<ImageItem> list = new ArrayList<>();
        for (ImageItem item : imageList) {
            if (!"add".equals(item.mimeType)) list.add(item);
        }
        return list;
    }


    @Override
    public void requestNetData() {
        super.requestNetData();
    }

    /**
     * Starts the list request for the current type; the response handler in onRequestSuccess then
     * opens the matching picker.
     */
    private void pickSource() {
        switch (purchaseType) {
            case "hotel":
                requestHotelList();
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                        requestHostList();
                        break;
                    case "2":
                    case "3":
                    case "4":
                        requestCompanyList();
                        break;
                }
                break;
            case "car":
                requestSupplierList();
                break;
        }
    }

    /**
     * Runs after a picker choice or a draft restore. Hotel, company and car start a detail request
     * whose response commits the pending choice; the host builds its input at once. Each path also
     * asks for the last update time of the chosen item.
     */
    private void refreshSelection() {
        // 根据品类加载详情
        switch (purchaseType) {
            case "hotel":
                requestHotelDetail();
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                        // The host input needs no detail data, so it is built here and the method
                        // returns before the shared last-update call below.
                        buildHostInputs();
                        requestLastUpdateForSelection();
                        return;
                    case "2":
                    case "3":
                    case "4":
                        requestCraftsmenList();
                        requestLastUpdateForSelection();
                        return;
                    default:
                        requestLastUpdateForSelection();
                        return;
                }
            case "car":
                requestCarList();
                break;
        }
        // Reached by the hotel and car branches, which break out of the switch instead of
        // returning.
        requestLastUpdateForSelection();
    }

    /**
     * Maps the type and category to the type string the last-time endpoint takes and sends the id
     * of the item just chosen: the pending one for hotel, company and supplier, and selectedHost
     * for the host.
     */
    private void requestLastUpdateForSelection() {
        switch (purchaseType) {
            case "hotel":
                requestLastUpdateTime("hotel", pendingHotel.id);
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                        requestLastUpdateTime("host", selectedHost.id);
                        break;
                    case "2":
                        requestLastUpdateTime("camera", pendingCompany.id);
                        break;
                    case "3":
                        requestLastUpdateTime("photo", pendingCompany.id);
                        break;
                    case "4":
                        requestLastUpdateTime("makeup", pendingCompany.id);
                        break;
                }
                break;
            case "car":
                requestLastUpdateTime("car", pendingSupplier.id);
                break;
        }
    }

    // ============ 动态表单构建 ============

    private void buildHotelInputs() {
        // Rebuilds the hotel form from hotelDetail: clears the old views and both input lists,
        // registers the three common fields for validation, then adds the service fee input, one
        // input per hall and one per menu, in that order, with dividers between entries.
        infoLayout.removeAllViews();
        inputViews.clear();
        getInputViewList().clear();
        // 通用必填字段
        getInputViewList().add(nameInput);
        // The common fields are added again because getInputViewList was cleared just above, and
        // validation would otherwise skip them.
        getInputViewList().add(titleSelect);
        getInputViewList().add(contractNumInput);
        // 服务费%
        percentInput = addInputView("服务费(%)", "percent", false);
        // 进场费
        for (int i = 0; i < hotelDetail.data.halls.size(); i++) {
            // Hall inputs take inputViews indexes 0 to halls.size() - 1, the order postHotelOrder
            // and submit rely on.
            EnterFeeItem hall = hotelDetail.data.halls.get(i);
            inputViews.add(addInputView("进场费·" + hall.name + "(元)", "price", false));
            // Dividers go between entries only, so the last hall has none under it.
            if (i != hotelDetail.data.halls.size() - 1)
                addDivider(1, R.color.eeeeee, (int) getResources().getDimension(R.dimen.dp_20));
        }
        // 常规项目
        for (int i = 0; i < hotelDetail.data.menus.size(); i++) {
            HotelDetailData.MenusBean menu = hotelDetail.data.menus.get(i);
            // Menus with is_sale equal to 1 get the sale label drawn beside their title.
            inputViews.add(addInputView(menu.name + "(" + menu.price + "元/每桌)", "price", menu.is_sale == 1));
            if (i != hotelDetail.data.menus.size() - 1)
                addDivider(1, R.color.eeeeee, (int) getResources().getDimension(R.dimen.dp_20));
        }
    }

    /**
     * The host form holds the common fields plus a single price input titled with the host's name;
     * it is not added to inputViews and is kept in hostPriceInput.
     */
    private void buildHostInputs() {
        infoLayout.removeAllViews();
        inputViews.clear();
        getInputViewList().clear();
        getInputViewList().add(nameInput);
        getInputViewList().add(titleSelect);
        getInputViewList().add(contractNumInput);
        // Uses the same decimal number keyboard as the price inputs.
        hostPriceInput = addInputView(selectedHost.name + "/元", "percent", false);
    }

    /**
     * Rebuilds the company form from craftsmenList and keeps inputViews and craftsmenChildItems
     * aligned. Category "4" prices the flat list; categories "2" and "3" price list_one first,
     * then one titled section per person in list.
     */
    private void buildCraftsmenInputs() {
        infoLayout.removeAllViews();
        inputViews.clear();
        craftsmenChildItems.clear();
        getInputViewList().clear();
        getInputViewList().add(nameInput);
        getInputViewList().add(titleSelect);
        getInputViewList().add(contractNumInput);

        switch (category) {
            case "4":  // 化妆
                // Guards against a missing or empty list so an empty response leaves only the
                // common fields.
                if (craftsmenList.data.list != null && !CollectionUtil.isEmpty(craftsmenList.data.list)) {
                    for (int i = 0; i < craftsmenList.data.list.size(); i++) {
                        CraftsmenListChildItem c = craftsmenList.data.list.get(i);
                        inputViews.add(addInputView(c.name + "/元", "price", false));
                        craftsmenChildItems.add(c);
                        if (i != craftsmenList.data.list.size() - 1)
                            addDivider(1, R.color.eeeeee, (int) getResources().getDimension(R.dimen.dp_20));
                    }
                }
                break;
            case "2":
            case "3":
                // Items in list_one come before every person section, so their inputs take the
                // lowest indexes.
                if (craftsmenList.data.list_one != null && !CollectionUtil.isEmpty(craftsmenList.data.list_one)) {
                    for (int i = 0; i < craftsmenList.data.list_one.size(); i++) {
                        CraftsmenListChildItem c = craftsmenList.data.list_one.get(i);
                        inputViews.add(addInputView(c.name + "/元", "price", false));
                        craftsmenChildItems.add(c);
                        if (i != craftsmenList.data.list_one.size() - 1)
                            addDivider(1, R.color.eeeeee, (int) getResources().getDimension(R.dimen.dp_20));
                    }
                }
                // Each entry here is a person with a nested list; the person's name becomes a
                // section header and each nested item gets its own price input.
                if (craftsmenList.data.list != null && !CollectionUtil.isEmpty(craftsmenList.data.list)) {
                    for (int i = 0; i < craftsmenList.data.list.size(); i++) {
                        PersonChooseItem p = craftsmenList.data.list.get(i);
                        // The thick spacer is added only when earlier items already exist, so the
                        // first section does not start with a gap.
                        if (!CollectionUtil.isEmpty(craftsmenChildItems))
                            addDivider((int) getResources().getDimension(R.dimen.dp_10), R.color.f8f8fa, 0);
                        addSectionHeader(p.name);
                        addDivider(1, R.color.eeeeee, (int) getResources().getDimension(R.dimen.dp_20));
                        // Nested items are appended to both lists together, keeping index i in
                        // inputViews matched to index i in craftsmenChildItems.
                        for (int j = 0; j < p.list.size(); j++) {
                            CraftsmenListChildItem c = p.list.get(j);
                            inputViews.add(addInputView(c.name + "/元", "price", false));
                            craftsmenChildItems.add(c);
                            if (j != p.list.size() - 1)
                                addDivider(1, R.color.eeeeee, (int) getResources().getDimension(R.dimen.dp_20));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the car form: the common fields, then one price input per car in carList order with
     * dividers between them.
     */
    private void buildCarInputs() {
        infoLayout.removeAllViews();
        inputViews.clear();
        getInputViewList().clear();
        getInputViewList().add(nameInput);
        getInputViewList().add(titleSelect);
        getInputViewList().add(contractNumInput);
        for (int i = 0; i < carList.data.list.size(); i++) {
            CarItem c = carList.data.list.get(i);
            inputViews.add(addInputView(c.title + "/元", "price", false));
            if (i != carList.data.list.size() - 1)
                addDivider(1, R.color.eeeeee, (int) getResources().getDimension(R.dimen.dp_20));
        }
    }

    /**
     * Routes the uploaded image JSON to the post for the current type; every category from "1" to
     * "4" goes to the same craftsman post.
     */
    private void submitByCategory(String src, boolean floop) {
        switch (purchaseType) {
            case "hotel":
                submitHotelOrder(src, true);
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                        submitCraftsmenOrder(src, true);
                        break;
                }
                break;
            case "car":
                submitCarOrder(src, true);
                break;
        }
    }

    private void submitHotelOrder(String src, boolean floop) {
        postHotelOrder(src, floop);
    }

    private void submitCraftsmenOrder(String src, boolean floop) {
        postCraftsmenOrder(src, floop);
    }

    private void submitCarOrder(String src, boolean floop) {
        postCarOrder(src, floop);
    }

    // ============ 视图辅助方法 ============

    private void addSectionHeader(String title) {
        // Adds a row to infoLayout made of a narrow coloured bar and the given title, used to open
        // each person's section in the company form.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_40));
        ll.setLayoutParams(lp);

        View bar = new View(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_4), (int) getResources().getDimension(R.dimen.dp_16));
        bar.setLayoutParams(lp2);
        bar.setBackgroundResource(R.color.a2fc1c2);

        HLTextView tv = new HLTextView(this);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = (int) getResources().getDimension(R.dimen.dp_16);
        tv.setLayoutParams(lp3);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.dp_15));
        tv.setTextColor(ContextCompat.getColor(this, R.color.a323038));
        tv.setText(title);

        ll.addView(bar);
        ll.addView(tv);
        infoLayout.addView(ll);
    }

    /**
     * Adds a full-width view of the given height in pixels with equal left and right margins, used
     * both as a thin line and as a section spacer.
     */
    private void addDivider(int height, int colorRes, int margin) {
        View v = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        v.setLayoutParams(lp);
        v.setBackgroundResource(colorRes);
        infoLayout.addView(v);
    }

    /**
     * Creates a required input with the given title, adds it to the validation list and to
     * infoLayout, and returns it; the caller decides whether it also goes into inputViews.
     */
    private HLInputView addInputView(String hint, String type, boolean isDelete) {
        HLInputView iv = new HLInputView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int m1 = (int) getResources().getDimension(R.dimen.dp_10);
        int m2 = (int) getResources().getDimension(R.dimen.dp_20);
        lp.setMargins(m2, m1, m2, m1);
        iv.setLayoutParams(lp);
        iv.getTvTitle().setText(hint);
        // Each dynamic input gets a not-null rule, so an empty price blocks checkAllInputView in
        // submit.
        iv.addRule(new NotNullValidator());
        switch (type) {
            case "price":
                // Both "price" and "percent" use a decimal number keyboard; any other type keeps
                // the view's default input type.
                iv.getEtMain().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            case "percent":
                iv.getEtMain().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
        }
        iv.getTvNotice().setVisibility(View.VISIBLE);
        // The isDelete flag only adds the sale drawable on the right of the title; it does not
        // change how the input behaves.
        if (isDelete) {
            Drawable drawable = getResources().getDrawable(R.drawable.purchase_label_sale);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            iv.getTvTitle().setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_7));
            iv.getTvTitle().setCompoundDrawables(null, null, drawable, null);
        }
        iv.setHl_not_null(true);
        // Registered for validation before being added to the layout; the build methods cleared
        // this list first, so only current inputs are checked.
        getInputViewList().add(iv);
        infoLayout.addView(iv);
        iv.getTvNotice().setVisibility(View.GONE);
        return iv;
    }

    // ============ 网络请求 ============

    private void requestHotelList() {
        // Fetches hotels as one page of up to 1000 through HaloHttpClient, unlike the other
        // requests, which use CrmHttpClient; the response opens the hotel picker.
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0").add("per_page", "1000").build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, 3001, 5004, HOTEL_LIST_TAG, params, AppConfig.appHotelUrl, HotelListBean.class, this);
    }

    /**
     * Fetches hosts as one page of up to 1000; the response marks the current host and opens the
     * person picker.
     */
    private void requestHostList() {
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0").add("per_page", "1000").build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, CRAFTSMEN_HOST_TAG, params, AppConfig.appHostUrl, CraftsmenListBean.class, this);
    }

    private void requestCraftsmenList() {
        // Needs a company chosen in the picker, since its id is sent as team_id; without one no
        // request is sent.
        if (pendingCompany == null) return;
        showTranLoadingDialog();
        String url = "";
        // The endpoint depends on the category; cate and team_id go in the parameters as well.
        switch (category) {
            case "2":
                url = AppConfig.appCameramanUrl;
                break;
            case "3":
                url = AppConfig.appPhotographerUrl;
                break;
            case "4":
                url = AppConfig.appDresserUrl;
                break;
        }
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0").add("per_page", "1000")
                .add("cate", category).add("team_id", pendingCompany.id).build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, CRAFTSMEN_LIST_TAG, params, url, CraftsmenListBean.class, this);
    }

    private void requestCarList() {
        // Needs a supplier chosen in the picker, whose id filters the cars.
        if (pendingSupplier == null) return;
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "1").add("per_page", "1000").add("supplier_id", pendingSupplier.id).build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3001, 5004, CAR_LIST_TAG, params, AppConfig.appCarUrl, CarListBean.class, this);
    }

    /**
     * Fetches companies filtered by the current category; the response opens the company picker.
     */
    private void requestCompanyList() {
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0").add("per_page", "1000").add("cate", category).build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, COMPANY_LIST_TAG, params, AppConfig.URL_COMPANY_LIST, CompanyListBean.class, this);
    }

    /**
     * Fetches car suppliers as one page of up to 1000; the response opens the supplier picker.
     */
    private void requestSupplierList() {
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", "0").add("per_page", "1000").build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, SUPPLIER_LIST_TAG, params, AppConfig.carSupplierUrl, SupplierListBean.class, this);
    }

    private void requestHotelDetail() {
        // Needs a pending hotel; its id is added as a URL part of the hotel endpoint, not as a
        // query parameter.
        if (pendingHotel == null) return;
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", pendingHotel.id).build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, HOTEL_DETAIL_TAG, params, AppConfig.appHotelUrl, HotelDetailBean.class, this);
    }

    /**
     * Builds supply_info as one entry per hall (type "hall") followed by one per menu (type
     * "common"), each taking its price from the input at the same position, and posts it with the
     * hotel id, contract number, image JSON, service fee, remark and selected title.
     */
    private void postHotelOrder(String src, boolean floop) {
        List<HotelApiBean> list = new ArrayList<>();
        for (int i = 0; i < hotelDetail.data.halls.size(); i++) {
            EnterFeeItem hall = hotelDetail.data.halls.get(i);
            HotelApiBean h = new HotelApiBean();
            h.id = hall.id;
            h.name = hall.name;
            h.type = "hall";
            // Hall i is priced by inputViews index i, matching the order in buildHotelInputs.
            h.supply_price = inputViews.get(i).getEtMain().getText().toString();
            list.add(h);
        }
        for (int i = 0; i < hotelDetail.data.menus.size(); i++) {
            HotelDetailData.MenusBean m = hotelDetail.data.menus.get(i);
            HotelApiBean h = new HotelApiBean();
            h.id = m.id;
            h.name = m.name;
            h.type = "common";
            // Menu i is priced by the input after all hall inputs, for example index 3 for menu 1
            // with 2 halls.
            h.supply_price = inputViews.get(hotelDetail.data.halls.size() + i).getEtMain().getText().toString();
            list.add(h);
        }
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("hotel_id", selectedHotel.id)
                .add("compact_num", contractNumInput.getEtMain().getText().toString())
                .add("compact_src", src)
                .add("supply_info", JsonUtil.toJson(list))
                .add("supply_service_fee", percentInput.getEtMain().getText().toString())
                .add("remark", remarkEdit.getText().toString())
                .add("title", titleSelect.getTvMain().getText().toString())
                .build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2002, 4001, 3002, 5002, HOTEL_SUBMIT_TAG, params, AppConfig.DING_SUPPLY_HOTEL_V2_URL, BaseHaloBean.class, this);
    }

    /**
     * Builds one supply_info entry per car, id and title paired with the price typed at the same
     * index, and posts it with the supplier id, contract number, image JSON, remark and selected
     * title.
     */
    private void postCarOrder(String src, boolean floop) {
        List<CarApiBean> list = new ArrayList<>();
        for (int i = 0; i < carList.data.list.size(); i++) {
            CarItem c = carList.data.list.get(i);
            CarApiBean car = new CarApiBean();
            car.id = c.id;
            car.name = c.title;
            car.supply_price = inputViews.get(i).getEtMain().getText().toString();
            list.add(car);
        }
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("supplier_id", selectedSupplier.id)
                .add("compact_num", contractNumInput.getEtMain().getText().toString())
                .add("compact_src", src)
                .add("supply_info", JsonUtil.toJson(list))
                .add("remark", remarkEdit.getText().toString())
                .add("title", titleSelect.getTvMain().getText().toString())
                .build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2002, 4001, 3002, 5002, CAR_SUBMIT_TAG, params, AppConfig.DING_SUPPLY_CAR_V2_URL, BaseHaloBean.class, this);
    }

    /**
     * Builds supply_info for the craftsman flows and posts it; cate is sent as the string from
     * craftsmanServiceType, not as the raw number.
     */
    private void postCraftsmenOrder(String src, boolean floop) {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        List<CraftsmenApiBean> list = new ArrayList<>();
        switch (category) {
            case "1":  // 司仪
                CraftsmenApiBean h = new CraftsmenApiBean();
                // The host flow sends a single entry for the host itself with an empty
                // service_type, and the host's id is also sent as team_id.
                h.id = selectedHost.id;
                h.name = selectedHost.name;
                h.cate = craftsmanServiceType();
                h.service_type = "";
                h.supply_price = hostPriceInput.getEtMain().getText().toString();
                list.add(h);
                params = new HLRequestParamsEntity()
                        .add("cate", craftsmanServiceType())
                        .add("compact_num", contractNumInput.getEtMain().getText().toString())
                        .add("compact_src", src)
                        .add("supply_info", JsonUtil.toJson(list))
                        .add("remark", remarkEdit.getText().toString())
                        .add("title", titleSelect.getTvMain().getText().toString())
                        .add("team_id", selectedHost.id)
                        .build();
                break;
            case "2":
            case "3":
            case "4":
                // Each craftsman item is paired with the price input at the same index and keeps
                // its own service_type; team_id is the selected company's id.
                for (int i = 0; i < craftsmenChildItems.size(); i++) {
                    CraftsmenListChildItem c = craftsmenChildItems.get(i);
                    CraftsmenApiBean ch = new CraftsmenApiBean();
                    ch.id = c.id;
                    ch.name = c.name;
                    ch.cate = craftsmanServiceType();
                    ch.service_type = c.service_type;
                    ch.supply_price = inputViews.get(i).getEtMain().getText().toString();
                    list.add(ch);
                }
                params = new HLRequestParamsEntity()
                        .add("cate", craftsmanServiceType())
                        .add("compact_num", contractNumInput.getEtMain().getText().toString())
                        .add("compact_src", src)
                        .add("supply_info", JsonUtil.toJson(list))
                        .add("remark", remarkEdit.getText().toString())
                        .add("team_id", selectedCompany.id)
                        .add("title", titleSelect.getTvMain().getText().toString())
                        .build();
                break;
        }
        CrmHttpClient.getInstance(getActivity()).sendRequest(2002, 4001, 3002, 5002, CRAFTSMEN_SUBMIT_TAG, params, AppConfig.DING_SUPPLY_CRAFTSMEN_V3_URL, BaseHaloBean.class, this);
    }

    /**
     * Asks for the last update time of an item; the response fills the header text and shows no
     * loading dialog.
     */
    private void requestLastUpdateTime(String type, String id) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("type", type).add("id", id).build();
        CrmHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3002, 5002, LAST_TIME_TAG, params, AppConfig.dingApprovalLastTimeUrl, PurchaseLastTimeBean.class, this);
    }

    // ============ 回调 ============

    @Override
    public void onRequestSuccess(String tag, int total, String message, BaseHaloBean bean) {
        // Responses are matched by tag and treated as successful only when iRet is "1"; any other
        // value shows the server's info message. List responses open a picker, detail responses
        // commit the pending selection and rebuild the form, and submit responses show the success
        // dialog.
        super.onRequestSuccess(tag, total, message, bean);
        switch (tag) {
            case HOTEL_LIST_TAG:
                hideTranLoadingDialog();
                // The same iRet check is applied in every branch below.
                if ("1".equals(bean.iRet)) {
                    hotelList = (HotelListBean) bean;
                    for (HotelListItem h : hotelList.data.list) {
                        h.display_select_name = h.name;
                        // Marks the currently selected hotel so the picker opens with it checked;
                        // display_select_name is the text the picker shows.
                        if (selectedHotel != null && selectedHotel.id.equals(h.id)) h.is_selected = true;
                    }
                    showHotelPicker();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case CRAFTSMEN_HOST_TAG:
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    craftsmenList = (CraftsmenListBean) bean;
                    for (PersonChooseItem p : craftsmenList.data.list) {
                        p.display_select_name = p.name;
                        if (selectedHost != null && selectedHost.id.equals(p.id)) p.is_selected = true;
                    }
                    showPersonPicker();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case COMPANY_LIST_TAG:
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    companyList = (CompanyListBean) bean;
                    for (CompanyListItem c : companyList.data.list) {
                        c.display_select_name = c.name;
                        if (selectedCompany != null && selectedCompany.id.equals(c.id)) c.is_selected = true;
                    }
                    showCompanyPicker();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case SUPPLIER_LIST_TAG:
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    supplierList = (SupplierListBean) bean;
                    for (SupplierListData.SupplierListItem s : supplierList.data.list) {
                        s.display_select_name = s.name;
                        if (selectedSupplier != null && selectedSupplier.id.equals(s.id)) s.is_selected = true;
                    }
                    showSupplierPicker();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case CRAFTSMEN_LIST_TAG:
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    // The pending company becomes the selection only now, so a failed list load
                    // leaves the previous company and its form in place.
                    craftsmenList = (CraftsmenListBean) bean;
                    selectedCompany = pendingCompany;
                    craftsmenSaveBean.selectCompanyItem = selectedCompany;
                    craftsmenSaveBean.craftsmenListBean = craftsmenList;
                    // The draft is saved right away with the new company and its list, so leaving
                    // the screen next restores this form.
                    persistDraft();
                    titleSelect.setMainText(selectedCompany.name);
                    titleSelect.validate();
                    buildCraftsmenInputs();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    // A failed detail load also shows the no-network view after the message.
                    showNoNetworkView();
                }
                break;
            case CAR_LIST_TAG:
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    // Commits the pending supplier together with its car list, saves the draft and
                    // rebuilds the car inputs.
                    carList = (CarListBean) bean;
                    selectedSupplier = pendingSupplier;
                    carSaveBean.selectSupplierItem = selectedSupplier;
                    carSaveBean.carListBean = carList;
                    persistDraft();
                    titleSelect.setMainText(selectedSupplier.name);
                    titleSelect.validate();
                    buildCarInputs();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
            case HOTEL_DETAIL_TAG:
                hideTranLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    // Commits the pending hotel together with its detail, saves the draft and
                    // rebuilds the hotel form.
                    hotelDetail = (HotelDetailBean) bean;
                    selectedHotel = pendingHotel;
                    hotelSaveBean.selectHotelItem = selectedHotel;
                    hotelSaveBean.purchaseHotelDetalBean = hotelDetail;
                    persistDraft();
                    titleSelect.setMainText(selectedHotel.name);
                    titleSelect.validate();
                    buildHotelInputs();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
            case HOTEL_SUBMIT_TAG:
                // Submit responses close the progress dialog opened for the upload rather than the
                // loading dialog.
                hideProgressDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "提交成功");
                    showSubmitSuccessDialog();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
            case CAR_SUBMIT_TAG:
                hideProgressDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "提交成功");
                    showSubmitSuccessDialog();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
            case CRAFTSMEN_SUBMIT_TAG:
                hideProgressDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "提交成功");
                    showSubmitSuccessDialog();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
            case LAST_TIME_TAG:
                // The last update time only fills the header label; no dialog has to be hidden
                // because none was shown for this request.
                if ("1".equals(bean.iRet)) {
                    PurchaseLastTimeBean b = (PurchaseLastTimeBean) bean;
                    lastUpdateText.setText("上次更新时间：" + b.data.time);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    /**
     * Only the hotel list failure gets a custom error tip; every other failure is left to the base
     * activity's handling.
     */
    @Override
    public void onRequestFailed(String tag, int total, String message, BaseHaloBean bean) {
        switch (tag) {
            case HOTEL_LIST_TAG:
                showErrorTip(total, message);
                break;
            default:
                super.onRequestFailed(tag, total, message, bean);
                break;
        }
    }

    // ============ Picker ============

    private void showHotelPicker() {
        // The picker is not cancellable by back or outside touch, so it closes only through a
        // selection or its own controls.
        hotelPicker = (ChooseListDialog<HotelListItem>) new ChooseListDialog<HotelListItem>(this, 1, hotelList.data.list)
                .setTitle("选择酒店").setCanceledOnTouchOutside(false).setCancelable(false).setGravity(Gravity.BOTTOM).setHeight(LinearLayout.LayoutParams.WRAP_CONTENT).setWidth(LinearLayout.LayoutParams.MATCH_PARENT).setWindowAnimations(R.anim.slide_in_from_bottom);
        hotelPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<HotelListItem>() {
            @Override
            public void onSelect(HotelListItem data) {
                // Only records the choice as pending; refreshSelection loads its detail, and the
                // detail response makes it the selection.
                pendingHotel = data;
                refreshSelection();
            }
        });
        hotelPicker.show();
    }

    private void showPersonPicker() {
        personPicker = (ChooseListDialog<PersonChooseItem>) new ChooseListDialog<PersonChooseItem>(this, 1, craftsmenList.data.list)
                .setTitle("选择司仪").setCanceledOnTouchOutside(false).setCancelable(false).setGravity(Gravity.BOTTOM).setHeight(LinearLayout.LayoutParams.WRAP_CONTENT).setWidth(LinearLayout.LayoutParams.MATCH_PARENT).setWindowAnimations(R.anim.slide_in_from_bottom);
        personPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<PersonChooseItem>() {
            @Override
            public void onSelect(PersonChooseItem data) {
                // The host choice is committed and saved to the draft immediately, then
                // refreshSelection builds the price input and asks for the last update time.
                selectedHost = data;
                craftsmenSaveBean.selectCraftsmenHostItem = selectedHost;
                persistDraft();
                titleSelect.setMainText(selectedHost.name);
                refreshSelection();
            }
        });
        personPicker.show();
    }

    private void showCompanyPicker() {
        companyPicker = (ChooseListDialog<CompanyListItem>) new ChooseListDialog<CompanyListItem>(this, 1, companyList.data.list)
                .setTitle("选择公司").setCanceledOnTouchOutside(false).setCancelable(false).setGravity(Gravity.BOTTOM).setHeight(LinearLayout.LayoutParams.WRAP_CONTENT).setWidth(LinearLayout.LayoutParams.MATCH_PARENT).setWindowAnimations(R.anim.slide_in_from_bottom);
        companyPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<CompanyListItem>() {
            @Override
            public void onSelect(CompanyListItem data) {
                // The company stays pending until requestCraftsmenList succeeds.
                pendingCompany = data;
                refreshSelection();
            }
        });
        companyPicker.show();
    }

    private void showSupplierPicker() {
        supplierPicker = (ChooseListDialog<SupplierListData.SupplierListItem>) new ChooseListDialog<SupplierListData.SupplierListItem>(this, 1, supplierList.data.list)
                .setTitle("选择供应商").setCanceledOnTouchOutside(false).setCancelable(false).setGravity(Gravity.BOTTOM).setHeight(LinearLayout.LayoutParams.WRAP_CONTENT).setWidth(LinearLayout.LayoutParams.MATCH_PARENT).setWindowAnimations(R.anim.slide_in_from_bottom);
        supplierPicker.setSingleSelectListener(new ChooseListDialog.SingleSelectListener<SupplierListData.SupplierListItem>() {
            @Override
            public void onSelect(SupplierListData.SupplierListItem data) {
                // The supplier stays pending until requestCarList succeeds.
                pendingSupplier = data;
                refreshSelection();
            }
        });
        supplierPicker.show();
    }

    // ============ 弹窗 ============

    private void showSubmitSuccessDialog() {
        // Both actions set saveOnPause to false before finish(), so the onPause that follows
        // clears this draft instead of saving it again.
        completeDialog = DialogFactory.createCountDialog(this, R.drawable.approve_img_complete, "恭喜！提交成功！", "返回首页", "继续采购",
                new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        completeDialog.dismiss();
                        saveOnPause = false;
                        finish();
                        // The confirm action finishes and posts a DetailRefreshEvent for listening
                        // screens.
                        EventBus.getDefault().post(new DetailRefreshEvent());
                    }

                    @Override
                    public void onCancel() {
                        completeDialog.dismiss();
                        saveOnPause = false;
                        // The cancel action opens a fresh copy of this screen with the same type,
                        // category and title, finishes this one and posts PurchaseListChange. The
                        // new screen loads the draft in initView, while this one clears it in
                        // onPause.
                        PurchaseAddActivity.start(PurchaseAddActivity.this, purchaseType, category, pageTitle);
                        finish();
                        EventBus.getDefault().post(new PurchaseListChange());
                    }
                });
        completeDialog.show();
    }

    private void showPriceWarningDialog() {
        // The onConfirm callback only closes the dialog, leaving the form as it is; the onCancel
        // callback closes it and submits again with the price check skipped.
        confirmDialog = DialogFactory.createFourFieldDialog(this, "是否确认提交更高的采购价？", "公司鼓励BD采购更低的价格的产品或服务，如想提交更高的采购价须与直属主管确认对外售价是否对应上涨。", "取消", "我已与主管确认", new DialogActionListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
                // Passing false skips the price loop, so the check does not reopen this dialog.
                submit(false);
            }
        });
        confirmDialog.show();
    }

    // ============ 清理 ============

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing so none outlives the activity window.
        super.onDestroy();
        if (hotelPicker != null) hotelPicker.dismiss();
        if (personPicker != null) personPicker.dismiss();
        if (companyPicker != null) companyPicker.dismiss();
        if (supplierPicker != null) supplierPicker.dismiss();
        if (confirmDialog != null) confirmDialog.dismiss();
        if (completeDialog != null) completeDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001, the one used in pickImages, with result code 1004 is handled;
        // the picked images arrive as a serializable list under "extra_result_items".
        if (requestCode == 1001 && resultCode == 1004) {
            ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            Logger.e("path", "" + imageList.toString());
            if (CollectionUtil.size(imageList) >= 0) {
                // Same placeholder swap as in loadDraft: drop the placeholder, append the new
                // images, and add the placeholder back while below maxImageCount.
                this.imageList.remove(this.imageList.size() - 1);
                items.remove(items.size() - 1);
                this.imageList.addAll(imageList);
                items.addAll(imageList);
                if (this.imageList.size() < maxImageCount) {
                    this.imageList.add(addImageItem);
                    items.add(addImageItem);
                }
                multiTypeAdapter.notifyDataSetChanged();
                // The draft's dataList holds every image now on screen, not only this batch.
                applyPickedImages(currentImages());
            }
        }
    }

    /** 将选择的图片设置到对应草稿保存对象中 */
    private void applyPickedImages(ArrayList<ImageItem> imgs) {
        // Stores the given images as the draft's dataList for the current type and persists the
        // draft. The craftsman branches persist and return; hotel and car break out and reach the
        // persistDraft call at the end.
        switch (purchaseType) {
            case "hotel":
                hotelSaveBean.dataList = imgs;
                break;
            case "craftsman":
                switch (category) {
                    case "1":
                        craftsmenSaveBean.dataList = imgs;
                        persistDraft();
                        return;
                    case "2":
                    case "3":
                    case "4":
                        craftsmenSaveBean.dataList = imgs;
                        persistDraft();
                        return;
                }
                break;
            case "car":
                carSaveBean.dataList = imgs;
                break;
        }
        persistDraft();
    }

    /** cate 映射："1"/"2"/"3"/"4" 对应接口需要的 "host"/"camera"/"photo"/"makeup" */
    private String craftsmanServiceType() {
        // Maps category "1" to "4" to "host", "camera", "photo" and "makeup"; any other value
        // falls back to "host".
        switch (category) {
            case "1": return "host";
            case "2": return "camera";
            case "3": return "photo";
            case "4": return "makeup";
            default: return "host";
        }
    }
}
