/*
 * Posts a sign-up request with a fixed JSON body to /user/signup and signs that body string with
 * MD5 in the sign header. Unlike the other models, it sends through aq directly. Its callback
 * calls OnMessageResponse before the base callback and does no success or error-code check.
 */
package com.braneza.m_plus.model;

import android.content.Context;

import com.BeeFramework.Utils.MD5Tools;
import com.BeeFramework.model.BaseModel;
import com.BeeFramework.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {

	public LoginModel(Context context) {
		super(context);
	}
	
	public void signup(){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				 try {
					 if(jo != null){
						 OnMessageResponse(url, jo, status);
					 }
					LoginModel.this.callback(this,url,jo,status);
				} catch (JSONException e) {
				} 
				
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		MD5Tools md5 = new MD5Tools();
		String mustSign = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("ver",1);
			jo.put("UUID","ABCDEFG");
			jo.put("mobile_phone","10086");
			jo.put("password","123456");
			params.put("json", jo.toString());
			// The signature is computed over exactly the string placed in the json parameter.
			mustSign = md5.getMD5ofStr(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		cb.url("/user/signup").type(JSONObject.class).params(params).header("sign",mustSign);
		aq.ajax(cb);
	}
}
