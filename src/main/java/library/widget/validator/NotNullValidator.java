/*
 * Rule that fails for null or empty text and supplies a fixed failure message; it neither rewrites
 * text nor filters input.
 */
package library.widget.validator;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import library.widget.hlinputview.CheckRule;

public class NotNullValidator implements CheckRule {

    public static String TYPE_NAME = "HLCheckNotNull";
    private String message = "不能为空";

    public NotNullValidator() {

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
        // Text made only of spaces has nonzero length, so it passes.
        if (!TextUtils.isEmpty(str)) {
            return true;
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
        return null;
    }
}
