/*
 * Holds a limit and offset pair and converts it to and from JSON under the keys "limit" and
 * "offset". fromJson returns on a null object without touching either field, and reads an absent
 * key as 0.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGING")
public class PAGING extends DataBaseModel {

	@Column(name = "offset")
	public int offset;

	/**
	 * The table column is named "_limit", but the JSON key read and written is "limit".
	 */
	@Column(name = "_limit")
	public int limit;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		limit = jsonObject.optInt("limit");
		offset = jsonObject.optInt("offset");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("limit", this.limit);
		localItemObject.put("offset", this.offset);
		return localItemObject;
	}

}
