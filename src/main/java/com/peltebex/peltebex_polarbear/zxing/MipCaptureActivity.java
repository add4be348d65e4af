/*
 * Runs a full-screen camera scanner that stops after the first decoded code. onCreate makes a
 * DecoratedBarcodeView the whole content and registers a single-shot callback. onResume and
 * onPause start and stop the camera along with the activity.
 */
package com.peltebex.peltebex_polarbear.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * The scan screen: reads one bar or QR code with the camera and hands its text back as "bar_code"
 * (request code 9, result code 8214, as the payment screens' onActivityResult reads them).
 */
public class MipCaptureActivity extends Activity {
    public static final int REQUEST_CODE = 9;
    public static final int RESULT_CODE = 8214;

    private DecoratedBarcodeView barcodeView;

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MipCaptureActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        // decodeSingle delivers one result; the callback then stores its text and closes the
        // screen.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // A back press sets no result, so the caller gets the default result code and no
                // "bar_code" extra.
                setResult(RESULT_CODE, new Intent().putExtra("bar_code", result.getText()));
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera while the screen is hidden; onResume starts it again.
        barcodeView.pause();
    }
}
