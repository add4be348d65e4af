/*
 * Adapts Android's MediaPlayer to the JZ player's JZMediaInterface. prepare builds a new
 * MediaPlayer, registers this object as every listener, loads the AssetFileDescriptor held in
 * currentDataSource and prepares asynchronously. The player then starts itself in onPrepared. Each
 * MediaPlayer callback is posted to JZMediaManager's main-thread handler and forwarded to the
 * current Jzvd. The Jzvd's onPrepared is sent on the first rendered video frame, or at once for
 * audio-only sources. Control methods other than release use mediaPlayer directly, so they need
 * prepare to have run first.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.view;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerManager;

/**
 * 本类详解：基于Jzdv的针对MediaPlayer的一些处理
 */
@Deprecated
public class JzvdMediaPlayer extends JZMediaInterface implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Replaced by each prepare() call and null before the first one. Only release() checks it for
     * null, so the other control methods throw NullPointerException if called earlier.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void prepare() {

        try {
            mediaPlayer = new MediaPlayer();

            // The stream type has to be set before the player is prepared, so it comes before
            // setDataSource and prepareAsync.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // currentDataSource must be an AssetFileDescriptor. Any other type throws here and,
            // like every failure in this block, is printed and reported through onError.
            AssetFileDescriptor afd = (AssetFileDescriptor) currentDataSource;
            // The start offset and length let the player read just the descriptor's slice, as with
            // an asset packed inside a larger file.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Returns at once; playback begins only when the onPrepared listener below fires.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported with what MEDIA_ERROR_UNKNOWN and extra
            // MEDIA_ERROR_UNSUPPORTED through the same posted onError path as errors from the
            // player itself.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        }

    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        // The cast keeps only the low 32 bits, so a time above Integer.MAX_VALUE milliseconds
        // wraps to another value.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public void release() {
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /*******************************************************************************
     *
     *   MediaPlayer callback
     */

    @Override
    public void onPrepared(MediaPlayer mp) {
        //钩子 准备好 便开始播放
        mp.start();

        // Matches "mp3" anywhere in the source's string, ignoring case, or a source with no video
        // track. An audio-only source never reports MEDIA_INFO_VIDEO_RENDERING_START, so this posts
        // the same onPrepared() call that onInfo makes for that event.
        if (currentDataSource.toString().toLowerCase().contains("mp3") || !hasVideoTrack(mp)) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                    }
                }
            });
        }
    }

    /**
     * Reads the prepared player's tracks and returns true at the first video track. An empty track
     * list gives false, which counts the source as audio-only.
     */
    private static boolean hasVideoTrack(MediaPlayer mp) {
        for (MediaPlayer.TrackInfo info : mp.getTrackInfo()) {
            if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) return true;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Each callback posts to JZMediaManager's main-thread handler and checks getCurrentJzvd() inside run, so it acts on whatever
        // JZVideoPlayerManager.getCurrentJzvd() returns when the post executes.
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, final int percent) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onError(what, extra);
                }
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() == null) return;
                // The Jzvd's onPrepared is tied to the first rendered frame rather than to
                // MediaPlayer's own prepared callback, which has already started playback. Every
                // other info code is forwarded as is.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                } else {
                    JZVideoPlayerManager.getCurrentJzvd().onInfo(what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, final int width, final int height) {
        // Size is stored on the calling thread before posting, so the posted onVideoSizeChanged() call sees the new
        // values.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onVideoSizeChanged();
                }
            }
        });
    }


}
