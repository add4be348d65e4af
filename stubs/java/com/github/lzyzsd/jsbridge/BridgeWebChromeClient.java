// Stand-in for the app's JsBridge build's web chrome client (shrunk name e, kept as the callers write it): a
// WebChromeClient that also holds who opens a file chooser when the page asks for one.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebChromeClient;

public class e extends WebChromeClient {
    private a_2 fileChooser;

    public e a(a_2 fileChooser) {
        this.fileChooser = fileChooser;
        return this;
    }

    /** Hands the page's file request (one file, or several) to the chooser set with a(a_2). */
    public void openFileChooser(ValueCallback<Uri> single, ValueCallback<Uri[]> multiple) {
        if (fileChooser == null) {
            return;
        }
        if (single != null) {
            fileChooser.a(single);
        } else {
            fileChooser.b(multiple);
        }
    }

    public interface a_2 {
        void a(ValueCallback<Uri> valueCallback);

        void b(ValueCallback<Uri[]> valueCallback);
    }
}
