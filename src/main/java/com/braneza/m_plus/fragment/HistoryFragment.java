/*
 * Shows the averaged history of one body measurement as a bar chart and a matching line chart, one
 * week, month or year at a time. onCreateView loads the stored user profile and the MEASURED_DATA
 * record with the highest id, wires the views, then draws once. After that, taps on a period tab,
 * an arrow or a category redraw through updateBarChart. updateBarChart has getDataByWeek,
 * getDataByMonth or getDataByYear fill measuredDataArrayList with zero-valued slots per day, week
 * or month, overwritten by SQL averages of the selectedCategory column; it then turns each slot
 * into a bar and a point coloured by getHealthStatus and finishes with initMaxAxisValue. The state
 * these methods share is showType, currentCalendar, selectedCategory, measuredDataArrayList and
 * maxAxisValue.
 */
package com.braneza.m_plus.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.external.HorizontalList.widget.AdapterView;
import com.external.HorizontalList.widget.HListView;
import com.external.activeandroid.Cache;
import com.external.activeandroid.query.From;
import com.external.activeandroid.query.Select;
import com.external.chart.Tools;
import com.external.chart.listener.OnEntryClickListener;
import com.external.chart.model.Bar;
import com.external.chart.model.BarSet;
import com.external.chart.model.ChartEntry;
import com.external.chart.model.LineSet;
import com.external.chart.model.Point;
import com.external.chart.view.BarChartView;
import com.external.chart.view.LineChartView;
import com.external.chart.view.animation.Animation;
import com.external.chart.view.animation.easing.quint.QuintEaseOut;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.HistotyDataActivity;
import com.braneza.m_plus.activity.SlidingActivity;
import com.braneza.m_plus.adapter.CategoryAdapter;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.braneza.m_plus.protocol.USER;
import com.braneza.m_plus.utils.HealthManager;
import com.braneza.m_plus.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment implements View.OnClickListener 
{
	
	/**
	 * Draws the same values as mBarChart, as points on a line; updateBarChart resets and fills
	 * both, and initMaxAxisValue gives both the same axis.
	 */
	private LineChartView lineBarChart;
	private BarChartView mBarChart;
    private ImageView left_arrow,right_arrow,history;
    private ImageView menu;
    private TextView showMonthTextView,showYearTextView,showWeekTextView;
    
    private TextView shareTextView;
    
    /**
     * Record with the highest id, read once in onCreateView; getHealthStatus uses its weight for
     * bone_rate, and it stays null when the table is empty.
     */
    private MEASURED_DATA measured_data;
	
	/**
	 * Which period the charts cover; one of the three SHOW_BY_ constants, set by the tabs in
	 * onClick and read by updateBarChart.
	 */
	private int showType = SHOW_BY_WEEK;
	public static final int SHOW_BY_WEEK = 1;
	public static final int SHOW_BY_MONTH = 2;
	public static final int SHOW_BY_YEAR = 3;
	
	/**
	 * Any date inside the period being shown; the arrows move it by a week, month or year, and the
	 * getDataBy methods work on copies of it.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	
	private TextView time_title;
	
	private HListView category_list;
	private ArrayList<Category_data> categoryDataList = new ArrayList<HistoryFragment.Category_data>();
	private CategoryAdapter categoryAdapter;
	

	/**
	 * One ChartEntry per slot of the period (7 days, 4 to 6 weeks or 12 months), labelled with the
	 * same text the SQL grouping produces, so query rows can be matched to slots by label.
	 */
	private ArrayList<ChartEntry> measuredDataArrayList;
	
	/**
	 * Largest bar value of the current period, rounded up to a whole number, then raised and
	 * rounded again by initMaxAxisValue.
	 */
	private float maxAxisValue ;
	
	/**
	 * Name of the MEASURED_DATA column being charted; it is pasted into the SQL and compared in
	 * initMaxAxisValue and getHealthStatus, so it must be one of the category_name values from
	 * initCategory.
	 */
	private String selectedCategory = "mplus_exponent";
 
	/**
	 * One entry of the horizontal category list; category_name doubles as the database column and
	 * as the key in initMaxAxisValue and getHealthStatus.
	 */
	public class Category_data{
		public String name;
		public int icon_id;
		public int selected_icon_id;
		public String category_name;
	}
	
	
	private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Profile parsed from the stored JSON; getHealthStatus reads its birthday, gender and height.
     */
    private USER mPlusUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View mainView = inflater.inflate(R.layout.chart_activity, null);
		
		shared = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		
		// The profile is stored as one JSON string under "user"; when there is no string,
		// mPlusUser stays null.
		String userStr = shared.getString("user", "");
		if(userStr != null && !"".equals(userStr))
		{
			try {
				mPlusUser = new USER();
				mPlusUser.fromJson(new JSONObject(userStr));
			} catch (JSONException e) {
				// The USER object is kept even when parsing throws.
				e.printStackTrace();
			}
		}
		
		
		
		currentCalendar.setFirstDayOfWeek(Calendar.SUNDAY);//设置星期日是每一周的第一天
		
		menu = (ImageView)mainView.findViewById(R.id.home_menu);
		// The cast requires the hosting activity to be a SlidingActivity.
		menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SlidingActivity)getActivity()).showLeft();
			}
		});
		
		mBarChart = (BarChartView) mainView.findViewById(R.id.barchart);
		lineBarChart = (LineChartView)mainView.findViewById(R.id.linebarchart);
		
		category_list = (HListView)mainView.findViewById(R.id.category_list);
		
		left_arrow = (ImageView)mainView.findViewById(R.id.left_arrow);
		left_arrow.setOnClickListener(this);
		right_arrow = (ImageView)mainView.findViewById(R.id.right_arrow);
		right_arrow.setOnClickListener(this);
		history = (ImageView)mainView.findViewById(R.id.history);
		history.setOnClickListener(this);
		
		showWeekTextView = (TextView)mainView.findViewById(R.id.show_week);
		showWeekTextView.setOnClickListener(this);
		showYearTextView = (TextView)mainView.findViewById(R.id.show_year);
		showYearTextView.setOnClickListener(this);
		showMonthTextView = (TextView)mainView.findViewById(R.id.show_month);
		showMonthTextView.setOnClickListener(this);
		
    	time_title = (TextView)mainView.findViewById(R.id.time_title);
		
		measuredDataArrayList = new ArrayList<ChartEntry>();
		
		// The newest two rows by id are fetched, but only the first is kept.
		List<MEASURED_DATA> measured_datas = new Select().from(MEASURED_DATA.class).orderBy("id DESC").limit(2).execute();
		if(measured_datas.size() > 0){
			measured_data = measured_datas.get(0);
		}
		
    	// The charts get their listeners and border spacing before the first draw. initCategory
    	// runs after it, and its default selection, position 0 (mplus_exponent), is also the
    	// initial selectedCategory, so the list and the chart agree.
    	initBarChart(mainView);
		initLineBarChart();
    	updateBarChart();
    	
    	initCategory();
    	
    	shareTextView = (TextView)mainView.findViewById(R.id.share_layout);
    	shareTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the sharing screen with a bottom slide animation.
				Intent it = new Intent(getActivity(), WXEntryActivity.class);
				getActivity().startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}
		});
		
		return mainView;
	}
	
    /**
     * 根据选择的CategoryName
     */
    public void updateBarChart(){
    	
    	// Clears the old bars before loading the period chosen by showType and currentCalendar;
    	// one of the data methods must run before the bar loop below, which reads
    	// measuredDataArrayList.
    	mBarChart.reset();
    	
    	measuredDataArrayList.clear();
    	
    	// Selection returns to the first entry, since an index tapped in the previous period may
    	// not exist in the new one, for example slot 11 of a year when switching to a 7-day week.
    	mBarChart.setSelectedIndex(0);
    	lineBarChart.setSelectedIndex(0);
    	
    	if(showType == SHOW_BY_WEEK){
    		getDataByWeek(selectedCategory);
    		
    		// The week title joins the first and last day from TimeUtil with ~; the month and year
    		// titles format currentCalendar directly.
    		String firstDay = TimeUtil.getFirstDayfWeek(currentCalendar.getTime());
    		String lastDay = TimeUtil.getLastDayofWeek(currentCalendar.getTime());
    		
    		time_title.setText(firstDay+"~"+lastDay);
    	}else if(showType == SHOW_BY_MONTH){
    		getDataByMonth(selectedCategory);
    		
    		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
    		time_title.setText(df.format(currentCalendar.getTime()));
    	}else if(showType == SHOW_BY_YEAR){
    		getDataByYear(selectedCategory);
    		
    		SimpleDateFormat df = new SimpleDateFormat("yyyy");
    		time_title.setText(df.format(currentCalendar.getTime()));
    	}
    	
		
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Random randomGen = new Random();
	 
	    BarSet barSetdata = new BarSet();
		LineSet lineSetdata = new LineSet();
		
		// Rebuilt from this period's data only; initMaxAxisValue later raises it to the category
		// minimum and a whole number of steps.
		maxAxisValue = 0;
		//若没有数据..
		if(measuredDataArrayList.size() == 0){

			// With no slots, two zero-valued bars labelled 1 and 2 are drawn so the charts still
			// have content; only the first is coloured by status.
			Double value = Double.valueOf(0);
			Bar bar = new Bar("1", value.floatValue());
			int status = getHealthStatus(value);
			if(status == 0){
				bar.setColor(getResources().getColor(R.color.home_number_standard));
			}else if(status == 1){
				bar.setColor(getResources().getColor(R.color.home_number_mild));
			}else {
				bar.setColor(getResources().getColor(R.color.home_number_severe));
			}
			
			barSetdata.addBar(bar);
			
			Point barPoint = new Point("1", value.floatValue());
			lineSetdata.addPoint(barPoint);
			
			
			bar = new Bar("2", value.floatValue());
			barSetdata.addBar(bar);
			
			barPoint = new Point("2", value.floatValue());
			lineSetdata.addPoint(barPoint);
		}else{
			
			for (int j = 0; j < measuredDataArrayList.size(); ++j) {
				float value = measuredDataArrayList.get(j).getValue();
				
				// Each new maximum is rounded up, so values 23.4 and 67.2 leave maxAxisValue at
				// 68.
				if(value > maxAxisValue){
					maxAxisValue = (int)Math.ceil(value);
				}

				Bar bar = null;
				// In week view, slot j is the j-th day counted from Sunday, so it takes
				// week_name[j]; month and year slots are numbered from 1.
				if(showType == SHOW_BY_WEEK){
					
					if(j < week_name.length){
						bar = new Bar(week_name[j], value );
					}else{
						bar = new Bar("1", value );
					}
					
				}else{
					bar = new Bar(""+(j+1), value );
				}
				
				Point barPoint = null;
				if(showType == SHOW_BY_WEEK){
					if(j < week_name.length){
						barPoint = new Point(week_name[j], value);
					}else{
						barPoint = new Point(""+(j+1), value);
					}
				}else{
					barPoint = new Point(""+(j+1), value);
				}
				
				// Status 0, status 1 and any other value pick the standard, mild and severe
				// colour, along with the matching state for the line point.
				int status = getHealthStatus(value);
				if(status == 0){
					bar.setColor(getResources().getColor(R.color.home_number_standard));
					barPoint.setPointState(Point.PointStateStandard);
				}else if(status == 1){
					bar.setColor(getResources().getColor(R.color.home_number_mild));
					barPoint.setPointState(Point.PointStateMiddle);
				}else {
					bar.setColor(getResources().getColor(R.color.home_number_severe));
					barPoint.setPointState(Point.PointStateSerious);
				}
				
				barSetdata.addBar(bar);
				
				lineSetdata.addPoint(barPoint);
			}
			
		}
	    
	    mBarChart.addData(barSetdata);
	    
	    mBarChart.setBarSpacing(Tools.fromDpToPx(13));
	    
	    mBarChart.setSetSpacing(Tools.fromDpToPx(12));
	    
	    mBarChart.setBarBackground(false);
	    mBarChart.setBarBackgroundColor(Color.parseColor("#37474f"));
	    mBarChart.setRoundCorners(Tools.fromDpToPx(3));
	    
	    // Both charts share the grid paint style, the label colour and the eased animation of
	    // length DURATION.
	    mBarChart.setHorizontalGrid(gridPaint()).setAxisX(true).setLabels(true).setLabelColor(0xff657376).animate(new Animation().setEasing(new QuintEaseOut()).setDuration(DURATION));
	    
	    
	    lineBarChart.reset();
	    
	    lineSetdata.setLineColor(Color.WHITE);
	    lineSetdata.setDots(true);
	    lineSetdata.setDotsColor(Color.WHITE);
	    lineSetdata.setDotsRadius(10);
	    
	    lineBarChart.addData(lineSetdata);
	    
	    lineBarChart.setHorizontalGrid(gridPaint()).setAxisX(true).setLabels(true).setLabelColor(0xff657376).animate(new Animation().setEasing(new QuintEaseOut()).setDuration(DURATION));
	    
	    // Runs last because it needs the period maximum found by the loop above.
	    initMaxAxisValue();
	    
    }
    
    /**
     * Target number of grid steps; because step is truncated and the maximum is then rounded up,
     * the axis can end with an extra step, as the 130 example below shows.
     */
    public final int MAX_STEP = 4;
	public final int DURATION = 200;
	/**
	 * Raises maxAxisValue to the category's floor, sets step to maxAxisValue/MAX_STEP truncated,
	 * then rounds the maximum up to a multiple of step. Example for weight: a largest value of
	 * 102.3 becomes 103, step is 103/4 = 25 and 103 % 25 = 3, so the axis runs to 103 + 25 - 3 =
	 * 125 in steps of 25.
	 */
	public void initMaxAxisValue(){
		
		int step = 1;

		// Every category from initCategory has a branch here. All of them use a floor of 100
		// except the two BMR columns, which use 2000; a name that matched no branch would keep
		// step 1.
		if(selectedCategory.compareTo("mplus_exponent") ==0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("BMI") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("muscle_rate") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("subcutaneous_fat") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("body_fat") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("bone_rate") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("water_content") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("BMR_EUROPE") == 0){
			// With the floor of 2000, step is 500 until a value exceeds 2000.
			if(maxAxisValue < 2000){
				maxAxisValue = 2000;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("BMR_ASIA") == 0){
			if(maxAxisValue < 2000){
				maxAxisValue = 2000;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("body_age") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("internal_fat") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}else if(selectedCategory.compareTo("weight") == 0){
			if(maxAxisValue < 100){
				maxAxisValue = 100;
			}

			step = (int) (maxAxisValue/MAX_STEP);
		}

		// A maximum of 130 gives step 32 and remainder 2, so the axis ends at 160; a maximum of
		// 100 gives step 25 and stays unchanged.
		if(maxAxisValue%step != 0){
			maxAxisValue = maxAxisValue + step - maxAxisValue%step;
		}
		// Both charts get the same axis, so bars and points line up.
		mBarChart.setMaxAxisValue((int)maxAxisValue, step);
		lineBarChart.setMaxAxisValue((int)maxAxisValue, step);
	}
	
	/**
	 * Weekday names from Sunday to Saturday, indexed like the seven slots that getDataByWeek
	 * creates.
	 */
	String[] week_name = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	
	/**
	 * Fills seven daily slots for the week containing currentCalendar and sets each one to that
	 * day's average of fieldName; days without rows keep 0.
	 */
	public void getDataByWeek(String fieldName)
    {
    	measuredDataArrayList.clear();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Slots start at the Sunday of the shown week, matching the Sunday-first order of
		// week_name.
		tempCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		tempCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
		
		for (int i = 0; i <= 6; i++) {
			// Labels use yyyy-MM-dd, the same text that strftime('%Y-%m-%d') gives for the daytime
			// column.
			String tempTime = df.format(tempCalendar.getTime());
			ChartEntry entry = new ChartEntry(tempTime, 0);//default 0
			measuredDataArrayList.add(entry);
			tempCalendar.add(Calendar.DATE, 1);
		}
		
		// The bounds get explicit times because the time column is compared as text with > and <.
		// That ordering holds only while stored times use the zero-padded yyyy-MM-dd HH:mm:ss
		// form.
		String firstDay = TimeUtil.getFirstDayfWeek(currentCalendar.getTime())+" 00:00:00";
		String lastDay = TimeUtil.getLastDayofWeek(currentCalendar.getTime()) + " 23:59:59";
		
		currentCalendar.getActualMaximum(Calendar.DAY_OF_WEEK);
		
		// fieldName is concatenated into the SQL text, so it must name a MEASURED_DATA column;
		// rows are averaged per calendar day.
		From select = new Select("avg("+fieldName+") as result,strftime('%Y-%m-%d',time) as daytime").from(MEASURED_DATA.class).where("time > '"+firstDay+"' AND time < '"+lastDay+"'").groupBy("daytime");
		
		// The builder only produces the SQL; the query is run directly so the computed result and
		// daytime columns can be read from the Cursor.
		Cursor cursor = Cache.openDatabase().rawQuery(select.toSql(), null);

		// An empty result skips the loop; rows with a null average or a null day are ignored, and
		// their slot stays 0.
		if(cursor.moveToFirst()){
			do {
				int columnIndex;
				boolean columnIsNull;
		    	
		    	columnIndex = cursor.getColumnIndex("result");
		    	columnIsNull = cursor.isNull(columnIndex);
		    	if (!columnIsNull) {
		    		double value = cursor.getDouble(columnIndex);
		    		
		    		columnIndex = cursor.getColumnIndex("daytime");
		    		if (!cursor.isNull(columnIndex)) {
		    			String measureTime = cursor.getString(columnIndex);
	
		    			// Linear search over the seven slots; a day that matches no label leaves
		    			// the list unchanged.
		    			for(int i =0 ;i<measuredDataArrayList.size();i++){
		    				if(measuredDataArrayList.get(i).getLabel().equals(measureTime)){
		    					measuredDataArrayList.get(i).setValue((float)value);
		    					break;
		    				}
		    			}
		    			
		    		}
		    		
		        }
			} while(cursor.moveToNext());
		}
		cursor.close();
		// Cursor and database are closed before returning, as in the other two data methods.
		Cache.openDatabase().close();
    }
    
    /**
     * Fills one slot per week that the month of currentCalendar touches, labelled year-week like
     * strftime('%Y-%W'). Each slot gets the average of fieldName over that week's rows inside the
     * month range.
     */
    public void getDataByMonth(String fieldName) 
    {
    	measuredDataArrayList.clear();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
		// Counting from the 1st means each later step of 7 days stays on the same weekday until
		// the month runs out.
		tempCalendar.set(Calendar.DATE, 1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		// Taken from the 1st of the month, so it counts every week the month touches (4 to 6).
		// Weeks start on Monday, as the labels and strftime('%W') count them.
		tempCalendar.setFirstDayOfWeek(Calendar.MONDAY);
		int maxWeek = tempCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
		
		String firstDay = TimeUtil.getFirstDayofMonth(currentCalendar.getTime());
		String lastDay = TimeUtil.getLastDayOfMonth(currentCalendar.getTime());
		
		for (int i = 1; i <= maxWeek; i++) {
			
			// The year comes from the slot's own date, not from currentCalendar.
			String tempTime = df.format(tempCalendar.getTime());
			
			// Week numbers are counted as strftime('%Y-%W', time) counts them (weeks start on
			// Monday; days before the year's first Monday are week 00) and padded to two digits.
			int weekNum = (tempCalendar.get(Calendar.DAY_OF_YEAR) + 6 - (tempCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7) / 7;

			// Example: if 1 January is a Monday, day 1 gives (1 + 6 - 0) / 7 = 1, so the label
			// ends in -01; if it is a Sunday, (1 + 6 - 6) / 7 = 0, so it ends in -00.
			if(weekNum < 10){
				tempTime += "-0"+weekNum;
			}else{
				tempTime += "-"+weekNum;
			}
			
			ChartEntry entry = new ChartEntry(tempTime, 0);//default 0
			measuredDataArrayList.add(entry);
			// From the 1st, the steps land on the 8th, 15th, 22nd and 29th, and a step into the
			// next month lands on day 1 to 7. Example: if six weeks are counted in a 31-day month
			// starting on a Sunday, the dates used are the 1st, 8th, 15th, 22nd, 29th and 31st,
			// and the last two fall in different Monday-based weeks.
			tempCalendar.add(Calendar.DATE, 7);
			// A step past the month's end goes back to its last day, whose week label stays in the
			// month's year (a December that starts on a Sunday).
			if (tempCalendar.get(Calendar.DATE) < 8) tempCalendar.add(Calendar.DATE, -tempCalendar.get(Calendar.DATE));
		}
		
		// Groups by year-week so each slot receives its week's average; the first and last weeks
		// include only rows inside the range TimeUtil gives for the month.
		From select = new Select("avg("+fieldName+") as result,strftime('%Y-%W',time) as monthtime").from(MEASURED_DATA.class).where("time > '"+firstDay+"' AND time < '"+lastDay+"'").groupBy("monthtime");
		
		Cursor cursor = Cache.openDatabase().rawQuery(select.toSql(), null);
		
		if(cursor.moveToFirst()){
			do {
				
				int columnIndex;
				boolean columnIsNull;
		    	
				columnIndex = cursor.getColumnIndex("result");
		    	columnIsNull = cursor.isNull(columnIndex);
		    	if (!columnIsNull) {
		    		double value = cursor.getDouble(columnIndex);
		    		
		    		columnIndex = cursor.getColumnIndex("monthtime");
		    		if (!cursor.isNull(columnIndex)) {
		    			String measureTime = cursor.getString(columnIndex);

		    			for(int i =0 ;i<measuredDataArrayList.size();i++){
		    				if(measuredDataArrayList.get(i).getLabel().equals(measureTime)){
		    					measuredDataArrayList.get(i).setValue((float)value);
		    					break;
		    				}
		    			}
		    			
		    		}
		    		
		        }
				
			} while(cursor.moveToNext());
		}
		cursor.close();
		Cache.openDatabase().close();
    }
    
    /**
     * Fills twelve monthly slots for the year of currentCalendar, labelled yyyy-MM like
     * strftime('%Y-%m'), and sets each one to that month's average of fieldName; months without
     * rows keep 0.
     */
    public void getDataByYear(String fieldName)
    {
    	measuredDataArrayList.clear();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
		// Starting on 1 January, adding one month twelve times visits January to December of the
		// same year.
		tempCalendar.set(Calendar.DAY_OF_YEAR, 1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		for (int i = 0; i <12; i++) {
			String tempTime = df.format(tempCalendar.getTime());
			
			ChartEntry entry = new ChartEntry(tempTime, 0);//default 0
			measuredDataArrayList.add(entry);
			tempCalendar.add(Calendar.MONTH, 1);
		}
		
			
		String firstDay = TimeUtil.getFirstDayofYear(currentCalendar.getTime());
		String lastDay = TimeUtil.getLastDayOfYear(currentCalendar.getTime());
		From select = new Select("avg("+fieldName+") as result,strftime('%Y-%m',time) as yeartime").from(MEASURED_DATA.class).where("time > '"+firstDay+"' AND time < '"+lastDay+"'").groupBy("yeartime");
		
		Cursor cursor = Cache.openDatabase().rawQuery(select.toSql(), null);
		
		if(cursor.moveToFirst()){
			do {
				
				int columnIndex;
				boolean columnIsNull;
		    	
				columnIndex = cursor.getColumnIndex("result");
		    	columnIsNull = cursor.isNull(columnIndex);
		    	if (!columnIsNull) {
		    		double value = cursor.getDouble(columnIndex);
		    		
		    		columnIndex = cursor.getColumnIndex("yeartime");
		    		if (!cursor.isNull(columnIndex)) {
		    			String measureTime = cursor.getString(columnIndex);

		    			for(int i =0 ;i<measuredDataArrayList.size();i++){
		    				if(measuredDataArrayList.get(i).getLabel().equals(measureTime)){
		    					measuredDataArrayList.get(i).setValue((float)value);
		    					break;
		    				}
		    			}
		    			
		    		}
		    		
		        }
				
			} while(cursor.moveToNext());
		}
		cursor.close();
		Cache.openDatabase().close();
    	
    }
    
	
	/**
	 * Builds the twelve selectable categories; each category_name must be a MEASURED_DATA column
	 * with a branch in initMaxAxisValue and getHealthStatus.
	 */
	private void initCategory(){
		Category_data data = new Category_data();
		data.icon_id = R.drawable.ico_zonghe_ash;//.default
		data.selected_icon_id = R.drawable.ico_zonghe;//.pressed
		data.name = "综合";
		// The first entry matches the initial selectedCategory, and setSelectedPosition(0) below
		// highlights it.
		data.category_name = "mplus_exponent";
		categoryDataList.add(data);
		
		Category_data data1 = new Category_data();
		data1.icon_id = R.drawable.a0_ico_tizhong;//.default
		data1.selected_icon_id = R.drawable.a0_ico_tizhong_white;//.pressed
		data1.name = "体重";
		data1.category_name = "weight";
		categoryDataList.add(data1);
		
		Category_data data2 = new Category_data();
		data2.icon_id = R.drawable.a0_ico_bmi;//.default
		data2.selected_icon_id = R.drawable.a0_ico_bmi_white;//.pressed
		data2.name = "BMI";
		data2.category_name = "BMI";
		categoryDataList.add(data2);
		
		Category_data data3 = new Category_data();
		data3.icon_id = R.drawable.a0_ico_shuihanliang;//.default
		data3.selected_icon_id = R.drawable.a0_ico_shuihanliang_white;//.pressed
		data3.name = "水含量";
		data3.category_name = "water_content";
		categoryDataList.add(data3);
		
		Category_data data4 = new Category_data();
		data4.icon_id = R.drawable.a0_ico_jirouhanliang;//.default
		data4.selected_icon_id = R.drawable.a0_ico_jirouhanliang_white;//.pressed
		data4.name = "肌肉含量";
		data4.category_name = "muscle_rate";
		categoryDataList.add(data4);
		
		Category_data data5 = new Category_data();
		data5.icon_id = R.drawable.a0_ico_tizhi;//.default
		data5.selected_icon_id = R.drawable.a0_ico_tizhi_white;//.pressed
		data5.category_name = "body_fat";
		data5.name = "体脂率";
		categoryDataList.add(data5);
		
		Category_data data6 = new Category_data();
		data6.icon_id = R.drawable.a0_ico_neizang;//.default
		data6.selected_icon_id = R.drawable.a0_ico_neizang_white;//.pressed
		data6.name = "内脏脂肪";
		data6.category_name = "internal_fat";
		categoryDataList.add(data6);
		
		Category_data data7 = new Category_data();
		data7.icon_id = R.drawable.a0_ico_ou;//.default
		data7.selected_icon_id = R.drawable.a0_ico_ou_white;//.pressed
		data7.name = "基础代谢率";
		data7.category_name = "BMR_EUROPE";
		categoryDataList.add(data7);
		
		Category_data data8 = new Category_data();
		data8.icon_id = R.drawable.a0_ico_ya;//.default
		data8.selected_icon_id = R.drawable.a0_ico_ya_white;//.pressed
		data8.category_name = "BMR_ASIA";
		// Shares its name with the BMR_EUROPE entry; the two differ by icon and column.
		data8.name = "基础代谢率";
		categoryDataList.add(data8);
		
		Category_data data9 = new Category_data();
		data9.icon_id = R.drawable.a0_ico_guge;//.default
		data9.selected_icon_id = R.drawable.a0_ico_guge_ash;//.pressed
		data9.name = "骨骼重量";
		data9.category_name = "bone_rate";
		categoryDataList.add(data9);
		
		Category_data data10 = new Category_data();
		data10.icon_id = R.drawable.a0_ico_pixia;//.default
		data10.selected_icon_id = R.drawable.a0_ico_pixia_white;//.pressed
		data10.name = "皮下脂肪";
		data10.category_name = "subcutaneous_fat";
		categoryDataList.add(data10);
		
		Category_data data11 = new Category_data();
		data11.icon_id = R.drawable.a0_ico_shenti;//.default
		data11.selected_icon_id = R.drawable.a0_ico_shenti_white;//.pressed
		data11.category_name = "body_age";
		data11.name = "身体年龄";
		categoryDataList.add(data11);

		categoryAdapter = new CategoryAdapter(getActivity(), categoryDataList);
		
		category_list.setAdapter(categoryAdapter);
		
		categoryAdapter.setSelectedPosition(0);

		
		// A tap stores the column name, moves the highlight and redraws the current period with
		// the new category; showType and currentCalendar stay as they are.
		category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position, long id) {
				
				Category_data categoryData = categoryDataList.get(position);
				
				selectedCategory = categoryData.category_name;
				
				categoryAdapter.setSelectedPosition(position);
				categoryAdapter.notifyDataSetChanged(); 
				
				
				updateBarChart();
				
			}
		});
		
	}
	
	/**
	 * Grid style.
	 * 
	 * @return Paint
	 */
	private static Paint gridPaint() {

		// A new Paint is created per call, so each chart gets its own instance.
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#3d4243"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(Tools.fromDpToPx(1));

		return paint;
	}
	
	/**
	 * Sets the bar chart's border spacing and a listener that highlights the tapped bar; the line
	 * chart keeps its own separate selection.
	 */
	private void initBarChart(View mainView) {
		
		
		OnEntryClickListener barListener = new OnEntryClickListener() {
			
			@Override
			public void onClick(int setIndex, int entryIndex) {
				
				
				mBarChart.setSelectedIndex(entryIndex);
				mBarChart.postInvalidate();
				
			}
		};

		// Looks the view up again from mainView, by the same id used in onCreateView.
		mBarChart = (BarChartView) mainView.findViewById(R.id.barchart);
		mBarChart.setBorderSpacing(Tools.fromDpToPx(40))
				.setOnEntryClickListener(barListener);
		
	}
	
	/**
	 * Uses lineBarChart as already found in onCreateView, so it must run after that lookup.
	 */
	private void initLineBarChart() {
		
		OnEntryClickListener lineBarListListener = new OnEntryClickListener() {
			
			@Override
			public void onClick(int setIndex, int entryIndex) {
				
				
				lineBarChart.setSelectedIndex(entryIndex);
				lineBarChart.postInvalidate();
				
			}
		};

		lineBarChart.setBorderSpacing(Tools.fromDpToPx(40));
		lineBarChart.setOnEntryClickListener(lineBarListListener);
		
	}

	@Override
	public void onClick(View v) {
		
		// Handles the history icon, the three period tabs and the two arrows; the tabs and arrows
		// redraw through updateBarChart.
		switch(v.getId()){
		case R.id.history:
			
			Intent intent = new Intent(getActivity(),HistotyDataActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			
			break;
		case R.id.show_week:
			// The chosen tab turns white and the other two turn grey.
			showType = SHOW_BY_WEEK;
			showWeekTextView.setTextColor(Color.parseColor("#FFFFFF"));
			showMonthTextView.setTextColor(Color.parseColor("#818283"));
			showYearTextView.setTextColor(Color.parseColor("#818283"));
			
			updateBarChart();
			
			break;
		case R.id.show_month:
			showType = SHOW_BY_MONTH;
			showWeekTextView.setTextColor(Color.parseColor("#818283"));
			showMonthTextView.setTextColor(Color.parseColor("#FFFFFF"));
			showYearTextView.setTextColor(Color.parseColor("#818283"));
			
			updateBarChart();
			
			break;
		case R.id.show_year:
			showType = SHOW_BY_YEAR;
			showWeekTextView.setTextColor(Color.parseColor("#818283"));
			showMonthTextView.setTextColor(Color.parseColor("#818283"));
			showYearTextView.setTextColor(Color.parseColor("#FFFFFF"));
			
			updateBarChart();
			
			break;
		case R.id.left_arrow:
			// Taps are ignored while the bar chart is still animating; the line chart is not
			// checked.
			if (!mBarChart.IsAnimating()) {
				
				if(showType == SHOW_BY_WEEK){
					currentCalendar.add(Calendar.DATE, -7);
				}else if(showType == SHOW_BY_MONTH){
					// Calendar.add keeps the day within the new month, so one step left from 31
					// March gives the last day of February. Later steps keep that smaller day,
					// which getDataByMonth ignores because it resets to the 1st.
					currentCalendar.add(Calendar.MONTH, -1);
				}else if(showType == SHOW_BY_YEAR){
					// One year back from 29 February gives 28 February.
					currentCalendar.add(Calendar.YEAR, -1);
				}
				updateBarChart();
			}
			break;
		case R.id.right_arrow:
			if (!mBarChart.IsAnimating()) {

				if(showType == SHOW_BY_WEEK){
					currentCalendar.add(Calendar.DATE, 7);
				}else if(showType == SHOW_BY_MONTH){
					currentCalendar.add(Calendar.MONTH, 1);
				}else if(showType == SHOW_BY_YEAR){
					currentCalendar.add(Calendar.YEAR, 1);
				}
				
				updateBarChart();
			}
			break;
		}
		
	}
	
	/**
	 * 测量结果
	 */
    public int getHealthStatus(double values){
    	
    	// Age falls back to 30 when the birthday does not parse as yyyy-MM-dd or when
    	// TimeUtil.getAge throws.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int age = 30;//默认30
		try {
			Date date = sdf.parse(mPlusUser.birthday);
			
			try {
				age = TimeUtil.getAge(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// Status 0 means the standard colour; mplus_exponent, both BMR columns and weight have no
		// check and stay 0.
		int round_status = 0;
    	if(selectedCategory.compareTo("mplus_exponent") == 0){
			
		}else if(selectedCategory.compareTo("BMI") == 0){
			round_status = HealthManager.getBMIStatus(values);
		}else if(selectedCategory.compareTo("muscle_rate") == 0){
			round_status = HealthManager.getMuscleRateStatus(values, mPlusUser.gender, mPlusUser.body_height);
		}else if(selectedCategory.compareTo("subcutaneous_fat") == 0){
			round_status = HealthManager.getSubcutaneousFatStatus(values, mPlusUser.gender);
		}else if(selectedCategory.compareTo("body_fat") == 0){
			round_status = HealthManager.getBodyFatStatus(values, mPlusUser.gender, age);
		}else if(selectedCategory.compareTo("bone_rate") == 0){
			
			// Bone status is judged against the weight of the newest record, not of the period
			// being shown; with no record it is 1.
			if(measured_data != null){
				round_status = HealthManager.getBoneRateStatus(values, mPlusUser.gender,measured_data.weight );
			}else{
				round_status = 1;
			}
			
		}else if(selectedCategory.compareTo("water_content") == 0){
			round_status = HealthManager.getWaterContentStatus(values, mPlusUser.gender, age);
		}else if(selectedCategory.compareTo("BMR_EUROPE") == 0){
			
		}else if(selectedCategory.compareTo("BMR_ASIA") == 0){
			
		}else if(selectedCategory.compareTo("body_age") == 0){
			
			// The average body age is truncated to int, so 34.8 is judged as 34.
			round_status = HealthManager.getBodyAgeStatus((int)values, age);
		}else if(selectedCategory.compareTo("internal_fat") == 0){
			
			round_status = HealthManager.getInternalFatStatus(values);
		}else if(selectedCategory.compareTo("weight") == 0){
			
		}
    	
    	return round_status;
    	
    }
    
}
