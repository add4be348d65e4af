/*
 * Runs the multi-image picking screen. It reads a preset selection and a take-picture flag from
 * the launching Intent, asks for storage or camera permission, and loads local image folders
 * through ImageDataSource into a three-column grid. Selection state lives in the ImagePicker
 * singleton: this activity registers as its listener in onCreate and removes itself in onDestroy,
 * and each selection change lands in onImageSelected. That method refreshes the commit text, the
 * buttons, the horizontal strip of chosen images and the matching grid cell. Results reach the
 * caller with result code 1004 and the list under extra_result_items, sent from here or relayed
 * from the preview screen or the camera.
 */
package com.lzy.imagepicker.ui;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.adapter.ImageFolderAdapter;
import com.lzy.imagepicker.adapter.ImageRecyclerAdapter;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.ToastUtil;
import com.lzy.imagepicker.view.FolderPopUpWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 描述：多图选择的 UI 实现
 */

public class HLImageGridActivity extends com.lzy.imagepicker.ui.ImageBaseActivity implements View.OnClickListener,
        ImageRecyclerAdapter.OnImageItemClickListener,
        ImageDataSource.OnImagesLoadedListener, ImagePicker.OnImageSelectedListener {

    /**
     * Matched in onRequestPermissionsResult to tell the storage grant from the camera grant.
     */
    public static final int REQUEST_CODE_STORAGE = 1; //请求存储权限码
    public static final int REQUEST_CODE_CAMERA = 2;  //请求相机权限码
    /**
     * The two tag values are put on commitText by onImageSelected, and onClick switches on them to
     * decide whether a tap on commit returns the selection.
     */
    private static final String TAG_NOT_CLICK = "not_click";
    private static final String TAG_CAN_CLICK = "can_click";
    /**
     * The key is read from the launching Intent and also used to keep takePicture in the saved
     * instance state.
     */
    public static final String EXTRA_TAKE = "TAKE";
    public static final String EXTRA_IMAGES = "IMAGES";
    public static final String EXTRA_HAS_FIRST = "HAS_FIRST";
    /**
     * Built in setupSelectedList over the list in selectedImages; onImageSelected notifies it
     * after every selection change.
     */
    private SelectedImageAdapter selectedAdapter;
    private ImagePicker imagePicker;

    /**
     * Set from the preview screen's 1005 result and sent back into each new preview launch.
     */
    private boolean isOrigin = false;  //是否选中原图
    /**
     * When true, the first item of the selected strip shows its cover label.
     */
    private boolean hasFirst;
    /**
     * Kept across recreation so that, after a cancelled camera launch, onActivityResult still
     * knows to close the screen.
     */
    private boolean takePicture = false;  //是否是直接拍照
    private GridView gridView;  //显示图片的控件
    private View footerBar;     //底部栏
    private Button okButton;    //确定按钮
    private TextView commitText;
    private Button dirButton;   //切换文件夹按钮
    private Button previewButton; //预览按钮
    private ImageFolderAdapter folderAdapter;  //图片文件夹的适配器
    private FolderPopUpWindow folderPopupWindow;  //ImageSet的PopupWindow
    private List<ImageFolder> folders;   //所有的图片文件夹
    private ImageRecyclerAdapter imageGridAdapter;  //图片九宫格展示的适配器
    private RecyclerView imageRecyclerView;
    private LinearLayout bottomLayout;
    private RecyclerView selectedRecyclerView;

    /**
     * Filled from EXTRA_IMAGES and handed both to imagePicker.setSelectedImages and to the strip
     * adapter.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag so a recreated screen neither relaunches the camera nor forgets to
        // finish on a camera cancel.
        takePicture = savedInstanceState.getBoolean(EXTRA_TAKE, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_TAKE, takePicture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hl_image_grid);
        hasFirst = getIntent().getBooleanExtra(EXTRA_HAS_FIRST, false);
        imagePicker = ImagePicker.getInstance();
        // Runs before setSelectedImages below, so the preset selection applied at 162 comes after
        // the reset.
        imagePicker.clear();
        imagePicker.addOnImageSelectedListener(this);

        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            takePicture = data.getBooleanExtra(EXTRA_TAKE, false);
            // The savedInstanceState check stops a recreated activity from opening the camera a
            // second time.
            if (takePicture && savedInstanceState == null) {
                if (!checkPermission(permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA}, REQUEST_CODE_CAMERA);
                } else {
                    // Request code 1001 is matched in onActivityResult to handle the captured
                    // photo.
                    imagePicker.takePicture(this, 1001);
                }
            }
            selectedImages.clear();
            if (data.getSerializableExtra(EXTRA_IMAGES) != null) {
                // Raw cast: the extra is expected to be an ArrayList of ImageItem.
                selectedImages.addAll((ArrayList) data.getSerializableExtra(EXTRA_IMAGES));
            }
            imagePicker.setSelectedImages(selectedImages);
        }
        // Must come before onImageSelected at 189, which uses selectedAdapter and
        // selectedRecyclerView.
        setupSelectedList(selectedImages);
        imageRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        //加载顶部View
        findViewById(R.id.btn_back).setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        commitText = (TextView) findViewById(R.id.commit);
        commitText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        dirButton = (Button) findViewById(R.id.btn_dir);
        dirButton.setOnClickListener(this);
        previewButton = (Button) findViewById(R.id.btn_preview);
        previewButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        footerBar = findViewById(R.id.footer_bar);
        // When imagePicker.isMultiMode() is false, OK and preview are hidden; the grid click uses the
        // same flag to choose between opening the preview and returning the tapped image at once.
        if (imagePicker.isMultiMode()) {
            previewButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
        }
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // Both adapters start with no data and get their folders and images in onImagesLoaded.
        folderAdapter = new ImageFolderAdapter(this, null);
        imageGridAdapter = new ImageRecyclerAdapter(this, null);
        // Passing count-driven state with no item paints the initial enabled state, texts and
        // commit tag before any click can read that tag.
        onImageSelected(0, null, false);


        //权限判断
        if (Build.VERSION.SDK_INT > 16) {
            if (checkPermission(permission.WRITE_EXTERNAL_STORAGE)) {
                // Passes this activity as the listener, so the loaded folders arrive in
                // onImagesLoaded.
                new ImageDataSource(this, null, this);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            }
        } else {
            new ImageDataSource(this, null, this);
        }


    }

    /**
     * Each request asks for one permission, so only the first grant result is checked; a denial
     * shows a toast and leaves the screen open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {    //读取图片的回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ImageDataSource(this, null, this);
            } else {
                showToast("权限被禁止，无法选择本地图片");
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {   //拍照的回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.takePicture(this, 1001);
            } else {
                showToast("权限被禁止，无法打开相机");
            }
        }
    }


    @Override
    protected void onDestroy() {
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the commit text, folder button, preview button and back button by view id.
        int i = v.getId();
        if (i == R.id.commit) {
            // The tag is never null here, because onImageSelected sets it during onCreate.
            switch ((String) commitText.getTag()) {
                case TAG_CAN_CLICK:
                    //点击确定，把选中的图片通过Intent传给上一个Activity
                    int leastNumber = ImagePicker.getInstance().getLeastNumber();
                    int selectedImages = imagePicker.getSelectedImages().size();
                    Log.e("selectedImages", "selectedImages:" + selectedImages + "leastNumber:" + leastNumber);
                    // A least number of -1 means no minimum. For example, a minimum of 3 with 2
                    // selected shows the toast and keeps the screen open.
                    if (leastNumber != -1 && leastNumber > selectedImages) {
                        ToastUtil.showToast(this, "至少选择" + leastNumber + "张图片");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    setResult(1004, intent);   //返回数据
                    finish();
                    break;
                case TAG_NOT_CLICK:
                    break;
            }
        } else if (i == R.id.btn_dir) {
            // folders stays null until onImagesLoaded runs, so the folder list cannot open before
            // loading finishes.
            if (folders == null) {
                Log.i("HLImageGridActivity", "您的手机没有图片");
                return;
            }
            //点击文件夹按钮
            if (folderPopupWindow == null) {
                // Created on first use, because setupFolderPopup reads the heights of footerBar
                // and bottomLayout, which are only known once layout has run.
                setupFolderPopup();
            }
            folderAdapter.refreshData(folders);
            if (folderPopupWindow.isShowing()) {
                folderPopupWindow.dismiss();
            } else {
                folderPopupWindow.showAtLocation(footerBar, Gravity.NO_GRAVITY, 0, 0);
                int index = folderAdapter.getSelectIndex();
                // The list is scrolled to one row before the selected folder: an index of 4
                // selects 3, while 0 stays 0.
                if (index != 0) {
                    index = index - 1;
                }
                folderPopupWindow.setSelection(index);
            }

        } else if (i == R.id.btn_preview) {
            //点击预览按钮
            Intent intent = new Intent(this, HLImagePreviewActivity.class);
            // Preview opens at the first selected image and shows only the selection; its result
            // comes back under request code 1003.
            intent.putExtra("selected_image_position", 0);
            intent.putExtra("extra_image_items", imagePicker.getSelectedImages());
            intent.putExtra("isOrigin", isOrigin);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, 1003);
        } else if (i == R.id.btn_back) {
            //点击返回按钮
            finish();
        }
    }


    private void setupFolderPopup() {
        // The folder popup shares folderAdapter, so refreshData in onClick also updates the
        // popup's list.
        folderPopupWindow = new FolderPopUpWindow(this, folderAdapter);
        folderPopupWindow.setOnItemClickListener(new FolderPopUpWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored in the adapter for highlighting and in the picker, which
                // onImageItemClick reads later through getCurrentImageFolderItems.
                folderAdapter.setSelectIndex(position);
                imagePicker.setCurrentImageFolderPosition(position);
                folderPopupWindow.dismiss();
                // The folder is read from the clicked list's own adapter; a null folder leaves the
                // grid and the button text unchanged.
                ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                if (null != imageFolder) {
                    imageGridAdapter.refreshData(imageFolder.images);
                    dirButton.setText(imageFolder.name);
                }
                gridView.smoothScrollToPosition(0);//滑动到顶部
            }
        });
        // Margin is the summed heights of the footer bar and the bottom layout.
        folderPopupWindow.setMargin(footerBar.getHeight() + bottomLayout.getHeight());
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // The stored list enables the folder button in onClick, and the picker gets the same
        // folders for later lookups.
        this.folders = imageFolders;
        imagePicker.setImageFolders(imageFolders);
        // No folders clears the grid; otherwise the first folder's images are shown.
        if (imageFolders.size() == 0) {
            imageGridAdapter.refreshData(null);
        } else {
            imageGridAdapter.refreshData(imageFolders.get(0).images);
        }
        // Listener, layout manager and adapter are attached only here, so the grid stays empty
        // until loading completes.
        imageGridAdapter.setOnImageItemClickListener(this);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecyclerView.setAdapter(imageGridAdapter);
        folderAdapter.refreshData(folders);
    }

    @Override
    public void onImageItemClick(View view, ImageItem item, int position) {
        // When imagePicker.isShowCamera() is true, positions shift down by one, matching the loop
        // in onImageSelected that starts at index 1.
        if (imagePicker.isShowCamera()) {
            // For example, with the camera cell shown, a tap at adapter position 5 selects folder
            // item 4.
            position--;
        }
        if (imagePicker.isMultiMode()) {
            Intent intent = new Intent(this, HLImagePreviewActivity.class);
            intent.putExtra("selected_image_position", position);
            // The current folder's items reach the preview through DataHolder under that key
            // rather than as an Intent extra; only the start position and the original flag go in
            // the Intent.
            DataHolder.getInstance().save("dh_current_image_folder_items", imagePicker.getCurrentImageFolderItems());
            intent.putExtra("isOrigin", isOrigin);
            startActivityForResult(intent, 1003);  //如果是多选，点击图片进入预览界面
        } else {
            // Single mode replaces any earlier selection with the tapped image and returns it to
            // the caller at once with code 1004.
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(position, imagePicker.getCurrentImageFolderItems().get(position), true);
            if (imagePicker.isCrop()) {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(1004, intent);   //返回数据
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(1004, intent);  //返回数据
                finish();
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // With 2 of 9 selected, the button and commit text read from ip_select_complete formatted
        // with 2 and 9, the commit text turns opaque white and gets the can-click tag. With none
        // selected, the text drops to 0x66 alpha and commits are ignored.
        if (imagePicker.getSelectImageCount() > 0) {
            okButton.setText(getString(R.string.ip_select_complete, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit()));
            commitText.setTextColor(Color.parseColor("#ffffff"));
            commitText.setText(getString(R.string.ip_select_complete, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit()));
            commitText.setTag(TAG_CAN_CLICK);
            okButton.setEnabled(true);
            previewButton.setEnabled(true);
        } else {
            okButton.setText(getString(R.string.ip_complete));
            commitText.setTextColor(Color.parseColor("#66ffffff"));
            commitText.setTag(TAG_NOT_CLICK);
            commitText.setText(getString(R.string.ip_complete));
            okButton.setEnabled(false);
            previewButton.setEnabled(false);
        }
        previewButton.setText(getResources().getString(R.string.ip_preview_count, imagePicker.getSelectImageCount()));
        selectedAdapter.notifyDataSetChanged();
        // Five selected scrolls to index 4; two or fewer than four scroll to position 3.
        selectedRecyclerView.scrollToPosition(selectedImages.size() > 3 ? selectedImages.size() - 1 : 3);
        if (imagePicker.getSelectImageCount() >= 1) {
            // Marks whichever image is first in the picker's list.
            imagePicker.getSelectedImages().get(0).isSetFirst = true;
        }
        //更新选中的状态
        Log.e("currentImages", "mCurrentImages:" + selectedImages.size());
        // Only the first grid cell whose path matches the changed item is redrawn; with the camera
        // cell on, index 0 is skipped because it holds no image.
        for (int i = imagePicker.isShowCamera() ? 1 : 0; i < imageGridAdapter.getItemCount(); i++) {
            if (imageGridAdapter.getItem(i).path != null && imageGridAdapter.getItem(i).path.equals(item.path)) {
                imageGridAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that carries extras comes from the preview screen; without extras it is the
        // camera's return or a cancel.
        if (data != null && data.getExtras() != null) {
            // Code 1005 only updates the original-image flag and keeps this screen open.
            if (resultCode == 1005) {
                isOrigin = data.getBooleanExtra("isOrigin", false);
            } else {
                //点击确定，把选中的图片通过Intent传给上一个Activity
                if (data.getSerializableExtra("extra_result_items") != null) {
                    // Any other code with extras relays the preview's data unchanged as this
                    // screen's 1004 result, and the screen closes even when no items came back.
                    setResult(1004, data);  //返回数据
                }
                finish();
            }
        } else {

            if (resultCode == RESULT_OK && requestCode == 1001) {
                // The new photo file is passed to ImagePicker.galleryAddPic, then selected at
                // position 0 through the picker, which also triggers onImageSelected.
                ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
                String imgPath = imagePicker.getTakeImageFile().getAbsolutePath();
                ImageItem imageItem = new ImageItem();
                imageItem.path = imgPath;
                imagePicker.addSelectedImageItem(0, imageItem, true);     //选中新创的图片
                // In crop mode the photo goes straight back to the caller; otherwise the screen
                // stays open with the photo added to the selection.
                if (imagePicker.isCrop()) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    setResult(1004, intent);   //返回数据
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    selectedImages = imagePicker.getSelectedImages();
                    selectedAdapter.notifyDataSetChanged();
                }

            } else {
                // A cancelled or failed capture closes the screen only when it was opened to take
                // a picture directly.
                if (takePicture) {
                    finish();
                }
            }
        }
    }

    /**
     * Sizes a horizontal strip and binds it to the given list.
     */
    private void setupSelectedList(final ArrayList<ImageItem> selectedImages) {
        selectedRecyclerView = (RecyclerView) this.findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        selectedRecyclerView.getLayoutParams().height = computeScaledHeight(1125, 270, getScreenWidth(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        selectedAdapter = new SelectedImageAdapter(this,
                selectedImages);
        selectedRecyclerView.setAdapter(selectedAdapter);

    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 100 px at density 3 gives 33.33 + 0.5,
        // so 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 15 dp at density 3 gives 45 + 0.5, truncated to 45 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics, so the width follows the current orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int computeScaledHeight(int originW, int originH, int width) {
        // A zero or negative source width returns 0 instead of dividing by zero.
        if (originW <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps precision until one final truncation: 270 * 216 / 225
        // gives 259.
        return originH * width / originW;
    }

    /**
     * Binds the chosen images as fixed-size thumbnails with a delete button each; it holds the
     * list it was given and reads it on each bind.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageViewHolder> {
        private List<ImageItem> items;
        private LayoutInflater inflater;
        private Context context;

        public SelectedImageAdapter(Context context, List<ImageItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public SelectedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the parent's layout params apply and
            // RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.mis_item_select, parent, false);
            SelectedImageViewHolder holder = new SelectedImageViewHolder(view);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_content);
            holder.deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            holder.contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
            holder.coverView = (TextView) view.findViewById(R.id.tv_cover);
            return holder;
        }

        public int dp2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        @Override
        public void onBindViewHolder(SelectedImageViewHolder holder, final int position) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            // Each thumbnail is one fifth of the screen width and 270/225 as tall: at 1080 px
            // wide, 216 by 259.
            params.width = (int) (getScreenWidth(HLImageGridActivity.this) * 225F / 1125F);
            params.height = computeScaledHeight(225, 270, params.width);
            // Index 0 is checked first, so a lone item shows the cover label when hasFirst is set
            // but gets no 15 dp end margin.
            if (position == 0) {
                params.rightMargin = dp2px(context, 0);
                holder.coverView.setVisibility(hasFirst ? View.VISIBLE : View.GONE);
            } else if (position == items.size() - 1) {
                params.rightMargin = dp2px(context, 15);
                holder.coverView.setVisibility(View.GONE);
            } else {
                params.rightMargin = dp2px(context, 0);
                holder.coverView.setVisibility(View.GONE);
            }
            holder.contentLayout.setLayoutParams(params);
            Glide.with(context).load(items.get(position).path).placeholder(0).dontTransform().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(0).into(holder.imageView);
            // The position is captured at bind time, so a tap removes the item at the index the
            // row had when it was last bound.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing false asks the picker to remove the item; the change returns through
                    // onImageSelected, which refreshes this strip.
                    imagePicker.addSelectedImageItem(position, items.get(position), false);
                }
            });
        }

        /**
         * The views are found once in onCreateViewHolder and kept here for reuse in each bind.
         */
        public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView deleteView;
            FrameLayout contentLayout;
            TextView labelView;
            TextView coverView;

            public SelectedImageViewHolder(View itemView) {
                super(itemView);
            }
        }

    }


}
