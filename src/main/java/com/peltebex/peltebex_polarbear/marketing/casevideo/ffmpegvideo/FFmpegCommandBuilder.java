/*
 * Assembles the argument array for an FFmpeg run that re-encodes one input video with H.264 and,
 * when a watermark path is given, overlays that second input at the top-left corner, then logs and
 * returns the array.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.ffmpegvideo;

import android.util.Log;

import java.util.ArrayList;

public class FFmpegCommandBuilder {

    /**
     * watermapPath must be non-null, and an empty one drops the second input and the overlay.
     * Without a watermark the array has 13 elements and with one it has 17; the output path is
     * always last.
     */
    public static String[] buildCommand(String watermapPath, String input, String output, String mp3Path, long videoDurationInMillis) {
        ArrayList list = new ArrayList();

        list.add("-i");
        list.add(input);
        if (!watermapPath.equals("")) {
            list.add("-i");
            list.add(watermapPath);
            list.add("-filter_complex");
            list.add("overlay=0:0");
        }
        // Fixed encoder settings: baseline profile, ultrafast preset, a 2500 kbit/s video bitrate
        // and a keyframe every 25 frames.
        list.add("-vcodec");
        list.add("libx264");
        list.add("-profile:v");
        list.add("baseline");
        list.add("-preset");
        list.add("ultrafast");
        list.add("-b:v");
        list.add("2500k");
        list.add("-g");
        list.add("25");
        list.add(output);


        //transfer the list to the string array
        String[] command = new String[list.size()];
        String commandlogcat = "";
        for (int i = 0; i < list.size(); i++) {
            command[i] = (String) list.get(i);
            commandlogcat = commandlogcat + command[i];
        }
        Log.d("LOGCAT", "ffmpeg command:" + commandlogcat + command.length);
        return command;
    }


    public static void reset() {
    }

}
