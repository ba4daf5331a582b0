// Stand-in for the Weibo SDK's WeiboShareSDK: a send's result ("weibo.errCode") comes back as a new intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
    private static final String RESULT = "com.sina.weibo.sdk.result";

    /**
     * Every check and registration answers with a fixed value, such as isWeiboAppInstalled always
     * true, whether or not Weibo is on the device.
     */
    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            }

            @Override
            public boolean handleWeiboRequest(Intent intent, IWeiboHandler.Request handler) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (!intent.hasExtra(RESULT)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(RESULT, 0);
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean checkEnvironment(boolean showDownloadDialog) {
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return 10351;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                // The Weibo app is never opened. One main-loop turn later, an intent with the code
                // from the weibo.errCode system property (ERR_OK if unset) goes to the context's
                // onNewIntent, so the context must be an Activity.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent result = new Intent().putExtra(RESULT, Integer.getInteger("weibo.errCode", WBConstants.ErrorCode.ERR_OK));
                        new Instrumentation().callActivityOnNewIntent((Activity) context, result);
                    }
                });
                return true;
            }
        };
    }
}
