/*
 * Uploads, lists and deletes body measurement records for the session user. Each request carries
 * sid, uid and ver 1 and is sent as the json parameter with an MD5 of that string in the sign
 * header. Replies go to BaseModel first and are then parsed. An OK succeed value triggers
 * OnMessageResponse; a failure reports the server's error code and description. Only the list call
 * keeps data, appending it to measured_datas.
 */
package com.braneza.m_plus.model;

import android.content.Context;

import com.BeeFramework.Utils.MD5Tools;
import com.BeeFramework.model.BaseModel;
import com.BeeFramework.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.protocol.ENUM_ERROR_CODE;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.braneza.m_plus.protocol.PAGING;
import com.braneza.m_plus.protocol.measuredeleteRequest;
import com.braneza.m_plus.protocol.measuredeleteResponse;
import com.braneza.m_plus.protocol.measurelistRequest;
import com.braneza.m_plus.protocol.measurelistResponse;
import com.braneza.m_plus.protocol.measureuploadRequest;
import com.braneza.m_plus.protocol.measureuploadResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureModel extends BaseModel {
	
	/**
	 * Filled only by measureList and never cleared in this class, so each successful call appends
	 * to what earlier calls loaded.
	 */
	public ArrayList<MEASURED_DATA> measured_datas = new ArrayList<MEASURED_DATA>();
	
	public MeasureModel(Context context) {
		super(context);
	}
	
	/**
	 * The whole MEASURED_DATA object goes inside the request; the reply is not stored.
	 */
	public void uploadMeasureData(MEASURED_DATA data) {
		measureuploadRequest req = new measureuploadRequest();
		req.sid = SESSION.getInstance().sid;
		req.uid = SESSION.getInstance().uid;
		req.ver = 1;
		req.measure_data = data;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					MeasureModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					measureuploadResponse res = new measureuploadResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						OnMessageResponse(url, jo, status);
					}
					else{
						MeasureModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};		
		Map<String, Object> params = new HashMap<String, Object>();
		String sign = "";
		try {
			params.put("json", req.toJson().toString());
			sign=MD5Tools.MD5(req.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		cb.url("/measure/upload").type(JSONObject.class).params(params).header("sign",sign);
		ajaxProgress(cb);
	}
	
	/**
	 * last_time must be non-null because equals is called on it. An empty string leaves
	 * req.last_time unset; any other value is sent as is.
	 */
	public void measureList(String last_time){
		measurelistRequest req = new measurelistRequest();
		req.sid = SESSION.getInstance().sid;
		req.uid = SESSION.getInstance().uid;
		req.ver = 1;
		// Asks for up to 1000 records in one page starting at offset 1.
		PAGING paging = new PAGING();
		paging.offset = 1;
		paging.limit = 1000;
		req.paging = paging;
		if(!last_time.equals("")){
			req.last_time = last_time;
		}
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					MeasureModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					measurelistResponse res = new measurelistResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						// Appended after any records already held; for example, two successful
						// calls returning 3 and 5 records leave 8 in the list.
						measured_datas.addAll(res.measure_data);
						OnMessageResponse(url, jo, status);
					}
					else{
						MeasureModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};		
		Map<String, Object> params = new HashMap<String, Object>();
		String sign = "";
		try {
			params.put("json", req.toJson().toString());
			// The same string as the json parameter is signed; a JSONException leaves the
			// parameter out and sign empty, yet the request is still sent.
			sign=MD5Tools.MD5(req.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		cb.url("/measure/list").type(JSONObject.class).params(params).header("sign",sign);
		ajaxProgress(cb);
	}
	
	/**
	 * Deletes the record keyed by the given time string on the server; measured_datas is not
	 * updated here.
	 */
	public void measuredelete(String time){
		measuredeleteRequest req = new measuredeleteRequest();
		req.sid = SESSION.getInstance().sid;
		req.uid = SESSION.getInstance().uid;
		req.ver = 1;
		req.time = time;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// The base callback runs before the null check, so it also sees empty replies.
					MeasureModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					measuredeleteResponse res = new measuredeleteResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						OnMessageResponse(url, jo, status);
					}
					else{
						MeasureModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};		
		Map<String, Object> params = new HashMap<String, Object>();
		String sign = "";
		try {
			params.put("json", req.toJson().toString());
			sign=MD5Tools.MD5(req.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		cb.url("/measure/delete").type(JSONObject.class).params(params).header("sign",sign);
		ajaxProgress(cb);
	}
}
