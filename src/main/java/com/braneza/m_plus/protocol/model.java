/*
 * Empty model with no fields: fromJson ignores its argument, and toJson returns a new, empty JSON
 * object on each call.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "model")
public class model extends DataBaseModel {

	public void fromJson(JSONObject jsonObject) throws JSONException {
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject();
	}

}
