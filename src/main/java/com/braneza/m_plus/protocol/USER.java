/*
 * Holds a user's profile as public fields mapped to table columns. fromJson fills them from a JSON
 * object, and toJson writes them back under the same keys. A null object leaves every field as it
 * was, and missing keys give 0 for numbers and "" for strings. The avatar is a nested PHOTO that
 * converts itself through its own fromJson and toJson.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends DataBaseModel {
	
	/**
	 * Stored in the column "USER_id" but read and written under the JSON key "id".
	 */
	@Column(name = "USER_id")
	public int id;

	@Column(name = "birthday")
	public String birthday;

	@Column(name = "mobile_phone")
	public String mobile_phone;

	@Column(name = "nickname")
	public String nickname;

	@Column(name = "joined_at")
	public String joined_at;

	@Column(name = "gender")
	public int gender;

	@Column(name = "avatar")
	public PHOTO avatar;
	
	@Column(name = "body_height")
	public int body_height;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		id = jsonObject.optInt("id");
		birthday = jsonObject.optString("birthday");
		mobile_phone = jsonObject.optString("mobile_phone");
		nickname = jsonObject.optString("nickname");
		joined_at = jsonObject.optString("joined_at");
		gender = jsonObject.optInt("gender");
		// A new PHOTO is built even when "avatar" is absent; in that case optJSONObject hands its
		// fromJson a null.
		PHOTO avatar = new PHOTO();
		avatar.fromJson(jsonObject.optJSONObject("avatar"));
		this.avatar = avatar;
		body_height = jsonObject.optInt("body_height");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", this.id);
		localItemObject.put("birthday", this.birthday);
		localItemObject.put("mobile_phone", this.mobile_phone);
		localItemObject.put("nickname", this.nickname);
		localItemObject.put("joined_at", this.joined_at);
		localItemObject.put("gender", this.gender);
		// This guard only skips avatars set to null by hand, because fromJson always assigns a
		// PHOTO.
		if (this.avatar != null) {
			localItemObject.put("avatar", this.avatar.toJson());
		}
		localItemObject.put("body_height", this.body_height);
		return localItemObject;
	}

}
