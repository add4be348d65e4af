/*
 * Binds PosterItem entries to editable poster previews in a multitype RecyclerView. Each holder
 * sizes its poster frame once from the screen. bind lays out the editors, QR image and title field
 * through PosterRenderer, then loads the background image, then the QR image. Only after the QR
 * image arrives does it enable the QR picker, set the title color and start writing title edits
 * back into the item. The QR list set through setQrCodes is handed to each bind and feeds the
 * picker dialog.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.QrCodeItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.ChooseQrCodeDialog;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.util.PosterRenderer;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.view.PosterViewEditor;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.screen.StatusBarUtil;
import com.peltebex.halobearlibrary.ViewFinder;

import java.util.List;

import library.util.ImageLoadListener;
import library.listutil.CollectionUtil;
import library.util.scale.ScaleUtil;
import library.listutil.UserPreferenceUtil;

public class PosterItemBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Each bind receives the list reference current at that moment, so replacing it through
     * setQrCodes affects only later binds.
     */
    public List<QrCodeItem> qrCodes;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((PosterItemHolder) holder, (PosterItem) item);
    }

    @NonNull
    protected PosterItemHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_blur_item, parent, false);
        return new PosterItemHolder(root);
    }

    protected void bindItem(@NonNull PosterItemHolder holder, @NonNull PosterItem item) {
        if (item != null) holder.bind(item, qrCodes);
    }

    /**
     * Returns the binder so the call can be chained where the binder is registered.
     */
    public PosterItemBinder setQrCodes(List<QrCodeItem> qrCodes) {
        this.qrCodes = qrCodes;
        return this;
    }

    static class PosterItemHolder extends RecyclerView.ViewHolder {

        private ImageView imageShow;

        private FrameLayout rootContent;

        /**
         * Poster frame size, computed in the constructor and passed to PosterRenderer on every
         * bind.
         */
        private int width;

        private int height;

        private PosterViewEditor posterImageEditor, posterEditEditor;

        private EditText titleInput;

        /**
         * The watcher now attached to titleInput, kept so it can be removed before the holder
         * shows another item.
         */
        private TextWatcher titleWatcher;

        private ImageView qrImage;

        PosterItemHolder(View itemView) {
            super(itemView);

            imageShow = (ImageView) ViewFinder.findView(itemView, R.id.imageShow);
            rootContent = (FrameLayout) ViewFinder.findView(itemView, R.id.rootContent);
            posterImageEditor = (PosterViewEditor) ViewFinder.findView(itemView, R.id.posterImageViewEditor);
            posterEditEditor = (PosterViewEditor) ViewFinder.findView(itemView, R.id.posterEditViewEditor);
            qrImage = (ImageView) ViewFinder.findView(itemView, R.id.image);
            titleInput = (EditText) ViewFinder.findView(itemView, R.id.editText);
            titleInput.clearFocus();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootContent.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(itemView.getContext());
            // Height left for the poster once the bars above and below it are taken off
            int screenHeight = ScreenUtil.getScreenHeight(itemView.getContext()) - ScreenUtil.dp2px(itemView.getContext(), 49 + 49) - ScaleUtil.scaleHeight(1125, 60, screenWidth) - StatusBarUtil.getStatusBarHeight(itemView.getContext());
            // The starting width is 936/1125 of the screen width, e.g. 1080 * 936 / 1125 = 898.56,
            // cut to 898. The height is scaled from it by the 936-by-1665 reference size.
            int calculatedWidth = (int) (screenWidth * 936F / 1125F);
            int calculatedHeight = ScaleUtil.scaleHeight(936, 1665, calculatedWidth);
            // Keep the 936:1665 ratio but shrink to fit the available height
            if (calculatedHeight > screenHeight) {
                calculatedHeight = screenHeight;
                calculatedWidth = ScaleUtil.scaleWidth(936, 1665, calculatedHeight);
            }
            // The size goes into both the frame's layout params and the fields, so PosterRenderer
            // lays out the editors against the same size the frame gets.
            layoutParams.width = width = calculatedWidth;
            layoutParams.height = height = calculatedHeight;
        }

        public void bind(PosterItem item, List<QrCodeItem> qrCodes) {
            // The old watcher is detached first; otherwise typing in a recycled row would keep
            // writing into the previous PosterItem's title.
            if (titleWatcher != null) {
                titleInput.removeTextChangedListener(titleWatcher);
                titleWatcher = null;
            }

            String imageUrl = item.image;
            String color = item.color;

            String qrUrl = item.qr_code_url;

            // Without a poster QR code, fall back to the user's own QR code and company
            if (TextUtils.isEmpty(qrUrl)) {
                // The fallback writes into the item itself and replaces its title with the stored
                // company name. Later binds of the same item therefore see a non-empty URL and
                // keep these values.
                item.qr_code_url = UserPreferenceUtil.getInstance().getString(PelteBexApplication.getInstance(), "user_info_qr_code");
                item.title = UserPreferenceUtil.getInstance().getString(PelteBexApplication.getInstance(), "user_info_user_company");
                qrUrl = item.qr_code_url;
            }


            // Layout runs before any image load, so the editors and title field are placed even
            // when the loads fail.
            PosterRenderer.layoutPreview(width, height, item, posterImageEditor, posterEditEditor, qrImage, titleInput);

            final String finalQrUrl = qrUrl;
            // A successful background load is the only path to the QR load. If the background
            // fails, the QR image, picker, text color and title watcher are left as they were.
            ImageLoader2.loadWithCallbackTransparent(itemView.getContext(), imageUrl, imageShow, new ImageLoadListener() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    ImageLoader2.loadWithCallbackTransparent(itemView.getContext(), finalQrUrl == null ? item.qr_code_url : finalQrUrl, qrImage, new ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {
                            qrImage.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    // The dialog opens only when there are QR codes to choose
                                    // from. Picking one stores its URL on the item and reloads
                                    // qrImage with it.
                                    if (qrCodes != null && CollectionUtil.getSize(qrCodes) > 0) {
                                        new ChooseQrCodeDialog((Activity) itemView.getContext(), qrCodes, new ChooseQrCodeDialog.QrCodeChoiceListener() {
                                            @Override
                                            public void onQrCodeSelected(QrCodeItem qrCodeItem) {
                                                item.qr_code_url = qrCodeItem.url;
                                                ImageLoader2.loadWithLoadingBackground(itemView.getContext(), qrCodeItem.url, qrImage);
                                            }
                                        }).showWrapContent(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
                                    }
                                }
                            });
                            try {
                                // A color string shorter than seven characters falls back to the
                                // default. A null color throws inside the try and gets the same
                                // default from the catch, as does any string that Color.parseColor
                                // rejects.
                                if (color.length() < 7) {
                                    titleInput.setTextColor(Color.parseColor("#333333"));
                                } else {
                                    titleInput.setTextColor(Color.parseColor(color));
                                }
                            } catch (Exception e) {
                                titleInput.setTextColor(Color.parseColor("#333333"));
                                e.printStackTrace();
                            }
                            if (titleWatcher != null) {
                                titleInput.removeTextChangedListener(titleWatcher);
                            }
                            titleWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    item.title = charSequence.toString().trim();
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            };
                            // The watcher is attached before the setText below, so the text set
                            // there fires onTextChanged and is stored back, trimmed, into
                            // item.title.
                            titleInput.addTextChangedListener(titleWatcher);
                            // The title goes into the field only when the item has a text
                            // position; both coordinates at 0 count as no position. The cursor is
                            // then moved to the end.
                            if (item.text_x != 0 || item.text_y != 0) {
                                titleInput.setText(item.title);
                                titleInput.setSelection(item.title.length());
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            // After a failed QR load the title field has no watcher, so edits do
                            // not reach the item until the row is bound again and the load
                            // succeeds.
                            ToastUtil.show(itemView.getContext(), "请等待二维码加载出来");
                        }
                    });
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }
}
