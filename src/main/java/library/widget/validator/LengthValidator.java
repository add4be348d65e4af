/*
 * Length rule: validate checks only the minimum length and rejects empty text. The maximum is
 * enforced while typing by the LengthFilter that getInputFilter returns, and applyTo leaves the
 * text unchanged.
 */
package library.widget.validator;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import library.widget.hlinputview.CheckRule;

public class LengthValidator implements CheckRule {

    public static String TYPE_NAME = "HLCheckLengh";
    private int minLength;
    private int maxLength;
    public String message = "请输入";

    public LengthValidator(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        // Example: bounds 2 and 21 produce a message built from both numbers, which HLInputView
        // shows when validate fails.
        this.message = "请输入" + minLength + "-" + maxLength + "个字符";
    }

    public LengthValidator(int minLength, int maxLength, String message) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public void applyTo(TextView tv) {

    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean validate(String str) {
        // Empty or null text fails even when minLength is 0, as with HLInputView's checkType 6.
        if (!TextUtils.isEmpty(str)) {
            if (str.length() >= minLength) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getType() {
        return TYPE_NAME;
    }

    @Override
    public InputFilter getInputFilter() {
        return new InputFilter.LengthFilter(maxLength);
    }
}
