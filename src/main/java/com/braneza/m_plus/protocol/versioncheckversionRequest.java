/*
 * Request reporting the client's platform and clientversion, plus ver, for a version check.
 * fromJson reads the three keys and toJson writes them; the order of the put calls does not
 * matter, since JSONObject keys are unordered.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "versioncheckversionRequest")
public class versioncheckversionRequest extends DataBaseModel
{
	@Column(name = "platform")
	public String platform;
	@Column(name = "clientversion")
	public String clientversion;
	@Column(name = "ver")
	public int ver;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        platform = jsonObject.optString("platform");

        // clientversion is a string, so a value such as "1.10.2" is kept as written rather than
        // parsed as a number.
        clientversion = jsonObject.optString("clientversion");

        ver = jsonObject.optInt("ver");
        
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("clientversion", clientversion);
        itemJson.put("platform", platform);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
