/*
 * Decides which player in a RecyclerView list to start once scrolling stops. The caller supplies
 * the visible range through updateVisibleRange and the scroll state through onScrollStateChanged.
 * When scrolling goes idle, schedulePlay scans the visible children for the first player that is
 * fully on screen. If that player is idle or in error, it posts a PlayRunnable 400 ms later. Only
 * one run is kept pending: a new target cancels the previous run, while the same target leaves the
 * existing timer alone. When the run fires, it starts the player only if the player's vertical
 * centre lies between the screenTop and screenBottom given to the constructor.
 */
package com.peltebex.peltebex_polarbear.boe.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.peltebex.peltebex_polarbear.R;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

public class ScrollVideoHelper  {
    /**
     * The one delayed start waiting on handler; PlayRunnable.run clears it.
     */
    private PlayRunnable pendingPlay;
    private int firstVisible = 0;
    private int lastVisible = 0;
    /**
     * The number of child indices that schedulePlay inspects.
     */
    private int visibleCount = 0;
    /**
     * Bound to the Looper of the thread that constructs the helper, so delayed starts run on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Id of the DetailCoverVideo inside each list item; the bounds below are screen y coordinates.
     */
    private int playerViewId;

    private int screenTop;

    private int screenBottom;

    public ScrollVideoHelper(int playerViewId, int top, int bottom) {
        this.playerViewId = playerViewId;
        this.screenTop = top;
        this.screenBottom = bottom;
    }


    /**
     * Only the idle state triggers a scan; dragging and settling do nothing.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            schedulePlay(recyclerView);
        }
    }


    public void updateVisibleRange(RecyclerView recyclerView, int first, int last, int count) {
        firstVisible = first;
        lastVisible = last;
        // The count is widened by one. For example, count 3 makes schedulePlay check children 0 to
        // 3. An index past the last child yields null, and the null check in the loop skips it.
        visibleCount = count + 1;
    }

    /**
     * A null RecyclerView returns at once. Any child view with playerViewId must be a
     * DetailCoverVideo, or the cast throws.
     */
    void schedulePlay(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Log.e("PlayRunnable", "visibleCount:"+visibleCount);
        boolean check = false;
        DetailCoverVideo target = null;
        for (int i = 0; i < visibleCount; i++) {
            Log.e("PlayRunnable", "i:"+i +"|"+layoutManager.getChildAt(i));
            if (layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(playerViewId) != null) {
                DetailCoverVideo view = (DetailCoverVideo)layoutManager.getChildAt(i).findViewById(playerViewId);
                Rect rect = new Rect();
                // The visible rect is in the view's own coordinates. For a 600 px player, a rect
                // from 0 to 600 counts as fully visible, while a rect from 120 to 600 is clipped
                // at the top and the child is skipped.
                view.getLocalVisibleRect(rect);
                int videoSize = view.getHeight();
                Log.e("PlayRunnable", rect.top+"|"+rect.bottom + "|" +videoSize);
                // the first fully visible player decides; it only starts when idle or failed
                if (rect.top == 0 && rect.bottom == videoSize) {
                    if (view.getCurrentPlayer().getCurrentState() == DetailCoverVideo.CURRENT_STATE_NORMAL || view.getCurrentPlayer().getCurrentState() == DetailCoverVideo.CURRENT_STATE_ERROR) {
                        check = true;
                        target = view;
                    }
                    break;
                }
            }
        }
        // check and target are set together, so both hold only when an idle or errored player was
        // found.
        if (target != null && check){
            if (pendingPlay != null) {
                DetailCoverVideo oldVideoView = pendingPlay.video;
                // If the same player is already pending, its timer is kept rather than restarted.
                if (oldVideoView == target) {
                    // 重复
                    return;
                }
                handler.removeCallbacks(pendingPlay);
                pendingPlay = null;
            }
            pendingPlay = new PlayRunnable(target);
            handler.postDelayed(pendingPlay, 400);
        }
    }

    private void startPlay(DetailCoverVideo videoView, Context context) {
        videoView.startPlayLogic();
    }

    /**
     * With no network, a toast is shown and nothing plays. Otherwise a dialog asks first; the
     * positive button starts playback, and the negative button only dismisses.
     */
    private void confirmMobilePlay(final DetailCoverVideo videoView, final Context context) {
        if (!NetworkUtils.isAvailable(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(context.getResources().getString(R.string.tips_not_wifi_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        videoView.startPlayLogic();
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private class PlayRunnable implements Runnable {
        DetailCoverVideo video;

        public PlayRunnable(DetailCoverVideo video) {
            this.video = video;
        }

        @Override
        public void run() {
            // Cleared first, so a later schedulePlay does not treat a run that has already fired
            // as pending.
            pendingPlay = null;
            if (video != null) {
                int[] location = new int[2];
                video.getLocationOnScreen(location);
                // For example, a top y of 300 and a height of 400 give a centre of 500, which
                // plays if screenTop ≤ 500 ≤ screenBottom (both bounds inclusive).
                int centerInScreen = location[1] + (video.getHeight() / 2);
                boolean inScreen = centerInScreen >= screenTop && centerInScreen <= screenBottom;
                if (inScreen) {
                    startPlay(video, video.getContext());
                }
            }
        }
    }
}
