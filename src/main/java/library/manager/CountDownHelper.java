/*
 * Counts down to an absolute end time on a background thread and reports progress through a
 * Handler. start7 stores the end timestamp and, when not running, starts a ticker thread. Every 70
 * ms that thread posts message 1 until the end passes or running is cleared, then posts message 2
 * once if still running. The handler turns these into onTick with the remaining milliseconds and
 * onFinish(0). stop, end and abort only clear running. pause also records that it was running, so
 * resume restarts toward the same end time. The static helpers format millisecond durations as
 * text.
 */
package library.manager;

import android.os.Handler;
import android.os.Message;

import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;

public class CountDownHelper {

    /**
     * Sleep between ticks, so onTick fires about 14 times a second.
     */
    private static final int SLEEP_INTERVAL_MS = 70;
    private volatile boolean running; // 用于确定是否可以开始倒计时
    /**
     * Each ticker thread compares itself with this field. Once a newer thread replaces it, the old
     * thread stops sending ticks and never sends the finish message.
     */
    private volatile Thread ticker;
    private TickListener listener;
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so callbacks run
     * on that thread. Build the helper on the main thread if listeners touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        // Remaining time is computed at delivery, so the last tick can report zero
                        // or a slightly negative value.
                        listener.onTick(endTime - System.currentTimeMillis());
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onFinish(0);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Absolute wall-clock time in milliseconds, compared against System.currentTimeMillis on every
     * pass of the loop.
     */
    private long endTime;
    /**
     * Set only when pause is called while running, so resume does nothing after stop, abort or a
     * finished countdown.
     */
    private boolean paused = false;

    public static interface TickListener {
        void onTick(long second);

        void onFinish(long second);
    }

    /**
     * listener用于回调,如果不需要知道回调,请传null
     */

    public CountDownHelper(TickListener listener) {
        this.listener = listener;
    }

    /**
     * 如果不需要知道回调,请传null
     */
    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    private synchronized void startCountDown() {
        // running is set before the SDK check. When AppConfig.isSdkEnabled() is false, no thread
        // starts and later start7 calls only move endTime while running stays true.
        running = true;
        if (AppConfig.isSdkEnabled()) {
            ticker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // endTime is reread on each pass, so a start7 call during a run moves the
                    // target without starting a new thread.
                    while (endTime - System.currentTimeMillis() > 0 && running
                            && ticker == Thread.currentThread()) {
                        try {
                            Thread.sleep(SLEEP_INTERVAL_MS);
                            if (ticker == Thread.currentThread()) {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Holding the helper's lock, the same one startCountDown uses, makes the check
                    // and the clearing of running atomic. onFinish is sent only when no stop or
                    // pause came first.
                    synchronized (CountDownHelper.this) {
                        if (running && ticker == Thread.currentThread()) {
                            handler.sendEmptyMessage(2);
                            running = false;
                        }
                    }

                }
            });
            ticker.start();
        }
    }

    /**
     * milliseconds 倒计时结束时的时间戳(毫秒)
     */
    public void start7(long milliseconds) {
        endTime = milliseconds;
        // Skipping startCountDown while running avoids a second ticker thread for the same helper.
        if (!running) {
            startCountDown();
        }
    }

    public void stop() {
        running = false;
    }

    public void end() {
        running = false;
    }

    public void pause() {
        if (running) {
            paused = true;
        }
        // running is cleared whether or not the countdown was active.
        running = false;
    }

    public void abort() {
        running = false;
    }

    public void resume() {
        if (paused) {
            paused = false;
            // The stored end time is reused, so time spent paused still counts. If the end has
            // already passed, the new thread skips the loop and sends onFinish at once.
            start7(endTime);
        }
    }

    /**
     * 格式化为  00：00：00
     */
    public static String formatMinutesSeconds(long time) {
        StringBuilder builder = new StringBuilder();
        // Minutes are not wrapped at 60 and the last field is hundredths of a second. For example,
        // 125430 gives 2, 5 and 43, so "02:05:43".
        long minute = time / 60 / 1000;
        builder.append(minute == 0 ? "00" : minute < 10 ? "0" + minute : minute).append(":");
        long second = time / 1000 % 60;
        builder.append(second == 0 ? "00" : second < 10 ? "0" + second : second).append(":");
        long mill = time % 1000 / 10;
        builder.append(mill < 10 ? "0" + mill : mill);
        return builder.toString();
    }

    public static String formatClock(long time) {
        StringBuilder builder = new StringBuilder();
        // Hours wrap at 24 and days are dropped. For example, 90061000 (1 day, 1 h, 1 min, 1 s)
        // gives "01:01:01".
        long hour = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        builder.append(hour < 10 ? "0" + hour : hour).append(":");
        long minute = time % (60 * 60 * 1000) / (60 * 1000);
        builder.append(minute < 10 ? "0" + minute : minute).append(":");
        long second = time % (60 * 1000) / 1000;
        builder.append(second < 10 ? "0" + second : second);
        return builder.toString();
    }

    public static String formatWithDays(long time) {
        StringBuilder builder = new StringBuilder();
        String day = " ";
        // The result always starts with a space. 90061000 gives " 1 天 01:01:01", while anything
        // under a day gives " 01:01:01".
        long d = time / (24 * 60 * 60 * 1000);
        if (d >= 1) {
            day += d + " 天 ";
        }
        builder.append(day);
        long hour = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        builder.append(hour < 10 ? "0" + hour : hour).append(":");
        long minute = time % (60 * 60 * 1000) / (60 * 1000);
        builder.append(minute < 10 ? "0" + minute : minute).append(":");
        long second = time % (60 * 1000) / 1000;
        builder.append(second < 10 ? "0" + second : second);
        return builder.toString();
    }

    public static String formatMinSec(long time) {
        StringBuilder builder = new StringBuilder();
        // Like formatMinutesSeconds without the hundredths, and minutes still unbounded: 3600000
        // gives "60:00".
        long minute = time / 60 / 1000;
        builder.append(minute == 0 ? "00" : minute < 10 ? "0" + minute : minute).append(":");
        long second = time / 1000 % 60;
        builder.append(second == 0 ? "00" : second < 10 ? "0" + second : second);
        return builder.toString();
    }

    public static String formatChinese(long time) {
        StringBuilder builder = new StringBuilder();
        // Uses Chinese unit suffixes instead of colons. For example, 65000 gives "01分05秒".
        long minute = time / 60 / 1000;
        builder.append(minute == 0 ? "00" : minute < 10 ? "0" + minute : minute).append("分");
        long second = time / 1000 % 60;
        builder.append(second == 0 ? "00" : second < 10 ? "0" + second : second).append("秒");
        return builder.toString();
    }

    /**
     * 格式化为 空格：00  ：  00  ：  00的形式
     *
     * @param time 毫秒值
     */
    public static String formatWithSpaces(long time) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        // Hours wrap at 24. For example, 3661000 gives " 01  :  01  :  01 ", with spaces around
        // each colon and at both ends.
        long hour = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        builder.append(hour < 10 ? "0" + hour : hour).append("  :  ");
        long minute = time % (60 * 60 * 1000) / (60 * 1000);
        builder.append(minute < 10 ? "0" + minute : minute).append("  :  ");
        long second = time % (60 * 1000) / 1000;
        builder.append(second < 10 ? "0" + second : second).append(" ");
        return builder.toString();
    }
}
