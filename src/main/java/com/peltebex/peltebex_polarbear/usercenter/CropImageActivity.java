/*
 * Lets the user move and scale an image inside a clip frame and returns the cropped result to the
 * caller. The source path arrives as an intent extra, and initData loads it through ImageCropUtils
 * with size arguments of 600 and 600 into the ClipImageLayout, then wires the top-bar finish
 * button. A tap clips the image and saves it as a PNG on a worker thread. The worker then sets
 * RESULT_OK with the new path under the same extra key and posts MSG_FINISH to the handler, which
 * finishes the activity. onDestroy recycles the source bitmap.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.cropimage.ClipImageLayout;
import com.peltebex.app.cropimage.ImageCropUtils;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.lzy.imagepicker.util.ToastUtil;

import java.io.File;

import library.util.file.ExternalStorageUtil;
import library.util.file.InternalStorageUtil;

public class CropImageActivity extends HaloBaseHttpAppActivity {

    /**
     * One key serves both directions: it carries the caller's source path and the result's cropped
     * path.
     */
    private static final String EXTRA_PATH = "path";
    /**
     * The handler acts only on this what value; messages with any other value are ignored.
     */
    private static final int MSG_FINISH = 0;
    private ClipImageLayout clipImageLayout;
    private Bitmap croppedBitmap;

    /**
     * Receives the finish signal from the crop thread, so finish() is called through this handler
     * rather than directly from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH:
                    finish();//Finish activity after crop.
                    break;
            }
        }
    };

    /**
     * The caller gets the result in onActivityResult under request code 4101, with the cropped
     * path in the "path" extra when resultCode is RESULT_OK.
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, 4101);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop);
    }


    @Override
    public void initView() {
        clipImageLayout = (ClipImageLayout) ViewFinder.findView(mDecorView, R.id.id_clipImageLayout);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("移动和缩放");
        mTopBarRightTitle.setText(getResources().getString(R.string.finish));
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // If the path is empty or the file does not exist, only a failure toast is shown, and the
        // finish button gets no listener here.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            File cropCacheFile;//Get image cropped storage address
            // Uses external storage when it is mounted and app internal storage otherwise; both
            // place files in a "cropIcon" subfolder.
            if (ExternalStorageUtil.isMounted()) {
                cropCacheFile = new File(ExternalStorageUtil.getStorageDir(this), "cropIcon");
            } else {
                cropCacheFile = new File(InternalStorageUtil.getStorageDir(this), "cropIcon");
            }
            // The trailing slash lets file names be appended by plain string concatenation further
            // down.
            final String cropDir = cropCacheFile.getAbsolutePath() + "/";
            File cropDirFile = new File(cropDir);
            if (!cropDirFile.exists()) {
                cropDirFile.mkdirs();
            }
            // Kept in a field so that onDestroy can recycle it.
            croppedBitmap = ImageCropUtils.decodeBitmap(path, 600, 600);//Load source bitmap
            clipImageLayout.setBitmap(croppedBitmap);

            mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = clipImageLayout.clip();//Trim the picture
                            // The timestamp gives each crop its own file, named as the crop
                            // directory followed by the current millis and ".png".
                            String cropPath = cropDir + System.currentTimeMillis() + ".png";//Cropped image path
                            ImageCropUtils.saveBitmap(bitmap, cropPath);//Save cropped image
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_PATH, cropPath);
                            // The result is set before the finish message is sent, so it is
                            // already in place when finish() runs.
                            setResult(RESULT_OK, intent);
                            handler.sendEmptyMessage(MSG_FINISH);
                        }
                    }).start();

                }
            });
        } else {
            ToastUtil.showToast(this, "图片加载失败");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard skips a bitmap that was already recycled, or one that was never loaded
        // because the path was invalid.
        if (croppedBitmap!=null&&!croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }
        croppedBitmap = null;
    }
}
