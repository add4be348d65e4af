package library.widget.hlinputview;

import android.text.InputFilter;
import android.widget.TextView;

//监听输入，applyTo方法会在编辑框内容变化时被调用，实现applyTo可对输入内容进行操作，如格式化电话
public interface CheckRule {
    //验证不通过时提示的文字
    String getMessage();

    //监听输入，实现applyTo可对输入内容进行操作，如格式化电话
    void applyTo(TextView tv);

    //验证输入内容
    boolean validate(String str);

    //配置验证类型名
    String getType();
    //配置输入过滤器，输入时限制
    InputFilter getInputFilter();
}
