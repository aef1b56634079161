// Stand-in for AutoLayout's AutoUtils (com.zhy:autolayout), written from the app's callers: autoSize
// would scale a row's sizes to the design size; the stand-in keeps the sizes the layout gives.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void autoSize(View view) {
    }
}
