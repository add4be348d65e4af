/*
 * Price rule that trims input as it is typed: applyTo removes the last character whenever the text
 * is not a plain non-negative number with at most two decimals. validate always passes, and the
 * rule supplies no filter.
 */
package library.widget.validator;

import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.widget.hlinputview.CheckRule;

public class PriceValidator implements CheckRule {

    public static String TYPE_NAME = "HLCheckPrice";
    private String message = "";

    public PriceValidator() {

    }

    @Override
    public void applyTo(TextView tv) {
        String tvStr = tv.getText().toString();
        // Accepts 0, or a number without a leading zero, optionally followed by a dot and up to
        // two digits. Example: 12.345 fails and becomes 12.34. The setText re-fires HLInputView's
        // watcher, so trimming repeats until the text matches.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");  //保留两位小数
        Matcher matcher = pattern.matcher(tvStr);
        Log.e("matcher", tvStr + "|" + matcher.matches());
        if (!TextUtils.isEmpty(tvStr) && !matcher.matches()) {
            tv.setText(tvStr.substring(0, tvStr.length() - 1));
            ((EditText) tv).setSelection(tv.getText().toString().length()); // 设置光标的最后位置
        }
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean validate(String str) {
        return true;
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
