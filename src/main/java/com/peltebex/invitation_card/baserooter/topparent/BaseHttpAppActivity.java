package com.peltebex.invitation_card.baserooter.topparent;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.hlokhttp.callback.RequestCallback;

/**
 * Base of the card screens: sets the screen's layout, then the shared views, the status and
 * navigation bars and the screen's own views; cancels the screen's requests when it closes.
 */
public abstract class BaseHttpAppActivity extends BaseAppActivity implements RequestCallback {
    private Bundle savedState;

    @Override
    public void initArgs(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    /**
     * Sets the screen's layout (setContentView).
     */
    public abstract void initLayout(Bundle savedInstanceState);

    @Override
    protected void initView() {
        initLayout(savedState);
        initBaseViews();
        setDarkStatusBar();
        resetNavigationBar();
        initViews();
    }

    public abstract void initBaseViews();

    public void initViews() {
    }

    protected void setDarkStatusBar() {
    }

    protected void resetNavigationBar() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initToolbar() {
    }

    public void hideProgress() {
        dismissLoading();
    }

    public FragmentActivity getActivityContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestManager.getInstance(this).cancelRequests(getHttpTag());
    }
}
