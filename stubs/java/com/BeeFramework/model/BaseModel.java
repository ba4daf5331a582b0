// Stand-in for BeeFramework's BaseModel: runs requests, reports errors, forwards replies to listeners.
package com.BeeFramework.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements BusinessResponse {
    private Context mContext;
    private ArrayList<BusinessResponse> mListeners = new ArrayList<BusinessResponse>();
    protected BeeQuery aq;
    protected SharedPreferences.Editor editor;

    public BaseModel() {
    }

    public BaseModel(Context context) {
        mContext = context;
        aq = new BeeQuery();
        editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
    }

    public void addResponseListener(BusinessResponse listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        for (BusinessResponse listener : new ArrayList<BusinessResponse>(mListeners)) {
            listener.OnMessageResponse(url, jo, status);
        }
    }

    public void callback(BeeCallback cb, String url, JSONObject jo, AjaxStatus status) {
        if (cb.mDialog != null) {
            cb.mDialog.dismiss();
        }
        if (jo == null) {
            toast("网络错误，请检查网络设置");
        }
    }

    public void callback(String url, int error_code, String error_desc) {
        toast(error_desc);
    }

    protected void ajax(BeeCallback cb) {
        aq.ajax(cb);
    }

    protected void ajaxProgress(BeeCallback cb) {
        cb.mDialog = ProgressDialog.show(mContext, null, "加载中...");
        aq.ajax(cb);
    }

    private void toast(String text) {
        ToastView toast = new ToastView(mContext, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
