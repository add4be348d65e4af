package com.peltebex.peltebex_polarbear.marketing.casevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.peltebex_polarbear.R;

/**
 * Every override here only calls through to JZVideoPlayerStandard, so behaviour and layout match
 * the superclass.
 */
public class CustomJZVideoPlayerStandard extends JZVideoPlayerStandard {
    public CustomJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public CustomJZVideoPlayerStandard(Context context , AttributeSet attrs) {
        super(context , attrs);
    }

    @Override
    public void c(Context context) {
        super.c(context);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click before the fullscreen id is checked.
        super.onClick(v);
        if (v.getId() == R.id.fullscreen) {
            int current = G;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void f() {
        super.f();
    }

    @Override
    public void h() {
        super.h();
    }

    @Override
    public void i() {
        super.i();
    }

    @Override
    public void k() {
        super.k();
    }

    @Override
    public void l() {
        super.l();
    }

    @Override
    public void m() {
        super.m();
    }

    @Override
    public void n() {
        super.n();
    }

    @Override
    public void a(int progress, int secProgress) {
        super.a(progress, secProgress);
    }

    @Override
    public void b(int state, int oldState) {
        super.b(state, oldState);
    }

    @Override
    public void A() {
        super.A();
    }

    @Override
    public void B() {
        super.B();
    }
}
