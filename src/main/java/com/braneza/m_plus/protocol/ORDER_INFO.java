/*
 * Holds one order, with its goods, quantity, stock, status and times plus a nested ADDRESS, a USER
 * and a list of PHOTO items, and converts it between JSON and the annotated columns of table
 * ORDER_INFO. fromJson builds the nested objects by calling their own fromJson, and toJson calls
 * their toJson in turn.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_INFO")
public class ORDER_INFO extends DataBaseModel {

    /**
     * The JSON key id maps to the column ORDER_INFO_id.
     */
    @Column(name = "ORDER_INFO_id")
    public int       id;
    @Column(name = "unit")
    public String       unit;
    @Column(name = "stock")
    public int     stock;    
    @Column(name = "address")
    public ADDRESS address;
    @Column(name = "created_at")
    public String       created_at;
    
    public ArrayList<PHOTO>     pictures = new ArrayList<PHOTO>();
    
    @Column(name = "goods_name")
    public String       goods_name;
    
    @Column(name = "order_sn")
    public String       order_sn;
    
    @Column(name = "deliver_time")
    public String       deliver_time;
    
    @Column(name = "goods_quantity")
    public int     goods_quantity;
    
    @Column(name = "user")
    public USER user;
    
    @Column(name = "order_status")
    public int     order_status;
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    	
        if (jsonObject != null) {

            this.id = jsonObject.optInt("id");
            this.unit = jsonObject.optString("unit");
            this.stock = jsonObject.optInt("stock");
            
            // A new ADDRESS is made even when the key is absent. ADDRESS.fromJson ignores null, so
            // address is never null after parsing.
            ADDRESS address = new ADDRESS();
            address.fromJson(jsonObject.optJSONObject("address"));
            this.address = address;

            this.created_at = jsonObject.optString("created_at");

            // Each picture is appended to the existing list, so calling fromJson twice on one
            // object keeps the first call's pictures too. getJSONObject throws JSONException for
            // an element that is not an object.
            final JSONArray subItemArray = jsonObject.optJSONArray("pictures");
            
            if (subItemArray != null) {
            	
                for (int i = 0; i < subItemArray.length(); ++i) {
                	
                    final JSONObject subItemObject = subItemArray.getJSONObject(i);
                    PHOTO subItem = new PHOTO();
                    subItem.fromJson(subItemObject);
                    this.pictures.add(subItem);
                }
            }
            
            this.goods_name = jsonObject.optString("goods_name");
            this.order_sn = jsonObject.optString("order_sn");            
            this.deliver_time = jsonObject.optString("deliver_time");
            this.goods_quantity = jsonObject.optInt("goods_quantity");
            
            // A USER is created whether or not the key is present.
            USER user = new USER();
            user.fromJson(jsonObject.optJSONObject("user"));
            this.user = user;
            
            // A missing status reads as 0.
            this.order_status = jsonObject.optInt("order_status");
        }
    }

    /**
     * A null address or user is left out, and a null string field drops its key. pictures is
     * always written, as [] when the list is empty.
     */
    public JSONObject toJson() throws JSONException {
    	
        final JSONObject localItemObject = new JSONObject();
        
        localItemObject.put("id", this.id);
        localItemObject.put("unit", this.unit);
        localItemObject.put("stock", this.stock);
        
        if (this.address != null) {
        	
        	localItemObject.put("address", this.address.toJson());
        }
        
        localItemObject.put("created_at", this.created_at);
        
        final JSONArray itemJSONArray = new JSONArray();
        
        for (int i = 0; i < this.pictures.size(); i++) {
        	
            final PHOTO itemData = this.pictures.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        
        localItemObject.put("pictures", itemJSONArray);
        localItemObject.put("goods_name", this.goods_name);
        localItemObject.put("order_sn", this.order_sn);        
        localItemObject.put("deliver_time", this.deliver_time);
        localItemObject.put("goods_quantity", this.goods_quantity);
        
        if (this.user != null) {
        	
        	localItemObject.put("user", this.user.toJson());
        }
        
        localItemObject.put("order_status", this.order_status);
        
        return localItemObject;
    }
}
