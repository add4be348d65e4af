/*
 * Swaps the layout's children for one inflated state view and back. Each show method builds or
 * reuses a view and passes it to showState, which removes the previous state view, hides or
 * reveals every other child, and adds the new one with an optional fade. stateView is the only
 * record of what is showing, so the colour variant of showEmpty works only because it runs right
 * after showEmpty has set it.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.bean.BaseItem;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.bean.EmptyItem;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.bean.ErrorItem;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.bean.LoadingItem;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.bean.NoNetworkItem;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.holder.ImageViewHolder;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.holder.LoadingViewHolder;

/**
 * Shows either its own content (the children of the layout) or one state in their place: loading,
 * empty, error or no network. A tap on the error or no-network state calls
 * RefreshListener.onRefresh.
 */
public class StateLayout extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();

        void onLoginClick();
    }

    private RefreshListener refreshListener;
    /**
     * When true, each new state view fades in; showing the content again never animates.
     */
    private boolean useAnimation = true;
    private View stateView;
    private View loadingView;
    /**
     * Its tip is read each time the default loading view is inflated, so a change made through
     * getLoadingItem shows from the next showLoadingView.
     */
    private LoadingItem loadingItem = new LoadingItem("");

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public LoadingItem getLoadingItem() {
        return loadingItem;
    }

    public void setLoadingView(View loadingView) {
        // A view set here replaces the inflated loading layout and is shown as given: the loading
        // tip is not applied to it, and the same instance is reused on every call.
        this.loadingView = loadingView;
    }

    public void showContentView() {
        showState(null);
    }

    public void showLoadingView() {
        View view = loadingView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_loading, this, false);
            LoadingViewHolder holder = new LoadingViewHolder(view);
            holder.messageView.setText(loadingItem.getTip());
        }
        showState(view);
    }

    public void showEmpty(int titleRes, int imageRes, int tipRes) {
        // A resource id of 0 means no text: a 0 title hides the title line and a 0 tip leaves the
        // tip empty. Empty states take no tap.
        showMessage(titleRes == 0 ? null : getContext().getString(titleRes),
                new EmptyItem(imageRes, tipRes == 0 ? null : getContext().getString(tipRes)), false);
    }

    public void showEmpty(int titleRes, int imageRes, int tipRes, int titleColor, int tipColor) {
        showEmpty(titleRes, imageRes, tipRes);
        // Wraps the view showEmpty just placed in stateView to recolour its title and tip; this
        // holds because showEmpty always ends in showMessage.
        ImageViewHolder holder = new ImageViewHolder(stateView);
        holder.messageView.setTextColor(titleColor);
        holder.contentView.setTextColor(tipColor);
    }

    public void showEmpty(String tip, int imageRes) {
        showMessage(null, new EmptyItem(imageRes, tip), false);
    }

    public void showEmptyView() {
        showMessage(null, new EmptyItem(R.drawable.img_no_data_default, getContext().getString(R.string.no_data)), false);
    }

    public void showErrorView(String message, int imageRes) {
        showMessage(null, new ErrorItem(imageRes, message), true);
    }

    public void showFailedView() {
        // Goes through the same error path as showErrorView, so a tap on it calls
        // RefreshListener.onRefresh.
        showErrorView(getContext().getString(R.string.load_too_long_toast_check), R.drawable.ico_nodata);
    }

    public void showNoNetworkView() {
        showMessage(null, new NoNetworkItem(R.drawable.ico_nodata, getContext().getString(R.string.no_network_please_check)), true);
    }

    private void showMessage(String title, BaseItem item, boolean retry) {
        // A fresh view is inflated on every call, so no text or listener carries over from an
        // earlier state.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_message, this, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        holder.messageView.setText(title);
        holder.messageView.setVisibility(title == null ? GONE : VISIBLE);
        holder.contentView.setText(item.getTip());
        // An image id of 0 leaves whatever image the layout defines in place instead of clearing
        // it.
        if (item.getResId() != 0) {
            holder.imageView.setImageResource(item.getResId());
        }
        if (retry) {
            // The whole state view is the tap target; the listener is read at tap time, so one set
            // after the state is shown still gets the tap.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        }
        showState(view);
    }

    /**
     * Puts view over the content (null shows the content again).
     */
    private void showState(View view) {
        // The old state view must be removed before the loop, or it would be counted as a child
        // and left attached but hidden.
        if (stateView != null) {
            removeView(stateView);
        }
        stateView = view;
        // Every child left here is content: all become GONE while a state shows and VISIBLE again
        // for null, so visibility set on them earlier is not kept.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(view == null ? VISIBLE : GONE);
        }
        if (view != null) {
            // A reused view, such as a custom loading view, may still sit in a parent, and addView
            // throws for a view that already has one, so it is detached first.
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            // Added after the loop so the new view is the one visible child.
            addView(view);
            if (useAnimation) {
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            }
        }
    }
}
