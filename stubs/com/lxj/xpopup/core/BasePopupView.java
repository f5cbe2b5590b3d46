/*
 * Part of the XPopup stand-in: a popup over the activity's content. show() shows it, inflating
 * the inner layout and calling onCreate() the first time; dismiss() dismisses it.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setClickable(true);
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), this, true);
            onCreate();
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
