// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebChromeClient: the browser callbacks of the X5
// stand-in WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
