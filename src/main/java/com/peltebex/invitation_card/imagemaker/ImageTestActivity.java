/*
 * Lets the user fill up to three image slots and combine the first two into one composed picture.
 * Each slot button records its slot number in pickIndex, then asks for camera and storage
 * permission before opening a single-image picker. onActivityResult reads pickIndex to decide
 * which path field and preview a returned image belongs to, so pickIndex must be set before the
 * result arrives. Submit decodes path1 and path2, passes them to ImageComposer and shows the
 * returned file. initData uses the button fields that initViews assigns, so initViews has to run
 * first.
 */
package com.peltebex.invitation_card.imagemaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.invitation_card.baserooter.utils.BitmapDecoder;
import library.listutil.ClickUtils;
import library.listutil.CollectionUtil;
import com.peltebex.invitation_card.imagemaker.bean.JsBean;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

public class ImageTestActivity extends HaloBaseHttpAppActivity {

    private Button btnPhoto1;
    private ImageView ivPreview1;
    private Button btnPhoto2;
    private ImageView ivPreview2;
    private Button btnPhoto3;
    private ImageView ivPreview3;
    private Button btnSubmit;
    private ImageView ivSubmit;


    private JsBean jsBean;
    /**
     * Slot (1 to 3) that the next edit result fills; it stays 0 until a slot button is pressed,
     * and a result arriving then stores no path.
     */
    private int pickIndex = 0;
    /**
     * Each path stays null until a result with request code 9 and result code 8257 is delivered
     * for that slot.
     */
    private String path1;
    private String path2;
    private String path3;

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_test);

    }

    @Override
    public void initViews() {
        super.initViews();
        btnPhoto1 = (Button) findViewById(R.id.btn_1);
        ivPreview1 = (ImageView) findViewById(R.id.iv_1);

        btnPhoto2 = (Button) findViewById(R.id.btn_2);
        ivPreview2 = (ImageView) findViewById(R.id.iv_2);

        btnPhoto3 = (Button) findViewById(R.id.btn_3);
        ivPreview3 = (ImageView) findViewById(R.id.iv_3);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        ivSubmit = (ImageView) findViewById(R.id.iv_submit);
    }

    @Override
    public void initData() {
        super.initData();
        jsBean = new JsBean();
        jsBean.type = "image";
        btnPhoto1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickIndex = 1;
                getContentGroup();
            }
        });
        btnPhoto2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickIndex = 2;
                getContentGroup();
            }
        });
        btnPhoto3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickIndex = 3;
                getContentGroup();
            }
        });
        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only slots 1 and 2 are read here; path3 is stored but never passed to the
                // composer.
                Bitmap bitmap1 = BitmapDecoder.decodeFile(path1);
                Bitmap bitmap2 = BitmapDecoder.decodeFile(path2);
                String filePath = ImageComposer.compose(ImageTestActivity.this, bitmap1, bitmap2, "");
                // Glide's disk and memory caches are both skipped, so each submit reloads the file
                // from storage instead of reusing an image cached for the same path.
                Glide.with(ImageTestActivity.this).load(filePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().placeholder(com.peltebex.haloui.R.color.app_theme_img_loading_bg).dontTransform().error(com.peltebex.haloui.R.color.app_theme_img_loading_bg).into(ivSubmit);
            }
        });
    }


    private void getContentGroup() {
        // A second call within 1000 ms returns before any permission request, so a fast repeat tap
        // opens only one picker.
        if (ClickUtils.isFastDoubleClick(1000)) {

            return;
        }

        // Both permission groups are requested together. On grant the picker opens; on denial only
        // permissions marked as always denied go to PermissionDenialHandler.
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                com.common.log.Logger.e("permission", "");

                // Request code 4097 is the value onActivityResult tests to recognise a picker
                // result.
                ImagePickerHelper.pickSingleImage(ImageTestActivity.this, 4097, false);

            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                com.common.log.Logger.e("permission", "");
                if (AndPermission.hasAlwaysDeniedPermission(ImageTestActivity.this, permissions)) {
                    PermissionDenialHandler.handle(ImageTestActivity.this, permissions);
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 marks a picker return; this branch counts the picked items but changes
        // no fields or views.
        if (requestCode == 4097 && resultCode == 1004) {//添加图片返回
            ArrayList<String> result = new ArrayList<>();
            result.clear();
            if (CollectionUtil.getSize(ImagePickerHelper.getImageItems(data)) > 0) {
                if (jsBean != null) {
                }

            }
        }
        if (requestCode == 9) {
            // Defaults to the first preview so the Glide call always has a target, even when
            // pickIndex matches no case.
            ImageView ivPreview = ivPreview1;
            if (resultCode == 8257) {
                String filePath = data.getStringExtra("path");
                switch (pickIndex) {
                    case 1:
                        path1 = filePath;
                        ivPreview = ivPreview1;
                        break;
                    case 2:
                        path2 = filePath;
                        ivPreview = ivPreview2;
                        break;
                    case 3:
                        path3 = filePath;
                        ivPreview = ivPreview3;
                        break;
                }
                // Unlike the composed image, previews use DiskCacheStrategy.ALL, so a path that
                // was already loaded can come from cache.
                Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(com.peltebex.haloui.R.color.app_theme_img_loading_bg).dontTransform().error(com.peltebex.haloui.R.color.app_theme_img_loading_bg).into(ivPreview);
            }
        }
    }
}
