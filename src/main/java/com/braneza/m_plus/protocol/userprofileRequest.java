/*
 * Request to fetch a user's profile, carrying only uid, sid and ver. fromJson reads them with
 * defaults of 0 and an empty string, and toJson writes the three keys back for sending.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userprofileRequest")
public class userprofileRequest extends DataBaseModel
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
        // A null sid is dropped from the output rather than written, since put removes a key given
        // null.
        itemJson.put("sid", sid);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
