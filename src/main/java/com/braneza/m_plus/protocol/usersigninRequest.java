/*
 * Sign-in request built from a mobile_phone and password, with platform, UUID, CHANNELID and ver
 * describing the client. fromJson reads every field from JSON, and toJson writes each under a key
 * of the same name, including the upper-case UUID and CHANNELID keys.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersigninRequest")
public class usersigninRequest extends DataBaseModel
{
	@Column(name = "platform")
	public String platform;
	@Column(name = "mobile_phone")
	public String mobile_phone;
	@Column(name = "UUID")
	public String UUID;
	@Column(name = "ver")
	public int ver;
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
        
        platform = jsonObject.optString("platform");

        mobile_phone = jsonObject.optString("mobile_phone");

        // Keys are matched case-sensitively, so an object carrying "uuid" instead of "UUID" leaves
        // this field as an empty string.
        UUID = jsonObject.optString("UUID");
        
        ver = jsonObject.optInt("ver");
        
        password = jsonObject.optString("password");
        
        CHANNELID = jsonObject.optString("CHANNELID");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("platform", platform);
        itemJson.put("mobile_phone", mobile_phone);
        itemJson.put("UUID", UUID);
        itemJson.put("ver", ver);
        itemJson.put("password", password);
        itemJson.put("CHANNELID", CHANNELID);
		return itemJson;
	}
}
