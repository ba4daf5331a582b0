/*
 * Request body that uploads one measurement: uid, sid, ver and a single MEASURED_DATA under
 * "measure_data", converted through its own fromJson and toJson. A null input leaves all fields
 * unchanged.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "measureuploadRequest")
public class measureuploadRequest extends DataBaseModel {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "measure_data")
	public MEASURED_DATA measure_data;

	@Column(name = "ver")
	public int ver;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		ver = jsonObject.optInt("ver");
		// A MEASURED_DATA is created even when the key is absent, so measure_data is non-null
		// after fromJson and toJson always includes it.
		MEASURED_DATA measure_data = new MEASURED_DATA();
		measure_data.fromJson(jsonObject.optJSONObject("measure_data"));
		this.measure_data = measure_data;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("ver", this.ver);
		if (this.measure_data != null) {
			localItemObject.put("measure_data", this.measure_data.toJson());
		}
		return localItemObject;
	}

}
