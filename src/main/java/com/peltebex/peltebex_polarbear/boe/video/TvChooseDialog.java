/*
 * Lists cast devices found through LelinkCastManager and connects to the one the user taps. onShow
 * builds the adapter over deviceItems, registers castListener while starting the search, fills the
 * list once, and stops browsing when the dialog is dismissed. castListener acts on three event
 * codes. Event 1 searches again and refreshes the list. Event 12 hides the host's loading dialog,
 * shows a toast and searches again. Event 10 opens ControlActivity for videoItem; when the host is
 * a HaloBaseHttpAppActivity, it first hides that loading dialog, dismisses this dialog and
 * finishes the host. Tapping a device starts the connection and shows the loading dialog that
 * events 10 and 12 hide.
 */
package com.peltebex.peltebex_polarbear.boe.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.boe.video.adapter.DeviceAdapter;
import com.peltebex.peltebex_polarbear.boe.video.bean.CastEventListener;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;
import com.peltebex.peltebex_polarbear.boe.video.manager.LelinkCastManager;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

import library.base.dialog.BaseDialog2;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TvChooseDialog extends BaseDialog2 {

    private RecyclerView deviceList;

    /**
     * Holds the list returned when the search starts; the displayed rows come from
     * searchLelinkServices instead.
     */
    private List<LelinkServiceInfo> services;

    private MultiTypeAdapter deviceAdapter;

    /**
     * Backing list handed to the adapter once. Every refresh clears and refills this same list, so
     * the adapter sees the change after notifyDataSetChanged.
     */
    private Items deviceItems = new Items();

    /**
     * Passed to ControlActivity once a connection event arrives.
     */
    private VideoItem videoItem;

    public TvChooseDialog(Activity activity, VideoItem videoItem) {
        super(activity, R.layout.dialog_choose_tv);
        this.videoItem = videoItem;
    }

    @Override
    protected void initView(View view) {
        deviceList = (RecyclerView) view.findViewById(R.id.rv_device);
    }

    /**
     * Event codes other than 1, 10 and 12 are ignored, and text updates do nothing.
     */
    private CastEventListener castListener = new CastEventListener() {
        @Override
        public void onUpdate(int event, Object obj) {
            if (event == 1) {
                LelinkCastManager.getInstance().searchServices();
                // The adapter exists only after onShow, so a refresh event that arrives earlier
                // only restarts the search.
                if (deviceItems != null && deviceAdapter != null) {
                    deviceItems.clear();
                    deviceItems.addAll(LelinkCastManager.getInstance().searchLelinkServices());
                    deviceAdapter.notifyDataSetChanged();
                }
            } else if (event == 10) {
                if (activity != null && activity instanceof HaloBaseHttpAppActivity) {
                    ((HaloBaseHttpAppActivity) activity).hideTranLoadingDialog();
                    dismiss();
                    activity.finish();
                }
                // Runs even when the host is not a HaloBaseHttpAppActivity, in which case the
                // dialog stays open.
                ControlActivity.start(activity, videoItem);
            } else if (event == 12) {
                if (activity != null && activity instanceof HaloBaseHttpAppActivity) {
                    ((HaloBaseHttpAppActivity) activity).hideTranLoadingDialog();
                }
                ToastUtil.show(PelteBexApplication.getInstance(), "\u8fde\u63a5\u5931\u8d25");
                LelinkCastManager.getInstance().searchServices();
            }
        }

        @Override
        public void onUpdateText(String s) {

        }
    };

    @Override
    protected void onShow() {
        deviceAdapter = new MultiTypeAdapter();
        deviceAdapter.register(LelinkServiceInfo.class, new DeviceAdapter()
                .setListener(new DeviceAdapter.OnDeviceClickListener() {
                    @Override
                    public void onDeviceSelected(LelinkServiceInfo info) {
                        LelinkCastManager.getInstance().getAllCast().connect(info);
                        if (activity != null && activity instanceof HaloBaseHttpAppActivity) {
                            ((HaloBaseHttpAppActivity) activity).showTranLoadingDialog();
                        }
                    }
                }));
        deviceAdapter.setItems(deviceItems);
        deviceList.setLayoutManager(new HLLinearLayoutManager(activity));
        deviceList.setAdapter(deviceAdapter);
        // The listener is registered before the first fill, so later refresh events repopulate
        // deviceItems.
        services = LelinkCastManager.getInstance().searchServicesWithListener(castListener);
        deviceItems.clear();
        deviceItems.addAll(LelinkCastManager.getInstance().searchLelinkServices());
        deviceAdapter.notifyDataSetChanged();
        // Closing the dialog by any path stops device browsing.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LelinkCastManager.getInstance().getAllCast().stopBrowse();
            }
        });
    }
}
