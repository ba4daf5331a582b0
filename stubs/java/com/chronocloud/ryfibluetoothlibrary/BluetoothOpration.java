// Stand-in for the scale library's BluetoothOpration: a simulated scale weighing "scale.reading".
package com.chronocloud.ryfibluetoothlibrary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chronocloud.ryfibluetoothlibrary.entity.TestDataInfo;
import com.chronocloud.ryfibluetoothlibrary.entity.User;
import com.chronocloud.ryfibluetoothlibrary.listener.BluetoothOprationCallback;

public class BluetoothOpration {
    private static final int CONNECTED = 0, DISCONNECTED = 1, ALL_USERS = 2, CREATED = 3, UPDATED = 4,
            SELECTED = 5, READING = 6, GUEST = 7, QUIT_GUEST = 8, RESET = 9;
    // user slots kept by the scale
    private static final Set<String> sSlots = new TreeSet<String>();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BluetoothOprationCallback> mCallbacks = new ArrayList<BluetoothOprationCallback>();
    private BluetoothDevice mDevice;
    private Runnable mReading;

    public BluetoothOpration(Context context) {
        mContext = context;
    }

    public void addBluetoothOprationCallback(BluetoothOprationCallback callback) {
        mCallbacks.add(callback);
    }

    public void removeBluetoothOprationCallback(BluetoothOprationCallback callback) {
        mCallbacks.remove(callback);
    }

    public void connect(BluetoothDevice device) {
        mDevice = device;
        reply(CONNECTED, 300);
    }

    public void disconnect() {
        if (mDevice != null) {
            mDevice = null;
            reply(DISCONNECTED, 300);
        }
    }

    public void selectAllUser() {
        reply(ALL_USERS, 300);
    }

    public void createNewUser(String slot, String height, String age, String sex) {
        sSlots.add(slot);
        reply(CREATED, 300);
    }

    public void updateUser(String slot, String height, String age, String sex) {
        sSlots.add(slot);
        reply(UPDATED, 300);
    }

    public void selectUserScale(String slot, String height, String age, String sex) {
        reply(SELECTED, 300);
        mHandler.removeCallbacks(mReading);
        mReading = reply(READING, 2000);
    }

    public void pureGestMode() {
        reply(GUEST, 300);
    }

    public void quitPureGuestMode() {
        reply(QUIT_GUEST, 300);
    }

    public void resetScaleParam() {
        sSlots.clear();
        reply(RESET, 300);
    }

    private Runnable reply(final int what, long delay) {
        final List<User> users = new ArrayList<User>();
        for (String slot : sSlots) {
            users.add(new User(slot));
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                TestDataInfo info = null;
                if (what == READING) {
                    String reading = System.getProperty("scale.reading", "");
                    if (reading.length() == 0) {
                        return;
                    }
                    String[] v = reading.split(",");
                    info = new TestDataInfo();
                    info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    info.setWeight(v[0]);
                    info.setBf(v[1]);
                    info.setWatrer(v[2]);
                    info.setMuscle(v[3]);
                    info.setBone(v[4]);
                    info.setBmr(v[5]);
                    info.setSfat(v[6]);
                    info.setInfat(v[7]);
                    info.setBodyage(v[8]);
                }
                for (BluetoothOprationCallback cb : new ArrayList<BluetoothOprationCallback>(mCallbacks)) {
                    switch (what) {
                    case CONNECTED: cb.onConnectSuccess(mContext, new Intent()); break;
                    case DISCONNECTED: cb.onDisconnected(mContext, new Intent()); break;
                    case ALL_USERS: cb.onSelectAllUser(mContext, new Intent(), users); break;
                    case CREATED: cb.onCreateNewUser(0); break;
                    case UPDATED: cb.onUpdateUser(0); break;
                    case SELECTED: cb.onSelectUserScale(0); break;
                    case READING: cb.onTestDataInfo(info); break;
                    case GUEST: cb.onPureGuestMode(0); break;
                    case QUIT_GUEST: cb.onQuitPureGuestMode(0); break;
                    case RESET: cb.onResetScaleParam(0); break;
                    }
                }
            }
        };
        mHandler.postDelayed(r, delay);
        return r;
    }
}
