// Stand-in for AutoLayout's AutoLayoutActivity (com.zhy:autolayout), written from the app's callers:
// BaseActivity extends it and uses the AppCompat API, so it is a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
