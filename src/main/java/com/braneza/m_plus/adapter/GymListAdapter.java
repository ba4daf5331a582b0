/*
 * Shows one row per training feed, styled by the value TimeUtil.getTimeAgo returns for its start
 * time. A result of 0 gives white "today" styling, -1 gives dimmed rows with a done or not-done
 * mark, and any other value gives a plain disabled row. The done mark comes from comparing real
 * amounts with targets for the exercise type. Rows reuse their views through a ViewHolder kept as
 * the view tag. A tap opens an exercise screen only for an unfinished feed of today; other taps
 * open the detail screen, and the feed is passed as the "feed" extra either way.
 */
package com.braneza.m_plus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.GymDetailActivity;
import com.braneza.m_plus.activity.PushupActivity;
import com.braneza.m_plus.activity.RunningActivity;
import com.braneza.m_plus.activity.SitUpActivity;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;

import java.util.List;

public class GymListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Kept by reference, so getCount reflects later changes to the caller's list once the adapter
	 * is refreshed.
	 */
	private List<FEED> list;
	private LayoutInflater inflater;

	public GymListAdapter(Context context,List<FEED> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FEED; getView reads the list directly instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;		
		// A new row inflates gym_item and caches its seven child views in a ViewHolder tag; a
		// reused row takes the tag back. Because views are reused, each branch below sets
		// visibility, colours, background and enabled state again.
		if(convertView == null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.gym_item, null);

			holder.view = (FrameLayout) convertView.findViewById(R.id.gym_item_view);
			holder.date = (TextView) convertView.findViewById(R.id.gym_item_date);
			holder.week = (TextView) convertView.findViewById(R.id.gym_item_week);
			holder.icon = (ImageView) convertView.findViewById(R.id.gym_item_icon);
			holder.desc = (TextView) convertView.findViewById(R.id.gym_item_desc);
			holder.next = (TextView) convertView.findViewById(R.id.gym_item_next);
			holder.isFinished = (ImageView) convertView.findViewById(R.id.gym_item_isfinished);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		final FEED feed = list.get(position);
		

		// Date and weekday both come from start_at; on today's rows the weekday is then replaced
		// by the fixed 今天 label.
		holder.date.setText(TimeUtil.formatTime(feed.start_at));
		
		holder.week.setText(TimeUtil.dayForWeek(feed.start_at));
		
		// The click listener calls this again, so the tap decision uses the day at tap time, not
		// at bind time.
		int today = TimeUtil.getTimeAgo(feed.start_at);
		if (today == 0){
			holder.date.setTextColor(Color.parseColor("#FFFFFF"));
			holder.week.setTextColor(Color.parseColor("#FFFFFF"));
			holder.desc.setTextColor(Color.parseColor("#FFFFFF"));
			holder.week.setText("今天");
			// is_finished only picks the background; the done text and icon below come from
			// comparing real and target amounts instead.
			if (feed.is_finished == 1){
				holder.view.setBackgroundResource(R.drawable.a1_circle_defect_today);
				holder.isFinished.setVisibility(View.VISIBLE);
				holder.next.setVisibility(View.VISIBLE);
				holder.view.setEnabled(true);
			}			
			else{
				holder.view.setBackgroundResource(R.drawable.a1_circle_today);
				holder.isFinished.setVisibility(View.GONE);
				holder.next.setVisibility(View.VISIBLE);
				holder.view.setEnabled(true);
			}
			
			// Walk and running compare real_distance with target_distance; sit-ups and the
			// fallback compare real_count with target_cout. With a target of 5 and a real value of
			// 4, the row shows 未完成 in grey with the unfinished icon; at 5 or more it shows 已完成 in
			// orange with the complete icon.
			if(feed.gym_type==ENUM_GYM_TYPE.WALK.value()){
				holder.icon.setImageResource(R.drawable.a1_walk_white);
				holder.desc.setText("走步" + feed.target_distance + "km");
				if (feed.real_distance < feed.target_distance){
					holder.next.setText("未完成");
					holder.next.setTextColor(Color.parseColor("#586567"));
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				}
				else{
					holder.next.setText("已完成");
					holder.next.setTextColor(Color.parseColor("#F58505"));
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
			else if(feed.gym_type==ENUM_GYM_TYPE.RUNNING.value()){
				holder.icon.setImageResource(R.drawable.a1_run_white);
				holder.desc.setText("跑步" + feed.target_distance + "km");
				if (feed.real_distance < feed.target_distance){
					holder.next.setText("未完成");
					holder.next.setTextColor(Color.parseColor("#586567"));
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				}
				else{
					holder.next.setText("已完成");
					holder.next.setTextColor(Color.parseColor("#F58505"));
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
			else if(feed.gym_type==ENUM_GYM_TYPE.SITUP.value()){
				holder.icon.setImageResource(R.drawable.a1_situps_white);
				holder.desc.setText("仰卧起坐" + feed.target_cout + "个");
				if (feed.real_count < feed.target_cout){
					holder.next.setText("未完成");
					holder.next.setTextColor(Color.parseColor("#586567"));
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				}
				else{
					holder.next.setText("已完成");
					holder.next.setTextColor(Color.parseColor("#F58505"));
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
			else{
				holder.icon.setImageResource(R.drawable.a1_pushups_white);	
				holder.desc.setText("俯卧撑" + feed.target_cout + "个");
				if (feed.real_count < feed.target_cout){
					holder.next.setText("未完成");
					holder.next.setTextColor(Color.parseColor("#586567"));
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				}
				else{
					holder.next.setText("已完成");
					holder.next.setTextColor(Color.parseColor("#F58505"));
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
			
		}
		else if(today==-1){
			holder.view.setBackgroundResource(R.drawable.a1_circle_defect);
			holder.isFinished.setVisibility(View.VISIBLE);
			holder.next.setVisibility(View.VISIBLE);
			holder.date.setTextColor(Color.parseColor("#4B5558"));
			holder.week.setTextColor(Color.parseColor("#4B5558"));
			holder.desc.setTextColor(Color.parseColor("#4B5558"));
			holder.view.setEnabled(true);
			if(feed.gym_type==ENUM_GYM_TYPE.WALK.value()){
				holder.icon.setImageResource(R.drawable.a1_walk_ash);
				holder.desc.setText("走步" + feed.target_distance + "km");
				if (feed.real_distance < feed.target_distance){
					holder.next.setText("未完成");
					holder.next.setTextColor(Color.parseColor("#586567"));
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				}
				else{
					holder.next.setText("已完成");
					holder.next.setTextColor(Color.parseColor("#F58505"));
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
			else if(feed.gym_type==ENUM_GYM_TYPE.RUNNING.value()){
				holder.icon.setImageResource(R.drawable.a1_run_ash);
				holder.desc.setText("跑步" + feed.target_distance + "km");
				if (feed.real_distance < feed.target_distance){
					holder.next.setText("未完成");
					holder.next.setTextColor(Color.parseColor("#586567"));
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				}
				else{
					holder.next.setText("已完成");
					holder.next.setTextColor(Color.parseColor("#F58505"));
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
			else if(feed.gym_type==ENUM_GYM_TYPE.SITUP.value()){
				holder.icon.setImageResource(R.drawable.a1_situps_ash);
				holder.desc.setText("仰卧起坐" + feed.target_cout + "个");
				if (feed.real_count < feed.target_cout){
					holder.next.setText("未完成");
					holder.next.setTextColor(Color.parseColor("#586567"));
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				}
				else{
					holder.next.setText("已完成");
					holder.next.setTextColor(Color.parseColor("#F58505"));
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
			else{
				holder.icon.setImageResource(R.drawable.a1_pushups_ash);	
				holder.desc.setText("俯卧撑" + feed.target_cout + "个");
				if (feed.real_count < feed.target_cout){
					holder.next.setText("未完成");
					holder.next.setTextColor(Color.parseColor("#586567"));
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				}
				else{
					holder.next.setText("已完成");
					holder.next.setTextColor(Color.parseColor("#F58505"));
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}			
			
		}
		else{
			holder.view.setBackgroundResource(R.drawable.a1_circle);
			holder.isFinished.setVisibility(View.GONE);
			holder.next.setVisibility(View.INVISIBLE);
			holder.date.setTextColor(Color.parseColor("#4B5558"));
			holder.week.setTextColor(Color.parseColor("#4B5558"));
			holder.desc.setTextColor(Color.parseColor("#4B5558"));
			holder.view.setEnabled(false);
			if(feed.gym_type==ENUM_GYM_TYPE.WALK.value()){
				holder.icon.setImageResource(R.drawable.a1_walk_ash);
				holder.desc.setText("走步" + feed.target_distance + "km");
			}
			else if(feed.gym_type==ENUM_GYM_TYPE.RUNNING.value()){
				holder.icon.setImageResource(R.drawable.a1_run_ash);
				holder.desc.setText("跑步" + feed.target_distance + "km");
			}
			else if(feed.gym_type==ENUM_GYM_TYPE.SITUP.value()){
				holder.icon.setImageResource(R.drawable.a1_situps_ash);
				holder.desc.setText("仰卧起坐" + feed.target_cout + "个");
			}
			else{
				holder.icon.setImageResource(R.drawable.a1_pushups_ash);	
				holder.desc.setText("俯卧撑" + feed.target_cout + "个");
			}
		}
		
		// A new listener is set on every bind, so it captures the feed of the current position,
		// not the one a reused view last showed.
		holder.view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a today feed with is_finished 0 opens an exercise screen; finished today
				// rows and all other rows open GymDetailActivity.
				if (TimeUtil.getTimeAgo(feed.start_at)==0 && feed.is_finished==0){
					if(feed.gym_type==ENUM_GYM_TYPE.PUSHUP.value()){
						// overridePendingTransition needs an Activity, so the context passed to
						// the constructor must be one for these branches.
						Intent pushupIntent = new Intent(context, PushupActivity.class);
						pushupIntent.putExtra("feed", feed);
						context.startActivity(pushupIntent);
						((Activity) context).overridePendingTransition( R.anim.push_right_in, R.anim.push_right_out );
					}
					else if(feed.gym_type==ENUM_GYM_TYPE.RUNNING.value()){
						Intent runningIntent = new Intent(context, RunningActivity.class);
						runningIntent.putExtra("feed", feed);
						context.startActivity(runningIntent);
						((Activity) context).overridePendingTransition( R.anim.push_right_in, R.anim.push_right_out );
					}
					else if(feed.gym_type==ENUM_GYM_TYPE.SITUP.value()){
						Intent intent = new Intent(context, SitUpActivity.class);
						intent.putExtra("feed", feed);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition( R.anim.push_right_in, R.anim.push_right_out );
					}		
					else if(feed.gym_type==ENUM_GYM_TYPE.WALK.value()){
						// Walking opens RunningActivity as well; the feed, including its gym_type,
						// goes along in the extra.
						Intent runningIntent = new Intent(context, RunningActivity.class);
						runningIntent.putExtra("feed", feed);
						context.startActivity(runningIntent);
						((Activity) context).overridePendingTransition( R.anim.push_right_in, R.anim.push_right_out );
					}
				}
				else{
					// Opened without the slide transition the exercise screens use.
					Intent intent = new Intent(context, GymDetailActivity.class);
					intent.putExtra("feed", feed);
					context.startActivity(intent);
				}
				
			}
		
		});
		
		
		return convertView;
	}
	
	/**
	 * Tag object created once per inflated row and reused while that row is recycled.
	 */
	class ViewHolder {
		private FrameLayout view;
		private TextView date;
		private TextView week;
		private ImageView icon;
		private TextView desc;
		private TextView next;		
		private ImageView isFinished;
	}
}
