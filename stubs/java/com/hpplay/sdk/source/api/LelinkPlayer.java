// Stand-in for the Lelink casting SDK's com.hpplay.sdk.source.api.LelinkPlayer (not served). It
// keeps the receivers it is connected to and the state of what it casts to them.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Records receivers and passes playback calls straight to the listeners on the caller's thread,
 * without contacting any receiver, unlike the real SDK, which casts to the receiver over the
 * network; so connect always reports success and start fails only when nothing is connected or no
 * data source is set.
 */
public class LelinkPlayer {

    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo dataSource;
    private float volume = 0.5f;

    public LelinkPlayer(Context context) {
    }

    public boolean connect(LelinkServiceInfo info) {
        if (!connected.contains(info)) {
            connected.add(info);
        }
        info.setConnect(true);
        if (connectListener != null) {
            connectListener.onConnect(info, 0);
        }
        return true;
    }

    public boolean disconnect(LelinkServiceInfo info) {
        info.setConnect(false);
        boolean removed = connected.remove(info);
        if (connectListener != null) {
            connectListener.onDisconnect(info, 0, 0);
        }
        return removed;
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(connected);
    }

    public void setConnectListener(IConnectListener listener) {
        this.connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setDataSource(LelinkPlayerInfo info) {
        this.dataSource = info;
    }

    /** Casts the data source to the connected receivers; with none connected it reports an error. */
    public void start() {
        if (playerListener == null) {
            return;
        }
        if (connected.isEmpty() || dataSource == null) {
            playerListener.onError(-1, 0);
            return;
        }
        playerListener.onLoading();
        playerListener.onStart();
    }

    public void pause() {
        if (playerListener != null) {
            playerListener.onPause();
        }
    }

    public void resume() {
        if (playerListener != null) {
            playerListener.onStart();
        }
    }

    public void seekTo(int position) {
        if (playerListener != null) {
            playerListener.onSeekComplete(position);
        }
    }

    public void stop() {
        if (playerListener != null) {
            playerListener.onStop();
        }
    }

    public void addVolume() {
        changeVolume(0.1f);
    }

    public void subVolume() {
        changeVolume(-0.1f);
    }

    private void changeVolume(float step) {
        volume = Math.max(0f, Math.min(1f, volume + step));
        if (playerListener != null) {
            playerListener.onVolumeChanged(volume);
        }
    }
}
