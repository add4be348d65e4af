/*
 * Dialog that shows a title and body text in the dialog_report_help layout. The constructor keeps
 * both strings, initView looks up the two text views, and onShow copies the strings into them each
 * time the dialog is shown, so the views must be found before the first show.
 */
package com.peltebex.peltebex_polarbear.crm.report.help;

import android.app.Activity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;

import library.base.dialog.BaseDialog2;

public class HelpDialog extends BaseDialog2 {

    private HLTextView titleView;
    private HLTextView contentView2;
    private String title;
    private String content;

    public HelpDialog(Activity activity, String title, String content) {
        super(activity, R.layout.dialog_report_help);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void initView(View view) {
        // The title id comes from com.peltebex.app.R, not from this module's R.
        titleView = (HLTextView) view.findViewById(com.peltebex.app.R.id.tv_title);
        contentView2 = (HLTextView) view.findViewById(R.id.tv_content);
    }



    @Override
    protected void onShow() {
        contentView2.setText(content);
        titleView.setText(title);
    }
}
