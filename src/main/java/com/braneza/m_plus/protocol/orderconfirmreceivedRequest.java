/*
 * Request body for confirming an order as received. The four fields are filled by fromJson or set
 * directly, and toJson then turns them into the JSON object that is sent; each field is also kept
 * as a table column through DataBaseModel.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderconfirmreceivedRequest")
public class orderconfirmreceivedRequest extends DataBaseModel
{
	@Column(name = "uid")
	public int uid;
	@Column(name = "sid")
	public String sid;
	@Column(name = "order_sn")
	public String order_sn;
	@Column(name = "ver")
	public int ver;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        // A null object returns at once and leaves every field as it was rather than resetting it.
        if (jsonObject == null)
        {
            return;
        }
        
        uid = jsonObject.optInt("uid");

        sid = jsonObject.optString("sid");

        order_sn = jsonObject.optString("order_sn");
        
        ver = jsonObject.optInt("ver");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("uid", uid);
        itemJson.put("sid", sid);
        itemJson.put("order_sn", order_sn);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
