/*
 * Wraps the user endpoints for reading and changing the profile, the avatar and the password, and
 * for signing out. It uses the same pattern as the order model: a session-stamped request, a json
 * parameter, an MD5 sign header, and a callback that either notifies or forwards the error. The
 * three calls whose replies carry a user assign it to the user field and also write its JSON
 * through the inherited editor under the key user. That keeps the in-memory and stored copies in
 * step after each success. changeProfile removes unset fields from the JSON before signing, and
 * changeAvatar sends the file as a second parameter outside the signed JSON.
 */
package com.braneza.m_plus.model;

import android.content.Context;

import com.BeeFramework.Utils.MD5Tools;
import com.BeeFramework.model.BaseModel;
import com.BeeFramework.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.protocol.ENUM_ERROR_CODE;
import com.braneza.m_plus.protocol.USER;
import com.braneza.m_plus.protocol.userchangeavatarRequest;
import com.braneza.m_plus.protocol.userchangeavatarResponse;
import com.braneza.m_plus.protocol.userchangepasswordRequest;
import com.braneza.m_plus.protocol.userchangepasswordResponse;
import com.braneza.m_plus.protocol.userchangeprofileRequest;
import com.braneza.m_plus.protocol.userchangeprofileResponse;
import com.braneza.m_plus.protocol.userprofileRequest;
import com.braneza.m_plus.protocol.userprofileResponse;
import com.braneza.m_plus.protocol.usersignoutRequest;
import com.braneza.m_plus.protocol.usersignoutResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModel extends BaseModel {

    /**
     * Replaced by every successful getProfile, changeAvatar or changeProfile; it stays null until
     * one of them succeeds.
     */
    public USER user;

    public ProfileModel(Context context) {
        super(context);
    }

    public void getProfile() {
        userprofileRequest request = new userprofileRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ProfileModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        userprofileResponse response = new userprofileResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            user = response.user;
                            // The stored copy is written and committed before listeners are
                            // notified, so a reader reacting to the message finds the new user
                            // both here and in storage.
                            editor.putString("user", response.user.toJson().toString());
                            editor.commit();
                            OnMessageResponse(url, jo, status);
                        } else {
                            ProfileModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }
                
        };
        
        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/user/profile").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }
    
    /**
     * The request JSON holds only session fields; the image travels as the avatar parameter.
     */
    public void changeAvatar(File avatar) {
        userchangeavatarRequest request = new userchangeavatarRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ProfileModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        userchangeavatarResponse response = new userchangeavatarResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            user = response.user;
                            editor.putString("user", response.user.toJson().toString());
                            editor.commit();
                            OnMessageResponse(url, jo, status);
                        } else {
                            ProfileModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            
        };
        
        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            // The avatar file is added to the parameters, but the sign below covers only the JSON
            // string, not the file.
            params.put("avatar", avatar);
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/user/changeavatar").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }

    /**
     * Sentinels mark fields to leave out: null nickname, gender -1, height 0 and null birthday are
     * removed before sending, so only the given values reach the server.
     */
    public void changeProfile(String nickname, int gender, int height, String birthday) {
        userchangeprofileRequest request = new userchangeprofileRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;
        
        request.nickname = nickname;
        request.gender = gender;
        request.height = height;
        request.birthday = birthday;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ProfileModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        userchangeprofileResponse response = new userchangeprofileResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            user = response.user;
                            editor.putString("user", response.user.toJson().toString());
                            editor.commit();
                            OnMessageResponse(url, jo, status);
                        } else {
                            ProfileModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        };

        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // The JSON is built once and then pruned, and that same pruned object is used for both
            // the parameter and the sign so they match. For example, changeProfile with a
            // nickname, -1, 0 and null sends the session fields plus nickname only. A height of 0
            // can therefore never be sent as a real value.
            JSONObject object = request.toJson();
            if (nickname == null) {
                object.remove("nickname");
            }
            if (gender == -1) {
                object.remove("gender");
            }
            if (height == 0) {
                object.remove("height");
            }
            if (birthday == null) {
                object.remove("birthday");
            }
            params.put("json", object.toString());
            sign = MD5Tools.MD5(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/user/changeprofile").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }
    
    public void changePassword(String old_password, String new_password) {
        userchangepasswordRequest request = new userchangepasswordRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        // Both passwords are replaced by their MD5 digests before the request is serialized, so
        // the request JSON carries only the digests.
        request.old_password = MD5Tools.MD5(old_password);
        request.new_password = MD5Tools.MD5(new_password);

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ProfileModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        userchangepasswordResponse response = new userchangepasswordResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            ProfileModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            
        };
        
        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/user/changepassword").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }
    
    /**
     * On success only listeners are notified; this method changes no field and does not touch
     * SESSION itself.
     */
    public void signout() {
        usersignoutRequest request = new usersignoutRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ProfileModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        usersignoutResponse response = new usersignoutResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            ProfileModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            
        };
        
        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/user/signout").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }

}
