/*
 * Phone rule that formats as the user types: applyTo puts spaces at indices 3 and 8 and removes
 * spaces anywhere else, while the input filter lets through only digits and spaces. validate
 * always passes with an empty message, so length checks are left to other rules.
 */
package library.widget.validator;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.widget.hlinputview.CheckRule;

public class PhoneValidator implements CheckRule {
    public static String TYPE_NAME = "HLCheckPhoneFilter";
    private String message = "";

    @Override
    public void applyTo(TextView tv) {
        String str = tv.getText().toString();
        boolean iswhile = true;
        boolean isStrSpace = false;
        // Each edit inserts a missing space at index 3 or 8, or deletes a space at another index.
        // Once an unchanged character has been passed, iswhile is false, so at most one edit is
        // made per call. The setText below fires HLInputView's watcher, which calls applyTo again
        // until the text is stable. Example: 13812345678 becomes 138 12345678, then 138 1234 5678.
        while (iswhile && !TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (i == 3 || i == 8 || str.charAt(i) != ' ') {
                    if ((i == 3 || i == 8) && str.charAt(i) != ' ') {
                        str = str.substring(0, i) + " " + str.substring(i);
                        isStrSpace = true;
                        break;
                    }
                } else {
                    str = str.substring(0, i) + str.substring(i + 1);
                    isStrSpace = true;
                    break;
                }
                iswhile = false;
            }
        }
        if (isStrSpace) {
            tv.setText(str.toString());
            ((EditText) tv).setSelection(tv.getText().toString().length());
        }
    }

    @Override
    public String getMessage() {
        return this.message;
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
        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 电话匹配结果
                String reg = "^[0-9 ]+$";
                Pattern pattern = Pattern.compile(reg);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return null;
                } else {
                    return "";
                }
            }
        };
        return inputFilter;
    }
}
