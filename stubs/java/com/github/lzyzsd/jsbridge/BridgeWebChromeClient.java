// Stand-in for the app's JsBridge build's web chrome client: a WebChromeClient that also holds who opens a file
// chooser when the page asks for one.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebChromeClient;

public class BridgeWebChromeClient extends WebChromeClient {
    private FileChooser fileChooser;

    public BridgeWebChromeClient setFileChooser(FileChooser fileChooser) {
        this.fileChooser = fileChooser;
        return this;
    }

    /** Hands the page's file request (one file, or several) to the chooser set with setFileChooser(FileChooser). */
    public void openFileChooser(ValueCallback<Uri> single, ValueCallback<Uri[]> multiple) {
        if (fileChooser == null) {
            return;
        }
        if (single != null) {
            fileChooser.chooseFile(single);
        } else {
            fileChooser.chooseFiles(multiple);
        }
    }

    public interface FileChooser {
        void chooseFile(ValueCallback<Uri> valueCallback);

        void chooseFiles(ValueCallback<Uri[]> valueCallback);
    }
}
