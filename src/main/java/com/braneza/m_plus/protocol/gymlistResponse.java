/*
 * Parses the gym list reply: the status code, the error code and description, and each "feeds"
 * entry turned into a FEED.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "gymlistResponse")
public class gymlistResponse extends DataBaseModel {

	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	/**
	 * This is not a column, so the list lives only in memory; fromJson appends to it, so a second
	 * parse adds to the earlier items.
	 */
	public ArrayList<FEED> feeds = new ArrayList<FEED>();

	@Column(name = "error_desc")
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		// A null reply leaves every field at its default.
		if (jsonObject == null)
			return;
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		JSONArray subItemArray = jsonObject.optJSONArray("feeds");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); i++) {
				// getJSONObject throws if an element is not an object, which ends the parse and
				// leaves error_desc unset.
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				FEED subItem = new FEED();
				subItem.fromJson(subItemObject);
				feeds.add(subItem);
			}
		}
		error_desc = jsonObject.optString("error_desc");
	}

}
