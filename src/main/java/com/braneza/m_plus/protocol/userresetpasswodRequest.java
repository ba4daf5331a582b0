/*
 * Request to reset a password from a mobile_phone and a verify_code rather than a session, with
 * new_password and ver. fromJson and toJson move the four fields between JSON and the object, and
 * the fields also map to columns.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userresetpasswodRequest")
public class userresetpasswodRequest extends DataBaseModel
{
	@Column(name = "mobile_phone")
	public String mobile_phone;
	@Column(name = "verify_code")
	public String verify_code;
	@Column(name = "new_password")
	public String new_password;
	@Column(name = "ver")
	public int ver;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        // All three strings come from optString, so none of them is null after a normal return,
        // and a missing key reads as an empty string.
        mobile_phone = jsonObject.optString("mobile_phone");

        new_password = jsonObject.optString("new_password");

        ver = jsonObject.optInt("ver");
        
        verify_code = jsonObject.optString("verify_code");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("mobile_phone", mobile_phone);
        itemJson.put("new_password", new_password);
        itemJson.put("ver", ver);
        itemJson.put("verify_code", verify_code);
		return itemJson;
	}
}
