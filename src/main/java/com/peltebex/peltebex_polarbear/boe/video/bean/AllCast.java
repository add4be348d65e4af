/*
 * Holds one LelinkServiceManager for browsing and one LelinkPlayer for connecting and playback,
 * both created by initLelinkService. That method must run before the browse, connection and
 * playback methods, or they dereference null fields. Browse results, connection changes and player
 * events all go through update, which posts them to a main-looper Handler. The last changed browse
 * list is kept in serviceInfos for getServiceInfos. Commands such as play, pause, seekTo and
 * startMirror go straight to the player, and their results come back only as later events.
 */
package com.peltebex.peltebex_polarbear.boe.video.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Lelink casting SDK: finds receivers, connects to one, casts a video address or the
 * screen to it and drives its playback. Every SDK callback reaches the listener on the main thread
 * as onUpdate(STATE_*, data).
 */
public class AllCast {
    /**
     * The event codes come in bands: single digits for browsing, the tens for the connection and
     * the twenties for playback, so a listener can tell the kind of event by its range.
     */
    public static final int STATE_SEARCH_SUCCESS = 1;
    public static final int STATE_CONNECT_SUCCESS = 10;
    public static final int STATE_DISCONNECT = 11;
    public static final int STATE_CONNECT_FAILURE = 12;
    public static final int STATE_PLAY = 20;
    public static final int STATE_PAUSE = 21;
    public static final int STATE_COMPLETION = 22;
    public static final int STATE_STOP = 23;
    public static final int STATE_SEEK = 24;
    /** data is long[]{duration, position} */
    public static final int STATE_POSITION_UPDATE = 25;
    public static final int STATE_PLAY_ERROR = 26;
    public static final int STATE_LOADING = 27;

    /**
     * Bound to the main looper when the object is built, so it delivers on the UI thread even if
     * the object is made on another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private LelinkServiceManager serviceManager;
    private LelinkPlayer player;
    /**
     * Starts as an empty list, not null, so getServiceInfos returns an empty list before the first
     * search. Each changed browse result replaces it with the SDK's own list.
     */
    private List<LelinkServiceInfo> serviceInfos = new ArrayList<>();
    /**
     * May be null. update checks it only when the posted task runs.
     */
    private CastEventListener listener;

    public AllCast(Context context) {
        this.context = context;
    }

    /**
     * Sets up the SDK's browser and player with this object's listeners; the application calls it
     * once at start.
     */
    public void initLelinkService() {
        // Calling initLelinkService again sets new listeners on the manager and replaces player
        // with a new LelinkPlayer.
        serviceManager = LelinkServiceManager.getInstance(context);
        serviceManager.setOnBrowseListener(new IBrowseListener() {
            @Override
            public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
                // Only a changed list is reported: the device lists search again on this event.
                if (resultCode == IBrowseListener.BROWSE_SUCCESS && !list.equals(serviceInfos)) {
                    // Later browse results are compared against this list with equals.
                    serviceInfos = list;
                    update(STATE_SEARCH_SUCCESS, list);
                }
            }
        });
        player = new LelinkPlayer(context);
        player.setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo info, int extra) {
                update(STATE_CONNECT_SUCCESS, info);
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
                // A what of 0 counts as a normal disconnect and any other value as a failure. For
                // example, what = 0 gives STATE_DISCONNECT (11) and what = 1 gives
                // STATE_CONNECT_FAILURE (12). Both carry the device info.
                update(what == 0 ? STATE_DISCONNECT : STATE_CONNECT_FAILURE, info);
            }
        });
        player.setPlayerListener(new ILelinkPlayerListener() {
            @Override
            public void onLoading() {
                update(STATE_LOADING, null);
            }

            @Override
            public void onStart() {
                update(STATE_PLAY, null);
            }

            @Override
            public void onPause() {
                update(STATE_PAUSE, null);
            }

            @Override
            public void onCompletion() {
                update(STATE_COMPLETION, null);
            }

            @Override
            public void onStop() {
                update(STATE_STOP, null);
            }

            @Override
            public void onSeekComplete(int position) {
                // The data is the seek position, boxed as an Integer.
                update(STATE_SEEK, position);
            }

            // Info and volume events are not passed on to the listener.
            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onError(int what, int extra) {
                // Only the what code goes out as data; extra is dropped.
                update(STATE_PLAY_ERROR, what);
            }

            @Override
            public void onVolumeChanged(float percent) {
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                // For example, duration 120 and position 30 arrive as long[]{120, 30}: index 0 is
                // the duration and index 1 is the position.
                update(STATE_POSITION_UPDATE, new long[]{duration, position});
            }
        });
    }

    /**
     * Captures type and data in the Runnable but reads listener only when the task runs. Events
     * still queued when setCastEventListener(null) is called are therefore dropped, and queued
     * events go to whichever listener is set at that moment.
     */
    private void update(final int type, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdate(type, data);
                }
            }
        });
    }

    public void setCastEventListener(CastEventListener listener) {
        this.listener = listener;
    }

    /**
     * type goes to the SDK unchanged; the devices found come back through onBrowse.
     */
    public void startBrowse(int type) {
        serviceManager.browse(type);
    }

    public void stopBrowse() {
        serviceManager.stopBrowse();
    }

    public List<LelinkServiceInfo> getServiceInfos() {
        return serviceInfos;
    }

    /**
     * The outcome arrives later as STATE_CONNECT_SUCCESS, STATE_DISCONNECT or
     * STATE_CONNECT_FAILURE.
     */
    public void connect(LelinkServiceInfo info) {
        player.connect(info);
    }

    public void disconnect(LelinkServiceInfo info) {
        player.disconnect(info);
    }

    /**
     * Asks the player each time, so this is separate from the cached browse list.
     */
    public List<LelinkServiceInfo> getConnectedDevices() {
        return player.getConnectInfos();
    }

    /**
     * Casts a media address; type is the SDK's media type (102 = video).
     */
    public void play(String url, int type, String screencode) {
        // A new player info is built on each call. setDataSource comes before start so that start
        // plays this address.
        LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
        playerInfo.setType(type);
        playerInfo.setUrl(url);
        player.setDataSource(playerInfo);
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void stop() {
        player.stop();
    }

    public void volumeUp() {
        player.addVolume();
    }

    public void volumeDown() {
        player.subVolume();
    }

    /**
     * Mirrors this device's screen to the receiver.
     */
    public void startMirror(Activity activity, LelinkServiceInfo info, int resolutionLevel, int bitrateLevel, boolean audioEnable, String screencode) {
        LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
        // Unlike play, the mirror info also carries the activity and the target receiver.
        playerInfo.setType(LelinkPlayerInfo.TYPE_MIRROR);
        playerInfo.setActivity(activity);
        playerInfo.setLelinkServiceInfo(info);
        playerInfo.setMirrorAudioEnable(audioEnable);
        playerInfo.setResolutionLevel(resolutionLevel);
        playerInfo.setBitRateLevel(bitrateLevel);
        player.setDataSource(playerInfo);
        player.start();
    }

    public void stopMirror() {
        // Calls the same player.stop as stop, so either method ends a video cast or a mirror.
        player.stop();
    }
}
