// Stand-in for AutoLayout's AutoLinearLayout (com.zhy:autolayout), written from the app's callers: a
// LinearLayout; the stand-in keeps the sizes a layout gives instead of scaling them to a design size.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
