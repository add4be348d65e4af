// Stand-in for LinkedME's deep-link SDK entry class (com.microquation.linkedme.android.LinkedME; the SDK is not
// served and only resolves links on LinkedME's servers). getInstance(Context) gives the one instance; setDebug()
// turns on its debug mode.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME instance;
    private boolean debug;

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public LinkedME setDebug() {
        debug = true;
        return this;
    }
}
