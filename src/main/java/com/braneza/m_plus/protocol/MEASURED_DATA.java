/*
 * Holds one body measurement, mostly doubles such as weight, body fat and BMI plus two int scores
 * and a time string, and converts it between JSON and the annotated columns of table
 * MEASURED_DATA. Each field uses the same name as its JSON key and its column.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MEASURED_DATA")
public class MEASURED_DATA extends DataBaseModel {

    @Column(name = "muscle_rate")
	public double muscle_rate;
    
    @Column(name = "subcutaneous_fat")
	public double subcutaneous_fat;
    
    @Column(name = "weight")
	public double weight;
    
    @Column(name = "body_fat")
	public double body_fat;
    
    @Column(name = "bone_rate")
	public double bone_rate;
    
    @Column(name = "water_content")
	public double water_content;
    
    /**
     * mplus_exponent and body_age are read with optInt, which truncates a fractional JSON number;
     * for example, 42.7 becomes 42.
     */
    @Column(name = "mplus_exponent")
	public int mplus_exponent;
    
    @Column(name = "BMR_EUROPE")
	public double BMR_EUROPE;
    
    @Column(name = "BMR_ASIA")
	public double BMR_ASIA;
    
    /**
     * Kept as the raw string from JSON; no parsing into a date happens here.
     */
    @Column(name = "time")
	public String time;
    
    @Column(name = "BMI")
	public double BMI;
    
    @Column(name = "body_age")
	public int body_age;
    
    @Column(name = "internal_fat")
	public double internal_fat;
    
    /**
     * A null argument changes nothing. A missing double key yields NaN, a missing int key yields
     * 0, and a missing time yields an empty string.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    	
        if (jsonObject != null) {

            this.muscle_rate = jsonObject.optDouble("muscle_rate");
            this.subcutaneous_fat = jsonObject.optDouble("subcutaneous_fat");
            this.weight = jsonObject.optDouble("weight");
            this.body_fat = jsonObject.optDouble("body_fat");
            this.bone_rate = jsonObject.optDouble("bone_rate");
            this.water_content = jsonObject.optDouble("water_content");
            this.mplus_exponent = jsonObject.optInt("mplus_exponent");
            this.BMR_EUROPE = jsonObject.optDouble("BMR_EUROPE");
            this.BMR_ASIA = jsonObject.optDouble("BMR_ASIA");
            this.time = jsonObject.optString("time");
            this.BMI = jsonObject.optDouble("BMI");
            this.body_age = jsonObject.optInt("body_age");
            this.internal_fat = jsonObject.optDouble("internal_fat");
        }
    }

    /**
     * Throws JSONException if any double field is NaN or infinite, as after fromJson on an object
     * lacking that key, since put rejects such values. A null time is left out.
     */
    public JSONObject toJson() throws JSONException {
    	
        final JSONObject localItemObject = new JSONObject();
        
        localItemObject.put("muscle_rate", this.muscle_rate);
        localItemObject.put("subcutaneous_fat", this.subcutaneous_fat);
        localItemObject.put("weight", this.weight);
        localItemObject.put("body_fat", this.body_fat);
        localItemObject.put("bone_rate", this.bone_rate);
        localItemObject.put("water_content", this.water_content);
        localItemObject.put("mplus_exponent", this.mplus_exponent);
        localItemObject.put("BMR_EUROPE", this.BMR_EUROPE);
        localItemObject.put("BMR_ASIA", this.BMR_ASIA);
        localItemObject.put("time", this.time);
        localItemObject.put("BMI", this.BMI);
        localItemObject.put("body_age", this.body_age);
        localItemObject.put("internal_fat", this.internal_fat);
        
        return localItemObject;
    }    
}
