/*
 * Reply to an order-received confirmation, holding the same fields as the other order responses:
 * fromJson reads succeed, order, error_code and error_desc, and toJson writes them back. Missing
 * keys read as 0 for the ints and an empty string for error_desc.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderconfirmreceivedResponse")
public class orderconfirmreceivedResponse extends DataBaseModel
{
	@Column(name = "succeed")
	public int succeed;
	/**
	 * The column is named order_id while the JSON key is order.
	 */
	@Column(name = "order_id")
	public ORDER_INFO order;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        succeed = jsonObject.optInt("succeed");

        ORDER_INFO order_ = new ORDER_INFO();
        order_.fromJson(jsonObject.optJSONObject("order"));
        order = order_;

        error_code = jsonObject.optInt("error_code");

        error_desc = jsonObject.optString("error_desc");
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("succeed", succeed);
        // order is null only if fromJson never ran or stopped early on a null object, and in that
        // case the key is left out.
        if(null != order) itemJson.put("order", order.toJson());
        itemJson.put("error_code", error_code);
        itemJson.put("error_desc", error_desc);
		return itemJson;
	}
}
