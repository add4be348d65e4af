/*
 * Adds nothing to ImageViewHolder; it binds only the image, message and content views.
 */
package com.peltebex.peltebex_polarbear.baserooter.layoutview.holder;

import android.view.View;

public class ImageOnlyExtraViewHolder extends ImageViewHolder {
    public ImageOnlyExtraViewHolder(View view) {
        super(view);
    }
}
