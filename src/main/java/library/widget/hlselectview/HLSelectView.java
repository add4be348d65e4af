/*
 * Builds a titled selection row that shows a value, an optional arrow and an error notice, and
 * checks that value against an ordered list of rules. Each constructor calls initAttributes, which
 * reads styled attributes, inflates the layout, styles the child views, picks preset rules from
 * ruleType and installs their input filters. validate runs the rules in order. It is triggered by
 * a loss of focus after a first focus, by setMainText, or by callers. addValidator and
 * removeValidator edit the same rule list, keyed by each rule's type.
 */
package library.widget.hlselectview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;

import java.util.ArrayList;
import java.util.List;

import library.widget.hlinputview.CheckRule;
import library.widget.hlinputview.HLBaseCheckView;
import library.widget.validator.LengthValidator;
import library.widget.validator.NameValidator;
import library.widget.validator.NotNullValidator;
import library.widget.validator.PhoneValidator;

/**
 * 联动输入框类型
 */
public class HLSelectView extends HLBaseCheckView {
    private LinearLayout llMainContent;
    private HLTextView tvTitle;//输入框标题
    private HLTextView tvTitleNone;//空白填充
    private HLTextView tvMain;
    private HLTextView tvNotice;//输入框错误提示
    private ImageView ivArrow;
    private boolean hasFocused = false;//标记是否已经获取到焦点

    private float mainTopMargin;
    private float noticeTopMargin;
    private boolean showTitleNone;
    private boolean showArrow;
    private float titleTextSize;
    private int titleTextColor;
    private String title;
    private float noticeTextSize;
    private int noticeTextColor;
    private String notice;
    private float mainTextSize;
    private int mainTextColor;
    private int mainHintColor;
    private String mainText;
    private String hint;
    /**
     * Preset chosen from attribute index 0. It is -1 when unset, and any value other than 0, 1 or
     * 2 adds no rules.
     */
    private int ruleType;
    /**
     * Rules run in insertion order, so the first failing rule decides the notice text;
     * addValidator refuses a second rule of an existing type.
     */
    private List<CheckRule> validators = new ArrayList<>();

    public HLSelectView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public HLSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HLSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // attrs is null for the single-argument constructor. The numeric indexes below are
        // positions within the HLInputView styleable array, so they must match its attribute
        // order, and HLLinearView reads the same indexes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HLInputView);
        mainTopMargin = ta.getDimension(12, context.getResources().getDimension(com.peltebex.app.R.dimen.dp_6));
        noticeTopMargin = ta.getDimension(7, context.getResources().getDimension(com.peltebex.app.R.dimen.dp_4));
        showTitleNone = ta.getBoolean(6, false);
        showArrow = ta.getBoolean(11, false);
        titleTextSize = ta.getDimension(15, context.getResources().getDimension(com.peltebex.app.R.dimen.dp_12));
        titleTextColor = ta.getColor(14, ContextCompat.getColor(context, com.peltebex.app.R.color.a95949d));
        title = ta.getString(13);
        noticeTextSize = ta.getDimension(10, context.getResources().getDimension(com.peltebex.app.R.dimen.dp_10));
        noticeTextColor = ta.getColor(9, ContextCompat.getColor(context, com.peltebex.app.R.color.FD4747));
        notice = ta.getString(8);
        mainTextSize = ta.getDimension(5, context.getResources().getDimension(com.peltebex.app.R.dimen.dp_15));
        mainTextColor = ta.getColor(4, ContextCompat.getColor(context, com.peltebex.app.R.color.a323038));
        mainHintColor = ta.getColor(2, ContextCompat.getColor(context, com.peltebex.app.R.color.d9d8db));
        mainText = ta.getString(3);
        hint = ta.getString(1);
        ruleType = ta.getInteger(0, -1);
        // Recycle only after every read above; the TypedArray must not be touched afterwards.
        ta.recycle();
        // Inflating with a null root ignores the layout root's own layout_* attributes, and
        // addView then gives it this container's default layout params.
        addView(LayoutInflater.from(getContext()).inflate(com.peltebex.app.R.layout.widget_hl_select_view, null, false));
        llMainContent = (LinearLayout) findViewById(com.peltebex.app.R.id.ll_main);
        tvTitle = (HLTextView) findViewById(com.peltebex.app.R.id.tv_title);
        tvTitleNone = (HLTextView) findViewById(com.peltebex.app.R.id.tv_title_none);
        tvMain = (HLTextView) findViewById(com.peltebex.app.R.id.tv_main);
        ivArrow = (ImageView) findViewById(com.peltebex.app.R.id.iv_arrow);
        tvNotice = (HLTextView) findViewById(com.peltebex.app.R.id.tv_notice);
        ((LinearLayout.LayoutParams) tvMain.getLayoutParams()).topMargin = (int) mainTopMargin;
        ((LinearLayout.LayoutParams) tvNotice.getLayoutParams()).topMargin = (int) noticeTopMargin;
        // INVISIBLE rather than GONE keeps the space of the hidden filler and arrow, so the row
        // keeps the same layout either way.
        tvTitleNone.setVisibility(showTitleNone ? VISIBLE : INVISIBLE);
        ivArrow.setVisibility(showArrow ? VISIBLE : INVISIBLE);
        // getDimension already returns pixels, so sizes are set in PX units to avoid a second sp
        // scaling.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tvTitle.setTextColor(titleTextColor);
        // A missing or empty title falls back to a fixed placeholder text; notice and hint below
        // fall back the same way.
        tvTitle.setText(!TextUtils.isEmpty(title) ? title : "请设置标题");

        tvNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, noticeTextSize);
        tvNotice.setTextColor(noticeTextColor);
        tvNotice.setText(!TextUtils.isEmpty(notice) ? notice : "请设置提示语");
        tvMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
        tvMain.setTextColor(mainTextColor);
        tvMain.setText(!TextUtils.isEmpty(mainText) ? mainText : "");
        tvMain.setHintTextColor(mainHintColor);
        tvMain.setHint(!TextUtils.isEmpty(hint) ? hint : "请选择");

        // For example, ruleType 1 yields NotNull, Name, then Length(2, 21) in that order. ruleType
        // 2 first switches tvMain to the phone input type, then adds NotNull, Phone and Length(13,
        // 13) with its own message.
        switch (ruleType) {
            case 0:
                validators.add(new NotNullValidator());
                break;
            case 1:
                validators.add(new NotNullValidator());
                validators.add(new NameValidator());
                validators.add(new LengthValidator(2, 21));
                break;
            case 2:
                tvMain.setInputType(InputType.TYPE_CLASS_PHONE);
                validators.add(new NotNullValidator());
                validators.add(new PhoneValidator());
                validators.add(new LengthValidator(13, 13, "请输入11位电话号码"));
                break;
        }

        // Runs after the switch so that filters from the preset rules are included.
        applyFilters();

        tvMain.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The first gain of focus arms the flag. Until then a loss of focus does not
                // validate, so an untouched field shows no error.
                if (hasFocus && !hasFocused) {
                    hasFocused = true;
                }

                if (!hasFocus && hasFocused) {
                    //主动触发编辑框失去焦点,所以验证一次
                    validate();
                }
            }
        });
    }

    /**
     * 应用过滤规则
     */
    private void applyFilters() {
        // Gathers each rule's non-null input filter in rule order. setFilters replaces the view's
        // whole filter array, so when no rule has a filter the method returns early and leaves any
        // existing filters in place.
        List<InputFilter> listFilters = new ArrayList<>();
        for (CheckRule rule : validators) {
            if (rule.getInputFilter() != null) {
                listFilters.add(rule.getInputFilter());
            }
        }
        if (listFilters.size() == 0) {
            return;
        }
        InputFilter[] finalFilters = new InputFilter[listFilters.size()];
        for (int i = 0; i < listFilters.size(); i++) {
            finalFilters[i] = listFilters.get(i);
        }
        tvMain.setFilters(finalFilters);
    }

    /**
     * 执行校验
     */
    @Override
    public boolean validate() {
        // Stops at the first failing rule and shows only its message. With no rules, or when all
        // pass, the notice is hidden with GONE and true is returned.
        for (int i = 0; i < validators.size(); i++) {
            if (!validators.get(i).validate(tvMain.getText().toString())) {
                // If the rule's message is null, showNotice only logs, so the previous notice
                // stays as it was while false is still returned.
                showNotice(validators.get(i).getMessage());
                return false;
            }
        }
        tvNotice.setVisibility(GONE);
        return true;
    }

    /**
     * 添加校验规则
     *
     * @param validateRule 规则
     * @return 是否添加成功。如果重复添加（type相同），返回false
     */
    public boolean addValidator(CheckRule validateRule) {
        // Types are compared with equals on the existing rule's type. Adding a rule whose type is
        // already present returns false and leaves the list unchanged.
        for (CheckRule rule : validators) {
            if (rule.getType().equals(validateRule.getType())) {
                return false;
            }
        }
        validators.add(validateRule);
        return true;
    }

    /**
     * 删除校验规则
     *
     * @param type 规则名，字符串
     * @return 是否删除成功。如果规则不存在，则返回false
     */
    public boolean removeValidator(String type) {
        for (CheckRule rule : validators) {
            if (rule.getType().equals(type)) {
                // Removal inside the for-each is followed at once by return, so the iterator never
                // advances after the change and no ConcurrentModificationException occurs; only
                // the first match is removed.
                validators.remove(rule);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示提示语
     *
     * @param notice 提示语
     */
    private void showNotice(String notice) {
        if (notice != null) {
            tvNotice.setVisibility(VISIBLE);
            tvNotice.setText(notice);
        } else {
            Log.e(this.getClass().getSimpleName(), "notice can't be null");
        }
    }

    public HLTextView getTvMain() {
        return tvMain;
    }

    public void setMainText(String text) {
        // Null or empty text is shown as a dash, and the new value is validated at once, which
        // updates the notice.
        tvMain.setText(TextUtils.isEmpty(text) ? "-" : text);
        validate();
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

    public ImageView getIvArrow() {
        return ivArrow;
    }

    public HLTextView getTvNotice() {
        return tvNotice;
    }
}
