/*
 * Request to change a user's avatar: uid, sid and ver identify the session and version, and avatar
 * holds the new value as a string. fromJson and toJson convert the fields, which are also mapped
 * to table columns.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userchangeavatarRequest")
public class userchangeavatarRequest extends DataBaseModel
{
	@Column(name = "uid")
	public int uid;
	@Column(name = "sid")
	public String sid;
	@Column(name = "ver")
	public int ver;
	@Column(name = "avatar")
	public String avatar;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        uid = jsonObject.optInt("uid");

        sid = jsonObject.optString("sid");

        ver = jsonObject.optInt("ver");
        
        avatar = jsonObject.optString("avatar");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("uid", uid);
        itemJson.put("sid", sid);
        itemJson.put("ver", ver);
        // If avatar is null, put removes the key instead of writing it, so the sent object has no
        // avatar entry.
        itemJson.put("avatar", avatar);
		return itemJson;
	}
}
