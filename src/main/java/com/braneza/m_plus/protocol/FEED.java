/*
 * Holds one workout record, with target and real values for count, calories, distance and fat plus
 * a duration and time strings, and converts it between JSON and the annotated columns of table
 * FEED. fromJson and toJson use the same key for each field, so a record comes back unchanged
 * through a round trip when every key holds a value of the expected type.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "FEED")
public class FEED extends DataBaseModel {

    @Column(name = "gym_type")
	public int	gym_type;
	
	@Column(name = "real_cal")
	public int	real_cal;
	
	/**
	 * Parsed with optDouble, so a missing key leaves NaN here, and toJson then throws
	 * JSONException because put rejects NaN.
	 */
	@Column(name = "target_distance")
	public double	target_distance;
	
	@Column(name = "start_at")
	public String	start_at;
	
	@Column(name = "real_distance")
	public double	real_distance;

	/**
	 * Read from and written to the JSON key id, but stored in the column FEED_id.
	 */
	@Column(name = "FEED_id")
	public int id;
	
	@Column(name = "real_speed")
	public String	real_speed;
	
	@Column(name = "end_at")
	public String	end_at;
	
	@Column(name = "real_duration")
	public int	real_duration;
	
	/**
	 * The column name and both JSON keys use this exact spelling.
	 */
	@Column(name = "target_cout")
	public int	target_cout;
	
	@Column(name = "target_cal")
	public int	target_cal;
	
	@Column(name = "real_count")
	public int	real_count;
	
	@Column(name = "created_at")
	public String	created_at;
	
	@Column(name = "is_finished")
	public int	is_finished;
	
	@Column(name = "real_fat")
	public int	real_fat;	
	
	@Column(name = "target_fat")
	public int	target_fat;
	
    /**
     * A null argument leaves all fields unchanged. A missing int key yields 0 and a missing string
     * key yields an empty string.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    	
        if (jsonObject != null) {

        	gym_type = jsonObject.optInt("gym_type");
        	real_cal = jsonObject.optInt("real_cal");
        	target_distance = jsonObject.optDouble("target_distance");
        	start_at = jsonObject.optString("start_at");
        	real_distance = jsonObject.optDouble("real_distance");
            id = jsonObject.optInt("id");
        	real_speed = jsonObject.optString("real_speed");
        	end_at = jsonObject.optString("end_at");
        	real_duration = jsonObject.optInt("real_duration");
        	target_cout = jsonObject.optInt("target_cout");
        	target_cal = jsonObject.optInt("target_cal");
        	real_count = jsonObject.optInt("real_count");
        	created_at = jsonObject.optString("created_at");
        	is_finished = jsonObject.optInt("is_finished");
        	real_fat = jsonObject.optInt("real_fat");
        	target_fat = jsonObject.optInt("target_fat");
        }
    }

    /**
     * Writes every field, including zeros and empty strings. A null string field is left out
     * because put with null removes the key.
     */
    public JSONObject toJson() throws JSONException {
    	
        final JSONObject localItemObject = new JSONObject();
        
        localItemObject.put("gym_type", this.gym_type);
        localItemObject.put("real_cal", this.real_cal);
        localItemObject.put("target_distance", this.target_distance);
        localItemObject.put("start_at", this.start_at);
        localItemObject.put("real_distance", this.real_distance);
        localItemObject.put("id", this.id);
        localItemObject.put("real_speed", this.real_speed);
        localItemObject.put("end_at", this.end_at);
        localItemObject.put("real_duration", this.real_duration);
        
        localItemObject.put("target_cout", this.target_cout);
        localItemObject.put("target_cal", this.target_cal);
        localItemObject.put("real_count", this.real_count);
        localItemObject.put("created_at", this.created_at);
        localItemObject.put("is_finished", this.is_finished);
        localItemObject.put("real_fat", this.real_fat);
        localItemObject.put("target_fat", this.target_fat);
        
        return localItemObject;
    }    
}
