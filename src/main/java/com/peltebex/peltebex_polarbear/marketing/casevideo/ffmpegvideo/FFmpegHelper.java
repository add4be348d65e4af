/*
 * Wraps the FFmpeg library to compress a video, reporting progress as Handler messages, and adds
 * helpers that grab a frame from a local video file. compressVideo checks that the FFmpeg binary
 * loaded, reads the input's duration with MediaPlayer, builds arguments with FFmpegCommandBuilder
 * and runs them. The library's callbacks become MSG_START, MSG_PROGRESS, MSG_SUCCESS or
 * MSG_FAILURE messages. The supported flag and the static FFmpeg object are shared state set up
 * while loading the binary, and release stops any running process.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.ffmpegvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.file.FileUtils;
import com.common.log.Logger;

import java.io.File;

public class FFmpegHelper {

    /**
     * These are Message.what codes. MSG_START and MSG_SUCCESS carry the total input duration in ms
     * in arg1, and MSG_PROGRESS carries the elapsed encode time in ms, so a receiver can divide
     * the two for a percentage.
     */
    public static final int MSG_START = 0x1111;
    public static final int MSG_SUCCESS = 0x2222;
    public static final int MSG_FAILURE = 0x3333;
    public static final int MSG_PROGRESS = 0x4444;
    /**
     * Only ever set to false, by a failed binary load, so once cleared it stays cleared for this
     * instance.
     */
    private boolean supported = true;
    private Context context;
    private static FFmpegHelper instance;
    /**
     * Static and reassigned by every constructor call, so all instances share the last FFmpeg
     * object.
     */
    private static FFmpeg ffmpeg;

    public FFmpegHelper(Context c) {
        this.context = c;
        ffmpeg = FFmpeg.getInstance(context);
        loadBinary();
    }

    /**
     * Double-checked creation keeps the first Context passed in. Later calls return the same
     * instance whatever Context they give, and the unsupported dialog is built from that stored
     * Context.
     */
    public static FFmpegHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (FFmpegHelper.class) {
                if (instance == null) {
                    instance = new FFmpegHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Either the failure callback or FFmpegNotSupportedException marks the device as unsupported.
     */
    private void loadBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    supported = false;
                }
            });
        } catch (FFmpegNotSupportedException e) {
            supported = false;
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through its OK button.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("设备不支持该功能")
                .setMessage("该设备暂不支持处理视频")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * 视频压缩
     */
    public void compressVideo(String command, String input, String output, String mp3path, final Handler handler) {
        // The binary load is retried on each call before supported is checked. On an unsupported
        // device the handler gets MSG_FAILURE and the dialog is shown.
        loadBinary();
        if (!supported) {
            Message message = new Message();
            message.what = MSG_FAILURE;
            handler.sendMessage(message);
            showUnsupportedDialog();
            return;
        }
        // Any empty string argument or a null handler ends with a toast and sends no handler
        // message. The command argument is handed to the builder as the watermark path.
        if (TextUtils.isEmpty(command) || TextUtils.isEmpty(input) || TextUtils.isEmpty(output) || TextUtils.isEmpty(mp3path) || handler == null) {
            ToastUtil.show(PelteBexApplication.getInstance(), "参数不全");
            return;
        }
        long videoDuration = 0;
        File src2 = new File(input);
        // MediaPlayer.create returns null when the file cannot be opened, and that case is
        // reported as MSG_FAILURE. The player is released right after its duration in ms is read.
        MediaPlayer player2 = MediaPlayer.create(context, Uri.fromFile(src2));
        if (player2 == null) {
            Message message = new Message();
            message.what = MSG_FAILURE;
            handler.sendMessage(message);
            return;
        }
        videoDuration = player2.getDuration();
        player2.release();


        String[] commands = FFmpegCommandBuilder.buildCommand(command, input, output, mp3path, videoDuration);
        try {

            final long finalVideoDuration = videoDuration;
            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String additionalInfo) {
                    Logger.log("FFmpegLog LOGCAT", "FFmpeg 命令行执行失败..." + additionalInfo);
                    Message message = new Message();
                    message.what = MSG_FAILURE;
                    handler.sendMessage(message);
                }

                @Override
                public void onSuccess(String message) {
                    Logger.log("FFmpegLog LOGCAT", "FFmpeg 命令行执行成功...");
                    Message msg = new Message();
                    msg.what = MSG_SUCCESS;
                    // The int cast holds durations up to about 24.8 days.
                    msg.arg1 = (int) finalVideoDuration;
                    handler.sendMessage(msg);
                }

                @Override
                public void onProgress(String message) {
                    // Example: a line ending in time=00:00:04.40 yields the 11 characters
                    // 00:00:04.40, which split into hours, minutes and 04.40. Lines without time=
                    // or without three fields send nothing.
                    if (message.contains("time=")) {
                        String yuansu = message.substring(message.indexOf("time="), message.length());
                        yuansu = yuansu.substring(5, 16);
                        String[] split = yuansu.split(":");
                        if (split.length == 3) {
                            // 例如 time=00:00:04.40
                            String[] split2 = split[2].split("\\.");

                            // The fraction is in hundredths, hence the factor of 10: 00:00:04.40
                            // gives 4*1000 + 40*10 = 4400 ms.
                            long currentDuration = Long.parseLong(split[0]) * (1000 * 60 * 60) + Long.parseLong(split[1]) * (1000 * 60) + Long.parseLong(split2[0]) * 1000 + Long.parseLong(split2[1]) * 10;
                            Message msg = new Message();
                            msg.what = MSG_PROGRESS;
                            msg.arg1 = (int) currentDuration;
                            handler.sendMessage(msg);
                        }
                    }

                }

                @Override
                public void onStart() {
                    Logger.log("FFmpegLog LOGCAT", "FFmpeg 命令行开始执行了...");
                    Message message = new Message();
                    message.what = MSG_START;
                    message.arg1 = (int) finalVideoDuration;
                    handler.sendMessage(message);
                }

                @Override
                public void onFinish() {
                    Log.d("FFmpegLog LOGCAT", "FFmpeg 命令行执行完成...");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Ignored if FFmpeg is already running
        }
    }

    /**
     * 在imageview中显示视频的第一帧
     */
    public static Bitmap showVideoFrame(ImageView imageView, String path) {

        // The retriever is released in finally, so that happens on both branches and on
        // exceptions. The frame is set on the view and also returned; an empty or missing path
        // returns null and leaves the view untouched.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            //根据本地视频文件获取第一帧视频
            if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)) {
                mmr.setDataSource(path);
                Bitmap bitmap = mmr.getFrameAtTime();
                imageView.setImageBitmap(bitmap);
                return bitmap;
            } else {
                return null;
            }
        } finally {
            try { mmr.release(); } catch (java.io.IOException ignored) { } // declared by newer SDKs
        }

    }

    /**
     * 获取视频文件第一帧图片
     */
    public static Bitmap getVideoFrame(String videoPath) {
        // Same lookup as showVideoFrame but without a view; the retriever is released before each
        // return.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        //根据本地视频文件获取第一帧视频
        if (!TextUtils.isEmpty(videoPath) && FileUtils.isFileExists(videoPath)) {
            mmr.setDataSource(videoPath);
            Bitmap bitmap = mmr.getFrameAtTime();
            try { mmr.release(); } catch (java.io.IOException ignored) { } // declared by newer SDKs
            return bitmap;
        } else {
            try { mmr.release(); } catch (java.io.IOException ignored) { } // declared by newer SDKs
            return null;
        }
    }

    /**
     * Stops processes of the shared static FFmpeg object, which serves every instance.
     */
    public void release() {
        if(ffmpeg!=null)
            ffmpeg.killRunningProcesses();
    }
}
