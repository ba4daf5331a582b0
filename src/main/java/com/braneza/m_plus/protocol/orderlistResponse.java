/*
 * Parses an order list reply: paging info, status and error fields, and each "orders" element as
 * an ORDER_INFO.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderlistResponse")
public class orderlistResponse extends DataBaseModel {

	@Column(name = "paged")
	public PAGED paged;

	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	/**
	 * Not a column and appended to on every parse, so reusing one object accumulates orders.
	 */
	public ArrayList<ORDER_INFO> orders = new ArrayList<ORDER_INFO>();

	@Column(name = "error_desc")
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		// A PAGED object is always created, even when "paged" is absent; its contents then depend
		// on what PAGED.fromJson does with null.
		PAGED paged = new PAGED();
		paged.fromJson(jsonObject.optJSONObject("paged"));
		this.paged = paged;
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		JSONArray subItemArray = jsonObject.optJSONArray("orders");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				// A non-object element throws here, which ends parsing before error_desc is read.
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				ORDER_INFO subItem = new ORDER_INFO();
				subItem.fromJson(subItemObject);
				orders.add(subItem);
			}
		}
		error_desc = jsonObject.optString("error_desc");
	}

}
