/*
 * Request body of uid, sid, a time string and ver, converted to and from JSON under the same key
 * names. A null object makes fromJson return early, and missing keys give 0 or "".
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "gymfinishedRequest")
public class measuredeleteRequest extends DataBaseModel {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	/**
	 * time is carried as a plain string; nothing here parses it or checks its format.
	 */
	@Column(name = "time")
	public String time;

	@Column(name = "ver")
	public int ver;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		time = jsonObject.optString("time");
		ver = jsonObject.optInt("ver");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("time", this.time);
		localItemObject.put("ver", this.ver);
		return localItemObject;
	}

}
