/*
 * Application start-up that runs once per process, before any activity. It fills the shared file
 * path constant, starts the image loader and builds two avatar display options, and initializes
 * the database cache. It also creates a Bluetooth object for early screens and copies the saved
 * login from the "user_info" preferences into SESSION, so other classes can read these statics
 * right away.
 */
package com.braneza.m_plus;

import android.content.SharedPreferences;

import com.BeeFramework.BeeFrameworkApp;
import com.chronocloud.ryfibluetoothlibrary.BluetoothOpration;
import com.external.activeandroid.Cache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MPLusApp extends BeeFrameworkApp {

    public static BluetoothOpration _BluetoothOpration;

    public static DisplayImageOptions options_head_man;

    public static DisplayImageOptions options_head_woman;

    @Override
    public void onCreate() {
        super.onCreate();
        MPlusAppConst.FILEPATH = getExternalFilesDir(null) + "/";
        // This must run before any ImageLoader display call; the default configuration is built
        // from this application context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        options_head_man = headOptions(R.drawable.a3_head_man);
        options_head_woman = headOptions(R.drawable.a3_head_women);
        Cache.initialize(this);
        // HomeFragment makes a new one when it opens; this one serves screens opened before it.
        _BluetoothOpration = new BluetoothOpration(this);
        // When nothing was stored, the defaults 0 and an empty sid are what SESSION ends up
        // holding.
        SharedPreferences shared = getSharedPreferences("user_info", MODE_PRIVATE);
        SESSION.getInstance().uid = shared.getInt("uid", 0);
        SESSION.getInstance().sid = shared.getString("sid", "");
    }

    /**
     * Uses the same drawable while loading, for an empty URI and on failure, so an avatar slot is
     * never blank; images are cached in memory and on disk.
     */
    private DisplayImageOptions headOptions(int head) {
        return new DisplayImageOptions.Builder().showImageOnLoading(head).showImageForEmptyUri(head)
                .showImageOnFail(head).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
