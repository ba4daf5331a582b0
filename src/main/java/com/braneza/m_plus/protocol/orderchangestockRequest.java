/*
 * Request body of uid, sid, ver, an order_sn string and an integer stock_minus, mapped one to one
 * to JSON keys of the same names. fromJson returns at once for null and reads missing keys as 0 or
 * "". toJson writes all five keys, except that put drops "sid" or "order_sn" when that field is
 * null.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderchangestockRequest")
public class orderchangestockRequest extends DataBaseModel {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "order_sn")
	public String order_sn;

	@Column(name = "ver")
	public int ver;

	@Column(name = "stock_minus")
	public int stock_minus;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		order_sn = jsonObject.optString("order_sn");
		ver = jsonObject.optInt("ver");
		stock_minus = jsonObject.optInt("stock_minus");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("order_sn", this.order_sn);
		localItemObject.put("ver", this.ver);
		localItemObject.put("stock_minus", this.stock_minus);
		return localItemObject;
	}

}
