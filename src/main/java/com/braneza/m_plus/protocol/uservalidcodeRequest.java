/*
 * Request pairing a mobile_phone with a verify_code and ver. fromJson reads the three keys, using
 * an empty string or 0 when a key is missing, and toJson writes them back under the same keys.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "uservalidcodeRequest")
public class uservalidcodeRequest extends DataBaseModel
{
	@Column(name = "mobile_phone")
	public String mobile_phone;
	@Column(name = "ver")
	public int ver;
	@Column(name = "verify_code")
	public String verify_code;	
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        mobile_phone = jsonObject.optString("mobile_phone");

        ver = jsonObject.optInt("ver");
        
        // verify_code is read as a string, so a code sent as the text "0123" keeps its leading
        // zero.
        verify_code = jsonObject.optString("verify_code");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("mobile_phone", mobile_phone);
        itemJson.put("ver", ver);
        itemJson.put("verify_code", verify_code);
		return itemJson;
	}
}
