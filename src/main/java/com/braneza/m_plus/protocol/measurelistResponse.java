/*
 * Parses a paged list reply: a nested PAGED, succeed and error_code integers, a list of
 * MEASURED_DATA items and error_desc. fromJson turns each element of the "measure_data" array into
 * a MEASURED_DATA. toJson rebuilds the array in list order.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "measurelistResponse")
public class measurelistResponse extends DataBaseModel {

	@Column(name = "paged")
	public PAGED paged;

	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	public ArrayList<MEASURED_DATA> measure_data = new ArrayList<MEASURED_DATA>();

	@Column(name = "error_desc")
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		PAGED paged = new PAGED();
		paged.fromJson(jsonObject.optJSONObject("paged"));
		this.paged = paged;
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		JSONArray subItemArray = jsonObject.optJSONArray("measure_data");
		// A missing or non-array "measure_data" leaves the list as it was. Items are appended
		// without clearing first, so a second fromJson call adds to the earlier ones: 3 items,
		// then 3 more, gives 6.
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, which ends
				// the parse before error_desc is read.
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				MEASURED_DATA subItem = new MEASURED_DATA();
				subItem.fromJson(subItemObject);
				measure_data.add(subItem);
			}
		}
		error_desc = jsonObject.optString("error_desc");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (this.paged != null) {
			localItemObject.put("paged", this.paged.toJson());
		}
		localItemObject.put("succeed", this.succeed);
		localItemObject.put("error_code", this.error_code);
		// The array is written even when the list is empty, so "measure_data" is always present in
		// the output.
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < measure_data.size(); i++) {
			MEASURED_DATA itemData = measure_data.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("measure_data", itemJSONArray);
		localItemObject.put("error_desc", this.error_desc);
		return localItemObject;
	}

}
