/*
 * Request body that changes the address on the order named by order_sn. It holds uid, sid and ver,
 * integer province, city and county values, and street, zipcode, name and mobile strings. fromJson
 * and toJson copy each field to the JSON key of the same name. They visit the keys in a different
 * order from the field declarations, which does not change the result because JSON object keys are
 * unordered.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderModifyOrderAddressRequest")
public class orderModifyOrderAddressRequest extends DataBaseModel {

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	/**
	 * province, city and county are ints, so a missing key or a non-numeric value becomes 0 in
	 * fromJson.
	 */
	@Column(name = "province")
	public int province;
	@Column(name = "city")
	public int city;
	@Column(name = "county")
	public int county;


	@Column(name = "street")
	public String street;

	//邮编 zipcode string
	@Column(name = "zipcode")
	public String zipcode;

	//收件人姓名 name string
	@Column(name = "name")
	public String name;

	//订单编号 order_sn string
	@Column(name = "order_sn")
	public String order_sn;

	@Column(name = "ver")
	public int ver;

	//mobile string
	@Column(name = "mobile")
	public String mobile;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		// A null object returns here, leaving every field unchanged.
		if (jsonObject == null)
			return;
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		county = jsonObject.optInt("county");
		street = jsonObject.optString("street");
		zipcode = jsonObject.optString("zipcode");
		name = jsonObject.optString("name");
		province = jsonObject.optInt("province");
		order_sn = jsonObject.optString("order_sn");
		ver = jsonObject.optInt("ver");
		city = jsonObject.optInt("city");
		mobile = jsonObject.optString("mobile");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("county", this.county);
		localItemObject.put("street", this.street);
		localItemObject.put("zipcode", this.zipcode);
		localItemObject.put("name", this.name);
		localItemObject.put("province", this.province);
		localItemObject.put("order_sn", this.order_sn);
		localItemObject.put("ver", this.ver);
		localItemObject.put("city", this.city);
		localItemObject.put("mobile", this.mobile);
		return localItemObject;
	}

}
