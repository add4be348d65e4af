/*
 * Puts an image editing layer into parent: it clears the parent, adds an HLTouchImageView, then an
 * HLTouchImageViewEditor overlay. The crop rectangle has the width-to-height ratio of the element
 * and fits within the available area. That area is the full screen width by the screen height
 * minus 50dp and the status bar, and the crop height is capped at that height minus another 50dp.
 * The result is {left, top, width, height} of the crop in the area's coordinates, or null when
 * item is null. The parent is cleared even when null is returned.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.log.Logger;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.peltebex.invitation_card.bean.CardV2ElementItem;

import java.math.BigDecimal;
import java.util.List;

public class TouchImageLayouter {

    /***
     * 未找到
     */
    public static final int NO_POSITION = -1;
    /**
     * These follow NO_POSITION downward: NO_LEFT is -2, and so on to NO_CENTER at -6.
     */
    public static final int NO_LEFT = NO_POSITION - 1;
    public static final int NO_TOP = NO_POSITION - 2;
    public static final int NO_RIGHT = NO_POSITION - 3;
    public static final int NO_BOTTOM = NO_POSITION - 4;
    public static final int NO_CENTER = NO_POSITION - 5;
    private final static float DEFAULT_RATIO = 1.608f; //默认比例

    public static int[] layoutTouchImages(Context context, ViewGroup parent, List<HLTouchImageView> touchImageViews, List<HLTouchImageViewEditor> touchEditorViews,
                                          CardV2ElementItem item, String path) {
        parent.removeAllViews();
        return layoutInScreen(context, parent, touchImageViews, touchEditorViews, item, path);
    }

    private static int[] layoutInScreen(Context context, ViewGroup parent, List<HLTouchImageView> touchImageViews, List<HLTouchImageViewEditor> touchEditorViews,
                                        CardV2ElementItem item, String path) {
        float screenWidth, screenHeight;
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context) - ScreenUtil.dp2px(context, 50.0f) - ScreenUtil2.getStatusBarHeight(context);
        return layoutInFrame(context, parent, touchImageViews, touchEditorViews, screenWidth, screenHeight, item, path);
    }

    private static int[] layoutInFrame(Context context, ViewGroup parent, List<HLTouchImageView> touchImageViews, List<HLTouchImageViewEditor> touchEditorViews,
                                       float end_width, float end_height,
                                       CardV2ElementItem item, String path) {

        float ratio;
        if (item != null) {
            BigDecimal widthBig = new BigDecimal(item.style.width);
            BigDecimal heightBig = new BigDecimal(item.style.height);
            // Ratio is width over height, rounded half-up to four decimals; a zero height makes
            // BigDecimal.divide throw ArithmeticException.
            ratio = widthBig.divide(heightBig, 4, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            return null;
        }
        float cropWidth = 0, cropHeight = 0;
        int frameWidth = 0, frameHeight = 0;
        HLTouchImageView imageView = new HLTouchImageView(context);
        parent.addView(imageView);
        // For example, an end area of 1080x1600 and ratio 1.608 give a height of 671.6 at full
        // width, which fits, so the frame is 1080x671.
        float end_height2Width = end_width * 1.0f / ratio; //根据屏幕宽度求出得高度
        //frame的宽和高只有这2种选择,一种是以屏幕宽度为全屏,另一种是以屏幕高度为全屏,除此之外没有其他选择
        if (end_height2Width <= end_height) { //跟设定的屏幕高度比较,如果设定的屏幕高度大于了计算根据宽度得出的高度,则以宽度为全屏,否则以设定屏幕高度为全屏,两者取最小值
            frameWidth = (int) end_width; //外层view是全屏
            frameHeight = (int) (end_height2Width);
        } else {
            frameWidth = (int) (end_height * 1.0f * ratio);
            frameHeight = (int) end_height;
        }
        //crop的可用高度为设定屏幕高度减去50dp
        float cropMaxHeight = end_height - ScreenUtil.dp2px(context, 50.0f);
        // Continuing that example with 50dp as 150px, cropMaxHeight is 1450. 671.6 fits, so the
        // crop is 1080x671.6; a taller ratio would instead be capped to 1450 high with a narrower
        // width.
        if (end_height2Width <= cropMaxHeight) {
            //根据宽度算出的高度,最多是铺满end view的宽度
            cropWidth = end_width;
            cropHeight = end_height2Width;
        } else {
            //根据可用高度算出的宽度
            cropWidth = cropMaxHeight * ratio;
            cropHeight = cropMaxHeight;
        }
        HLTouchImageViewEditor editorView = new HLTouchImageViewEditor(context, cropWidth, cropHeight, end_width, end_height);//用于限制拖动范围的mask
        parent.addView(editorView);
        // Layout params exist only after addView, which is why both views are added to the parent
        // before this line.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams(); //这个layoutParams一旦在parent中addView之后才能获取到
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        Logger.e("touchImageInfo", "\nend_width:" + end_width + "\nend_height:" + end_height + "\nframe_width:" + frameWidth + "\nframe_height:" + frameHeight
                + "\ncropWidth:" + cropWidth + "\ncropHeight:" + cropHeight + "\nratio:" + ratio + "\npath:" + path);
        if (!TextUtils.isEmpty(path)) {
            // The params object is changed in place before the first layout. The new view has not
            // been measured, so setHLImageFile defers loading to the first onMeasure at this size.
            params.width = (int) end_width;
            params.height = (int) end_height;
            imageView.setHLImageFile(path);
        }
        if (touchImageViews != null) {
            touchImageViews.add(imageView);
        }
        FrameLayout.LayoutParams editorParams = (FrameLayout.LayoutParams) editorView.getLayoutParams();
        // The editor is centred in the parent. Its own onDraw also centres the crop within
        // end_width by end_height, so both assume the parent matches that area.
        editorParams.gravity = Gravity.CENTER;
        if (touchEditorViews != null) {
            touchEditorViews.add(editorView);
        }
        // In the example the result is {0, 464, 1080, 671}; the fractional parts are truncated and
        // negative offsets are clamped to 0.
        int left = (int) ((end_width - cropWidth) * 1.0f / 2.0f);
        left = left < 0 ? 0 : left;
        int top = (int) ((end_height - cropHeight) * 1.0f / 2.0f);
        top = top < 0 ? 0 : top;
        return new int[]{left, top, (int) cropWidth, (int) cropHeight};
    }
}
