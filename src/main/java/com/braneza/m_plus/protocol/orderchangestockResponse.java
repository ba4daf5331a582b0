/*
 * Carries the server's reply to a stock change on an order: fromJson fills the public fields from
 * a parsed JSON object, and toJson builds a fresh one from them. The Table and Column annotations
 * map the same fields onto rows of a DataBaseModel table.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderchangestockResponse")
public class orderchangestockResponse extends DataBaseModel
{
	@Column(name = "succeed")
	public int succeed;
	/**
	 * Persisted under column order_id, but fromJson and toJson use the JSON key order.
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

        // A new ORDER_INFO is built on every call, so order is non-null after fromJson returns
        // normally, even when the key is absent.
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
        if(null != order) itemJson.put("order", order.toJson());
        itemJson.put("error_code", error_code);
        itemJson.put("error_desc", error_desc);
		return itemJson;
	}
}
