/*
 * Request body of uid, sid and ver, mapped field for field to JSON keys of the same names.
 * fromJson skips a null object and reads missing keys as 0 or "". toJson omits "sid" when sid is
 * null, because put removes a key given a null value.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "gymlistRequest")
public class gymlistRequest extends DataBaseModel {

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
