/*
 * Request carrying only a mobile_phone and ver. fromJson reads them, defaulting to an empty string
 * and 0, and toJson writes the same two keys back.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "uservalidphoneRequest")
public class uservalidphoneRequest extends DataBaseModel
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
        
        mobile_phone = jsonObject.optString("mobile_phone");

        ver = jsonObject.optInt("ver");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        // mobile_phone is sent as given, with no format check, and a null value leaves the key
        // out.
        itemJson.put("mobile_phone", mobile_phone);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
