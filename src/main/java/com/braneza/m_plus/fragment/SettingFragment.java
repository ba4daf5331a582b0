/*
 * Settings screen that sends each row tap to its action. A VersionModel is created in onCreateView
 * with this fragment as its listener, so the update check runs asynchronously and its result
 * arrives in OnMessageResponse. That result either opens a confirm dialog that leads to
 * UpdateManager's download dialog, or shows a toast. Reset first asks for confirmation and only
 * sends the scale reset command when a Bluetooth operation object exists and the device is
 * connected. onResume and onPause mark the page's start and end for analytics.
 */
package com.braneza.m_plus.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BeeFramework.Utils.UpdateManager;
import com.BeeFramework.activity.WebViewActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.MPLusApp;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.ChangeBluetoothDevice;
import com.braneza.m_plus.activity.SlidingActivity;
import com.braneza.m_plus.model.VersionModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置界面
 */
public class SettingFragment extends Fragment implements View.OnClickListener, BusinessResponse {

    private View view;

    private ImageView menu;

    private LinearLayout changeDevice;//Bind device

    private LinearLayout reset;

    private LinearLayout update;

    private LinearLayout about;

    private LinearLayout help;

    /**
     * Holds whichever dialog is open, for both reset and update; the button listeners dismiss
     * through this field, so it must point to the dialog those buttons belong to.
     */
    private Dialog mDialog;

    private VersionModel versionModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting, null);
        // Setting a listener, even a null one, makes the root clickable, so touches on empty areas
        // are consumed rather than passed to views underneath.
        view.setOnClickListener(null);
        menu = (ImageView) view.findViewById(R.id.setting_menu);
        changeDevice = (LinearLayout) view.findViewById(R.id.setting_change_device);
        reset = (LinearLayout) view.findViewById(R.id.setting_reset);
        update = (LinearLayout) view.findViewById(R.id.setting_update);
        help = (LinearLayout) view.findViewById(R.id.setting_help);
        about = (LinearLayout) view.findViewById(R.id.setting_about);
        menu.setOnClickListener(this);
        changeDevice.setOnClickListener(this);
        reset.setOnClickListener(this);
        update.setOnClickListener(this);
        help.setOnClickListener(this);
        about.setOnClickListener(this);
        // Registering this fragment routes the version check response to OnMessageResponse.
        versionModel = new VersionModel(getActivity());
        versionModel.addResponseListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_menu:
                ((SlidingActivity) getActivity()).showLeft();
                break;

            case R.id.setting_change_device:
                Intent it = new Intent(getActivity(), ChangeBluetoothDevice.class);
                startActivity(it);
                break;

            //重置
            case R.id.setting_reset:
                //先弹出窗口，确认是否重置
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.reset_dialog_layout, null);
                Button dialogSubmit = (Button) view.findViewById(R.id.reset_dialog_submit);
                Button dialogCancel = (Button) view.findViewById(R.id.reset_dialog_cancel);
                // Touching outside does not close the dialog, so it closes only through one of its
                // two buttons.
                mDialog = new Dialog(getActivity(), R.style.dialog);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                dialogSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重置
                        if (MPLusApp._BluetoothOpration != null && HomeFragment.mIsDeviceConnected) {
                            //发送蓝牙指令
                            MPLusApp._BluetoothOpration.resetScaleParam();
                        }
                        // The dialog closes whether or not a command was sent; when no device is
                        // connected, reset does nothing and gives no feedback.
                        mDialog.dismiss();
                    }
                });
                dialogCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                break;

            case R.id.setting_update:
                // Only starts the request; the outcome is shown later from OnMessageResponse.
                versionModel.checkVersion();

                break;

            case R.id.setting_help:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Help and About open the same WebViewActivity and differ only in the id query
                // parameter, which is passed in the "weburl" extra.
                String url = "http://appadmin.example:8181/ContentManage/ContentInfo.aspx?id=2";
                intent.putExtra("weburl", url);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.setting_about:
                Intent aboutIntent = new Intent(getActivity(), WebViewActivity.class);
                String aboutUrl = "http://appadmin.example:8181/ContentManage/ContentInfo.aspx?id=1";
                aboutIntent.putExtra("weburl", aboutUrl);
                startActivity(aboutIntent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Reacts only to responses whose URL ends with the version check path; other responses are
        // ignored.
        if (url.endsWith("/version/checkversion")) {
            // A non-empty updateUrl opens the update confirmation dialog; an empty one shows the
            // already-latest toast instead.
            if (!versionModel.updateUrl.equals("")) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.update_dialog_layout, null);
                Button dialogSubmit = (Button) view.findViewById(R.id.update_dialog_submit);
                Button dialogCancel = (Button) view.findViewById(R.id.update_dialog_cancel);
                mDialog = new Dialog(getActivity(), R.style.dialog);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                dialogSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog is closed before the download dialog opens, so the
                        // two are never on screen together.
                        mDialog.dismiss();
                        //下载更新
                        update(getActivity(), versionModel.updateUrl);
                    }
                });
                dialogCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            } else {
                ToastView toast = new ToastView(getActivity(), "已是最新版本");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Hands the URL to UpdateManager, which shows the download dialog.
     */
    public void update(Context context, String updateUrl) {
        UpdateManager manager = new UpdateManager(context, updateUrl);
        manager.showDownloadDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause so that analytics times each visit to this page.
        MobclickAgent.onPageStart("Setting");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Setting");
    }
}
