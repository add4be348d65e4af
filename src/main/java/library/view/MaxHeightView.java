/*
 * A FrameLayout that caps its own measured height. The cap comes from two optional XML attributes,
 * an absolute dimension and a fraction of the screen height, and is computed once in the
 * constructors. If neither is set it is 0.6 of the screen, if one is set it is that value, and if
 * both are set it is the smaller. onMeasure rewrites the height spec with the cap before
 * FrameLayout measures its children.
 */
package library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;

public class MaxHeightView extends FrameLayout {

    /**
     * 默认视图最大高度占屏幕高度的比率
     */
    private static final float DEFAULT_MAX_RATIO = 0.6f;
    /**
     * 默认存储的最大指定高度值
     */
    private static final float DEFAULT_MAX_DIMEN = 0.0f;
    /**
     * 默认的最小值
     */
    private static final float DEFAULT_MIN_VALUE = 0.0f;
    /**
     * 布局高度占屏幕高度的比率值
     */
    private float maxRatio = DEFAULT_MIN_VALUE;
    /**
     * 从配置文件中读出的最大高度值
     */
    private float attrDimen = DEFAULT_MAX_DIMEN;
    /**
     * 当前控件高度的最大值
     */
    private float maxHeight = DEFAULT_MIN_VALUE;


    public MaxHeightView(Context context) {
        super(context);
        computeMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        computeMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        computeMaxHeight();
    }

    /**
     * 读取在配置文件中配置的属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Styleable index 0 is read as the absolute dimension and index 1 as the ratio float; any
        // other index is ignored.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            //最大高度占屏幕的比率
            if (index == 1) {
                maxRatio = array.getFloat(index, DEFAULT_MIN_VALUE);
            } else if (index == 0) {
                //配置文件中指定的最大值
                attrDimen = array.getDimension(index, DEFAULT_MIN_VALUE);
            }
        }
        array.recycle();
    }

    /***
     * 计算最大高度
     */
    private void computeMaxHeight() {
        // Example: on a 1920-pixel screen, no attributes gives 1152; a dimension of 800 with a
        // ratio of 0.5 gives min(800, 960) = 800.
        if (attrDimen <= DEFAULT_MIN_VALUE && maxRatio <= DEFAULT_MIN_VALUE) {
            maxHeight = getScreenHeight(getContext()) * DEFAULT_MAX_RATIO;
        } else if (attrDimen <= DEFAULT_MIN_VALUE && maxRatio > DEFAULT_MIN_VALUE) {
            maxHeight = maxRatio * getScreenHeight(getContext());
        } else if (attrDimen > DEFAULT_MIN_VALUE && maxRatio <= DEFAULT_MIN_VALUE) {
            maxHeight = attrDimen;
        } else {
            float tempWidth = maxRatio * getScreenHeight(getContext());
            maxHeight = Math.min(attrDimen, tempWidth);
        }
    }

    /**
     * Writes the cap directly and skips computeMaxHeight; it applies at the next measure pass
     * because no relayout is requested here.
     */
    public void setmMaxDimen(float maxDimen) {
        maxHeight = maxDimen;
    }

    /**
     * Only stores the ratio; maxHeight is not recomputed, so the current cap is unchanged.
     */
    public void setmMaxRatio(float maxRatio) {
        this.maxRatio = maxRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //限制高度不超过最大值
        int width = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width == MeasureSpec.EXACTLY && height > maxHeight) {
            height = (int) maxHeight;
        }
        // An UNSPECIFIED height becomes AT_MOST the cap, so content shorter than the cap can still
        // shrink.
        if (width == MeasureSpec.UNSPECIFIED) {
            height = (int) maxHeight;
            width = MeasureSpec.AT_MOST;
        }
        if (width == MeasureSpec.AT_MOST && height > maxHeight) {
            height = (int) maxHeight;
        }
        // Example: AT_MOST 2000 with a cap of 1152 is passed on as AT_MOST 1152.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, width));
    }

    /**
     * 获取屏幕的高度
     *
     * @param context 上下文
     * @return
     */
    private int getScreenHeight(Context context) {
        // Returns the default display's height in pixels, read on each call.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getHeight();
    }
}
