/*
 * Request body for listing measurements: uid, sid, ver, a last_time string and a nested PAGING
 * holding limit and offset. fromJson parses paging through PAGING.fromJson, and toJson nests
 * paging.toJson() under the key "paging".
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "measurelistRequest")
public class measurelistRequest extends DataBaseModel {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "ver")
	public int ver;

	@Column(name = "last_time")
	public String last_time;

	@Column(name = "paging")
	public PAGING paging;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		ver = jsonObject.optInt("ver");
		// The PAGING is built even without a "paging" key; PAGING.fromJson then receives null and
		// returns, so limit and offset stay 0.
		PAGING paging = new PAGING();
		paging.fromJson(jsonObject.optJSONObject("paging"));
		this.paging = paging;
		last_time = jsonObject.optString("last_time");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("ver", this.ver);
		localItemObject.put("last_time", this.last_time);
		// paging is never null after fromJson, so this check only matters for instances filled by
		// hand.
		if (this.paging != null) {
			localItemObject.put("paging", this.paging.toJson());
		}
		return localItemObject;
	}

}
