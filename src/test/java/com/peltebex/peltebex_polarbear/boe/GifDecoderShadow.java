package com.peltebex.peltebex_polarbear.boe;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for android-gif-drawable's native decoder (an Android .so that cannot load on the test JVM): a one-pixel
 * gif, so screens that show a GifDrawable run. Registered for all tests in robolectric.properties (one sandbox).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class GifDecoderShadow {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) {
    }

    @Implementation
    protected int getWidth() {
        return 1;
    }

    @Implementation
    protected int getHeight() {
        return 1;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return 1;
    }
}
