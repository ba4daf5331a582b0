/*
 * Carries the measured results to report (speed, duration, calories, count, distance, fat),
 * together with uid, sid, ver and feed_id. Both methods copy each field to and from the JSON key
 * of the same name. Missing integer keys become 0, missing strings become "", and missing double
 * keys become NaN.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "gymfinishedRequest")
public class gymfinishedRequest extends DataBaseModel {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	/**
	 * real_speed is kept as a string, while duration, calories and distance are doubles.
	 */
	@Column(name = "real_speed")
	public String real_speed;

	@Column(name = "real_duration")
	public double real_duration;

	@Column(name = "real_cal")
	public double real_cal;

	@Column(name = "real_count")
	public int real_count;

	@Column(name = "ver")
	public int ver;

	@Column(name = "feed_id")
	public int feed_id;

	@Column(name = "real_distance")
	public double real_distance;

	@Column(name = "real_fat")
	public int real_fat;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		real_speed = jsonObject.optString("real_speed");
		// optDouble returns NaN when the key is absent or not numeric, so real_duration, real_cal
		// and real_distance can hold NaN after parsing.
		real_duration = jsonObject.optDouble("real_duration");
		real_cal = jsonObject.optDouble("real_cal");
		real_count = jsonObject.optInt("real_count");
		ver = jsonObject.optInt("ver");
		feed_id = jsonObject.optInt("feed_id");
		real_distance = jsonObject.optDouble("real_distance");
		real_fat = jsonObject.optInt("real_fat");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("real_speed", this.real_speed);
		// JSONObject.put throws JSONException for a NaN or infinite double, so toJson stops here
		// if any real_ double is still NaN.
		localItemObject.put("real_duration", this.real_duration);
		localItemObject.put("real_cal", this.real_cal);
		localItemObject.put("real_count", this.real_count);
		localItemObject.put("ver", this.ver);
		localItemObject.put("feed_id", this.feed_id);
		localItemObject.put("real_distance", this.real_distance);
		localItemObject.put("real_fat", this.real_fat);
		return localItemObject;
	}

}
