// Stand-in for Leonids' ParticleSystem: emits up to maxParticles images of the drawable from an emitter view over
// the activity's content; each flies with a random speed and angle, accelerates, turns, is scaled at random and
// fades out before its time to live ends. setScaleRange: scale range; setSpeedModuleAndAngleRange: speed (px/ms)
// and angle (degrees) ranges; setRotationSpeedRange: rotation speed range (degrees/s);
// setAccelerationModuleAndAndAngleRange: acceleration (px/ms^2) and angle ranges; emitWithGravity(emitter, gravity,
// particlesPerSecond, emittingTime): emits from the emitter's centre; stopEmitting(): stops.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1f, maxScale = 1f;
    private float minSpeed, maxSpeed, minAccel, maxAccel;
    private int minAngle, maxAngle, minAccelAngle, maxAccelAngle;
    private float minRotation, maxRotation;
    private long fadeOut;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();
    private int alive;
    private boolean emitting;
    private View emitter;
    private long emitEnd;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        minSpeed = speedMin;
        maxSpeed = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        minRotation = minRotationSpeed;
        maxRotation = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setAccelerationModuleAndAndAngleRange(float minAcceleration, float maxAcceleration, int minAngle, int maxAngle) {
        minAccel = minAcceleration;
        maxAccel = maxAcceleration;
        minAccelAngle = minAngle;
        maxAccelAngle = maxAngle;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        fadeOut = milliseconds;
        fadeOutInterpolator = interpolator;
        return this;
    }

    /**
     * The gravity argument is ignored and every particle starts at the emitter's centre, whereas
     * Leonids uses the gravity to emit from the matching edge of the emitter, such as its bottom
     * edge for Gravity.BOTTOM.
     */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        this.emitter = emitter;
        emitting = true;
        emitEnd = System.currentTimeMillis() + emittingTime;
        final long gap = 1000L / Math.max(1, particlesPerSecond);
        emitter.post(new Runnable() {
            @Override
            public void run() {
                if (!emitting || System.currentTimeMillis() > emitEnd) {
                    emitting = false;
                    return;
                }
                if (alive < maxParticles) {
                    launch();
                }
                ParticleSystem.this.emitter.postDelayed(this, gap);
            }
        });
    }

    public void stopEmitting() {
        emitting = false;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void launch() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableRes);
        int[] at = new int[2], origin = new int[2];
        emitter.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        final float x0 = at[0] - origin[0] + emitter.getWidth() / 2f;
        final float y0 = at[1] - origin[1] + emitter.getHeight() / 2f;
        double angle = Math.toRadians(between(minAngle, maxAngle));
        double accelAngle = Math.toRadians(between(minAccelAngle, maxAccelAngle));
        final float speed = between(minSpeed, maxSpeed), accel = between(minAccel, maxAccel);
        final float vx = (float) (speed * Math.cos(angle)), vy = (float) (speed * Math.sin(angle));
        final float ax = (float) (accel * Math.cos(accelAngle)), ay = (float) (accel * Math.sin(accelAngle));
        final float rotation = between(minRotation, maxRotation) / 1000f;
        float scale = between(minScale, maxScale);
        particle.setScaleX(scale);
        particle.setScaleY(scale);
        // Each particle is its own ImageView added to the content view, unlike Leonids, which
        // draws all particles on one field view.
        content.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        alive++;
        ValueAnimator life = ValueAnimator.ofFloat(0, timeToLive);
        life.setDuration(timeToLive);
        life.setInterpolator(new LinearInterpolator());
        life.addUpdateListener(a -> {
            float t = (Float) a.getAnimatedValue();
            particle.setX(x0 + vx * t + ax * t * t / 2 - particle.getWidth() / 2f);
            particle.setY(y0 + vy * t + ay * t * t / 2 - particle.getHeight() / 2f);
            particle.setRotation(rotation * t);
            float left = timeToLive - t;
            particle.setAlpha(fadeOut > 0 && left < fadeOut ? 1 - fadeOutInterpolator.getInterpolation(1 - left / fadeOut) : 1);
            if (t >= timeToLive) {
                content.removeView(particle);
                alive--;
            }
        });
        life.start();
    }
}
