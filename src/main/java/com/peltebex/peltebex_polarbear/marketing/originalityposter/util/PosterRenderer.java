/*
 * Builds a poster as stacked views inside a caller's view that sits in a FrameLayout, and turns
 * views into bitmaps. renderPoster and renderPosterSized clear the parent and layer a background
 * ImageView, a QR layer and a text layer, then load the background image. Only after that image
 * loads do they place the QR frame, scaled from item.image_size to the target size, and load the
 * QR image. Only after the QR image loads do they add the title and call onSuccess. layoutPreview
 * applies the same scaling to editor views the caller already holds. captureView and
 * captureViewSized lay a view out at a fixed size and draw it over white into a new bitmap, so a
 * caller renders, waits for onSuccess and then captures.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PostPosition;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.view.PosterViewEditor;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

import library.util.ImageLoadListener;
import library.listutil.UserPreferenceUtil;

/**
 * 海报渲染器 - 负责将PosterItem渲染为View或Bitmap
 */
public class PosterRenderer {
    /**
     * 海报渲染回调
     */
    public interface PosterRenderCallback {
        /**
         * Fires only after the background image and the QR image have both loaded and the title
         * view has been added.
         */
        void onSuccess();                          // 渲染成功

        /**
         * Fires when either image load fails; when item.position is null, neither this method nor
         * onSuccess fires.
         */
        void onFailure();                          // 渲染失败
    }


    //生成方法
    public static View renderPoster(Context context, ViewGroup parent, PosterItem item, PosterRenderCallback callback) {
        // Exceptions thrown while the layers are set up, such as a parent whose layout params are
        // not FrameLayout.LayoutParams, make this method return null.
        try {
            FrameLayout imageLayout = null;//放置二维码容器和文字容器的layout
            FrameLayout textLayout = null;//放置文字的layout
            FrameLayout.LayoutParams l = null;

            imageLayout = new FrameLayout(context);
            textLayout = new FrameLayout(context);


            // This is the background layer; it is added first, so it draws beneath the QR and text
            // layers.
            ImageView imageViewTest = new ImageView(context);

            FrameLayout.LayoutParams MPlayoutparams;
            // The parent must already hold FrameLayout.LayoutParams; the 1080x1920 size is written
            // into that params object.
            l = (FrameLayout.LayoutParams) parent.getLayoutParams();

            // 重置大小为1080x1920
            l.width = 1080;
            l.height = 1920;

            // Clearing first lets the same parent be rendered again without old layers piling up.
            parent.removeAllViews();

            MPlayoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The order of addView sets the drawing order: background, then the QR layer, then the
            // text layer on top.
            parent.addView(imageViewTest, MPlayoutparams);
            //给自适应的Layout添加图片和文字
            parent.addView(imageLayout, MPlayoutparams);
            parent.addView(textLayout, MPlayoutparams);

            imageLayout.removeAllViews();
            textLayout.removeAllViews();

            // Values are copied into final locals so the anonymous load listeners can capture
            // them.
            final String image = item.image; // 背景图
            final FrameLayout finalImageLayout = imageLayout;
            final FrameLayout finalTextLayout = textLayout;
            final String color = item.color;
            if (context == null) {
                return null;
            }
            // Everything below runs inside load callbacks, so the returned parent may not yet hold
            // the QR code and text; capture it only after onSuccess.
            ImageLoader2.loadWithCallbackTransparent(context, image, imageViewTest, new ImageLoadListener() {
                @Override
                public void onLoadSuccess(Bitmap resource) {
                    com.common.log.Logger.e("rootRadio", "rootRadio:" + 1920 * 1.0f / 1080);
                    // 获取数据
                    int code_x = item.code_x;//二维码位置起点x
                    int code_y = item.code_y;//二维码位置起点y
                    int text_x = item.text_x;//文本起点位置x
                    int text_y = item.text_y;//文本起点位置y
                    String title = item.title;//文本内容
                    //二维码
                    String originalCodePath = item.qr_code_url;
                    //二维码地址为空时使用用户信息中保存的二维码
                    final String qr_code_url = TextUtils.isEmpty(originalCodePath) ? UserPreferenceUtil.getInstance().getString(PelteBexApplication.getInstance(), "user_info_qr_code") : originalCodePath;
                    Log.e("qrCodeUrl",qr_code_url);
                    PostPosition position2 = item.position;
                    // Without a position block, nothing is laid over the background and no
                    // callback runs.
                    if (position2 != null) {
                        // When position is set, code_border, code, text_border and item.image_size
                        // are all read, so each must be non-null.
                        int code_border_width2 = position2.code_border.width;//二维码layout宽度
                        int code_border_height2 = position2.code_border.height;//二维码layout高度
                        int code_width2 = position2.code.width;//二维码图片宽度
                        int code_height2 = position2.code.height;//二维码图片高度
                        int text_border_width2 = position2.text_border.width;//文本layout宽度
                        int text_border_height2 = position2.text_border.height;//文本layout高度
                        int image_width2 = item.image_size.width;//海报宽度
                        int image_height2 = item.image_size.height;//海报高度

                        // 海报目标尺寸
                        int screenWidth = 1080;
                        int screenHeight = 1920;

                        // Each design value is scaled by the target size over item.image_size and
                        // then truncated. For example, with image_size 750x1334, code_x 300 and
                        // code_y 1000, the frame starts at 300*1080/750 = 432 and 1000*1920/1334 =
                        // 1439. X values use the width ratio and Y values the height ratio, so a
                        // design with a different aspect ratio is stretched on each axis
                        // separately.
                        int code_x2 = (int) ((code_x * screenWidth * (1.0f)) / image_width2);
                        int code_y2 = (int) ((code_y * screenHeight * (1.0f)) / image_height2);
                        // 按照比例计算布局宽高
                        int code_border_width1 = (int) ((code_border_width2 * screenWidth * (1.0f)) / image_width2);
                        int code_border_height1 = (int) ((code_border_height2 * screenHeight * (1.0f)) / image_height2);
                        int code_width1 = (int) ((code_width2 * screenWidth * (1.0f)) / image_width2);
                        int code_height1 = (int) ((code_height2 * screenHeight * (1.0f)) / image_height2);
                        final int text_x2 = (int) ((text_x * screenWidth * (1.0f)) / image_width2);
                        final int text_y2 = (int) ((text_y * screenHeight * (1.0f)) / image_height2);
                        // 按照比例计算布局宽高
                        final int text_border_width1 = (int) ((text_border_width2 * screenWidth * (1.0f)) / image_width2);
                        final int text_border_height1 = (int) ((text_border_height2 * screenHeight * (1.0f)) / image_height2);

                        // 创建文字容器、二维码图片和二维码容器
                        PosterViewEditor imageEditor = new PosterViewEditor(context, false);
                        ImageView im2 = new ImageView(imageEditor.getContext());
                        final int c_x = code_x2;
                        final int c_y = code_y2;

                        PosterViewEditor editorCode = new PosterViewEditor(context, false);
                        final ImageView imageCode2 = im2;

                        final int text_border_width = text_border_width1;
                        final int text_border_height = text_border_height1;
                        // The title is shown in an EditText that is disabled further down, so it
                        // only displays text.
                        final EditText edit_text = new EditText(context);
                        final EditText edit_text3 = edit_text;

                        int code_border_width = code_border_width1;
                        int code_border_height = code_border_height1;
                        int code_width = code_width1;
                        int code_height = code_height1;

                        //给子View添加二维码和文字
                        finalImageLayout.addView(editorCode);
                        finalImageLayout.addView(imageEditor);

                        // 设置二维码容器位置和大小
                        editorCode.addView(im2);
                        ViewGroup.LayoutParams l1 = editorCode.getLayoutParams();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) l1;
                        // Only the left and top margins are set, so with default gravity they act
                        // as x and y offsets from the layer's top-left corner.
                        lp.setMargins(c_x, c_y, 0, 0);
                        lp.width = code_border_width;
                        lp.height = code_border_height;


                        l1 = imageCode2.getLayoutParams();
                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) l1;
                        // The QR image is centred in its frame, so a frame larger than the image
                        // leaves an even border around it.
                        lp2.gravity = Gravity.CENTER;
                        lp2.width = code_width;
                        lp2.height = code_height;


                        // The text is added only after the QR image loads, so a failed QR load
                        // leaves the poster without text and reports onFailure.
                        ImageLoader2.loadWithCallbackTransparent(finalImageLayout.getContext(), qr_code_url, imageCode2, new ImageLoadListener() {
                            @Override
                            public void onLoadSuccess(Bitmap resource) {

                                // 设置文本装饰框
                                int width = text_border_width;
                                int height = text_border_height;
                                int left = text_x2;
                                int top = text_y2;
                                //获取文字容器的参数
                                ViewGroup.LayoutParams l2 = imageEditor.getLayoutParams();
                                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) l2;
                                lp2.setMargins(left, top, 0, 0);
                                lp2.width = width;
                                lp2.height = height;
                                //获取编辑框参数


                                FrameLayout.LayoutParams l3 = new FrameLayout.LayoutParams(width, height);

                                l3.setMargins(left, top, 0, 0);
                                // Padding, background and hint are cleared so only the text shows
                                // in a captured image.
                                edit_text3.setPadding(0, 0, 0, 0);
                                edit_text3.setBackground(null);

                                edit_text3.setHint("");
                                // Text size 12 is in sp; unlike the boxes, it does not scale with
                                // the target size.
                                edit_text3.setTextSize((float) (12));
                                edit_text3.setGravity(Gravity.CENTER);

                                // Only a seven-character value such as #FF0000 is parsed; shorter
                                // values and longer ones such as #80FF0000 both fall back to
                                // #333333.
                                if (color.length() < 7)
                                    edit_text3.setTextColor(Color.parseColor("#333333"));
                                else if (color.length() == 7) {
                                    edit_text3.setTextColor(Color.parseColor(color));
                                } else {
                                    edit_text3.setTextColor(Color.parseColor("#333333"));
                                }
                                //最后添加到poster上
                                finalTextLayout.addView(edit_text3, l3);

                                // 设置文字
                                if (item.text_x == 0 && item.text_y == 0) {
                                    edit_text3.setVisibility(View.GONE);
                                } else {
                                    edit_text3.setText(title);
                                }
                                // Disabling the field keeps the rendered title from being edited.
                                edit_text3.setEnabled(false);

                                // This is the single success exit, reached only at the end of the
                                // nested callbacks.
                                if (callback != null) callback.onSuccess();
                            }

                            @Override
                            public void onLoadFailed() {
                                if (callback != null) callback.onFailure();
                            }
                        });

                    }


                }

                @Override
                public void onLoadFailed() {
                    // A failed background load stops here, so neither the QR code nor the text is
                    // ever added.
                    if (callback != null) callback.onFailure();
                }
            });
            // The parent is returned at once as the holder of the layers; it gets filled in later
            // by the callbacks.
            return parent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    //直接生成视图
    public static View renderPosterSized(Context context,int poster_width, int poster_height, ViewGroup parent, PosterItem item, PosterRenderCallback callback) {
        // This follows the same layering and callback order as renderPoster but targets
        // poster_width by poster_height. It has no try block, so a parent without
        // FrameLayout.LayoutParams or missing position data throws to the caller instead of
        // returning null.
        ImageView imageViewTest = null;
        FrameLayout imageLayout = null;//放置二维码容器和文字容器的layout
        FrameLayout textLayout = null;//放置文字的layout
        FrameLayout.LayoutParams l = null;


        imageLayout = new FrameLayout(context);
        textLayout = new FrameLayout(context);
        imageViewTest = new ImageView(context);


        FrameLayout.LayoutParams MPlayoutparams;
        // The requested size is written into the parent's existing FrameLayout.LayoutParams.
        l = (FrameLayout.LayoutParams) parent.getLayoutParams();

        // 重置为指定的海报尺寸
        l.width = poster_width;
        l.height = poster_height;


        parent.removeAllViews();

        MPlayoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The background goes first and the text layer last, so the title draws on top of the QR
        // layer.
        parent.addView(imageViewTest, MPlayoutparams);
        //给自适应的Layout添加图片和文字
        parent.addView(imageLayout, MPlayoutparams);
        parent.addView(textLayout, MPlayoutparams);

        imageLayout.removeAllViews();
        textLayout.removeAllViews();

        final String image = item.image; // 背景图
        final FrameLayout finalImageLayout = imageLayout;
        final FrameLayout finalTextLayout = textLayout;
        final String color = item.color;
        // The overlay views appear only in the callbacks below, which may run after this method
        // has returned the parent.
        ImageLoader2.loadWithCallbackTransparent(context, image, imageViewTest, new ImageLoadListener() {
            @Override
            public void onLoadSuccess(Bitmap resource) {

                // Logs the target aspect ratio as height over width, about 1.78 for 1080x1920.
                com.common.log.Logger.e("rootRadio", "rootRadio:" + poster_height * (1f) / poster_width);
                // 获取数据
                int code_x = item.code_x;//二维码位置起点x
                int code_y = item.code_y;//二维码位置起点y
                int text_x = item.text_x;//文本起点位置x
                int text_y = item.text_y;//文本起点位置y
                String title = item.title;//文本内容
                //二维码
                String originalCodePath = item.qr_code_url;
                //二维码地址为空时使用用户信息中保存的二维码
                final String qr_code_url = TextUtils.isEmpty(originalCodePath) ? UserPreferenceUtil.getInstance().getString(PelteBexApplication.getInstance(), "user_info_qr_code") : originalCodePath;

                Log.e("qrCodeUrl", qr_code_url);
                PostPosition position2 = item.position;
                if (position2 != null) {
                    int code_border_width2 = position2.code_border.width;//二维码layout宽度
                    int code_border_height2 = position2.code_border.height;//二维码layout高度
                    int code_width2 = position2.code.width;//二维码图片宽度
                    int code_height2 = position2.code.height;//二维码图片高度
                    int text_border_width2 = position2.text_border.width;//文本layout宽度
                    int text_border_height2 = position2.text_border.height;//文本layout高度
                    int image_width2 = item.image_size.width;//海报宽度
                    int image_height2 = item.image_size.height;//海报高度

                    int layoutWidth = poster_width;
                    int layoutHeight = poster_height;
                    // 按照海报尺寸比例缩放
                    int code_x2 = (int) ((code_x * layoutWidth * (1.0f)) / image_width2);
                    int code_y2 = (int) ((code_y * layoutHeight * (1.0f)) / image_height2);
                    // 按照比例计算布局宽高
                    int code_border_width1 = (int) ((code_border_width2 * layoutWidth * (1.0f)) / image_width2);
                    int code_border_height1 = (int) ((code_border_height2 * layoutHeight * (1.0f)) / image_height2);
                    int code_width1 = (int) ((code_width2 * layoutWidth * (1.0f)) / image_width2);
                    int code_height1 = (int) ((code_height2 * layoutHeight * (1.0f)) / image_height2);
                    final int text_x2 = (int) ((text_x * layoutWidth * (1.0f)) / image_width2);
                    final int text_y2 = (int) ((text_y * layoutHeight * (1.0f)) / image_height2);
                    // 按照比例计算布局宽高
                    final int text_border_width1 = (int) ((text_border_width2 * layoutWidth * (1.0f)) / image_width2);
                    final int text_border_height1 = (int) ((text_border_height2 * layoutHeight * (1.0f)) / image_height2);

                    // 创建文字容器、二维码图片和二维码容器
                    PosterViewEditor imageEditor = new PosterViewEditor(context, false);
                    ImageView im2 = new ImageView(imageEditor.getContext());
                    final int c_x = code_x2;
                    final int c_y = code_y2;

                    PosterViewEditor editorCode = new PosterViewEditor(context, false);
                    final ImageView imageCode2 = im2;

                    final int text_border_width = text_border_width1;
                    final int text_border_height = text_border_height1;
                    final EditText edit_text = new EditText(context);
                    final EditText edit_text3 = edit_text;

                    int code_border_width = code_border_width1;
                    int code_border_height = code_border_height1;
                    int code_width = code_width1;
                    int code_height = code_height1;

                    //给子View添加二维码和文字
                    finalImageLayout.addView(editorCode);
                    finalImageLayout.addView(imageEditor);

                    // 设置二维码容器位置和大小
                    editorCode.addView(im2);
                    ViewGroup.LayoutParams l1 = editorCode.getLayoutParams();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) l1;
                    lp.setMargins(c_x, c_y, 0, 0);
                    lp.width = code_border_width;
                    lp.height = code_border_height;


                    l1 = imageCode2.getLayoutParams();
                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) l1;
                    // The QR image is centred inside its frame, which is sized from
                    // position.code_border.
                    lp2.gravity = Gravity.CENTER;
                    lp2.width = code_width;
                    lp2.height = code_height;


                    // The text is placed only after the QR image loads; a failed QR load ends with
                    // onFailure and no text.
                    ImageLoader2.loadWithCallbackTransparent(finalImageLayout.getContext(), qr_code_url, imageCode2, new ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(Bitmap resource) {

                            com.common.log.Logger.e("rootRadio", "rootRadio:添加二维码成功");
                            // 设置文本装饰框
                            int width = text_border_width;
                            int height = text_border_height;
                            int left = text_x2;
                            int top = text_y2;

                            //获取文字容器的参数
                            FrameLayout.LayoutParams l2 = (FrameLayout.LayoutParams) imageEditor.getLayoutParams();
                            l2.setMargins(left, top, 0, 0);
                            l2.width = width;
                            l2.height = height;

                            // The EditText uses its own params with the same box and offsets as
                            // the empty imageEditor frame.
                            FrameLayout.LayoutParams l3 = new FrameLayout.LayoutParams(width, height);

                            l3.setMargins(left, top, 0, 0);
                            edit_text3.setPadding(0, 0, 0, 0);
                            edit_text3.setBackground(null);

                            edit_text3.setHint("");
                            edit_text3.setTextSize((float) (12));
                            edit_text3.setGravity(Gravity.CENTER);

                            // Unlike renderPoster, any value of seven or more characters is
                            // parsed, so #80FF0000 keeps its alpha; shorter values use #333333.
                            if (color.length() < 7)
                                edit_text3.setTextColor(Color.parseColor("#333333"));
                            else {
                                edit_text3.setTextColor(Color.parseColor(color));
                            }
                            //最后添加到poster上
                            finalTextLayout.addView(edit_text3, l3);

                            // 设置文字
                            if (item.text_x == 0 && item.text_y == 0) {
                                edit_text3.setVisibility(View.GONE);
                            } else {
                                edit_text3.setText(title);
                            }
                            edit_text3.setEnabled(false);

                            // Reached only after the background and the QR image have both loaded.
                            if (callback != null) callback.onSuccess();
                        }

                        @Override
                        public void onLoadFailed() {
                            com.common.log.Logger.e("rootRadio", "rootRadio:添加二维码失败");
                            if (callback != null) callback.onFailure();
                        }
                    });

                }


            }

            @Override
            public void onLoadFailed() {
                com.common.log.Logger.e("rootRadio", "rootRadio:失败");

                // A failed background load leaves only the empty layers in the parent.
                if (callback != null) callback.onFailure();
            }
        });
        return parent;
    }


    /**
     * 排版预览
     *
     * @param layoutParentWidth  海报容器宽度
     * @param layoutParentHeight 海报容器高度
     * @param item               海报数据
     * @param imageEditor        二维码容器编辑器
     * @param imageTextEditor    文字容器编辑器
     * @param ivQrCode           二维码图片视图
     * @param edit_text          文字编辑视图
     */
    public static void layoutPreview(int layoutParentWidth, int layoutParentHeight, PosterItem item,
                                     PosterViewEditor imageEditor, PosterViewEditor imageTextEditor,
                                     ImageView ivQrCode, EditText edit_text) {
        // 获取数据
        int code_x = item.code_x;
        int code_y = item.code_y;
        int text_x = item.text_x;
        int text_y = item.text_y;
        // Unlike the render methods, this method only repositions and resizes views the caller
        // already placed in FrameLayouts; it loads no image and sets no text.
        PostPosition position = item.position;

        // With position null, every view keeps its current layout.
        if (position != null) {
            int code_border_width2 = position.code_border.width;//二维码layout宽度
            int code_border_height2 = position.code_border.height;//二维码layout高度
            int code_width2 = position.code.width;//二维码图片宽度
            int code_height2 = position.code.height;//二维码图片高度
            int text_border_width2 = position.text_border.width;//文本layout宽度
            int text_border_height2 = position.text_border.height;//文本layout高度
            int image_width2 = item.image_size.width;//海报宽度
            int image_height2 = item.image_size.height;//海报高度
            int layoutWidth = layoutParentWidth;
            int layoutHeight = layoutParentHeight;
            // 按照容器比例缩放
            int code_x2 = (int) ((code_x * layoutWidth * (1.0f)) / image_width2);
            int code_y2 = (int) ((code_y * layoutHeight * (1.0f)) / image_height2);
            // 按照比例计算布局宽高
            int code_border_width1 = (int) ((code_border_width2 * layoutWidth * (1.0f)) / image_width2);
            int code_border_height1 = (int) ((code_border_height2 * layoutHeight * (1.0f)) / image_height2);
            int code_width1 = (int) ((code_width2 * layoutWidth * (1.0f)) / image_width2);
            int code_height1 = (int) ((code_height2 * layoutHeight * (1.0f)) / image_height2);
            final int text_x2 = (int) ((text_x * layoutWidth * (1.0f)) / image_width2);
            final int text_y2 = (int) ((text_y * layoutHeight * (1.0f)) / image_height2);
            // 按照比例计算布局宽高
            final int text_border_width1 = (int) ((text_border_width2 * layoutWidth * (1.0f)) / image_width2);
            final int text_border_height1 = (int) ((text_border_height2 * layoutHeight * (1.0f)) / image_height2);

            // 设置二维码容器布局参数
            ViewGroup.LayoutParams l1 = imageEditor.getLayoutParams();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) l1;
            lp.setMargins(code_x2, code_y2, 0, 0);
            lp.width = code_border_width1;
            lp.height = code_border_height1;
            // Both frames get the editor outline background, which the render methods never set.
            imageEditor.setBackgroundResource(R.drawable.shape_poster_image_editor_bg);

            // 设置文字容器布局参数
            if (text_x2 == 0 && text_y2 == 0) {
                imageTextEditor.setVisibility(View.GONE);
            } else {
                // VISIBLE is set explicitly so a frame hidden by an earlier call reappears.
                imageTextEditor.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams l2 = imageTextEditor.getLayoutParams();
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) l2;
                lp2.setMargins(text_x2, text_y2, 0, 0);
                lp2.width = text_border_width1;
                lp2.height = text_border_height1;
                imageTextEditor.setBackgroundResource(R.drawable.shape_poster_image_editor_bg);
            }

            // 设置二维码图片参数
            ViewGroup.LayoutParams l3 = ivQrCode.getLayoutParams();
            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) l3;
            // The QR image is centred in its frame and sized from position.code.
            lp3.gravity = Gravity.CENTER;
            lp3.width = code_width1;
            lp3.height = code_height1;

            // 设置文字参数
            if (text_x2 == 0 && text_y2 == 0) {
                edit_text.setVisibility(View.GONE);
            } else {
                edit_text.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams l4 = edit_text.getLayoutParams();
                FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams) l4;
                // The text fills its frame's box and is centred in it.
                lp4.gravity = Gravity.CENTER;
                lp4.width = text_border_width1;
                lp4.height = text_border_height1;
                // Padding, background and hint are cleared so only the text content shows.
                edit_text.setPadding(0, 0, 0, 0);
                edit_text.setBackground(null);
                edit_text.setHint("");
                edit_text.setTextSize((float) (12));
                edit_text.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * 捕获View为Bitmap
     *
     * @param view 要捕获的View
     * @return 捕获的Bitmap
     */
    public static Bitmap captureView(View view) {
        // 使用View当前尺寸，尺寸无效时使用1080x1920
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out reports 0, so it is captured at 1080x1920; otherwise
        // its current size is kept.
        if (width <= 0) {
            width = 1080;
        }
        if (height <= 0) {
            height = 1920;
        }
        // 创建Bitmap（使用ARGB_8888确保透明度支持）
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Only layout is called, not measure, so children are placed using their last measured
        // sizes; capture after the views have been measured.
        Canvas canvas = new Canvas(bitmap);

        // 绘制白色背景，防止透明区域导致的问题
        canvas.drawColor(0xFFFFFFFF);

        // 全量重新布局到目标尺寸
        view.layout(0, 0, width, height);
        // 绘制View内容
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 捕获指定尺寸的View为Bitmap
     *
     * @param view   要捕获的View
     * @param width  目标宽度
     * @param height 目标高度
     * @return 捕获的Bitmap
     */
    public static Bitmap captureViewSized(View view, int width,int height) {
        // 使用指定的目标尺寸进行捕获，而非当前View尺寸

        // 创建Bitmap（使用ARGB_8888确保透明度支持）
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 绘制白色背景，防止透明区域导致的问题
        canvas.drawColor(0xFFFFFFFF);

        // 强制重新布局视图到目标尺寸
        view.layout(0, 0, width, height);

        // 绘制View内容
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 文本非空时设置EditText内容并将光标移到末尾
     *
     * @param editText 要设置内容的EditText
     * @param text     要设置的文本内容
     */
    private static void setTextIfNotEmpty(EditText editText, String text) {
        // Null or empty text leaves the current content; otherwise the cursor moves to the end,
        // for example to index 3 after "abc".
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            Selection.setSelection(editText.getText(), text.length());
        }
    }


}
