/*
 * Starts and stops a card's music by calling the web page's "switchMusic" bridge handler with "1"
 * or "0", ignoring its reply. Music starts on each resume unless playMusicOnResume is false, and
 * stops on every pause.
 */
package com.peltebex.invitation_card.activity.edit;

import com.common.log.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.invitation_card.baserooter.HaloBaseBridgeWebViewActivity;

public abstract class BaseCardWebViewActivity extends HaloBaseBridgeWebViewActivity {

    /**
     * Subclasses can clear this to keep music off when returning to the screen; pausing stops it
     * either way.
     */
    protected boolean playMusicOnResume = true;

    protected void initWebView() {
        Logger.e("music", "开始音乐");
        webView.callHandler("switchMusic", "1", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }

    protected void stopMusic() {
        Logger.e("music", "停止音乐");
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playMusicOnResume) {
            initWebView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopMusic();
    }

}
