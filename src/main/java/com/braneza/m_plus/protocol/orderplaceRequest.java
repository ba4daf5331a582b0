/*
 * Request to place an order, pairing an order_sn with an ADDRESS plus uid, sid and ver. The nested
 * address is read and written through ADDRESS's own fromJson and toJson, and the fields also map
 * to table columns.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderplaceRequest")
public class orderplaceRequest extends DataBaseModel
{
	@Column(name = "uid")
	public int uid;
	@Column(name = "sid")
	public String sid;
	@Column(name = "address")
	public ADDRESS address;
	@Column(name = "order_sn")
	public String order_sn;
	@Column(name = "ver")
	public int ver;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        uid = jsonObject.optInt("uid");

        sid = jsonObject.optString("sid");

        // A new ADDRESS is always created here, so address ends non-null after a normal return
        // even if "address" is missing.
        ADDRESS address_ = new ADDRESS();
        address_.fromJson(jsonObject.optJSONObject("address"));
        address = address_;
        
        order_sn = jsonObject.optString("order_sn");
        
        ver = jsonObject.optInt("ver");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("uid", uid);
        itemJson.put("sid", sid);
        // The guard drops the key only when address was never filled.
        if(null != address) itemJson.put("address", address.toJson());
        itemJson.put("order_sn", order_sn);
        itemJson.put("ver", ver);
		return itemJson;
	}
}
