/*
 * Parses a reply holding succeed, error_code, error_desc and a nested FEED, and serialises it
 * again with identical keys. A null object makes fromJson return before any field changes. Absent
 * integer keys read as 0 and an absent error_desc reads as "".
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "gymtodayResponse")
public class gymtodayResponse extends DataBaseModel {

	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	@Column(name = "feed")
	public FEED feed;

	@Column(name = "error_desc")
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");

		// The FEED is built even if "feed" is absent, which leaves this.feed non-null after
		// fromJson, so the guard in toJson passes.
		FEED feed = new FEED();
		feed.fromJson(jsonObject.optJSONObject("feed"));
		this.feed = feed;
		error_desc = jsonObject.optString("error_desc");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("succeed", this.succeed);
		localItemObject.put("error_code", this.error_code);

		if (this.feed != null) {
			localItemObject.put("feed", this.feed.toJson());
		}
		localItemObject.put("error_desc", this.error_desc);
		return localItemObject;
	}

}
