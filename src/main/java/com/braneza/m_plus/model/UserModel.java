/*
 * Client for the account endpoints: sign-in, sign-up, sending and checking a verification code,
 * and resetting the password. Each method fills a request object, hashes any password with MD5,
 * and hands its JSON to send. send posts it as a "json" parameter with an MD5 "sign" header. Each
 * callback first passes the raw reply to the base model, then parses the typed response. Success
 * goes to OnMessageResponse; any other code goes to the error callback with its code and
 * description.
 */
package com.braneza.m_plus.model;

import android.content.Context;
import android.provider.Settings;

import com.BeeFramework.Utils.MD5Tools;
import com.BeeFramework.model.BaseModel;
import com.BeeFramework.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.protocol.ApiInterface;
import com.braneza.m_plus.protocol.ENUM_ERROR_CODE;
import com.braneza.m_plus.protocol.USER;
import com.braneza.m_plus.protocol.userresetpasswodRequest;
import com.braneza.m_plus.protocol.userresetpasswodResponse;
import com.braneza.m_plus.protocol.usersigninRequest;
import com.braneza.m_plus.protocol.usersigninResponse;
import com.braneza.m_plus.protocol.usersignupRequest;
import com.braneza.m_plus.protocol.usersignupResponse;
import com.braneza.m_plus.protocol.uservalidcodeRequest;
import com.braneza.m_plus.protocol.uservalidcodeResponse;
import com.braneza.m_plus.protocol.userverifycodeRequest;
import com.braneza.m_plus.protocol.userverifycodeResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel extends BaseModel {

	/**
	 * The device's ANDROID_ID, sent as UUID only with sign-in and sign-up.
	 */
	private String uuid;

	public UserModel(Context context) {
		super(context);
		uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void signin(String mobile, String password) {
		usersigninRequest req = new usersigninRequest();
		req.ver = 1;
		req.platform = "android";
		req.UUID = uuid;
		req.mobile_phone = mobile;
		// The plain password never goes into the request; only its MD5 hash does.
		req.password = MD5Tools.MD5(password);

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// The base model sees every reply, including a null one, before any parsing
					// starts.
					UserModel.this.callback(this,url,jo,status);
					// A null body stops here, so neither the success path nor the error path is
					// called.
					if(jo == null) return;
					usersigninResponse res = new usersigninResponse();
					res.fromJson(jo);
					// A reply with no "succeed" key parses as 0 through optInt and is compared
					// with the OK code like any other value.
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						// Saving comes before OnMessageResponse, so listeners already find the new
						// uid and sid in SESSION.
						saveLogin(res.uid, res.sid, res.user);
						OnMessageResponse(url, jo, status);
					}
					else{
						UserModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};
		try {
			send(ApiInterface.USER_SIGNIN, req.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as signin, with gender, birthday and height added; a successful sign-up also
	 * stores the login through saveLogin.
	 */
	public void signup(String mobile, String password, int sex, String birthday, int body_height) {
		usersignupRequest req = new usersignupRequest();
		req.ver = 1;
		req.platform = "android";
		req.UUID = uuid;
		req.mobile_phone = mobile;
		req.password = MD5Tools.MD5(password);
		req.gender = sex;
		req.birthday = birthday;
		req.body_height = body_height;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					usersignupResponse res = new usersignupResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						saveLogin(res.uid, res.sid, res.user);
						OnMessageResponse(url, jo, status);
					}
					else{
						UserModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};
		try {
			send(ApiInterface.USER_SIGNUP, req.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server to send a code to the given number; only the success or error callback
	 * follows, and nothing is stored.
	 */
	public void getVerifyCode(String mobile) {
		userverifycodeRequest req = new userverifycodeRequest();
		req.ver = 1;
		req.mobile_phone = mobile;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					userverifycodeResponse res = new userverifycodeResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						OnMessageResponse(url, jo, status);
					}
					else{
						UserModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};
		try {
			send(ApiInterface.USER_VERIFYCODE, req.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks a typed code for the number; like getVerifyCode, it stores nothing locally.
	 */
	public void valid_verifycode(String mobile, String code) {
		uservalidcodeRequest req = new uservalidcodeRequest();
		req.ver = 1;
		req.mobile_phone = mobile;
		req.verify_code = code;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					uservalidcodeResponse res = new uservalidcodeResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						OnMessageResponse(url, jo, status);
					}
					else{
						UserModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};
		try {
			send(ApiInterface.USER_VALIDCODE, req.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the new password as an MD5 hash together with the verification code; success saves no
	 * session.
	 */
	public void resetPassword(String mobile, String password, String code) {
		userresetpasswodRequest req = new userresetpasswodRequest();
		req.ver = 1;
		req.mobile_phone = mobile;
		req.new_password = MD5Tools.MD5(password);
		req.verify_code = code;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					userresetpasswodResponse res = new userresetpasswodResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						OnMessageResponse(url, jo, status);
					}
					else{
						UserModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};
		try {
			send(ApiInterface.USER_RESETPASSWOD, req.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the in-memory SESSION first, then the base model's preference editor, and stores the
	 * user as its JSON text. After a sign-in reply, user is never null, because usersigninResponse
	 * always builds one.
	 */
	private void saveLogin(int uid, String sid, USER user) throws JSONException {
		SESSION.getInstance().uid = uid;
		SESSION.getInstance().sid = sid;
		editor.putBoolean("is_login", true);
		editor.putInt("uid", uid);
		editor.putString("sid", sid);
		editor.putString("user", user.toJson().toString());
		editor.commit();
	}

	/**
	 * The sign header is the MD5 of the same text sent as "json". For example, a body
	 * {"ver":1,...} goes out as json equal to that text and sign equal to MD5 of that text, so
	 * both must come from the same object.
	 */
	private void send(String path, JSONObject json, BeeCallback<JSONObject> cb) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("json", json.toString());
		cb.url(path).type(JSONObject.class).params(params).header("sign", MD5Tools.MD5(json.toString()));
		// ajaxProgress comes from the base model and performs the request with cb as its handler.
		ajaxProgress(cb);
	}
}
