// Stand-in for the QQ SDK's Tencent: a Qzone share ends as "qq.result" says.
package com.tencent.tauth;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Ignores the activity and params and opens no share screen, unlike the QQ SDK.
     */
    public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String result = System.getProperty("qq.result", "complete");
                if (result.equals("cancel")) {
                    listener.onCancel();
                } else if (result.equals("error")) {
                    listener.onError(new UiError());
                } else {
                    listener.onComplete(new JSONObject());
                }
            }
        });
    }
}
