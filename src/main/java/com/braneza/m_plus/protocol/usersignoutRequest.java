/*
 * Sign-out request holding the session's uid and sid plus ver. fromJson fills them from JSON,
 * defaulting to 0 or an empty string, and toJson writes the same three keys.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignoutRequest")
public class usersignoutRequest extends DataBaseModel
{
	@Column(name = "uid")
	public int uid;
	@Column(name = "sid")
	public String sid;
	@Column(name = "ver")
	public int ver;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null object leaves the fields unchanged, so a reused instance keeps its earlier uid
        // and sid.
        if (jsonObject == null)
        {
            return;
        }
        
        uid = jsonObject.optInt("uid");

        sid = jsonObject.optString("sid");

        ver = jsonObject.optInt("ver");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("uid", uid);
        itemJson.put("sid", sid);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
