/*
 * The same countdown display as CountDownView, but it inflates view_count_down_white and keeps its
 * fields private. It offers fewer setters: color, separator color, background and dp size for the
 * number fields, plus setTime. initViews groups the hour, minute and second fields in timeViews
 * and the separators in separatorViews, so each setter styles a group in one loop. setTime shows
 * the day label only for a duration of one day or more.
 */
package library.manager;

import android.content.Context;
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

public class CountDownViewWhite extends FrameLayout {



    /**
     * Private, and no setter here styles the day label, so its look comes only from the layout.
     */
    private TextView dayView;


    private TextView hourView;


    private TextView minuteView;


    private TextView secondView;


    private TextView separatorView1;


    private TextView separatorView2;

    private List<TextView> timeViews = new ArrayList<>();
    private List<TextView> separatorViews = new ArrayList<>();

    public CountDownViewWhite(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CountDownViewWhite(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountDownViewWhite(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The parent supplies layout params only. The inflated tree is attached by addView at the
        // end of initViews.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_count_down_white, this,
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
     * Takes a color resource id and resolves it through ContextCompat.
     */
    public void setTimeColor(int res) {
        for (TextView texView : timeViews) {
            texView.setTextColor(ContextCompat.getColor(getContext(), res));
        }
    }

    public void setFColor(int res) {
        for (TextView texView : separatorViews) {
            texView.setTextColor(ContextCompat.getColor(getContext(), res));
        }
    }


    /**
     * Takes a drawable resource id and applies it only to the three number fields.
     */
    public void setTimeBackground(int res) {
        for (TextView texView : timeViews) {
            texView.setBackgroundResource(res);
        }
    }

    /**
     * The size is in dp and also applies to the separators, so the colons match the digits.
     */
    public void setTimeSize(int size) {
        for (TextView texView : timeViews) {
            texView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        for (TextView texView : separatorViews) {
            texView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setTime(long millis) {
        // For example, 59000 gives day 0, so the day label is gone and the fields read "00", "00",
        // "59".
        long day = millis / 86400000L;
        long hour = millis % 86400000L / 3600000L;
        String hourText = String.valueOf(hour < 10 ? "0" + hour : hour);
        long minute = millis % 3600000L / 60000L;
        String minuteText = String.valueOf(minute < 10 ? "0" + minute : minute);
        long second = millis % 60000L / 1000L;
        String secondText = String.valueOf(second < 10 ? "0" + second : second);

        hourView.setText(hourText);
        minuteView.setText(minuteText);
        secondView.setText(secondText);
        if (day != 0) {
            dayView.setVisibility(VISIBLE);
            String dayText = String.valueOf(day + "天");
            dayView.setText(dayText);
        } else {
            dayView.setVisibility(GONE);
        }
    }
}
