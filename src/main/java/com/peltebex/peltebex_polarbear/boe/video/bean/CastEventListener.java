package com.peltebex.peltebex_polarbear.boe.video.bean;

/**
 * Receives AllCast's events: onUpdate(type, data) with the AllCast.STATE_* type, onUpdateText with
 * a readable message.
 */
public interface CastEventListener {
    void onUpdate(int type, Object data);

    void onUpdateText(String text);
}
