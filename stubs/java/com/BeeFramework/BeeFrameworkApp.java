// Stand-in for the BeeFramework application base class: keeps the running Application.
package com.BeeFramework;

import android.app.Application;
import android.content.Context;

public class BeeFrameworkApp extends Application {
    private static BeeFrameworkApp instance;

    public static BeeFrameworkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void showBug(Context context) {
    }
}
