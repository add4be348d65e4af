/*
 * Name rule that acts only through its input filter: validate always passes with an empty message,
 * and applyTo does nothing. The filter accepts an inserted chunk only when every character is a
 * CJK ideograph, a Latin letter or the middle dot; otherwise it drops the whole chunk.
 */
package library.widget.validator;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.widget.hlinputview.CheckRule;

public class NameValidator implements CheckRule {
    public static String TYPE_NAME = "HLCheckNameFilter";
    private String message = "";

    @Override
    public void applyTo(TextView tv) {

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
        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 名字匹配结果
                String reg = "^[\\u4E00-\\u9FA5A-Za-z·]+$";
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
