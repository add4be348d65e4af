/*
 * Lets the user enter or edit a wedding invitation's groom and bride names, wedding time and
 * address, shows the address on an embedded AMap map, and saves it to the invitation info
 * endpoint. The mode is fixed once in initData by the is_create extra: create mode keeps the
 * template id and sends method 2002, while edit mode reads the invitation id and the passed
 * CardUserData, fills the form and sends method 2004. Coordinates come from the passed card data
 * or from the map screen result in onActivityResult; AddressCache is only a fallback for what the
 * map displays. The request sends weddingTime, set by the picker or fillData, rather than the
 * label text. On success, create opens the web editor and finishes, and edit returns the new data
 * in the result Intent and posts it over EventBus.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.stringutil.DateTimeUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
import com.peltebex.invitation_card.activity.setting.bean.CreateCardBean;
import com.peltebex.invitation_card.activity.setting.bean.EditCardBean;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.bean.AddressBean;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import com.peltebex.invitation_card.baserooter.manager.AddressCache;
import library.util.convert.NumberParser;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.holder.CardDataHolder;
import com.peltebex.invitation_card.holder.EmptyHolder;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.common.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：请帖信息编辑
 */
public class CardInfoEditActivity extends HaloBaseHttpAppActivity {

    /**
     * Read in initData with a default of false, so an Intent from startEdit, which never sets this
     * key, takes the edit path.
     */
    private static final String EXTRA_IS_CREATE = "is_create";

    /**
     * Opens the screen for a result; when isCreate is true, saving sends the create request with
     * templateId added as template_id.
     */
    public static void startCreate(Activity activity, String templateId, boolean isCreate) {
        Intent intent = new Intent(activity, CardInfoEditActivity.class);
        intent.putExtra(EXTRA_TEMPLATE_ID, templateId);
        intent.putExtra(EXTRA_IS_CREATE, isCreate);
        ActivityStarter.startActivityForResult(activity, intent, true);
    }


    /**
     * Read in initData only when isCreate is true.
     */
    private static final String EXTRA_TEMPLATE_ID = "template_id";

    /**
     * Key under which the edit success result carries editCardBean.data back to the caller.
     */
    public static final String EXTRA_EDIT_CARD_DATA = "edit_card_data";
    /**
     * Used in both directions: startEdit passes the current data in, and the edit success path
     * returns a CardUserData rebuilt from the form under the same key.
     */
    public static final String EXTRA_CARD_USER_DATA = "card_user_data";

    /**
     * initData casts this extra and reads its fields at once, and fillData takes the length of
     * wedding_address, so cardUserData and its wedding_address must be non-null.
     */
    public static void startEdit(Activity activity, String cardId, CardUserData cardUserData) {
        Intent intent = new Intent(activity, CardInfoEditActivity.class);
        intent.putExtra(EXTRA_INVITATION_ID, cardId);
        intent.putExtra(EXTRA_CARD_USER_DATA, cardUserData);
        ActivityStarter.startActivityForResult(activity, intent, true);
    }

    private static final String EXTRA_INVITATION_ID = "invitation_id";
    /**
     * Request names set on RequestConfig and matched against the tag in onRequestSuccess and
     * onRequestFailed to route each response.
     */
    private static final String REQUEST_CREATE_CARD = "request_create_card";
    private static final String REQUEST_SAVE_CARD_USER_INFO = "request_save_card_user_info";
    private HLEditText groomEdit;
    private HLEditText brideEdit;
    private HLTextView timeText;
    private LinearLayout timeLayout;
    private HLEditText locationEdit;
    private ImageView localIcon;
    private TimePickerView timePicker;
    private AMap aMap;
    /**
     * Display format of the time label; the click handler parses the label back with it to preset
     * the picker, and fillData converts the server string into it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

    private MapView mapView;
    /**
     * 婚礼地址数据
     */
    private String latitude;
    /**
     * Coordinates are kept as strings and sent unchanged as lat and lng; in create mode they stay
     * null until the map screen returns a result.
     */
    private String longitude;
    /**
     * Set only by fillData; the location icon forwards poiId and coordinates only while the field
     * text still equals this value.
     */
    private String originalAddress;
    private String selectedAddressName;
    /**
     * Set only from the map screen result, so it is null before the first pick and is passed on as
     * null by the map click listener.
     */
    private String poiId;

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_setting_info_edit);
        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView must get onCreate with the saved state before initViews calls getMap; the
        // lifecycle overrides at the end of the class forward the remaining calls.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        mapLabelLayout = (FrameLayout) findViewById(R.id.fl_map_label);
        mapHintLayout = (FrameLayout) findViewById(R.id.fl_map_hint);
        aMap = mapView.getMap();
        // Zoom buttons are hidden; any tap on the map opens the map screen instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        groomEdit = (HLEditText) findViewById(R.id.et_groom);
        brideEdit = (HLEditText) findViewById(R.id.et_bride);
        timeLayout = (LinearLayout) findViewById(R.id.ll_select_time);
        timeText = (HLTextView) findViewById(R.id.tv_select_time);
        locationEdit = (HLEditText) findViewById(R.id.et_wedding_location);
        localIcon = (ImageView) findViewById(R.id.iv_local);
        // Built after the views are found, so the picker exists before initListeners attaches
        // timeLayout's click handler to it.
        initTimePicker();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setRightTitleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // isCreate is set in initData, which runs before any click can arrive, so the mode
                // chosen here is the one read from the Intent.
                if (isCreate) {
                    submitCreate();
                } else {
                    submitEdit();
                }
            }
        });

        timeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A second tap while the picker is open does nothing.
                if (!timePicker.isShowing()) {
                    //弹出选择时间之前,隐藏系统的键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Presets the wheels to the time now shown, unless the label is empty or still
                    // shows the placeholder prompt; in that case the picker keeps the date it was
                    // last set to, initially the current time.
                    String currentSelectedTime = timeText.getText().toString().trim();
                    if (!TextUtils.isEmpty(currentSelectedTime) && !"请选择婚礼时间".equals(currentSelectedTime)) {
                        // The label has minute precision, so the wheels open on the shown minute
                        // with no seconds.
                        long currentTimeMillis = DateTimeUtil.parseMillis(currentSelectedTime, dateFormat);
                        Date currentSelectedDate = new Date(currentTimeMillis);
                        Calendar currentCalendar = Calendar.getInstance();
                        currentCalendar.setTime(currentSelectedDate);
                        timePicker.setDate(currentCalendar);
                    }
                    timePicker.show();
                }
            }
        });

        /*
        禁用输入框点击事件
         */
        locationEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

            }
        });
        // Only afterTextChanged acts: the location icon and the map label are shown while the
        // field has text and hidden when it is emptied, so the icon is reachable only when some
        // address has been typed.
        locationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    localIcon.setVisibility(View.VISIBLE);
                    mapLabelLayout.setVisibility(View.VISIBLE);
                } else {
                    localIcon.setVisibility(View.GONE);
                    mapLabelLayout.setVisibility(View.GONE);
                }
            }
        });

        /*
        定位图标点击事件
         */
        localIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Stored poiId and coordinates are forwarded only while the text equals the
                // address loaded by fillData; after an edit, or in create mode where
                // originalAddress is never set, the typed text goes with empty id and coordinates.
                if (!TextUtils.isEmpty(originalAddress)) {
                    if (originalAddress.equals(locationEdit.getText().toString())) {
                        CardMapActivity.start(CardInfoEditActivity.this, locationEdit.getText().toString(), poiId, latitude, longitude);
                    } else {
                        CardMapActivity.start(CardInfoEditActivity.this, locationEdit.getText().toString(), "", "", "");
                    }
                } else {
                    CardMapActivity.start(CardInfoEditActivity.this, locationEdit.getText().toString(), "", "", "");
                }
            }
        });

        /*
        地图点击事件
         */
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Unlike the icon, forwards the current poiId and coordinates whatever the text
                // is, including null values before any pick.
                CardMapActivity.start(CardInfoEditActivity.this, locationEdit.getText().toString(), poiId, latitude, longitude);
            }
        });
    }

    /**
     * Shown and hidden together with the location icon, following whether the address field has
     * text.
     */
    private FrameLayout mapLabelLayout;
    /**
     * Visible whenever no usable coordinates are held for the card, hidden once the card or a map
     * pick supplies them.
     */
    private FrameLayout mapHintLayout;

    /**
     * Builds a bottom dialog picker showing year, month, day, hour and minute with cyclic wheels,
     * initially set to the current time, then restyles its dialog window.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        //底部弹出选择器
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A null date is rejected with the time prompt and leaves the label and
                // weddingTime unchanged.
                if (date == null) {
                    ToastUtil.show(CardInfoEditActivity.this, "请选择婚礼时间");
                    return;
                }
                String weddingTimeString = DateTimeUtil.formatDate(date, dateFormat);
                Logger.e("dateTime", "\ncurrentTime:" + new Date().getTime() + "\nselectedTime：" + date.getTime());
                long currentMills = new Date().getTime();
                // Assigned before the future check, so it also holds picks that are then rejected.
                weddingTimeMillis = date.getTime();
                // Only a time strictly later than now reaches the label and weddingTime. Anything
                // else only toasts.
                if (weddingTimeMillis > currentMills) {
                    // Two formats are kept: weddingTime in DateTimeUtil.dateTimeFormat for the
                    // request, the label in dateFormat for display. A pick one minute ahead
                    // updates both; a pick one minute back only toasts and leaves both as they
                    // were.
                    weddingTime = DateTimeUtil.formatDate(date, DateTimeUtil.dateTimeFormat);
                    if (!TextUtils.isEmpty(weddingTimeString)) {
                        timeText.setText(weddingTimeString);
                    }
                } else {
                    ToastUtil.show(CardInfoEditActivity.this, "婚礼时间不能早于当前时间");
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})//年月日时分秒 的显示与否
                .setTitleText("")
                .setLayoutRes(R.layout.pickerview_hlcard_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // tv_finish and iv_cancel are looked up in the custom layout
                        // pickerview_hlcard_custom_time, which must contain both ids.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel selection to onTimeSelect above;
                                // dismissing afterwards closes the picker whether or not that pick
                                // was accepted.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only dismisses, so label and weddingTime keep their
                                // previous values.
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(true)
                .setDate(selectedDate)
                .setContentTextSize(ScreenUtil.pxToDp(this.getContext(), getResources().getDimension(R.dimen.dp_20)))
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        /**
         * 选择器布局-底部弹出
         */
        Dialog mDialog = timePicker.getDialog();
        // Restyles the dialog only when there is one: the container spans the full width with no
        // side margins and sits at the bottom.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            // The window gets the slide animation, bottom gravity and a light dim behind it.
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);//设置灰色背景范围

            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        setCenterTitle("请柬信息");
        setRightTitle("保存");
        // Missing extra means edit mode; this flag then drives the save handler for the rest of
        // the screen's life.
        isCreate = getIntent().getBooleanExtra(EXTRA_IS_CREATE, false);
        if (isCreate) {
            templateId = getIntent().getStringExtra(EXTRA_TEMPLATE_ID);
        } else {
            invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
            CardUserData cardData = (CardUserData) getIntent().getSerializableExtra(EXTRA_CARD_USER_DATA);
            // Both coordinates from the card must be present to place the marker and hide the
            // hint. Otherwise the hint shows and the map falls back to AddressCache, or is cleared
            // if the cache has no coordinates. In that fallback latitude and longitude stay null,
            // so the cached position is only displayed, never submitted.
            if (!TextUtils.isEmpty(cardData.lat)
                    && !TextUtils.isEmpty(cardData.lng)) {
                latitude = cardData.lat;
                longitude = cardData.lng;
                mapHintLayout.setVisibility(View.GONE);
                // 地址 纬度 经度
                showLocation(cardData.wedding_address, cardData.lat, cardData.lng);
            } else {
                // 传过来请柬的经纬度是空的
                mapHintLayout.setVisibility(View.VISIBLE);
                AddressBean bean = AddressCache.get();
                if (TextUtils.isEmpty(bean.lat)
                        || TextUtils.isEmpty(bean.lng)) {
                    aMap.clear();
                } else {
                    showLocation(bean.address, bean.lat, bean.lng);
                }
            }
            // Runs after the map setup and sets originalAddress and weddingTime from the card.
            fillData(cardData);
        }
    }

    /**
     * Fixed in initData; selects submitCreate or submitEdit when saving.
     */
    private boolean isCreate;
    private String templateId;
    private String invitationId;
    /**
     * Server-format time sent as wedding_time; save is refused while it is empty, so in create
     * mode a time must be picked first.
     */
    private String weddingTime;
    private long weddingTimeMillis;

    /**
     * wedding_time goes from the server format to the display format through millis, while
     * weddingTime keeps the raw server string, so an untouched time is resent exactly as received.
     */
    private void fillData(CardUserData cardData) {
        brideEdit.setText(cardData.bride_name);
        groomEdit.setText(cardData.groom_name);
        long currentTimeMillis = DateTimeUtil.parseMillis(cardData.wedding_time, DateTimeUtil.dateTimeFormat);
        Date currentDate = new Date(currentTimeMillis);
        String currentTimeString = DateTimeUtil.formatDate(currentDate, dateFormat);
        timeText.setText(currentTimeString);
        weddingTime = cardData.wedding_time;
        originalAddress = cardData.wedding_address;
        locationEdit.setText(cardData.wedding_address);
        locationEdit.setSelection(cardData.wedding_address.length());
    }

    /**
     * Checks groom, bride, time and address in that order, toasts the first one missing and
     * returns null so the caller stops. Time needs both a non-empty label and a non-empty
     * weddingTime. lng and lat are added without any check.
     */
    private HLRequestParamsEntity buildRequestParams() {
        String groomName = groomEdit.getText().toString();
        if (TextUtils.isEmpty(groomName)) {
            ToastUtil.show(this, "请输入新郎姓名");
            return null;
        }
        String brideName = brideEdit.getText().toString();
        if (TextUtils.isEmpty(brideName)) {
            ToastUtil.show(this, "请输入新娘姓名");
            return null;
        }
        String weddingTimeString = timeText.getText().toString();
        if (TextUtils.isEmpty(weddingTimeString) || TextUtils.isEmpty(weddingTime)) {
            ToastUtil.show(this, "请选择婚礼时间");
            return null;
        }
        String address = locationEdit.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(this, "请填写婚礼地址");
            return null;
        }
        return new HLRequestParamsEntity()
                .add("groom_name", groomName).add("bride_name", brideName)
                .add("wedding_time", weddingTime)
                .add("wedding_address", address)
                .add("lng", longitude).add("lat", latitude);
    }

    private void submitCreate() {
        HLRequestParamsEntity params = buildRequestParams();
        if (params == null) {
            return;
        }
        // template_id is appended to the validated params before build().
        params.add("template_id", templateId).build();
        // This dialog is dismissed by either callback branch for REQUEST_CREATE_CARD.
        showLoadingDialog();
        RequestConfig requestConfig = new RequestConfig()
                .setTag(this)
                .setMethod(2002)
                .setPath(AppConfig.INVITATION_INFO_URL)
                .setName(REQUEST_CREATE_CARD)
                .setResponseClass(CreateCardBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    private void submitEdit() {
        HLRequestParamsEntity params = buildRequestParams();
        if (params == null) {
            return;
        }
        // The invitation id goes in as a URL part, not a body field; the path is the same as for
        // create, and only the method code and response class differ.
        params.addUrlPart("invitation_id", invitationId).build();
        RequestConfig requestConfig = new RequestConfig()
                .setTag(this)
                .setMethod(2004)
                .setPath(AppConfig.INVITATION_INFO_URL)
                .setName(REQUEST_SAVE_CARD_USER_INFO)
                .setResponseClass(EditCardBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        switch (tag) {
            case REQUEST_CREATE_CARD:
                dismissLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    // The cast relies on the response class set to CreateCardBean in submitCreate.
                    CreateCardBean createCardBean = (CreateCardBean) baseHaloBean;
                    // Opens the web editor with the new card id, posts an EmptyHolder event, sets
                    // result 8262 and closes this screen.
                    EditCardHomeWebViewActivity.start6(this, createCardBean.data.id);
                    EventBus.getDefault().post(new EmptyHolder());
                    setResult(8262);
                    finish();
                } else {
                    ToastUtil.show(getActivityContext(), baseHaloBean.info);
                }
                break;
            case REQUEST_SAVE_CARD_USER_INFO:
                if ("1".equals(baseHaloBean.iRet)) {
                    EditCardBean editCardBean = (EditCardBean) baseHaloBean;
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(EXTRA_EDIT_CARD_DATA, editCardBean.data);
                    // Rebuilt from the form values that were validated and sent, not from the
                    // reply, and delivered both over EventBus and in the result Intent.
                    CardUserData cardUserData = new CardUserData();
                    cardUserData.groom_name = groomEdit.getText().toString();
                    cardUserData.bride_name = brideEdit.getText().toString();
                    cardUserData.wedding_time = weddingTime;
                    cardUserData.wedding_address = locationEdit.getText().toString();
                    cardUserData.lng = longitude;
                    cardUserData.lat = latitude;
                    EventBus.getDefault().post(new CardDataHolder(editCardBean, cardUserData));
                    resultIntent.putExtra(EXTRA_CARD_USER_DATA, cardUserData);
                    // Result 8260 carries both EXTRA_EDIT_CARD_DATA and EXTRA_CARD_USER_DATA back
                    // to the caller.
                    setResult(8260, resultIntent);
                    finish();
                } else {
                    ToastUtil.show(getActivityContext(), baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        // Only the create request has a failure branch here: its loading dialog is closed and the
        // error goes to handleRequestError before the base class handles it.
        switch (tag) {
            case REQUEST_CREATE_CARD:
                dismissLoadingDialog();
                handleRequestError(code, msg);
                break;
            default:
                break;
        }
        super.onRequestFailed(tag, code, msg, baseHaloBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with result code 8193 is handled; every other result is ignored.
        switch (requestCode) {
            case 9:
                if (resultCode == 8193) {
                    // The returned fields overwrite the stored coordinates, name and poiId even
                    // when they are empty or missing.
                    latitude = data.getStringExtra("address_lat");
                    longitude = data.getStringExtra("address_lng");
                    selectedAddressName = data.getStringExtra("address_name");
                    poiId = data.getStringExtra("address_poi_id");
                    locationEdit.setText(selectedAddressName);
                    // address_name must be present, as its length sets the cursor to the end of
                    // the text.
                    locationEdit.setSelection(selectedAddressName.length());
                    // Same fallback as initData: without returned coordinates the hint shows and
                    // the cached position, if any, is only displayed, while latitude and longitude
                    // keep the returned empty values.
                    if (TextUtils.isEmpty(latitude)
                            || TextUtils.isEmpty(longitude)) {
                        mapHintLayout.setVisibility(View.VISIBLE);
                        AddressBean bean = AddressCache.get();
                        if (TextUtils.isEmpty(bean.lat)
                                || TextUtils.isEmpty(bean.lng)) {
                            aMap.clear();
                        } else {
                            showLocation(bean.address, bean.lat, bean.lng);
                        }
                    } else {
                        showLocation(selectedAddressName, latitude, longitude);
                        mapHintLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parses both strings with NumberParser, clears the map, moves the camera to zoom 16 with no
     * tilt or bearing, and adds one marker with the custom icon titled with the address.
     */
    private void showLocation(String address, String lat, String lng) {
        // 纬度
        double latDouble = NumberParser.parseDouble(lat);
        // 经度
        double lngDouble = NumberParser.parseDouble(lng);
        // Clearing first ensures each call leaves exactly one marker on the map.
        aMap.clear();
        aMap.moveCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(latDouble, lngDouble), 16, 0, 0)));

        // 图标位置
        LatLng iconIatlng = new LatLng(latDouble, lngDouble);
        MarkerOptions mapOptions = new MarkerOptions().position(iconIatlng).title(address);
        Bitmap mapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hlcard_img_location);
        mapOptions.icon(BitmapDescriptorFactory.fromBitmap(mapBitmap));
        aMap.addMarker(mapOptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView depends on the activity to forward each lifecycle call; destroy, resume, pause
        // and state saving are forwarded here, and onCreate in initLayout.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is stored in the same Bundle that initLayout passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

}
