/*
 * Request to update a user profile: nickname and birthday as strings, height and gender as ints,
 * plus uid, sid and ver. fromJson reads each key with a default of 0 or an empty string, and
 * toJson writes the same seven keys back.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userchangeprofileRequest")
public class userchangeprofileRequest extends DataBaseModel
{
	@Column(name = "uid")
	public int uid;
	@Column(name = "birthday")
	public String birthday;
	@Column(name = "sid")
	public String sid;
	@Column(name = "height")
	public int height;
	@Column(name = "nickname")
	public String nickname;
	@Column(name = "gender")
	public int gender;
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

        birthday = jsonObject.optString("birthday");

        sid = jsonObject.optString("sid");
        
        // height is read with optInt, so a fractional value is truncated; for example, 172.5
        // becomes 172.
        height = jsonObject.optInt("height");
        
        nickname = jsonObject.optString("nickname");
        
        // gender is kept as a plain int, and nothing here checks its range.
        gender = jsonObject.optInt("gender");
        
        ver = jsonObject.optInt("ver");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("uid", uid);
        itemJson.put("birthday", birthday);
        itemJson.put("sid", sid);
        itemJson.put("height", height);
        itemJson.put("nickname", nickname);
        itemJson.put("gender", gender);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
