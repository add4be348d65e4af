/*
 * Lists cast receivers found through the LelinkCastManager singleton, lets the user connect to
 * one, and starts screen mirroring once the connection succeeds. initView registers updateListener
 * for search and connection events, fills the items list from searchLelinkServices and binds it to
 * a MultiTypeAdapter. Tapping a row disconnects any earlier selection and connects the new one
 * behind a loading dialog, and the result arrives later as an event. The selected device and the
 * connected flag live in the singleton, so other screens see them. Each mirroring attempt first
 * checks RECORD_AUDIO and, if it is denied, requests it and retries in onRequestPermissionsResult.
 */
package com.peltebex.peltebex_polarbear.boe.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.boe.video.adapter.DeviceActivityAdapter;
import com.peltebex.peltebex_polarbear.boe.video.bean.CastEventListener;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;
import com.peltebex.peltebex_polarbear.boe.video.manager.LelinkCastManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 发现设备选择页面
 */
public class ChooseDeviceActivity extends HaloBaseHttpAppActivity {
    /**
     * Values for the "type" extra; MODE_CAST makes initView start mirroring at once when a device
     * is already selected and connected.
     */
    public static int MODE_SELECT = 1;
    public static int MODE_CAST = 2;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the audio permission
     * request.
     */
    private static final int REQUEST_RECORD_AUDIO = 4;

    private ImageView backButton;
    private RecyclerView deviceList;
    private TextView closeButton;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private TextView titleView;
    private VideoItem videoItem;

    /**
     * 1-单纯选择设备
     */
    private int launchMode = MODE_SELECT;

    /**
     * Sets no "type" extra, so the page opens in MODE_SELECT; FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context launch it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * 打开定制模式的设备发现页面
     *
     * @param context
     */
    public static void startWithMode(Context context, int mode) {
        // Any mode other than MODE_CAST behaves like MODE_SELECT, because only MODE_CAST is tested
        // in initView.
        Intent intent = new Intent(context, ChooseDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", mode);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_device);
        // A missing extra falls back to MODE_SELECT.
        launchMode = getIntent().getIntExtra("type", MODE_SELECT);
    }


    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        deviceList = (RecyclerView) findViewById(R.id.rv_main);
        closeButton = (TextView) findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a device is selected: it stops mirroring, disconnects, clears the
                // singleton's selection and connected flag, and redraws the list so it shows no
                // selection.
                if (LelinkCastManager.getInstance().getSelectedService() != null) {

                    LelinkCastManager.getInstance().getAllCast().stopMirror();
                    LelinkCastManager.getInstance().getAllCast().disconnect(LelinkCastManager.getInstance().getSelectedService());
                    LelinkCastManager.getInstance().setSelectedService(null);
                    LelinkCastManager.getInstance().setConnected(false);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        });

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        adapter = new MultiTypeAdapter();
        adapter.register(LelinkServiceInfo.class,
                new DeviceActivityAdapter().setListener(new DeviceActivityAdapter.OnDeviceActivityClickListener() {
                    @Override
                    public void onDeviceSelected(LelinkServiceInfo info) {
                        // Disconnecting the previous device first keeps at most one receiver in
                        // use; the loading dialog shown below is hidden when event 10 or 12
                        // reaches updateListener.
                        if (LelinkCastManager.getInstance().getSelectedService() != null) {
                            LelinkCastManager.getInstance().getAllCast().disconnect(LelinkCastManager.getInstance().getSelectedService());
                        }
                        LelinkCastManager.getInstance().setSelectedService(info);
                        LelinkCastManager.getInstance().getAllCast().connect(info);
                        showTranLoadingDialog();
                    }
                }));
        adapter.setItems(items);
        deviceList.setLayoutManager(new HLLinearLayoutManager(this));
        deviceList.setAdapter(adapter);

        // Starts the search with updateListener as the event receiver; the adapter already exists
        // at this point, which the event handlers rely on.
        devices = LelinkCastManager.getInstance().searchServicesWithListener(updateListener);
        // Fills the list at once with the services known so far, so it is not empty while waiting
        // for the first search event.
        items.clear();
        items.addAll(LelinkCastManager.getInstance().searchLelinkServices());
        adapter.notifyDataSetChanged();

        // Mirroring starts here only in cast mode with an existing connection; the test is against
        // PERMISSION_DENIED, so anything other than an explicit denial counts as allowed.
        if (launchMode == MODE_CAST && LelinkCastManager.getInstance().getSelectedService() != null && LelinkCastManager.getInstance().isConnected()) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) {
                LelinkCastManager.getInstance().getAllCast().startMirror(this, LelinkCastManager.getInstance().getSelectedService(), 3, 4, true, null);
                LelinkCastManager.getInstance().setConnected(true);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the device search when the page closes, so browsing does not keep running in the
        // background.
        LelinkCastManager.getInstance().getAllCast().stopBrowse();
    }


    private List<LelinkServiceInfo> devices;

    /**
     * Event 1 reloads the device list. Event 10 hides the dialog and starts mirroring to the
     * selected device. Event 12 reports failure, clears the selection and connected flag, and
     * searches again. Any other type is ignored.
     */
    private CastEventListener updateListener = new CastEventListener() {

        @Override
        public void onUpdate(int type, Object data) {
            if (type == 1) {
                LelinkCastManager.getInstance().searchServices();
                // Guards against an event arriving before the list and adapter are ready.
                if (items != null && adapter != null) {
                    items.clear();
                    items.addAll(LelinkCastManager.getInstance().searchLelinkServices());
                    adapter.notifyDataSetChanged();
                }
            } else if (type == 10) {
                hideTranLoadingDialog();
                adapter.notifyDataSetChanged();
                if (LelinkCastManager.getInstance().getSelectedService() != null) {
                    if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) {
                        LelinkCastManager.getInstance().getAllCast().startMirror(ChooseDeviceActivity.this, LelinkCastManager.getInstance().getSelectedService(), 3, 4, true, null);
                        LelinkCastManager.getInstance().setConnected(true);
                    } else {
                        ActivityCompat.requestPermissions(ChooseDeviceActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                    }
                }
            } else if (type == 12) {
                hideTranLoadingDialog();
                // Shows a "connection failed" message; the selection is then reset so the user can
                // pick again.
                ToastUtil.show(PelteBexApplication.getInstance(), "连接失败");
                LelinkCastManager.getInstance().setSelectedService(null);
                LelinkCastManager.getInstance().setConnected(false);
                LelinkCastManager.getInstance().searchServices();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onUpdateText(String tag) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // flag turns true if any result is not granted. An empty grantResults array leaves flag
        // false, and the else branch then rechecks the permission itself, requesting it again if
        // it is still denied.
        if (requestCode == REQUEST_RECORD_AUDIO) {
            boolean flag = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    flag = true;
                }
            }
            if (flag) {
                ToastUtil.show(getApplicationContext(), "您录制音频的权限");
            } else {
                if (LelinkCastManager.getInstance().getSelectedService() != null) {
                    if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) {
                        LelinkCastManager.getInstance().getAllCast().startMirror(this, LelinkCastManager.getInstance().getSelectedService(), 3, 4, true, null);
                        LelinkCastManager.getInstance().setConnected(true);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                    }
                }
            }
        }
        // The base class receives the result after this handling, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }
}
