// Stand-in for the WeChat SDK's WXAPIFactory: its IWXAPI reports every send to the handler last
// given to handleIntent, on the main thread, with the result code of the setting wx.errCode
// (default 0, success); the setting wx.installed=false plays a phone without WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private final Handler mHandler = new Handler(Looper.getMainLooper());
            private IWXAPIEventHandler mEventHandler;

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return !"false".equals(System.getProperty("wx.installed"));
            }

            @Override
            public boolean sendReq(BaseReq req) {
                final IWXAPIEventHandler handler = mEventHandler;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                        resp.errCode = Integer.getInteger("wx.errCode", 0);
                        handler.onResp(resp);
                    }
                });
                return true;
            }

            // no intent carries a WeChat result here
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                mEventHandler = handler;
                return false;
            }
        };
    }
}
