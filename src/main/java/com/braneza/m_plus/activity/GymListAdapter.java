/*
 * Shows a list of dated workout entries (FEED objects) as rows and sends taps to the matching
 * activity screen. getView fills a recycled row through a ViewHolder and styles it by the value
 * TimeUtil.getTimeAgo returns for the entry's start time: 0 (today), -1, or anything else. The
 * same value decides the click target. For an unfinished entry dated today, a tap opens the
 * exercise screen for its type. Any other enabled row opens GymDetailActivity. The shared context
 * both builds the Intents and is cast to Activity for the slide transition.
 */
package com.braneza.m_plus.activity;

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
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;

import java.util.List;

public class GymListAdapter extends BaseAdapter {

	/**
	 * Used to build and start Intents and cast to Activity in the click handler, so the adapter
	 * must be constructed with an Activity context.
	 */
	private Context context;
	/**
	 * Rows come straight from this list: getCount returns its size and getView indexes into it, so
	 * the caller owns the list and the adapter keeps only the reference passed in.
	 */
	private List<FEED> list;
	private LayoutInflater inflater;

	public GymListAdapter(Context context, List<FEED> list) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every
	 * scroll; it is stored as the row's tag.
	 */
	class ViewHolder {
		private FrameLayout view;
		private TextView date;
		private TextView week;
		private ImageView icon;
		private TextView desc;
		private ImageView next;
		private ImageView isFinished;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row exists yet, so one is inflated and its holder
		// attached; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gym_item, null);
			holder.view = (FrameLayout) convertView
					.findViewById(R.id.gym_item_view);
			holder.date = (TextView) convertView
					.findViewById(R.id.gym_item_date);
			holder.week = (TextView) convertView
					.findViewById(R.id.gym_item_week);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.gym_item_icon);
			holder.desc = (TextView) convertView.findViewById(R.id.gym_item_desc);
			holder.next = (ImageView) convertView.findViewById(R.id.gym_item_next);
			holder.isFinished = (ImageView) convertView
					.findViewById(R.id.gym_item_isfinished);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final FEED feed = list.get(position);
		holder.date.setText(TimeUtil.formatTime(feed.start_at));
		holder.week.setText(TimeUtil.dayForWeek(feed.start_at));
		// Computed once for styling; the click handler calls getTimeAgo again when tapped.
		int timeStatus = TimeUtil.getTimeAgo(feed.start_at);
		// Rows are recycled across positions, so each branch sets every colour, visibility, icon
		// and enabled state it relies on; leaving one out would show values from whatever entry
		// the row displayed before.
		if (timeStatus == 0) {// 健身日期为今天
			holder.date.setTextColor(Color.parseColor("#FFFFFF"));
			holder.week.setTextColor(Color.parseColor("#FFFFFF"));
			holder.desc.setTextColor(Color.parseColor("#FFFFFF"));
			holder.next.setImageResource(R.drawable.ico_right);
			// Overwrites the weekday text set just above.
			holder.week.setText("今天");
			// is_finished only picks the background and whether the status icon shows. Which
			// status icon shows is decided separately below by comparing real and target amounts.
			if (feed.is_finished == 1) {// 健身完成
				holder.view.setBackgroundResource(R.drawable.a1_circle_defect_today);
				holder.isFinished.setVisibility(View.VISIBLE);
				holder.next.setVisibility(View.VISIBLE);
				holder.view.setEnabled(true);
			} else {// 健身未完成
				holder.view.setBackgroundResource(R.drawable.a1_circle_today);
				holder.isFinished.setVisibility(View.GONE);
				holder.next.setVisibility(View.VISIBLE);
				holder.view.setEnabled(true);
			}
			if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {// 走步
				holder.icon.setImageResource(R.drawable.a1_walk_white);
				holder.desc.setText("走步" + feed.target_distance + "km");
				// Strictly less than target counts as unfinished: target 3 and real 2 gives
				// a1_unfinished, while real 3 or 4 gives a1_complete.
				if (feed.real_distance < feed.target_distance) {
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				} else {
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			} else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
				holder.icon.setImageResource(R.drawable.a1_run_white);
				holder.desc.setText("跑步" + feed.target_distance + "km");
				if (feed.real_distance < feed.target_distance) {
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				} else {
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			} else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
				holder.icon.setImageResource(R.drawable.a1_situps_white);
				holder.desc.setText("仰卧起坐" + feed.target_cout + "个");
				if (feed.real_count < feed.target_cout) {
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				} else {
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			} else {
				holder.icon.setImageResource(R.drawable.a1_pushups_white);
				holder.desc.setText("俯卧撑" + feed.target_cout + "个");
				if (feed.real_count < feed.target_cout) {
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				} else {
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
		} else if (timeStatus == -1) {
			holder.view.setBackgroundResource(R.drawable.a1_circle_defect);
			holder.isFinished.setVisibility(View.VISIBLE);
			holder.next.setVisibility(View.VISIBLE);
			holder.date.setTextColor(Color.parseColor("#4B5558"));
			holder.week.setTextColor(Color.parseColor("#4B5558"));
			holder.desc.setTextColor(Color.parseColor("#4B5558"));
			holder.next.setImageResource(R.drawable.right_ash);
			holder.view.setEnabled(true);
			if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
				holder.icon.setImageResource(R.drawable.a1_walk_ash);
				holder.desc.setText("走步" + feed.target_distance + "km");
				if (feed.real_distance < feed.target_distance) {
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				} else {
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			} else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
				holder.icon.setImageResource(R.drawable.a1_run_ash);
				holder.desc.setText("跑步" + feed.target_distance + "km");
				if (feed.real_distance < feed.target_distance) {
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				} else {
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			} else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
				holder.icon.setImageResource(R.drawable.a1_situps_ash);
				holder.desc.setText("仰卧起坐" + feed.target_cout + "个");
				if (feed.real_count < feed.target_cout) {
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				} else {
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			} else {
				holder.icon.setImageResource(R.drawable.a1_pushups_ash);
				holder.desc.setText("俯卧撑" + feed.target_cout + "个");
				if (feed.real_count < feed.target_cout) {
					holder.isFinished.setImageResource(R.drawable.a1_unfinished);
				} else {
					holder.isFinished.setImageResource(R.drawable.a1_complete);
				}
			}
		} else {
			holder.view.setBackgroundResource(R.drawable.a1_circle);
			holder.isFinished.setVisibility(View.GONE);
			holder.next.setVisibility(View.INVISIBLE);
			holder.date.setTextColor(Color.parseColor("#4B5558"));
			holder.week.setTextColor(Color.parseColor("#4B5558"));
			holder.desc.setTextColor(Color.parseColor("#4B5558"));
			holder.next.setImageResource(R.drawable.right_ash);
			holder.view.setEnabled(false);
			if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
				holder.icon.setImageResource(R.drawable.a1_walk_ash);
				holder.desc.setText("走步" + feed.target_distance + "km");
			} else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
				holder.icon.setImageResource(R.drawable.a1_run_ash);
				holder.desc.setText("跑步" + feed.target_distance + "km");
			} else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
				holder.icon.setImageResource(R.drawable.a1_situps_ash);
				holder.desc.setText("仰卧起坐" + feed.target_cout + "个");
			} else {
				holder.icon.setImageResource(R.drawable.a1_pushups_ash);
				holder.desc.setText("俯卧撑" + feed.target_cout + "个");
			}
		}
		// A new listener is attached on every bind so the captured feed always matches the row's
		// current position.
		holder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The day is checked again at tap time, so a row drawn as today may open the
				// detail screen if the day has changed since it was bound.
				if (TimeUtil.getTimeAgo(feed.start_at) == 0 &&
						feed.is_finished == 0) {
					if (feed.gym_type == ENUM_GYM_TYPE.PUSHUP.value()) {
						Intent intent = new Intent(context,
								PushupActivity.class);
						intent.putExtra("feed", feed);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					} else if (feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
						Intent intent = new Intent(context,
								RunningActivity.class);
						intent.putExtra("feed", feed);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					} else if (feed.gym_type == ENUM_GYM_TYPE.SITUP.value()) {
						Intent intent = new Intent(context,
								SitUpActivity.class);
						intent.putExtra("feed", feed);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					} else if (feed.gym_type == ENUM_GYM_TYPE.WALK.value()) {
						Intent intent = new Intent(context,
								RunningActivity.class);
						intent.putExtra("feed", feed);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				} else {
					Intent intent = new Intent(context, GymDetailActivity.class);
					intent.putExtra("feed", feed);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	

}
