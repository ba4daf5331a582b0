/*
 * Sends the gym requests to the server: select a plan, report a finished session, and fetch
 * today's feed and the full feed list. The latest results are kept in public fields. Every request
 * follows one pattern: fill in the session sid and uid with ver 1, serialize to JSON, and send it
 * as the json parameter with an MD5 of the same string in the sign header. Each BeeCallback first
 * passes the raw reply to BaseModel, then parses it. On success it stores any feed data and calls
 * OnMessageResponse; otherwise it reports the server's error code and description.
 */
package com.braneza.m_plus.model;

import android.content.Context;

import com.BeeFramework.Utils.MD5Tools;
import com.BeeFramework.model.BaseModel;
import com.BeeFramework.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.protocol.ENUM_ERROR_CODE;
import com.braneza.m_plus.protocol.FEED;
import com.braneza.m_plus.protocol.gymfinishedRequest;
import com.braneza.m_plus.protocol.gymfinishedResponse;
import com.braneza.m_plus.protocol.gymlistRequest;
import com.braneza.m_plus.protocol.gymlistResponse;
import com.braneza.m_plus.protocol.gymselectRequest;
import com.braneza.m_plus.protocol.gymselectResponse;
import com.braneza.m_plus.protocol.gymtodayRequest;
import com.braneza.m_plus.protocol.gymtodayResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GymModel extends BaseModel {
	
	/**
	 * Replaced wholesale by each successful gymList reply.
	 */
	public ArrayList<FEED> feedList = new ArrayList<FEED>();
	/**
	 * Set only by a successful gymToday reply; null until then.
	 */
	public FEED todayFeed;
	/**
	 * Set only by a successful gymFinished reply; null until then.
	 */
	public FEED finishedFeed;
	
	public GymModel(Context context) {
		super(context);
	}
	
	/**
	 * weeks and intensity are passed through unchanged; a successful reply is forwarded without
	 * storing anything.
	 */
	public void selectGym(int weeks,int intensity){
		gymselectRequest req = new gymselectRequest();
		req.sid = SESSION.getInstance().sid;
		req.uid = SESSION.getInstance().uid;
		req.ver = 1;
		req.weeks = weeks;
		req.intensity = intensity;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// The base callback always sees the reply first, even a null one.
					GymModel.this.callback(this,url,jo,status);
					// A null body means there is nothing to parse; only the base callback above
					// has run.
					if(jo == null) return;
					gymselectResponse res = new gymselectResponse();
					// If fromJson throws JSONException, the catch below drops it silently, so
					// neither success nor error handling runs.
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						OnMessageResponse(url, jo, status);
					}
					else{
						// A succeed value other than OK routes the server's error_code and
						// error_desc to BaseModel instead of OnMessageResponse.
						GymModel.this.callback(url, res.error_code, res.error_desc);
					}
				} catch (JSONException e) {
				}
			}
			
		};		
		Map<String, Object> params = new HashMap<String, Object>();
		String sign = "";
		try {
			// toJson runs twice, once for the body and once for the signature, so both must
			// serialize to the same string. If it throws, no json parameter is set and the request
			// still goes out with an empty sign.
			params.put("json", req.toJson().toString());
			sign=MD5Tools.MD5(req.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		cb.url("/gym/select").type(JSONObject.class).params(params).header("sign",sign);
		// The reply arrives later, in the callback defined above.
		ajaxProgress(cb);
	}
	
	/**
	 * Reports the measured results for the session identified by feed_id; the feed the server
	 * returns becomes finishedFeed.
	 */
	public void gymFinished(int feed_id, int real_count, int real_duration, int real_fat, double real_distance, int real_cal, String real_speed) {
		gymfinishedRequest req = new gymfinishedRequest();
		req.sid = SESSION.getInstance().sid;
		req.uid = SESSION.getInstance().uid;
		req.ver = 1;
		req.real_distance = real_distance;
		req.real_duration = real_duration;
		req.real_count = real_count;
		req.real_cal = real_cal;
		req.real_speed = real_speed;
		req.real_fat = real_fat;
		req.feed_id = feed_id;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					GymModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					gymfinishedResponse res = new gymfinishedResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						finishedFeed = res.feed;
						OnMessageResponse(url, jo, status);
					}
					else{
						GymModel.this.callback(url, res.error_code, res.error_desc);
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
		cb.url("/gym/finished").type(JSONObject.class).params(params).header("sign",sign); 
		ajaxProgress(cb);
	}
	
	public void gymToday(){
		gymtodayRequest req = new gymtodayRequest();
		req.sid = SESSION.getInstance().sid;
		req.uid = SESSION.getInstance().uid;
		req.ver = 1;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					GymModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					gymtodayResponse res = new gymtodayResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						// Overwrites any earlier today feed with the one from this reply.
						todayFeed = res.feed;
						OnMessageResponse(url, jo, status);
					}
					else{
						GymModel.this.callback(url, res.error_code, res.error_desc);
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
		cb.url("/gym/today").type(JSONObject.class).params(params).header("sign",sign); 
		ajaxProgress(cb);
	}
	
	public void gymList(){
		gymlistRequest req = new gymlistRequest();
		req.sid = SESSION.getInstance().sid;
		req.uid = SESSION.getInstance().uid;
		req.ver = 1;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					GymModel.this.callback(this,url,jo,status);
					if(jo == null) return;
					gymlistResponse res = new gymlistResponse();
					res.fromJson(jo);
					if(res.succeed == ENUM_ERROR_CODE.OK.value()){
						// Clearing before addAll makes the list mirror the latest reply instead of
						// accumulating across calls.
						feedList.clear();
						feedList.addAll(res.feeds);
						System.out.println("feedList.size:" + feedList.size());
						OnMessageResponse(url, jo, status);
					}
					else{
						GymModel.this.callback(url, res.error_code, res.error_desc);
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
		// Same signing as the other calls; the request body carries only sid, uid and ver.
		cb.url("/gym/list").type(JSONObject.class).params(params).header("sign",sign); 
		ajaxProgress(cb);
	}
}
