/*
 * A compound view that inflates view_count_down and shows a remaining duration in day, hour,
 * minute and second text fields. initViews groups hour, minute and second into timeViews and the
 * two separators into separatorViews, so each styling setter handles a group in one loop. The day
 * label is styled only by its own setters. setTime splits milliseconds into days plus hours within
 * the day, hiding the day label under one day. setTimeNoDay folds the days into the hour count.
 */
package library.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

import java.util.ArrayList;
import java.util.List;

public class CountDownView extends FrameLayout {



    public TextView dayView;


    public TextView hourView;


    public TextView minuteView;


    public TextView secondView;


    public TextView separatorView1;


    public TextView separatorView2;

    /**
     * The number fields, in the order hour, minute, second, filled by initViews and reused by
     * every group setter.
     */
    private List<TextView> timeViews = new ArrayList<>();
    private List<TextView> separatorViews = new ArrayList<>();

    public CountDownView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The parent is passed only to build layout params. The view is attached by addView at the
        // end, so the fields are already found before it joins the hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_count_down, this,
                false);
        hourView = (TextView) view.findViewById(R.id.tv_hour);
        separatorView1 = (TextView) view.findViewById(R.id.tv_f1);
        minuteView = (TextView) view.findViewById(R.id.tv_min);
        separatorView2 = (TextView) view.findViewById(R.id.tv_f2);
        secondView = (TextView) view.findViewById(R.id.tv_sec);
        dayView = (TextView) view.findViewById(R.id.tv_day);
        timeViews.add(hourView);
        timeViews.add(minuteView);
        timeViews.add(secondView);
        separatorViews.add(separatorView1);
        separatorViews.add(separatorView2);
        addView(view);
    }

    /**
     * Takes a color resource id and resolves it through ContextCompat, not a packed ARGB value.
     */
    public void setDayColor(int color) {
        dayView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Size is in dp.
     */
    public void setDaySize(int size) {
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Padding is in pixels and applies only to the number fields.
     */
    public void setTimePadding(int left, int top, int right, int bottom) {
        for (TextView texView : timeViews) {
            texView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Switches both numbers and separators to the default typeface in the chosen style, replacing
     * any font set in the layout.
     */
    public void setTimeBold(boolean isBold) {
        for (TextView texView : timeViews) {
            texView.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        for (TextView texView : separatorViews) {
            texView.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Takes a color resource id and colors only the number fields.
     */
    public void setTimeColor(int res) {
        for (TextView texView : timeViews) {
            texView.setTextColor(ContextCompat.getColor(getContext(), res));
        }
    }

    /**
     * Colors only the two separators, also from a color resource id.
     */
    public void setFColor(int res) {
        for (TextView texView : separatorViews) {
            texView.setTextColor(ContextCompat.getColor(getContext(), res));
        }
    }


    public void setTimeBackground(int res) {
        for (TextView texView : timeViews) {
            texView.setBackgroundResource(res);
        }
    }

    /**
     * Numbers and separators get the same dp size so they line up. The day label keeps its own
     * size.
     */
    public void setTimeSize(int size) {
        for (TextView texView : timeViews) {
            texView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        for (TextView texView : separatorViews) {
            texView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Same as setTimeSize but in raw pixels.
     */
    public void setTimeSizePx(int size) {
        for (TextView texView : timeViews) {
            texView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        for (TextView texView : separatorViews) {
            texView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTime(long millis) {
        // For example, 90061000 gives day 1 and hours, minutes and seconds of 1 each, so the day
        // label shows "1天" and the fields show "01", "01", "01".
        long day = millis / 86400000L;
        long hour = millis % 86400000L / 3600000L;
        // The ternary yields either a String or a Long, and String.valueOf turns both into the
        // same text. Values of 10 or more are not padded.
        String hourText = String.valueOf(hour < 10 ? "0" + hour : hour);
        long minute = millis % 3600000L / 60000L;
        String minuteText = String.valueOf(minute < 10 ? "0" + minute : minute);
        long second = millis % 60000L / 1000L;
        String secondText = String.valueOf(second < 10 ? "0" + second : second);

        hourView.setText(hourText);
        minuteView.setText(minuteText);
        secondView.setText(secondText);
        // When under one day, the day label is removed from layout, not just hidden.
        if (day != 0) {
            dayView.setVisibility(VISIBLE);
            String dayText = String.valueOf(day + "天");
            dayView.setText(dayText);
        } else {
            dayView.setVisibility(GONE);
        }
    }

    public void setTimeNoDay(long millis) {
        // Hours are not reduced modulo a day. For example, 90061000 gives "25" hours.
        long hour = millis / 3600000L;
        String hourText = String.valueOf(hour < 10 ? "0" + hour : hour);
        long minute = millis % 3600000L / 60000L;
        String minuteText = String.valueOf(minute < 10 ? "0" + minute : minute);
        long second = millis % 60000L / 1000L;
        String secondText = String.valueOf(second < 10 ? "0" + second : second);
        dayView.setVisibility(GONE);
        hourView.setText(hourText);
        minuteView.setText(minuteText);
        secondView.setText(secondText);
    }
}
