/*
 * Sign-up request combining account data (mobile_phone, password), profile data (nickname,
 * birthday, gender, body_height) and client data (platform, UUID, CHANNELID, ver). fromJson reads
 * each field with a default of 0, an empty string or, for body_height, 0.0, and toJson writes all
 * ten keys back. body_height is the only double, and its reading and writing follow their own
 * rules.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignupRequest")
public class usersignupRequest extends DataBaseModel
{
	@Column(name = "birthday")
	public String birthday;
	@Column(name = "platform")
	public String platform;
	@Column(name = "mobile_phone")
	public String mobile_phone;
	@Column(name = "nickname")
	public String nickname;
	@Column(name = "UUID")
	public String UUID;
	@Column(name = "gender")
	public int gender;
	@Column(name = "ver")
	public int ver;
	/**
	 * Stored as a double, so a height such as 172.5 keeps its fraction, unlike an int field read
	 * with optInt.
	 */
	@Column(name = "body_height")
	public double body_height;
	@Column(name = "password")
	public String password;
	@Column(name = "CHANNELID")
	public String CHANNELID;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        birthday = jsonObject.optString("birthday");

        platform = jsonObject.optString("platform");

        mobile_phone = jsonObject.optString("mobile_phone");
        
        nickname = jsonObject.optString("nickname");
        
        UUID = jsonObject.optString("UUID");
        
        // optInt also accepts a numeric string such as "1", and gives 0 for a missing key or for
        // text that is not a number.
        gender = jsonObject.optInt("gender");
        
        ver = jsonObject.optInt("ver");
        
        // 0 when "body_height" is missing or non-numeric, as optDouble alone would give NaN.
        body_height = jsonObject.optDouble("body_height", 0);
        
        password = jsonObject.optString("password");
        
		CHANNELID = jsonObject.optString("CHANNELID");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("birthday", birthday);
        itemJson.put("platform", platform);
        itemJson.put("mobile_phone", mobile_phone);
        itemJson.put("nickname", nickname);
        itemJson.put("UUID", UUID);
        itemJson.put("gender", gender);
        itemJson.put("ver", ver);
        // put rejects NaN and infinite doubles with JSONException, so body_height must be finite
        // here; fromJson never leaves NaN.
        itemJson.put("body_height", body_height);
        itemJson.put("password", password);
        itemJson.put("CHANNELID", CHANNELID);
		return itemJson;
	}
}
