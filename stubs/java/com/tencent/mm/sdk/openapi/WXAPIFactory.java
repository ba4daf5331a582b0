// Stand-in for the WeChat SDK's WXAPIFactory: sends end as "wx.errCode" says, to the last handleIntent handler.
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
                // WeChat is never opened. The code from the wx.errCode system property (0 if
                // unset) goes on the main thread to the handler passed to the latest handleIntent
                // call.
                final IWXAPIEventHandler handler = mEventHandler;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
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
