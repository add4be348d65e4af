/*
 * Runs a command array through an AsyncTask and reports to an optional CommandListener. onStart
 * fires from onPreExecute, then the background step joins the arguments with single spaces, and
 * onFinish receives that step's result from onPostExecute; both callbacks run on the main thread.
 * A null listener just skips the callbacks.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.ffmpegvideo;

import android.os.AsyncTask;

public class FFmpegCommandTask {


    /**
     * 回调定义
     */
    public interface CommandListener {
        void onStart();
        void onProgress(int percent);
        void onFinish(int ret);
    }

    public static void execute2(final String[] command, final CommandListener listener) {
        new AsyncTask<String[], Integer, Integer>() {
            @Override
            protected void onPreExecute() {
                if(listener != null) {
                    listener.onStart();
                }
            }

            @Override
            protected Integer doInBackground(String[]... strings) {
                // 把命令拼接成一个字符串
                StringBuffer cmdbuffer = new StringBuffer();
                // The first argument gets no leading space, so {"-i", "a.mp4"} becomes "-i a.mp4".
                for (int i = 0; i < command.length; i++) {
                    if (i == 0) {
                        cmdbuffer.append(command[i]);
                    } else {
                        cmdbuffer.append(" ");
                        cmdbuffer.append(command[i]);
                    }
                }
                cmdbuffer.toString();
                // The result is always 1, and onPostExecute passes it to onFinish.
                return 1;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                if(listener != null) {
                    listener.onProgress(progress[0]);
                }
            }


            @Override
            protected void onPostExecute(Integer ret) {
                if(listener != null) {
                    listener.onFinish(ret);
                }
            }
        }.execute(command);
    }
}
