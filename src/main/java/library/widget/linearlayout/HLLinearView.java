/*
 * Builds a titled row that shows a value text under a title, styled from the same attribute set
 * that HLSelectView reads. Each constructor calls initAttributes, which reads the attributes,
 * inflates the layout, finds the child views and applies margin, sizes, colors, text and hint.
 * After that the class only exposes the child views and lets callers replace the value text. It
 * has no rules, notice or arrow.
 */
package library.widget.linearlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;

import library.widget.base.HLBaseLayout;

/**
 * 列表type 布局
 */
public class HLLinearView extends HLBaseLayout {
    private LinearLayout llMainContent;
    private HLTextView tvTitle;//输入框标题
    private HLTextView tvTitleNone;//空白填充
    private HLTextView tvMain;

    private float mainTopMargin;
    private boolean showTitleNone;
    private float titleTextSize;
    private int titleTextColor;
    private String title;
    private float mainTextSize;
    private int mainTextColor;
    private int mainHintColor;
    private String mainText;
    private String hint;

    public HLLinearView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public HLLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HLLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads HLInputView by raw index, with the same positions as HLSelectView (for example 12
        // for the value top margin and 13 for the title). Reordering that styleable therefore
        // changes what both views read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HLInputView);
        mainTopMargin = ta.getDimension(12, context.getResources().getDimension(com.peltebex.app.R.dimen.dp_6));
        showTitleNone = ta.getBoolean(6, false);
        titleTextSize = ta.getDimension(15, context.getResources().getDimension(com.peltebex.app.R.dimen.dp_12));
        titleTextColor = ta.getColor(14, ContextCompat.getColor(context, com.peltebex.app.R.color.a95949d));
        title = ta.getString(13);
        mainTextSize = ta.getDimension(5, context.getResources().getDimension(com.peltebex.app.R.dimen.dp_15));
        mainTextColor = ta.getColor(4, ContextCompat.getColor(context, com.peltebex.app.R.color.a323038));
        mainHintColor = ta.getColor(2, ContextCompat.getColor(context, com.peltebex.app.R.color.d9d8db));
        mainText = ta.getString(3);
        hint = ta.getString(1);
        // Recycle only after every read above.
        ta.recycle();
        // With a null root, the layout root's layout_* attributes are dropped, and addView applies
        // this container's default params.
        addView(LayoutInflater.from(getContext()).inflate(com.peltebex.app.R.layout.widget_hl_linear_view, null, false));
        llMainContent = (LinearLayout) findViewById(com.peltebex.app.R.id.ll_main);
        tvTitle = (HLTextView) findViewById(com.peltebex.app.R.id.tv_title);
        tvTitleNone = (HLTextView) findViewById(com.peltebex.app.R.id.tv_title_none);
        tvMain = (HLTextView) findViewById(com.peltebex.app.R.id.tv_main);
        ((LinearLayout.LayoutParams) tvMain.getLayoutParams()).topMargin = (int) mainTopMargin;
        // INVISIBLE keeps the filler's space even when it is not shown.
        tvTitleNone.setVisibility(showTitleNone ? VISIBLE : INVISIBLE);
        // Sizes are already in pixels from getDimension, hence the PX unit.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setText(!TextUtils.isEmpty(title) ? title : "请设置标题");
        tvMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
        tvMain.setTextColor(mainTextColor);
        tvMain.setText(!TextUtils.isEmpty(mainText) ? mainText : "");
        tvMain.setHintTextColor(mainHintColor);
        // An unset hint falls back to a fixed placeholder that differs from the one HLSelectView
        // uses.
        tvMain.setHint(!TextUtils.isEmpty(hint) ? hint : "未显示");

    }

    public HLTextView getTvMain() {
        return tvMain;
    }


    public LinearLayout getLlMainContent() {
        return llMainContent;
    }

    public HLTextView getTvTitle() {
        return tvTitle;
    }


    public HLTextView getTvTitleNone() {
        return tvTitleNone;
    }

    public void setMainText(String text) {
        // Unlike HLSelectView, text is set exactly as given: null or empty is not replaced by a
        // dash and nothing is validated.
        tvMain.setText(text);
    }
}
