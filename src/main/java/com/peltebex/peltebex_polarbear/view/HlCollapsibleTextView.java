/*
 * A text block that collapses to a set number of lines with an ellipsis, and shows a centred
 * "more" button beneath it only when the text is longer. init builds a ScrollView holding a
 * RelativeLayout with the text and the button in code. setText briefly allows one extra line and,
 * on the next pre-draw, checks whether the text reaches it; only then is the button shown, and the
 * collapsed limit is restored. Clicking the button toggles between the full text and the collapsed
 * text, swapping the button's icon.
 */
package com.peltebex.peltebex_polarbear.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

/**
 * 文本描述
 */
public class HlCollapsibleTextView extends RelativeLayout {

    private TextView textView;

    private TextView btnMore;

    private Context context;

    /**
     * The collapsed line limit, 2 by default. setMaxLines changes it, and setText uses it for its
     * overflow check.
     */
    private int collapsedMaxLines = 2;

    /**
     * Ensures the overflow check runs once for each setText call.
     */
    private boolean pendingLineCheck = true;

    /**
     * While this is true, the next click expands the text. It starts true and flips after every
     * click.
     */
    private boolean expanded = true;


    public HlCollapsibleTextView(Context context) {
        super(context);
        init(context);
    }

    public HlCollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HlCollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getBtnMore() {
        return btnMore;
    }

    @SuppressLint("ResourceType")
    private void init(Context context) {
        this.context = context;

        // The views get ids 1 and 2 so the button's BELOW rule can reference the text view. The
        // raw ids are why the resource-type lint is suppressed.
        int id = 0;
        RelativeLayout wholeLayout = new RelativeLayout(context);
        wholeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setId(++id);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(collapsedMaxLines);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.a323038));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        textView.setLayoutParams(layoutParams);
        wholeLayout.addView(textView);

        btnMore = new TextView(context);

        btnMore.setId(++id);
        btnMore.setTextColor(ContextCompat.getColor(getContext(), R.color.a323038));
        btnMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_12));
        Drawable drawable = getResources().getDrawable(R.drawable.master_icon_unfold);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnMore.setCompoundDrawables(null, null, drawable, null);
        int padding = (int) getResources().getDimension(R.dimen.dp_12);
        btnMore.setPadding(padding, padding, padding, 0);
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.addRule(BELOW, textView.getId());
        btnMore.setLayoutParams(layoutParams);
        // Hidden until setText's pre-draw check finds more lines than the collapsed limit.
        btnMore.setVisibility(GONE);
        wholeLayout.addView(btnMore);

        // The ScrollView wraps the content so that expanded text longer than the view's bounds can
        // be scrolled.
        ScrollView sv = new ScrollView(context);
        sv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sv.addView(wholeLayout);
        addView(sv);
    }

    private void toggleExpanded() {
        if (expanded) {
            // setSingleLine(false) also lifts the line limit on a TextView, so together with
            // removing the ellipsis this shows the whole text.
            textView.setEllipsize(null);
            textView.setSingleLine(false);
            Drawable drawable = getResources().getDrawable(R.drawable.master_icon_pack_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnMore.setCompoundDrawables(null, null, drawable, null);
            btnMore.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_4));
        } else {
            // Collapsing restores the ellipsis and the current collapsed limit, so a value set
            // through setMaxLines is honoured here too.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(collapsedMaxLines);
            Drawable drawable = getResources().getDrawable(R.drawable.master_icon_unfold);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnMore.setCompoundDrawables(null, null, drawable, null);
            btnMore.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_4));
        }
        expanded = !expanded;
    }

    public void setText(CharSequence text) {
        pendingLineCheck = true;
        textView.setText(text);
        // Allowing one extra line makes overflow measurable. With a limit of 2, lineCount can
        // reach 3 only when the text needs more than 2 lines.
        textView.setMaxLines(collapsedMaxLines + 1);
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once, so it runs for a single frame per setText.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (pendingLineCheck) {
                    pendingLineCheck = false;
                    // For example, with a limit of 2, a text of 3 or more lines shows the button,
                    // while 1 or 2 lines hide it.
                    if (textView.getLineCount() >= collapsedMaxLines + 1) {
                        btnMore.setVisibility(VISIBLE);
                    } else {
                        btnMore.setVisibility(GONE);
                    }
                    // The collapsed limit is put back before the frame draws, so the extra line is
                    // never shown.
                    textView.setMaxLines(collapsedMaxLines);
                }
                // Returning true lets the frame draw.
                return true;
            }
        });
    }

    /**
     * This applies the limit at once and also makes it the collapsed limit for later setText
     * checks and collapse clicks.
     */
    public void setMaxLines(int maxLines) {
        textView.setMaxLines(maxLines);
        this.collapsedMaxLines = maxLines;
    }
}
