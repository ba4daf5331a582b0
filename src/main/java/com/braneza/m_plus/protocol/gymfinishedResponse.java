/*
 * Parses a reply made of integer succeed and error_code fields, an error_desc string and a nested
 * FEED, and writes it back under the same keys. A null input object returns at once and leaves all
 * four fields unchanged.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "gymfinishedResponse")
public class gymfinishedResponse extends DataBaseModel {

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
		// A FEED is created even when "feed" is missing, so feed is never null after fromJson and
		// toJson then always emits it.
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
