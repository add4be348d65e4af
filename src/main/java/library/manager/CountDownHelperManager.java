/*
 * Keeps every CountDownHelper created through it, so they can be paused, resumed or aborted
 * together. destroy aborts them and sets the list to null, so any later call on this manager
 * throws NullPointerException. cancelAll aborts and empties the list but leaves the manager
 * usable.
 */
package library.manager;

import com.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CountDownHelperManager {
    private List<CountDownHelper> helpers;

    public CountDownHelperManager() {
        init();
    }

    private void init() {
        helpers = new ArrayList<>();
        Logger.e("countdownHelpers", "init");
    }

    /**
     * The listener is passed to the helper unchanged, and null means no callbacks.
     */
    public CountDownHelper createHelper(CountDownHelper.TickListener listener) {
        CountDownHelper helper = new CountDownHelper(listener);
        helpers.add(helper);
        return helper;
    }

    public void destroy() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).abort();
        }
        Logger.e("countdownHelpers", "ondestroy");
        helpers = null;
    }

    public void pauseAll() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).pause();
        }
    }

    public void resumeAll() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).resume();
        }
    }

    public CountDownHelper getHelper(int index) {
        Logger.e("countdownHelpers", helpers.toString());
        // An index past the end returns null rather than throwing. Indexes follow creation order
        // until cancelAll empties the list.
        if (index <= helpers.size() - 1) {
            return helpers.get(index);
        }
        return null;
    }

    public void cancelAll() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).abort();
        }
        helpers.clear();
    }
}
