/*
 * Reads a start index, a flag and a list of images, either serialised in the intent or taken from
 * DataHolder under the current-folder key. It then builds a vertical layout in code: a position
 * counter, the image, a check box and a confirm text. The position field is the shared cursor:
 * show() reads it to fill the counter, check box and image, a tap on the image advances it, and
 * the check box listener acts on the image at it. Selection state lives in the ImagePicker
 * singleton, not here, so every show() refreshes the check box from it.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Preview of the grid's images, one at a time from "selected_image_position": the images of the
 * selection ("extra_from_items") or of the current folder. The check box adds the shown image to
 * the picker's selection or removes it; confirm returns the selection (1004), back returns the
 * original-image flag (1005).
 */
public class HLImagePreviewActivity extends ImageBaseActivity {

    private ImagePicker imagePicker;
    private ArrayList<ImageItem> images;
    private int position;
    private boolean isOrigin;
    private ImageView imageView;
    private CheckBox checkBox;
    private TextView indexText;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        Intent intent = getIntent();
        position = intent.getIntExtra("selected_image_position", 0);
        isOrigin = intent.getBooleanExtra("isOrigin", false);
        if (intent.getBooleanExtra("extra_from_items", false)) {
            images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_image_items");
        } else {
            images = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve("dh_current_image_folder_items");
        }
        // A missing list becomes empty, so show() and the image tap can test isEmpty() instead of
        // checking for null.
        if (images == null) {
            images = new ArrayList<>();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        indexText = new TextView(this);
        imageView = new ImageView(this);
        checkBox = new CheckBox(this);
        TextView confirm = new TextView(this);
        confirm.setText(getString(com.lzy.imagepicker.R.string.ip_complete));
        root.addView(indexText);
        // Height 0 with weight 1 lets the image take whatever height the counter, check box and
        // confirm text leave.
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(checkBox);
        root.addView(confirm);
        setContentView(root);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageItem item = images.get(position);
                // Selection is looked up in the picker rather than read from the box, because a
                // CheckBox has already toggled itself by the time onClick runs.
                boolean selected = imagePicker.getSelectedImages().contains(item);
                // Refuses a new pick once the count reaches the limit and unchecks the box it just
                // toggled. With a limit of 9 and 9 chosen, tapping an unchosen image leaves the
                // selection at 9 and the box empty. Deselecting is never blocked.
                if (!selected && imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit()) {
                    checkBox.setChecked(false);
                    return;
                }
                // Passes !selected as the new state of the image at the current position.
                imagePicker.addSelectedImageItem(position, item, !selected);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // Returns the picker's whole selection, not only the images of this list.
                result.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(1004, result);
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap moves on to the next image, wrapping round at the end.
                if (!images.isEmpty()) {
                    // With 5 images, position 4 wraps to 0.
                    position = (position + 1) % images.size();
                    show();
                }
            }
        });
        show();
    }

    private void show() {
        if (images.isEmpty()) {
            return;
        }
        ImageItem item = images.get(position);
        // A one-based counter, e.g. "3/5" at position 2.
        indexText.setText((position + 1) + "/" + images.size());
        checkBox.setChecked(imagePicker.getSelectedImages().contains(item));
        // Without an image loader the counter and box still update but no picture is drawn; 0, 0
        // are passed as the target size.
        if (imagePicker.getImageLoader() != null) {
            imagePicker.getImageLoader().displayImagePreview(this, item.path, imageView, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // Sends back the flag read in onCreate, which nothing in this activity changes.
        result.putExtra("isOrigin", isOrigin);
        setResult(1005, result);
        super.onBackPressed();
    }
}
