// Stand-in for BeeFramework's BeeCallback: one request (path, params, headers) and its reply handler.
package com.BeeFramework.model;

import android.app.Dialog;

import com.external.androidquery.callback.AjaxStatus;

import java.util.LinkedHashMap;
import java.util.Map;

public class BeeCallback<T> {
    String mUrl;
    Map<String, ?> mParams;
    Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    Dialog mDialog;

    public BeeCallback<T> url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * This stub ignores the class, unlike AndroidQuery's AjaxCallback, where type sets what the
     * reply is converted to.
     */
    public BeeCallback<T> type(Class<T> type) {
        return this;
    }

    public BeeCallback<T> params(Map<String, ?> params) {
        mParams = params;
        return this;
    }

    public BeeCallback<T> header(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public void callback(String url, T object, AjaxStatus status) {
    }
}
