// Stand-in for BeeFramework's BaseActivity: the support FragmentActivity all screens extend.
package com.BeeFramework.activity;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    protected Handler mHandler;
}
