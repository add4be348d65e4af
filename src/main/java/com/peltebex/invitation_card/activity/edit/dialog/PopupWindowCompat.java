/*
 * Subclass of PopupWindow whose constructors each pass their arguments straight to the matching
 * PopupWindow constructor. Its one added method, showAsDropDownCompat, picks the showAsDropDown
 * overload by platform version.
 */
package com.peltebex.invitation_card.activity.edit.dialog;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowCompat extends PopupWindow{
    public PopupWindowCompat(Context context)
    {
        super(context);
    }

    public PopupWindowCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PopupWindowCompat(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public PopupWindowCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PopupWindowCompat()
    {
        super();
    }

    public PopupWindowCompat(View contentView)
    {
        super(contentView);
    }

    public PopupWindowCompat(int width, int height)
    {
        super(width, height);
    }

    public PopupWindowCompat(View contentView, int width, int height)
    {
        super(contentView, width, height);
    }

    public PopupWindowCompat(View contentView, int width, int height, boolean focusable)
    {
        super(contentView, width, height, focusable);
    }


    /**
     * Above API 18 the gravity overload is used; on 18 and below the gravity is dropped and only
     * the offsets apply.
     */
    private void showAsDropDownCompat(View anchor, int xoff, int yoff, int gravity)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)//18
        {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else
        {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
