/*
 * Modal dialog that asks the user to accept the user agreement and privacy policy before setup
 * continues. initView finds the cancel, confirm and content views. onShown wires the two buttons
 * to the listener and builds the content text with two red, clickable phrases that each open a web
 * page in BridgeWebViewActivity. The caller decides what agreeing or refusing means through
 * ReminderListener.
 */
package com.peltebex.peltebex_polarbear.splash;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hldialog.BaseDialog;

/**
 * 弹框
 */
public class ReminderDialog extends BaseDialog {

    /**
     * May be null. Each button checks it first, so a tap with no listener does nothing.
     */
    private ReminderListener listener;

    private TextView cancelView;
    private TextView okView;
    private TextView contentText;

    public ReminderDialog(Activity activity, ReminderListener listener) {
        super(activity, R.layout.dialog_reminder);
        this.listener = listener;
    }

    @Override
    protected void initView(View contentView) {
        cancelView = contentView.findViewById(R.id.tv_cancel);
        okView = contentView.findViewById(R.id.tv_ok);
        contentText = contentView.findViewById(R.id.tv_content);
    }

    @Override
    protected void onShown() {
        // Listeners are attached in onShown rather than initView, so they are set again every time
        // the dialog is shown.
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        okView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("点击“同意”，即表示您已阅读并同意《用户协议》与《隐私政策》。");
        ClickableSpan agreemnetSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                BridgeWebViewActivity.open(activity, "https://www.app.example/h5/term.html", "用户协议");

            }
        };
        ClickableSpan polishSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                BridgeWebViewActivity.open(activity, "https://www.app.example/h5/privacy.html", "隐私协议");
            }
        };

        // The offsets depend on the exact text: 《 is at 17 and 》 at 22, so [17,23) covers 《用户协议》
        // and [24,30) covers 《隐私政策》. If the sentence is edited, all four ranges must be
        // recalculated.
        style.setSpan(agreemnetSpan, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(style);
        style.setSpan(polishSpan, 24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(style);
        // The colour spans use the same ranges as the click spans, so each linked phrase is also
        // drawn in red.
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(Color.parseColor("#FF2741"));
        ForegroundColorSpan polishColor = new ForegroundColorSpan(Color.parseColor("#FF2741"));
        style.setSpan(agreementColor, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(polishColor, 24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans. The final
        // setText shows the text with all four spans attached.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(style);
    }

    /**
     * The dialog only reports which button was pressed. Dismissing it is the listener's job.
     */
    public interface ReminderListener {
        void onConfirm();

        void onCancel();
    }
}
