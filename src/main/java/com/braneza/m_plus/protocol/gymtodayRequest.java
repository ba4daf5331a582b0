/*
 * Request body with the same three fields as the other plain requests: integer uid and ver, and
 * the sid string. fromJson returns early on null and turns missing keys into 0 or "". toJson
 * writes all three, leaving out "sid" if it is null.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "gymtodayRequest")
public class gymtodayRequest extends DataBaseModel {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "ver")
	public int ver;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		ver = jsonObject.optInt("ver");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("ver", this.ver);
		return localItemObject;
	}

}
