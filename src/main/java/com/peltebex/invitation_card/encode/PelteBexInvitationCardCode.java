/*
 * Implements the string transformer interface by passing each input to a native routine. The
 * routine lives in a library loaded once, when the class is initialised. Callers reach it through
 * a lazily created singleton.
 */
package com.peltebex.invitation_card.encode;

import android.util.Log;

import com.peltebex.hlokhttp.callback.StringTransformer;

public class PelteBexInvitationCardCode implements StringTransformer {

    private static PelteBexInvitationCardCode instance = null;

    static {
        // Loaded in a static block so the native method is bound before any instance exists to
        // call it.
        System.loadLibrary("halobearinvitationcardcode");
    }

    public static synchronized PelteBexInvitationCardCode getInstance() {
        if (instance == null) {
            synchronized (PelteBexInvitationCardCode.class) {
                if (instance == null) {
                    instance = new PelteBexInvitationCardCode();
                }
            }
        }
        return instance;
    }

    private PelteBexInvitationCardCode() {

    }

    private native String sencode(String data);


    @Override
    public String transform(String data) {
        Log.e("invitationcardcode","transform");

        return  sencode(data);
    }
}
