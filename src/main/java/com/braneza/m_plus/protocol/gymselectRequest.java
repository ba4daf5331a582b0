/*
 * Request body that carries uid, sid and ver plus integer intensity and weeks, each copied to and
 * from a JSON key of the same name. fromJson leaves the fields untouched for a null object and
 * sets absent keys to 0 or "". toJson writes every key and drops "sid" only when that field is
 * null.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "gymselectRequest")
public class gymselectRequest extends DataBaseModel {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "intensity")
	public int intensity;

	@Column(name = "ver")
	public int ver;

	@Column(name = "weeks")
	public int weeks;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		intensity = jsonObject.optInt("intensity");
		ver = jsonObject.optInt("ver");
		weeks = jsonObject.optInt("weeks");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("intensity", this.intensity);
		localItemObject.put("ver", this.ver);
		localItemObject.put("weeks", this.weeks);
		return localItemObject;
	}

}
