// Stand-in for the scale library's callback interface: the scale's replies to BluetoothOpration.
package com.chronocloud.ryfibluetoothlibrary.listener;

import java.util.List;

import android.content.Context;
import android.content.Intent;

import com.chronocloud.ryfibluetoothlibrary.entity.TestDataInfo;
import com.chronocloud.ryfibluetoothlibrary.entity.User;

public interface BluetoothOprationCallback {
    void onConnectSuccess(Context context, Intent intent);

    void onDisconnected(Context context, Intent intent);

    void onSelectAllUser(Context context, Intent intent, List<User> listUser);

    void onGetUserInfo(User user);

    void onCreateNewUser(int state);

    void onUpdateUser(int state);

    void onDeleteUser(int state);

    void onUserIsExist(int state);

    void onSelectUserScale(int state);

    void onSelectUserScale(List<TestDataInfo> listDataInfo);

    void onDeleteUserScale(int state);

    void onWeight(int state, double weight);

    void onTestDataInfo(TestDataInfo dataInfo);

    void onPureGuestMode(int state);

    void onQuitPureGuestMode(int state);

    void onResetScaleParam(int state);

    void onZero(int state);

    void onReadNumber(String number);

    void onWriteNumber(int state);

    void onReadMacAddress(String address);
}
