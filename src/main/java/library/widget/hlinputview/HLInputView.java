/*
 * Builds a titled text-input field from XML attributes, then checks its text against a list of
 * CheckRule objects chosen by a numeric check type. initView reads the attributes, inflates the
 * layout and calls rebuildRules, which fills the list and installs the rules' input filters on the
 * EditText. Each text change runs every rule's applyTo, which may rewrite the text. Losing focus
 * after the field has been touched runs validate, which shows the first failing rule's message in
 * the notice view or hides that view. addRule and removeRule edit the same list at runtime.
 */
package library.widget.hlinputview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltebex.app.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import library.listutil.KeyboardUtil;
import library.widget.validator.LengthValidator;
import library.widget.validator.NotNullValidator;
import library.widget.validator.PhoneValidator;
import library.widget.validator.PriceValidator;

public class HLInputView extends HLBaseCheckView {

    private LinearLayout mainLayout;
    private HLTextView titleView;
    private HLTextView titleNoneView;
    private EditText editText;
    private HLTextView noticeView;

    /**
     * Pixel gap applied as the EditText's top margin, the space below the title, not a margin on
     * the title itself.
     */
    private float titleMarginTop;

    /**
     * Pixel gap applied as the notice view's top margin.
     */
    private float noticeMarginTop;

    /**
     * Controls the required-field marker view; when false it is INVISIBLE rather than GONE, so the
     * marker still takes up its space.
     */
    private boolean hlNotNull;

    private float titleSize;

    private int titleColor;

    private String titleText;

    private float noticeSize;

    private int noticeColor;

    private String noticeText;

    private float editTextSize;

    private int editTextColor;

    private int hintColor;

    private String text;

    private String hint;

    /**
     * Selects the rule set in rebuildRules: 0, 1, 2, 6 and 7 add rules, while -1 and any other
     * value leave the list empty.
     */
    private int checkType;

    public HLInputView(Context context) {
        super(context);
        initView(context, null);
    }

    public HLInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public HLInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    //默认不验证
    private boolean touched = false;
    /**
     * Walked in insertion order by applyRules and validate; validate stops at the first failure,
     * so earlier rules decide which message appears.
     */
    private List<CheckRule> rules = new ArrayList<>();

    /**
     * Sets every visual value to a default first and then lets XML attributes override it, so a
     * view built in code without attrs still gets sizes and colors.
     */
    private void initView(Context context, AttributeSet attrs) {
        titleMarginTop = context.getResources().getDimension(R.dimen.dp_6);
        noticeMarginTop = context.getResources().getDimension(R.dimen.dp_4);
        hlNotNull = false;
        titleSize = context.getResources().getDimension(R.dimen.dp_12);
        titleColor = ContextCompat.getColor(context, R.color.a95949d);
        titleText = "";
        noticeSize = context.getResources().getDimension(R.dimen.dp_10);
        noticeColor = ContextCompat.getColor(context, R.color.FD4747);
        noticeText = "请输入";
        editTextSize = context.getResources().getDimension(R.dimen.dp_15);
        editTextColor = ContextCompat.getColor(context, R.color.a323038);
        hintColor = ContextCompat.getColor(context, R.color.d9d8db);
        text = "";
        hint = "";
        checkType = -1;
        // Attributes are read by index into the styleable array; getString yields null when an
        // attribute is absent, and the isEmpty checks below turn that into fallback text.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    com.peltebex.peltebex_polarbear.R.styleable.HLInputView);
            titleMarginTop = ta.getDimension(12, context.getResources().getDimension(R.dimen.dp_6));
            noticeMarginTop = ta.getDimension(7, context.getResources().getDimension(R.dimen.dp_4));
            hlNotNull = ta.getBoolean(6, false);
            titleSize = ta.getDimension(15, context.getResources().getDimension(R.dimen.dp_12));
            titleColor = ta.getColor(14, ContextCompat.getColor(context, R.color.a95949d));
            titleText = ta.getString(13);
            noticeSize = ta.getDimension(10, context.getResources().getDimension(R.dimen.dp_10));
            noticeColor = ta.getColor(9, ContextCompat.getColor(context, R.color.FD4747));
            noticeText = ta.getString(8);
            editTextSize = ta.getDimension(5, context.getResources().getDimension(R.dimen.dp_15));
            editTextColor = ta.getColor(4, ContextCompat.getColor(context, R.color.a323038));
            hintColor = ta.getColor(2, ContextCompat.getColor(context, R.color.d9d8db));
            text = ta.getString(3);
            hint = ta.getString(1);
            checkType = ta.getInteger(0, -1);
            ta.recycle();
        }

        // Inflated without a parent and then added to this layout, so the findViewById calls below
        // can reach the inflated views through this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_hl_input_view, null, false);
        addView(rootView);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        titleView = (HLTextView) findViewById(R.id.tv_title);
        titleNoneView = (HLTextView) findViewById(R.id.tv_title_none);
        editText = (EditText) findViewById(R.id.et_main);
        noticeView = (HLTextView) findViewById(R.id.tv_notice);

        ((LinearLayout.LayoutParams) editText.getLayoutParams()).topMargin = (int) titleMarginTop;
        ((LinearLayout.LayoutParams) noticeView.getLayoutParams()).topMargin = (int) noticeMarginTop;

        titleNoneView.setVisibility(hlNotNull ? View.VISIBLE : View.INVISIBLE);

        // Sizes were read as pixel dimensions, so they are applied in COMPLEX_UNIT_PX to avoid
        // scaling them a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);
        titleView.setText(!TextUtils.isEmpty(titleText) ? titleText : "请设置标题");

        noticeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, noticeSize);
        noticeView.setTextColor(noticeColor);
        noticeView.setText(!TextUtils.isEmpty(noticeText) ? noticeText : "请设置提示语");

        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        editText.setTextColor(editTextColor);
        editText.setText(!TextUtils.isEmpty(text) ? text : "");
        editText.setHintTextColor(hintColor);
        editText.setHint(!TextUtils.isEmpty(hint) ? hint : "请输入");
        // Multi-line text is the baseline input type. rebuildRules runs after this line because
        // check type 2 replaces it with the phone type, and calling rebuildRules earlier would let
        // this line undo that.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        rebuildRules();

        // A tap anywhere on the main layout moves focus into the EditText and opens the keyboard.
        mainLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                editText.requestFocus();
                KeyboardUtil.showKeyboard((View) editText);
            }
        });
        // The watcher is added after the initial setText, so text supplied in XML neither marks
        // the field touched nor passes through applyTo.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (touched == false) {
                        touched = true;
                    }
                }
                // Runs on every change, including deletions and edits made by applyTo itself. A
                // rule that calls setText re-enters here, so each applyTo must leave text
                // unchanged once it is in its final form.
                applyRules();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gaining focus marks the field touched, so any later loss of focus runs validate even if
        // the text is still empty; touched is never reset.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (touched == false) {
                        touched = true;
                    }
                }
                // 此处为失去焦点时的处理内容
                if (!hasFocus) {
                    if (touched == true) {
                        validate();
                    }
                }
            }
        });

    }

    /**
     * Clears every current rule, including any added through addRule, then adds the set for
     * checkType and replaces the EditText's filters with those the new rules supply.
     */
    private void rebuildRules() {
        rules.clear();
        switch (checkType) {
            case 0:
                //不能为空
                rules.add(new NotNullValidator());
                break;
            case 1:
                rules.add(new NotNullValidator());
                // Example: with checkType 1 and text "a", NotNullValidator passes but the minimum
                // of 2 fails, so validate shows the message built from 2 and 21. The limit of 21
                // is enforced only by the length filter while typing.
                rules.add(new LengthValidator(2, 21));
                break;
            case 2:
                //手机号
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                rules.add(new NotNullValidator());
                rules.add(new PhoneValidator());
                // 13 allows 11 digits plus the two spaces PhoneValidator inserts at indices 3 and
                // 8, as in 138 1234 5678.
                rules.add(new LengthValidator(13, 13, "请输入11位电话号码"));
                break;
            case 6:
                //非空文本
                rules.add(new NotNullValidator());
                rules.add(new LengthValidator(0, 30));
                break;
            case 7:
                // Price input is shaped only by applyTo; this rule adds no filter, so the filter
                // array ends up empty.
                rules.add(new PriceValidator());
                break;
            default:
                break;
        }

        // A rule whose getInputFilter returns null adds no filter. Filters of rules added later
        // through addRule are never installed, because only this method sets filters.
        List<InputFilter> inputFilters = new ArrayList<>();
        for (CheckRule rule : rules) {
            if (rule.getInputFilter() != null) inputFilters.add(rule.getInputFilter());
        }
        if (inputFilters.size() != 0) {
            InputFilter[] inputFilterArr = new InputFilter[inputFilters.size()];
            for (int i = 0; i < inputFilters.size(); i++) {
                inputFilterArr[i] = inputFilters.get(i);
            }
            editText.setFilters(inputFilterArr);
        } else {
            // The empty array clears any filters left by a previous check type.
            editText.setFilters(new InputFilter[0]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Calls each rule's applyTo on the EditText in list order; any rule that rewrites the text
     * fires the watcher again.
     */
    public void applyRules() {
        for (int i = 0; i < rules.size(); i++) {
            rules.get(i).applyTo(editText);
        }
    }

    /**
     * 实现验证方法，并提示错误
     */
    @Override
    public boolean validate() {
        Boolean checkResult = true;
        for (int i = 0; i < rules.size(); i++) {
            checkResult = rules.get(i).validate(editText.getText().toString());
            if (checkResult == false) {
                showNotice(rules.get(i).getMessage());
                return false;
            }
        }
        // Reached only when every rule passes or the list is empty; GONE hides the notice and
        // frees its space.
        noticeView.setVisibility(GONE);
        return true;
    }

    /**
     * Rejects a rule whose getType matches one already present, so each type appears at most once.
     * For example, adding a LengthValidator when checkType is 1 returns false. An accepted rule's
     * input filter is not installed.
     */
    public boolean addRule(CheckRule rule) {
        for (CheckRule r : rules) {
            if (r.getType().equals(rule.getType())) {
                return false;
            }
        }
        rules.add(rule);
        return true;
    }

    /**
     * Removes the first rule with the given type and returns at once, so the for-each loop never
     * continues over the changed list, which would throw ConcurrentModificationException.
     */
    public boolean removeRule(String ruleType) {
        for (CheckRule r : rules) {
            if (r.getType().equals(ruleType)) {
                rules.remove(r);
                return true;
            }
        }
        return false;
    }


    //显示提示
    private void showNotice(String s) {
        // A null message is only logged; the notice keeps its current text and visibility.
        if (s != null) {
            noticeView.setVisibility(VISIBLE);
            noticeView.setText(s);
        } else {
            Log.e(getClass().getSimpleName(), "notice can't be null");
        }
    }

    //getter setter
    public EditText getEtMain() {
        return editText;
    }

    public HLTextView getTvTitle() {
        return titleView;
    }

    public HLTextView getTvTitleNone() {
        return titleNoneView;
    }

    public HLTextView getTvNotice() {
        return noticeView;
    }


    public void setHl_not_null(boolean is) {
        this.hlNotNull = is;
        titleNoneView.setVisibility(is ? VISIBLE : View.INVISIBLE);
    }

    public LinearLayout getLlMain() {
        return mainLayout;
    }

    public int getHl_check_type() {
        return checkType;
    }

    /**
     * Replaces the whole rule list through rebuildRules, dropping any rules added with addRule.
     */
    public void setHl_check_type(int type) {
        // Leaving the phone type brings back initView's text input; a type the caller set stays.
        if (checkType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        this.checkType = type;
        rebuildRules();
    }
}
