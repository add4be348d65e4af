/*
 * Edits one image element of an invitation card page, then uploads the result and returns its key
 * to the caller. start() packs the card id, page, element id and local image path into the Intent
 * and launches with request code 9; initViews reads them back, finds the element in the page and
 * ends the activity if either is missing. initData lays out touch image views for the element and
 * gets back the crop rectangle. The photo button replaces the image through the picker. Finish
 * crops the first image view's bitmap, scales it to the element width, saves it as PNG, uploads it
 * to Qiniu with metadata and returns the key as "url" with result code 8258.
 */
package com.peltebex.invitation_card.imagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.file.FileUtils;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.utils.BitmapDecoder;
import library.listutil.CollectionUtil;
import com.peltebex.invitation_card.bean.CardV2ElementItem;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.imagemaker.bean.HLTouchImageView;
import com.peltebex.invitation_card.imagemaker.bean.HLTouchImageViewEditor;
import com.peltebex.invitation_card.imagemaker.bean.TouchImageLayouter;
import com.peltebex.invitation_card.imagemaker.filedownload.FilePathHelper;
import com.peltebex.invitation_card.imagemaker.upload.QiniuUploader;
import com.lzy.imagepicker.util.ToastUtil;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.lzy.imagepicker.bean.ImageItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片编辑 V3版本
 */

public class V3EditSingleImageActivity extends HaloBaseHttpAppActivity {
    public static final String EXTRA_IMG_URLS = "img_urls_list";
    private static final String KEY_UP_TOKEN_REQUEST = "request_get_up_token";
    private static final String KEY_SAVE_PAGE_REQUEST = "request_save_current_page";
    private static final String EXTRA_JS_BEAN = "js_bean";

    private String imagePath;
    /**
     * Four ints from TouchImageLayouter passed in order as the crop arguments; when it is null the
     * finish button only disables itself.
     */
    private int[] cropRect;

    private TextView tvFinish;

    private String cardId;
    private CardV2PageBean pageBean;
    private CardV2ElementItem element;
    private String elementId;

    /**
     * Request code that start() uses, so the caller sees 9 in its onActivityResult.
     */
    public static final int REQUEST_EDIT_IMAGE = 9;
    public static final int MODE_NONE = 0;
    public static final int MODE_TEXT = 1;
    public static final int MODE_IMAGE = 2;
    public static final int MODE_STICKER = 3;
    public static final int MODE_FRAME = 4;
    public static final int MODE_FILTER = 5;
    public static final int MODE_CROP = 6;
    public static final int MODE_ROTATE = 7;
    private int selectedIndex = 0;

    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    private boolean saving = false;

    private void getContentGroup() {
        uploading = false;
        showLoading("正在上传图片，请耐心等待");
    }

    private boolean uploading;

    /**
     * The extra keys written here must match the ones initViews reads; pageBean travels as a
     * Serializable extra and is read with getSerializableExtra.
     */
    public static void start(Activity mActivity, String cardId, CardV2PageBean pageBean, String id, String path) {
        Intent intent = new Intent(mActivity, V3EditSingleImageActivity.class);
        intent.putExtra("pageBean", pageBean);
        intent.putExtra("element_id", id);
        intent.putExtra("path", path);
        intent.putExtra("card_id", cardId);
        mActivity.startActivityForResult(intent, REQUEST_EDIT_IMAGE);
        mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_edit_single_image);
    }

    @Override
    protected boolean needStatusBarPlaceholder() {
        return false;
    }

    @Override
    public void setDarkStatusBar() {
        super.setDarkStatusBar();
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        pageBean = (CardV2PageBean) getIntent().getSerializableExtra("pageBean");
        // A missing page finishes the activity and returns before any listener is set or tvFinish
        // is assigned.
        if (pageBean == null) {
            ToastUtil.showToast(LinkManager.getAppContext(), "");
            finish();
            return;
        }

        elementId = getIntent().getStringExtra("element_id");
        // Linear search that keeps the first element whose id matches; the element_id extra must
        // be present because equals is called on it.
        for (CardV2ElementItem item : pageBean.element) {
            if (elementId.equals(item.id)) {
                element = item;
                break;
            }
        }
        if (element == null) {
            ToastUtil.showToast(LinkManager.getAppContext(), "");
            finish();
            return;
        }

        cardId = getIntent().getStringExtra("card_id");
        imagePath = getIntent().getStringExtra("path");

        rootView.findViewById(R.id.tvCancel).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        rootView.findViewById(R.id.tvPhoto).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ImagePickerHelper.pickSingleImage(V3EditSingleImageActivity.this, 4097, false);
            }
        });
        tvFinish = (TextView) rootView.findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Needs both a chosen image and a crop rectangle; otherwise the button is disabled
                // until the picker delivers a new image.
                if (!TextUtils.isEmpty(imagePath) && cropRect != null) {
                    tvFinish.setEnabled(false);
                    // Only the first touch image view is cropped, even though layoutTouchImages
                    // fills a list.
                    Bitmap currentBitmap = imageViews.get(0).getCurrnetBitmap();
                    Bitmap cropBitmap = BitmapDecoder.cropBitmap(currentBitmap,
                            cropRect[0], cropRect[1], cropRect[2], cropRect[3], true);
                    // Scale is the element width divided by the crop width, rounded half-up to 4
                    // decimals, so the output is as wide as the element; for example, a width of
                    // 300 and a 1200 px crop give 0.25, and 1200 × 0.25 = 300.
                    float scale = new BigDecimal(element.style.width).divide(new BigDecimal(cropBitmap.getWidth()), 4, BigDecimal.ROUND_HALF_UP).floatValue();
                    Bitmap scaleBitmap = BitmapDecoder.scaleBitmap(cropBitmap, scale, scale, true);

                    // The same fixed path is deleted and then reused, so each save writes a new
                    // PNG rather than reusing an older one.
                    FileUtils.deleteFile(FilePathHelper.getRegImagePath(V3EditSingleImageActivity.this));
                    final String savePath = FilePathHelper.getRegImagePath(V3EditSingleImageActivity.this);
                    // If saving fails no upload starts and the button stays disabled.
                    if (BitmapDecoder.saveBitmap(scaleBitmap, savePath, Bitmap.CompressFormat.PNG, true)) {
                        final ArrayList<String> fileList = new ArrayList<>();
                        fileList.add(savePath);
                        Map<String, String> extraValueMap = new HashMap<>();
                        // Custom x: fields sent with the upload that tag the file with its module,
                        // card, page and element.
                        extraValueMap.put("x:module", "invitation_element");
                        extraValueMap.put("x:invitation_id", cardId);
                        extraValueMap.put("x:page_id", pageBean.id);//点击的那个页面id
                        extraValueMap.put("x:element_id", elementId);//元素的id
                        QiniuUploader.getInstance().uploadImages(V3EditSingleImageActivity.this, extraValueMap, fileList, new QiniuUploader.UploadListener() {
                            @Override
                            public void onStart() {
                                showLoadingDialog();
                            }

                            @Override
                            public void onProgress(String path) {

                            }

                            @Override
                            public void onComplete(List<String> keyList) {
                                // The first returned key becomes the url; one file was uploaded,
                                // so one key is expected.
                                String url = keyList.get(0);
                                Log.e("", url);
                                // Copies the saved PNG to the local path that FilePathHelper
                                // derives from the returned key.
                                FileUtils.copyFile(savePath, FilePathHelper.getElementImagePath(V3EditSingleImageActivity.this, url));
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                // Result code 8258 with the "url" extra is what the launching
                                // activity receives.
                                setResult(8258, intent);
                                dismissLoadingDialog();
                                finish();
                            }

                            @Override
                            public void onError() {
                                ToastUtil.showToast(LinkManager.getAppContext(), "图片上传失败，请检查网络后重试！");
                                dismissLoadingDialog();
                                // Re-enabled so the user can tap finish again after a failed
                                // upload.
                                tvFinish.setEnabled(true);
                            }
                        });
                    }
                } else {
                    tvFinish.setEnabled(false);
                }
            }
        });
    }

    /**
     * Filled by TouchImageLayouter in initData; the finish and picker code use only index 0.
     */
    private List<HLTouchImageView> imageViews = new ArrayList<>();
    private List<HLTouchImageViewEditor> imageEditors = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        imageViews.clear();
        imageEditors.clear();
        cropRect = null;
        // Clears and refills both view lists and returns the crop rectangle for the element and
        // current image path.
        cropRect = TouchImageLayouter.layoutTouchImages(V3EditSingleImageActivity.this,
                (ViewGroup) findViewById(R.id.fl_content), imageViews, imageEditors, element, imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image becomes the new imagePath and re-enables finish. Index 0 must exist in
        // the picked list, and the view updates only if layout created one.
        if (requestCode == 4097 && resultCode == 1004) {//添加图片返回
            ArrayList<ImageItem> imageItemList = ImagePickerHelper.getImageItems(data);
            imagePath = imageItemList.get(0).path;
            tvFinish.setEnabled(true);
            if (CollectionUtil.getSize(imageViews) > 0) {
                imageViews.get(0).setHLImageFile(imageItemList.get(0).path);
            }
        }
    }
}
