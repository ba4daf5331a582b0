/*
 * Request to change a password, carrying old_password and new_password alongside uid, sid and ver.
 * fromJson fills the fields from JSON, and toJson writes each one under the key of the same name.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userchangepasswordRequest")
public class userchangepasswordRequest extends DataBaseModel
{
	@Column(name = "uid")
	public int uid;
	@Column(name = "sid")
	public String sid;
	@Column(name = "old_password")
	public String old_password;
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
        
        uid = jsonObject.optInt("uid");

        sid = jsonObject.optString("sid");

        // optString gives an empty string for a missing key, so both password fields are non-null
        // after fromJson.
        old_password = jsonObject.optString("old_password");
        
        new_password = jsonObject.optString("new_password");
        
        ver = jsonObject.optInt("ver");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("uid", uid);
        itemJson.put("sid", sid);
        // A null password field is dropped from the output, since put with a null value removes
        // the key.
        itemJson.put("old_password", old_password);
        itemJson.put("new_password", new_password);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
