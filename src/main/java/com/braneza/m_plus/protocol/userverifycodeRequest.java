/*
 * Request holding a mobile_phone and ver, with the same two keys and defaults as the phone-check
 * request. fromJson reads them from JSON, and toJson writes them back.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userverifycodeRequest")
public class userverifycodeRequest extends DataBaseModel
{
	@Column(name = "mobile_phone")
	public String mobile_phone;
	@Column(name = "ver")
	public int ver;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        // The phone number is kept as a string, so a leading 0 or + is not lost as it would be in
        // a number.
        mobile_phone = jsonObject.optString("mobile_phone");

        ver = jsonObject.optInt("ver");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("mobile_phone", mobile_phone);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
