/*
 * Holds the reply to a sign-up request: success flag, error code and text, the new uid, a sid and
 * the user record, filled from JSON and mapped to table columns.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignupResponse")
public class usersignupResponse extends DataBaseModel {

	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "user")
	public USER user;

	@Column(name = "error_desc")
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return;
		succeed = jsonObject.optInt("succeed");
		error_code = jsonObject.optInt("error_code");
		uid = jsonObject.optInt("uid");
		sid = jsonObject.optString("sid");
		// A USER is built and assigned for any non-null input, even when the reply has no user
		// object, so user is never null after a parse.
		USER user = new USER();
		user.fromJson(jsonObject.optJSONObject("user"));
		this.user = user;
		error_desc = jsonObject.optString("error_desc");
	}


}
