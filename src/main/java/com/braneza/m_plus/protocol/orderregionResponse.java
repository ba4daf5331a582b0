/*
 * Parses the region list reply: status and error fields, plus each "regions" element turned into a
 * REGION.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderregionResponse")
public class orderregionResponse extends DataBaseModel {

	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	/**
	 * Held only in memory and appended to by fromJson, so parse each reply into a fresh object.
	 */
	public ArrayList<REGION> regions = new ArrayList<REGION>();

	@Column(name = "error_desc")
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		JSONArray subItemArray = jsonObject.optJSONArray("regions");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				// getJSONObject throws on a non-object element, which stops the loop and leaves
				// error_desc unset.
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				REGION subItem = new REGION();
				subItem.fromJson(subItemObject);
				regions.add(subItem);
			}
		}
		error_desc = jsonObject.optString("error_desc");
	}

}
