// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (not served on Maven
// Central): the one media player that the GSY players share, on android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private MediaPlayer mediaPlayer;
    private GSYBaseVideoPlayer listener;
    private int videoType;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /**
     * Only stores the type and ignores the context, so playback here always runs on MediaPlayer,
     * whereas the library picks its player kernel from this value.
     */
    public void setVideoType(Context context, int videoType) {
        this.videoType = videoType;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    /** Prepares url for the player; the player hears onPrepared, onAutoCompletion or onError. */
    public void prepare(String url, final GSYBaseVideoPlayer player) {
        releaseMediaPlayer();
        listener = player;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener == player) {
                    player.onPrepared();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener == player) {
                    player.onAutoCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener == player) {
                    player.onError(what, extra);
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            player.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYBaseVideoPlayer player = manager.listener;
        manager.listener = null;
        manager.releaseMediaPlayer();
        if (player != null) {
            player.onCompletion();
        }
    }

    /** Leaves fullscreen when a fullscreen player is showing; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = instance().listener;
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.backFromFull(context);
            return true;
        }
        return false;
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        GSYBaseVideoPlayer player = instance().listener;
        if (player != null) {
            player.onVideoResume();
        }
    }
}
