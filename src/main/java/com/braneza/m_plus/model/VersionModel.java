/*
 * Asks the version endpoint whether this client needs updating, sending a fixed client version and
 * platform with no session fields. On success it keeps the returned update URL in updateUrl and
 * notifies listeners; otherwise the server's error code and text go to the base callback.
 */
package com.braneza.m_plus.model;

import android.content.Context;

import com.BeeFramework.Utils.MD5Tools;
import com.BeeFramework.model.BaseModel;
import com.BeeFramework.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.protocol.ENUM_ERROR_CODE;
import com.braneza.m_plus.protocol.versioncheckversionRequest;
import com.braneza.m_plus.protocol.versioncheckversionResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionModel extends BaseModel {

    /**
     * Null until a check succeeds, then it holds whatever updateurl the server returned, which may
     * be empty when no update is offered.
     */
    public String updateUrl;

    public VersionModel(Context context) {
        super(context);
    }

    public void checkVersion() {
        versioncheckversionRequest request = new versioncheckversionRequest();
        request.ver = 1;
        
        // The version reported is fixed here, so it must be changed by hand to match each release.
        request.clientversion = "1.1";
        request.platform = "android";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    VersionModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        versioncheckversionResponse response = new versioncheckversionResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            updateUrl = response.updateurl;
                            OnMessageResponse(url, jo, status);
                        } else {
                            VersionModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            
        };
        
        String sign = "";
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/version/checkversion").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }
    
}
