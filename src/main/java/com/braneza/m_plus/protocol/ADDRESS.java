/*
 * Converts a postal address between JSON and the annotated columns of table ADDRESS, with county,
 * province and city held as nested LOCATION objects. fromJson reads each field from a parsed
 * object, and toJson builds a new object from the current fields.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ADDRESS")
public class ADDRESS extends DataBaseModel {

    @Column(name = "county")
    public LOCATION     county;
    @Column(name = "street")
    public String       street;
    @Column(name = "zipcode")
    public String       zipcode;
    @Column(name = "name")
    public String       name;
    @Column(name = "province")
    public LOCATION     province;
    @Column(name = "city")
    public LOCATION     city;
    @Column(name = "mobile")
    public String       mobile;
    
    /**
     * A null argument leaves every field unchanged. Missing string keys become empty strings
     * because optString returns "".
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    	
        if (jsonObject != null) {
        	
        	// A LOCATION is created even when the key is absent, so after parsing, county,
        	// province and city are never null; a missing county later serializes as {"id":0}.
        	LOCATION county = new LOCATION();
            county.fromJson(jsonObject.optJSONObject("county"));
            this.county = county;
            
        	this.street = jsonObject.optString("street");
        	this.zipcode = jsonObject.optString("zipcode");
        	this.name = jsonObject.optString("name");
        	
        	LOCATION province = new LOCATION();
        	province.fromJson(jsonObject.optJSONObject("province"));
        	this.province = province;
            
        	LOCATION city = new LOCATION();
        	city.fromJson(jsonObject.optJSONObject("city"));
        	this.city = city;
        	
        	this.mobile = jsonObject.optString("mobile");
        }
    }

    public JSONObject toJson() throws JSONException {
    	
        final JSONObject localItemObject = new JSONObject();
        
        // Null nested locations are left out. A null string field passed to put removes its key,
        // so such keys are absent too.
        if (this.county != null) {
        	
        	localItemObject.put("county", this.county.toJson());
        }
        
        localItemObject.put("street", this.street);
        localItemObject.put("zipcode", this.zipcode);
        localItemObject.put("name", this.name);
        
        if (this.province != null) {
        	
        	localItemObject.put("province", this.province.toJson());
        }
        
        if (this.city != null) {
        	
        	localItemObject.put("city", this.city.toJson());
        }
        
        localItemObject.put("mobile", this.mobile);
        
        return localItemObject;
    }    
}
