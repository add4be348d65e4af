// Stand-in for LinkedME's deep-link SDK entry class (com.microquation.linkedme.android.LinkedME,
// here under the shrunk name a_2 that the app calls; the SDK is not served and only resolves links
// on LinkedME's servers). b(Context) gives the one instance; k() turns on its debug mode.
package com.microquation.linkedme.android;

import android.content.Context;

public class a_2 {

    private static a_2 instance;
    private boolean debug;

    public static synchronized a_2 b(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public a_2 k() {
        debug = true;
        return this;
    }
}
