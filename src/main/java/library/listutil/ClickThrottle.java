/*
 * Tells whether a click comes too soon after the last accepted one; both methods share one static
 * timestamp, so an accepted click in any caller throttles every other caller.
 */
package library.listutil;

/**
 * 防快速重复点击事件
 */

public class ClickThrottle {
    private static long lastClickTime;

    /**
     * @return true: 频繁点击，艹，不干！
     *         false: ok！
     */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long timeSpan = now - lastClickTime;
        // A rejected click leaves lastClickTime untouched, so the window is always measured from
        // the last accepted click.
        if (0 < timeSpan && timeSpan < 3000) {
            return true;
        }

        lastClickTime = now;
        return false;
    }

    /**
     * Same check with a caller-chosen window in milliseconds, still sharing lastClickTime with the
     * no-argument version.
     */
    public static boolean isRapidClick(int time) {
        long now = System.currentTimeMillis();
        long timeSpan = now - lastClickTime;
        if (0 < timeSpan && timeSpan < time) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

}
