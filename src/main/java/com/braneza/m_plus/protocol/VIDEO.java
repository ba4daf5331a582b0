/*
 * Holds the hd and ld URL strings, a cover string and integer height and width of a video, and
 * copies each one to and from the JSON key of the same name. fromJson ignores a null object and
 * reads missing keys as "" or 0. toJson writes all five keys, but put drops any key whose string
 * field is null.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "VIDEO")
public class VIDEO extends DataBaseModel {

	@Column(name = "hd_url")
	public String hd_url;

	@Column(name = "cover")
	public String cover;

	@Column(name = "height")
	public int height;

	@Column(name = "width")
	public int width;

	@Column(name = "ld_url")
	public String ld_url;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		hd_url = jsonObject.optString("hd_url");
		cover = jsonObject.optString("cover");
		height = jsonObject.optInt("height");
		width = jsonObject.optInt("width");
		ld_url = jsonObject.optString("ld_url");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("hd_url", this.hd_url);
		localItemObject.put("cover", this.cover);
		localItemObject.put("height", this.height);
		localItemObject.put("width", this.width);
		localItemObject.put("ld_url", this.ld_url);
		return localItemObject;
	}

}
