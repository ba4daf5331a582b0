/*
 * Parses the reply to an address change: succeed, error_code, error_desc and a nested ORDER_INFO,
 * which is read from and written to the JSON key "order".
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderModifyOrderAddressResponse")
public class orderModifyOrderAddressResponse extends DataBaseModel {

	//succeed
	@Column(name = "succeed")
	public int succeed;

	//error_code
	@Column(name = "error_code")
	public int error_code;

	//error_desc
	@Column(name = "error_desc")
	public String error_desc;

	/**
	 * The column is named "order_id", while the JSON key used by both methods is "order".
	 */
	@Column(name = "order_id")
	public ORDER_INFO order;


	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		succeed = jsonObject.optInt("succeed");

		// An ORDER_INFO is built even if "order" is absent, so order is non-null after fromJson
		// and toJson always writes it.
		ORDER_INFO order = new ORDER_INFO();
		order.fromJson(jsonObject.optJSONObject("order"));
		this.order = order;

		error_code = jsonObject.optInt("error_code");

		error_desc = jsonObject.optString("error_desc");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("succeed", this.succeed);

		if (this.order != null) {
			localItemObject.put("order", this.order.toJson());
		}

		localItemObject.put("error_code", this.error_code);
		localItemObject.put("error_desc", this.error_desc);
		return localItemObject;
	}

}
