/*
 * Bound service that streams one audio URL at a time through a single MediaPlayer. Clients get a
 * MusicBinder from onBind and call play, togglePause and stop on it, all of which share the player
 * and currentUrl fields. Playback starts in onPrepared after asynchronous preparation finishes,
 * and errors and buffering progress are only logged. onDestroy releases any player still held.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.common.log.Logger;

public class MusicService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer player;
    private boolean isPrepared = false;
    /**
     * The URL last handed to the player. play compares against it to choose between toggling the
     * current track and loading a new one.
     */
    private String currentUrl;

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            mp.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.e("huanchong", "加载出错");
        // Returning false marks the error as unhandled, so the platform then calls any completion
        // listener; none is set here.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.e("huanchong", percent + "%");
    }


    public class MusicBinder extends Binder {

        /**
         * With no player, play creates one, wires the listeners and prepares the URL. With the
         * same URL it toggles pause and resume, and with a different URL it reuses the player for
         * the new source. Example: play(a) loads a, a second play(a) pauses, a third resumes, and
         * play(b) switches to b.
         */
        public void play(final String url) {
            if (player == null) {
                try {
                    player = new MediaPlayer();
                    player.setLooping(false);
                    player.reset();
                    player.setDataSource(url);
                    player.setOnPreparedListener(MusicService.this);
                    player.setOnErrorListener(MusicService.this);
                    player.setOnBufferingUpdateListener(MusicService.this);
                    player.prepareAsync();
                    // Set only after prepareAsync returns without throwing, so a failed load keeps
                    // the previous value.
                    currentUrl = url;
                } catch (Exception e) {
                    Log.d("hint", "can't get to the song");
                    e.printStackTrace();
                }
            } else {
                if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)) {
                    //如果是同一首音乐，则切换播放/暂停
                    togglePause(false);
                } else {
                    try {
                        if (player.isPlaying()) {
                            player.stop();
                        }
                        // reset returns the player to the idle state that setDataSource requires.
                        player.reset();
                        player.setDataSource(url);
                        player.prepareAsync();
                        currentUrl = url;
                    } catch (Exception e) {
                        Log.d("hint", "can't get to the song");
                        e.printStackTrace();
                    }
                }
            }
        }


        //状态的切换
        public void togglePause(boolean isReplace) {
            if (player != null) {
                if (isReplace) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                } else {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
            }
        }

        /**
         * Nulls the player after release, so the next play takes the creation branch even for the
         * same URL.
         */
        public void stop() {
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
        }
    }

    /**
     * release and the nulling run in finally, so the player is freed even if stop or reset throws
     * in its current state.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player.release();
                player = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicBinder();
    }

}
