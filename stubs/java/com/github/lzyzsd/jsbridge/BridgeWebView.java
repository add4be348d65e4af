// Stand-in for JsBridge's BridgeWebView (here on the X5 WebView, as the app uses it): a web view whose page gets
// window.WebViewJavascriptBridge with registerHandler(name, fn) and callHandler(name, data, callback); page and
// app call each other's handlers by name and answer through callbacks. Optionally shows a loading progress bar.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages go through a JavaScript interface named BridgeNative and evaluateJavascript rather than
 * the library's URL-scheme messages caught in shouldOverrideUrlLoading, and the page object lacks
 * the library's init and send, so there is no default handler.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0;window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb_'+(++n);c[id]=cb;}"
            + "BridgeNative.send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_callback:function(id,data){var f=c[id];delete c[id];if(f)f(data);},"
            + "_call:function(name,data,id){var f=h[name];if(f)f(data,function(r){"
            + "BridgeNative.respond(id,typeof r==='string'?r:JSON.stringify(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private int callbackId;
    private ProgressBar progressBar;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        android.webkit.WebView inner = (android.webkit.WebView) getChildAt(0);
        inner.getSettings().setJavaScriptEnabled(true);
        inner.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String name, final String data, final String id) {
                post(() -> {
                    BridgeHandler handler = handlers.get(name);
                    if (handler != null) {
                        handler.handler(data, response -> {
                            if (id != null && !id.isEmpty()) {
                                js("WebViewJavascriptBridge._callback(" + JSONObject.quote(id) + ","
                                        + JSONObject.quote(response) + ")");
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void respond(final String id, final String data) {
                post(() -> {
                    CallBackFunction callback = callbacks.remove(id);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                });
            }
        }, "BridgeNative");
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "native_" + (++callbackId);
        if (callBack != null) {
            callbacks.put(id, callBack);
        }
        js("WebViewJavascriptBridge._call(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data)
                + "," + JSONObject.quote(id) + ")");
    }

    /** Sets a cookie (e.g. "token=...") for the url. */
    public void setCookie(String url, String cookie) {
        CookieManager.getInstance().setCookie(url, cookie);
    }

    public void setHasLoadingProgress(boolean hasLoadingProgress) {
        if (hasLoadingProgress && progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        } else if (!hasLoadingProgress && progressBar != null) {
            removeView(progressBar);
            progressBar = null;
        }
    }

    private void js(String script) {
        // Calls made before the bridge script runs are dropped here, whereas the library queues
        // such startup messages and sends them once the page has loaded.
        evaluateJavascript("window.WebViewJavascriptBridge&&" + script, null);
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        // Only these four callbacks reach the given client; any other method it overrides is never
        // called, unlike a client set on a plain WebView.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadUrl(BRIDGE_JS);
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only progress and title reach the given chrome client; its other overrides are not
        // forwarded.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }
        });
    }
}
