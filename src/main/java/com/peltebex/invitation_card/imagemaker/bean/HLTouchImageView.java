/*
 * Shows one bitmap that the user can pan with one finger, and pinch-zoom and rotate with two. The
 * bitmap is drawn through currentMatrix rather than through the ImageView drawable. An image path
 * given to setHLImageFile loads once the view knows its size: at once if it is already measured,
 * otherwise on the first onMeasure. Loading decodes the file, turns it upright by EXIF and
 * pre-scales it to cover the view. On each finger down the gesture copies currentMatrix into
 * savedMatrix, and every move rebuilds a candidate in tempMatrix from that copy. isOutOfBounds
 * checks the candidate before it is copied into currentMatrix and redrawn, and getCurrnetBitmap
 * renders the current transform at view size.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.common.log.Logger;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.baserooter.utils.BitmapDecoder;

import java.io.IOException;

public class HLTouchImageView extends AppCompatImageView {

    /**
     * currentMatrix is the only transform onDraw and getCurrnetBitmap use; savedMatrix holds it as
     * it was when the gesture started, and tempMatrix is the candidate that isOutOfBounds reads.
     */
    Matrix currentMatrix;
    Matrix tempMatrix, savedMatrix;
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_4 = 4;
    private static final int MODE_5 = 5;
    int mode;
    boolean outOfBounds = false;
    /**
     * Last pinch ratio that passed the bounds check, reused when a later move in the same pinch is
     * rejected.
     */
    float lastScale;
    float startX = 0, startY = 0;
    PointF touchPoint = new PointF(), midPoint = new PointF();
    float startDistance = 1f;
    float startAngle = 0f;
    private Bitmap bitmap;
    private String imageFile;

    public HLTouchImageView(Context context) {
        super(context);
        mode = MODE_NONE;
        tempMatrix = new Matrix();
        savedMatrix = new Matrix();
        currentMatrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) { //重写onDraw
        // super.onDraw is not called, so only the bitmap drawn with currentMatrix appears.
        canvas.save();
        if (bitmap != null)
            canvas.drawBitmap(bitmap, currentMatrix, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means the rest of that gesture is not delivered to
        // this view.
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) { //多点触控需要event.getAction() & MotionEvent.ACTION_MASK
            case MotionEvent.ACTION_POINTER_DOWN://多点触控,一个点按下去了,另一个点没放开
                mode = MODE_ZOOM; //设置为缩放模式
                lastScale = 1f;
                // All later moves scale by the current finger distance divided by this value. For
                // example, a start of 200px and a current 300px give a ratio of 1.5, applied to
                // the matrix saved here.
                startDistance = getFingerDistance(event);
                startAngle = getFingerAngle(event);
                savedMatrix.set(currentMatrix); //缩放是以按下去的缩放比例点为准来的,当前操作都以按下去那一刹那的matrix作为操作对象来计算
                // The pivot stays at this first midpoint for the whole pinch; later moves do not
                // update it.
                midPoint(midPoint, event);
                break;
            case MotionEvent.ACTION_DOWN: //一个点按下去了,之后没多点触控
                mode = MODE_DRAG;
                startX = event.getX();
                startY = event.getY();
                savedMatrix.set(currentMatrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting either finger of a pinch ends the gesture, so the finger that remains on
                // screen does nothing until a new ACTION_DOWN.
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ZOOM) {
                    // Starting every move from savedMatrix keeps each move's scale and rotation
                    // absolute to the gesture start, so errors do not build up from one move to
                    // the next.
                    tempMatrix.set(savedMatrix); //再将matrix值还原回来
                    float fingerangle = getFingerAngle(event);
                    float rotateAngle = fingerangle - startAngle;
                    float nowDistance = getFingerDistance(event) / startDistance;
                    tempMatrix.postScale(nowDistance, nowDistance, midPoint.x, midPoint.y);
                    tempMatrix.postRotate(rotateAngle, midPoint.x, midPoint.y); //设置点位的旋转角度
                    outOfBounds = isOutOfBounds(); //判断图片边界越界
                    if (!outOfBounds) {
                        lastScale = nowDistance;
                        currentMatrix.set(tempMatrix); //再赋值给当前的matrix
                        invalidate();
                    } else {
                        // A rejected pinch keeps the last accepted scale but still applies the new
                        // rotation. This result is not passed through isOutOfBounds.
                        Matrix s = new Matrix();
                        s.set(savedMatrix);//防止以上情况将正确的matrix冲毁,当出现无效的matrix,将savedMatrix里正确的数值赋值给当前
                        s.postScale(lastScale, lastScale, midPoint.x, midPoint.y);
                        s.postRotate(rotateAngle, midPoint.x, midPoint.y); //设置点位的旋转角度
                        currentMatrix.set(s);
                        invalidate();
                    }
                } else if (mode == MODE_DRAG) {
                    // Drag offsets are measured from the first touch point. A rejected drag leaves
                    // currentMatrix and the screen as they were.
                    tempMatrix.set(savedMatrix);
                    tempMatrix.postTranslate(event.getX() - startX, event.getY() - startY);
                    outOfBounds = isOutOfBounds();
                    if (!outOfBounds) {
                        currentMatrix.set(tempMatrix);
                        invalidate();
                    }
                }
                break;

        }
        return true;
    }

    /**
     * 检测是否移动到时候出现越界的情况
     */
    private boolean isOutOfBounds() {
        //通过matrix的3x3的矩阵去取到图片的四个角的坐标
        float[] m = new float[9];
        // m[0], m[1], m[3] and m[4] are the linear part and m[2], m[5] the translation, so each
        // point below is the bitmap corner (0,0), (w,0), (0,h) or (w,h) mapped into view
        // coordinates.
        tempMatrix.getValues(m);
        float pointx1 = m[0] * 0 + m[1] * 0 + m[2];
        float pointy1 = m[3] * 0 + m[4] * 0 + m[5];

        float pointx2 = m[0] * bitmap.getWidth() + m[1] * 0 + m[2];
        float pointy2 = m[3] * bitmap.getWidth() + m[4] * 0 + m[5];

        float pointx3 = m[0] * 0 + m[1] * bitmap.getHeight() + m[2];
        float pointy3 = m[3] * 0 + m[4] * bitmap.getHeight() + m[5];

        float pointx4 = m[0] * bitmap.getWidth() + m[1] * bitmap.getHeight() + m[2];
        float pointy4 = m[3] * bitmap.getWidth() + m[4] * bitmap.getHeight() + m[5];

        //规定图片缩小的最小范围和放大的最大范围
        boolean outOfBounds = false;
        float offx = pointx1 - pointx2;
        float offy = pointy1 - pointy2;
        // This is the length of the top edge on screen: bitmap width times scale, whatever the
        // rotation. With viewWidth 1080 it must stay between 270 and 4320. viewWidth is an int, so
        // the limits use integer division.
        double dis = Math.sqrt(offx * offx + offy * offy);
        if (dis < viewWidth / 4 || dis > viewWidth * 4) { //缩放范围
            outOfBounds = true;
        } else if (pointx1 < viewWidth / 5 && pointx2 < viewWidth / 5 && pointx3 < viewWidth / 5 && pointx4 < viewWidth / 5) {//防止越出左边
            outOfBounds = true;
        } else if (pointx1 > viewWidth * 4 / 5 && pointx2 > viewWidth * 4 / 5 && pointx3 > viewWidth * 4 / 5 && pointx4 > viewWidth * 4 / 5) { // 防止越出右边
            outOfBounds = true;
        } else if (pointy1 < viewHeight / 5 && pointy2 < viewHeight / 5 && pointy3 < viewHeight / 5 && pointy4 < viewHeight / 5) { //防止越出上边
            outOfBounds = true;
        } else if (pointy1 > viewHeight * 4 / 5 && pointy2 > viewHeight * 4 / 5 && pointy3 > viewHeight * 4 / 5 && pointy4 > viewHeight * 4 / 5) { //防止越出下边
            outOfBounds = true;
        }
        return outOfBounds;
    }

    private float getFingerDistance(MotionEvent event) { //获取当前触摸点缩放的大小
        // Needs at least two pointers; only the first two pointer indices are used.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF pointF, MotionEvent event) { //获取当前缩放的中心点
        pointF.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    private float getFingerAngle(MotionEvent event) { //获取两指触摸时的角度
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        // The angle is that of the vector from pointer 1 to pointer 0, in degrees from -180 to
        // 180, so its change between moves gives the rotation to apply.
        double radins = Math.atan2(deltaY, deltaX); //注意:两个指头之间构成的直线的角度,并不是手指自身的角度,无论手指怎么旋转,这个角度都不会改变;两个手指拉开形成的线会随着手指自身角度的旋转而旋转
        return (float) Math.toDegrees(radins);
    }

    public Bitmap getCurrnetBitmap() {
        // Needs viewWidth and viewHeight set by onMeasure and a loaded bitmap; the result is
        // exactly what is on screen, including transparent areas.
        Bitmap b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(bitmap, currentMatrix, null);
        canvas.save();
        canvas.restore();
        return b;
    }

    /**
     * 根据宽度计算SampleSize
     */
    private Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int s; //保留scale
        int h = options.outHeight;
        int w = options.outWidth;
        if (w > h && w > reqWidth) {
            s = (int) (options.outHeight / (float) reqHeight);
        } else if (w < h && h > reqHeight) {
            s = (int) (options.outWidth / (float) reqWidth);
        } else {
            s = 1;
        }
        // inSampleSize below 1 would mean no subsampling anyway, so integer ratios that round down
        // to 0 are forced to 1.
        if (s <= 0) s = 1;
        options.inSampleSize = s;
        // 使用获取到的inSampleSize再次解析图片
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Maps only the three plain rotation tags to degrees. Flipped or transposed orientations, a
     * missing tag or an IOException all give 0.
     */
    public int getExifRotation(String filePath) {
        int rotation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
            // Read the rotation information
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("jxf", "orientation" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation; // no exif rotation found, return rotation 0
    }

    public void setHLImageFile(String pathName) {
        imageFile = pathName;
        // Before the first measure the size is unknown, so loading is left to onMeasure, which
        // reads imageFile.
        if (!(viewWidth == 0 || viewHeight == 0)) {
            loadImage();
        }

    }

    int viewWidth = 0, viewHeight = 0;
    private boolean measured = false;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("onWindowFocusChanged", measured + "|" + imageFile);
        // Only the first measure pass records the size and loads. Later size changes do not update
        // viewWidth or viewHeight, nor rescale the image.
        if (measured) {
            return;
        }
        measured = true;
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (TextUtils.isEmpty(imageFile)) {
            return;
        }
        loadImage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Frees the previous bitmap and resets the matrix. It then decodes, rotates upright by EXIF,
     * and scales so the image covers the whole view, centred. A very wide image is kept within
     * four view widths.
     */
    private void loadImage() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        // A fresh matrix drops any pan, zoom or rotation left from the previous image.
        this.currentMatrix = new Matrix();
        Bitmap savedBitmap = BitmapDecoder.decodeSampledBitmap(imageFile, viewWidth, viewHeight);
        // 如果图片有旋转角度,将会旋转回正面.
        Matrix m = new Matrix();
        int orientation = getExifRotation(imageFile);
        m.postRotate(orientation); // 旋转到图片实际应该显示的角度

        if (savedBitmap != null) {
            bitmap = Bitmap.createBitmap(savedBitmap, 0, 0, savedBitmap.getWidth(), savedBitmap.getHeight(), m, true);
            Logger.e("bitmap", bitmap + "|" + savedBitmap + "|" + (bitmap == savedBitmap));
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            float scale = 0f;
            float f_right = 0f;
            float p_scale = width * 1.0f / height;
            float s_scale = viewWidth * 1.0f / viewHeight;
            // If the image is relatively narrower than the view, it fills the width and overflows
            // vertically. Otherwise it fills the height, up to the zoom limit of isOutOfBounds.
            if (p_scale < s_scale) { //以按照宽度比例裁掉上下两边
                // Integer math: with viewWidth 1080 and an upright image of 1000x2000, the scaled
                // height is 1080*2000/1000 = 2160 and the vertical offset is -(2160-1920)/2 = -120
                // on a 1920-high view. A zero result shows a toast and returns before scaling,
                // leaving the rotated bitmap with an identity matrix.
                if (viewWidth == 0 || viewWidth * bitmap.getHeight() / bitmap.getWidth() == 0) {
                    ToastUtil.show(LinkManager.getAppContext(), "图片错误，请重新选择");
                    return;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewWidth * bitmap.getHeight() / bitmap.getWidth(), true);
                scale = (bitmap.getHeight() - viewHeight) * -1.0f / 2.0f;
            } else {//按照照片高度比例裁掉左右两边
                // For a 3000x2000 image on a 1080x1920 view, the width is min(1920*3000/2000,
                // 4320) = 2880 and the height 1920, so f_right is -900. When the cap applies, the
                // height shrinks with it and the offset becomes positive, centring the image
                // vertically.
                int scaledWidth = Math.min(viewHeight * bitmap.getWidth() / bitmap.getHeight(), viewWidth * 4);
                if (viewHeight == 0 || scaledWidth == 0 || scaledWidth * bitmap.getHeight() / bitmap.getWidth() == 0) {
                    ToastUtil.show(LinkManager.getAppContext(), "图片错误，请重新选择");
                    return;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledWidth * bitmap.getHeight() / bitmap.getWidth(), true);
                scale = (bitmap.getHeight() - viewHeight) * -1.0f / 2.0f;
                f_right = (bitmap.getWidth() - viewWidth) * -1.0f / 2.0f;
            }
            // The bitmap itself is already pre-scaled, so the starting matrix is only a centring
            // translation.
            currentMatrix.postTranslate(f_right, scale);
            invalidate();
        }

    }
}
