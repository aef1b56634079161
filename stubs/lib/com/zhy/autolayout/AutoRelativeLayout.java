// Stand-in for AutoLayout's AutoRelativeLayout (com.zhy:autolayout), written from the app's callers: a
// RelativeLayout (with its LayoutParams); the stand-in keeps sizes as given instead of scaling them.
package com.zhy.autolayout;

import android.content.Context;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
