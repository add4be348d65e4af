/*
 * Lets the user pick a location for the card. Typing in the search field starts an asynchronous
 * POI search, matching results fill a list over the map, and choosing one stores its title, id and
 * coordinates and moves the map marker there. The name, id and coordinates passed in at start seed
 * the field and the marker, and the incoming id marks that POI in the results. searchKeyword ties
 * the two halves together: a POI search response is shown only when its query equals the text last
 * searched. Saving returns the field text, plus id and coordinates when a POI was picked, with
 * result code 8193, while the overrides forward the activity lifecycle to the MapView.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.binder.PoiItemBinder;
import com.peltebex.invitation_card.activity.setting.bean.PoiStatusItem;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import library.listutil.CollectionUtil;
import library.util.convert.NumberParser;
import com.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 卡片设置模块-位置信息
 */
public class CardMapActivity extends HaloBaseHttpAppActivity implements Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    /**
     * Extra keys for the intent built by start and read in initData; the save handler writes the
     * same string values into its result intent.
     */
    public static final String ADDRESS_NAME_KEY = "address_name";
    public static final String ADDRESS_POI_ID_KEY = "address_poi_id";
    public static final String ADDRESS_LAT_KEY = "address_lat";
    public static final String ADDRESS_LNG_KEY = "address_lng";

    /**
     * Current selection sent back on save; latitude and longitude stay strings and are parsed only
     * when the marker is drawn, and poiId is set only when a result row is picked.
     */
    private String addressName;
    private String poiId;
    private String latitude;
    private String longitude;

    private HLEditText searchInput;
    private FrameLayout resultsLayout;
    private HLTextView searchButton;
    private RecyclerView resultsRecycler;
    private HLTextView saveButton;

    private MultiTypeAdapter resultsAdapter;
    private Items resultItems = new Items();
    private MapView mapView;


    private AMap aMap;
    private String poiName;
    /**
     * Query text of the last search issued; onPoiSearched drops any response whose query string
     * differs, so a slower reply to earlier text cannot overwrite newer results.
     */
    private String searchKeyword = "";

    /**
     * POI id passed in at start; results with this id are flagged as selected when the list is
     * built.
     */
    private String selectedPoiId;

    /**
     * Packs the current address into extras under the key constants, all as strings, and opens
     * this screen for a result.
     */
    public static void start(Activity activity, String address_name, String address_poi_id, String address_lat, String address_lng) {
        Intent intent = new Intent(activity, CardMapActivity.class);
        intent.putExtra(ADDRESS_NAME_KEY, address_name);
        intent.putExtra(ADDRESS_POI_ID_KEY, address_poi_id);
        intent.putExtra(ADDRESS_LAT_KEY, address_lat);
        intent.putExtra(ADDRESS_LNG_KEY, address_lng);

        ActivityStarter.startActivityForResult(activity, intent, true);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        readIntent();
        setContentView(R.layout.activity_card_setting_map);
        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView must get onCreate with the saved state before initViews calls getMap, so
        // this step has to come first.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置不显示
        searchButton = findViewById(R.id.tv_search);
        searchInput = findViewById(R.id.etSearch);
        saveButton = findViewById(R.id.tv_save_address);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing while the field has focus starts a search; text set from code while
                // the field is unfocused does not.
                if (searchInput.isFocused()) {
                    String searchContent = s.toString().trim();
                    searchPoi(searchContent);
                }
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Results are shown only while the field has focus, so losing focus also closes
                // the list.
                if (hasFocus) {
                    resultsLayout.setVisibility(View.VISIBLE);
                } else {
                    resultsLayout.setVisibility(View.GONE);
                }
            }
        });

        resultsLayout = findViewById(R.id.fl_address);
        resultsRecycler = findViewById(R.id.recycler_address);

        resultsRecycler.setLayoutManager(new HLLinearLayoutManager(getActivityContext()));
        resultsRecycler.setItemAnimator(new DefaultItemAnimator());
        resultsRecycler.setHasFixedSize(true);
        resultsAdapter = new MultiTypeAdapter();
        PoiItemBinder poiItemBinder = new PoiItemBinder();
        // Picking a row copies the POI's title, id and coordinates into the fields that save
        // returns, then shows the place on the map.
        poiItemBinder.setOnPoiSelectListener(new PoiItemBinder.OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiStatusItem item) {
                PoiItem poi_item = item.poi_item;
                addressName = poi_item.getTitle();
                poiId = poi_item.getPoiId();
                latitude = "" + poi_item.getLatLonPoint().getLatitude();
                longitude = "" + poi_item.getLatLonPoint().getLongitude();
                // Focus is cleared before setText so the text watcher, which searches only while
                // focused, does not search again for the chosen title.
                searchInput.clearFocus();
                // A search response still in flight will not match this keyword, so it cannot
                // refill the list after the choice.
                searchKeyword = "####";
                searchInput.setText(addressName);
                // Puts the cursor after the last character, e.g. after all 5 characters of a
                // 5-character title.
                searchInput.setSelection(addressName.length());
                resultsLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                moveMarker(addressName, latitude, longitude);
            }
        });
        resultsAdapter.register(PoiStatusItem.class, poiItemBinder);
        resultsAdapter.setItems(resultItems);
        resultsRecycler.setAdapter(resultsAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The name is always read from the field, so edits made after picking are kept; id and
        // coordinates are added only when a POI was picked, so a typed name with no pick returns
        // only address_name. An empty field leaves the screen open with no result.
        saveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                addressName = searchInput.getText().toString();
                if (!TextUtils.isEmpty(addressName)) {
                    if (!TextUtils.isEmpty(poiId)) {
                        intent.putExtra("address_lat", latitude);
                        intent.putExtra("address_lng", longitude);
                        intent.putExtra("address_poi_id", poiId);
                        intent.putExtra("address_name", addressName);
                    } else {
                        intent.putExtra("address_name", addressName);
                    }
                    setResult(8193, intent);
                    finish();
                }
            }
        });
        searchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Searches the raw field text; searchPoi treats empty text by hiding the list and
                // the save button.
                searchPoi(searchInput.getText().toString());
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // poiId is not filled from the intent, so a caller's id reaches the result only after the
        // user picks a row; the incoming id is kept apart in selectedPoiId for marking results.
        addressName = getIntent().getStringExtra(ADDRESS_NAME_KEY);
        selectedPoiId = getIntent().getStringExtra(ADDRESS_POI_ID_KEY);
        if (!TextUtils.isEmpty(addressName)) {
            searchInput.setText(addressName);
            searchInput.setSelection(addressName.length());
            // Text is set before focus is requested, so no search starts here; gaining focus then
            // shows the results panel.
            searchInput.requestFocus();
        } else {
            // With no address, focus moves to the search button and the keyboard is hidden so the
            // screen opens on the map.
            searchButton.requestFocus();
            searchInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        latitude = getIntent().getStringExtra(ADDRESS_LAT_KEY);
        longitude = getIntent().getStringExtra(ADDRESS_LNG_KEY);

        // Draws the marker only if both coordinates were passed in; otherwise the map keeps its
        // default view.
        moveMarker(addressName, latitude, longitude);
        Logger.e("address_name" + addressName);
        Logger.e("poiid" + poiId);
        Logger.e("lat" + latitude);
        Logger.e("lng" + longitude);
    }

    /**
     * Does nothing unless both coordinate strings are non-empty. Otherwise it clears every overlay
     * so only one marker remains, centres the camera on the point at zoom 16 with no tilt or
     * rotation, and adds a marker titled with the address using the app's location icon.
     */
    private void moveMarker(String addressName, String strlat, String strlng) {
        if (!TextUtils.isEmpty(strlat) && !TextUtils.isEmpty(strlng)) {
            double latitude = NumberParser.parseDouble(strlat);
            double longitude = NumberParser.parseDouble(strlng);

            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude,
                    longitude), 16, 0, 0)));
            LatLng latLng = new LatLng(latitude, longitude);
            aMap.addMarker(new MarkerOptions().position(latLng).title(addressName).
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hlcard_img_location))));

        }
    }

    /**
     * Non-empty text shows the save button and starts an asynchronous POI search for the first
     * page of up to 20 results, recording the text in searchKeyword so the callback can recognise
     * its own response. Empty text instead hides the list and the save button and replaces
     * searchKeyword, so replies to earlier text no longer match.
     */
    private void searchPoi(String searchContent) {
        Log.e("searchContent", searchContent);
        if (!TextUtils.isEmpty(searchContent)) {
            saveButton.setVisibility(View.VISIBLE);
            InputtipsQuery inputtipsQuery = new InputtipsQuery(searchContent, "");
            PoiSearch.Query query = new PoiSearch.Query(searchContent, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

            inputtipsQuery.setCityLimit(true);
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            query.setPageNum(1);//设置查询页码
            query.setCityLimit(false);
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
            searchKeyword = searchContent;
        } else {
            searchKeyword = "####";
            resultsLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A missing result or query cannot be compared with searchKeyword, so it is ignored.
        if (poiResult == null || poiResult.getQuery() == null) {
            return;
        }
        // Example: the user types "caf" then "cafe"; if the reply for "caf" arrives after
        // searchKeyword became "cafe", it fails this test and only a log line is written.
        if (searchKeyword.equals(poiResult.getQuery().getQueryString())) {
            resultItems.clear();
            if (!CollectionUtil.isEmpty(poiResult.getPois())) {
                resultsLayout.setVisibility(View.VISIBLE);
                List<PoiStatusItem> poiStatusItems = new ArrayList<>();
                for (PoiItem item : poiResult.getPois()) {
                    PoiStatusItem statusItem = new PoiStatusItem();
                    statusItem.poi_item = item;
                    // Marks the POI whose id matches the one passed in at start, so the list shows
                    // the current address as selected.
                    if (selectedPoiId != null && item.getPoiId().equals(selectedPoiId)) {
                        statusItem.is_select = true;
                    }
                    poiStatusItems.add(statusItem);
                }
                resultItems.addAll(poiStatusItems);
                resultsAdapter.notifyDataSetChanged();
            } else {
                // An empty reply hides the panel and shows a no-results toast.
                resultsLayout.setVisibility(View.GONE);
                ToastUtil.show(CardMapActivity.this, "无结果");
            }
        } else {
            Logger.e("searchContent", "搜索不一致");
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Fills the list from input tips, keeping only tips with both a point and a POI id; the
        // panel stays visible only if some tip remains and the field is not empty. For example,
        // three tips with one missing its point leave two rows.
        if (list == null) {
            return;
        }
        this.resultItems.clear();
        List<Tip> valuteList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPoint() != null && list.get(i).getPoiID() != null) {
                valuteList.add(list.get(i));
            }

        }

        if (CollectionUtil.getSize(valuteList) > 0 && !TextUtils.isEmpty(searchInput.getText().toString())) {
            resultsLayout.setVisibility(View.VISIBLE);
            this.resultItems.addAll(valuteList);
        } else {
            resultsLayout.setVisibility(View.GONE);
        }
        this.resultsAdapter.notifyDataSetChanged();

    }


    private void readIntent() {
        getIntent();
    }

    /**
     * Forwards each lifecycle call to the MapView, which needs them to manage its rendering and
     * resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        mapView.onSaveInstanceState(outState);
    }

    /**
     * If the map app package is installed, opens it on the current name and coordinates through
     * its URI scheme; otherwise sends the user to the store page for that package.
     */
    public void getContentGroup() {

        if (isAppInstalled(this, "com.autonavi.minimap")) {
            Uri uri = Uri.parse("androidamap://viewMap?sourceApplication=" + getResources().getString(R.string.app_name) + "&poiname=" + addressName + "&lat="
                    + latitude + "&lon=" + longitude + "&dev=0");
            Intent it = new Intent("android.intent.action.VIEW", uri);
            it.setPackage("com.autonavi.minimap");
            startActivity(it);
        } else {
            openMarket(this, "com.autonavi.minimap");
        }


    }

    /**
     * 如果您没有下载高德地图，请下载
     */
    public void openMarket(Activity activity, String packageName) {

        // startActivity throws when no app handles market URIs; the catch turns that into a toast
        // asking the user to install an app store.
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            ToastUtil.show(activity, "您没有安装高德，请前往下载安装。");

        } catch (Exception e) {
            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");
        }
    }

    /**
     * Collects the package name of every installed package and checks membership; a null list
     * leaves the name list empty and so gives false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                String n = info.get(i).packageName;
                pName.add(n);
            }
        }
        return pName.contains(packageName);
    }


}
