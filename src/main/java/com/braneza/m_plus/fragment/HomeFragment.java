/*
 * Runs the home screen: three tabs (measurement, exercise, milk), a pager of three summary pages,
 * a ring showing the M-plus exponent, and the connection to a Bluetooth body scale. Scale work
 * starts two seconds after onCreateView and follows a chain of callbacks. A scan leads to a
 * connect, then selectAllUser, then updateUser or createNewUser for this user's slot, then
 * selectUserScale, and finally weighing. Each finished test becomes a MEASURED_DATA that is saved
 * locally and uploaded through MeasureModel, whose server replies come back through
 * OnMessageResponse. The scan flags, the connected device and the Handler timers are shared by all
 * of these steps, and onDestroyView tears them down.
 */
package com.braneza.m_plus.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BeeFramework.Utils.ImageUtil;
import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.CircleProgress;
import com.BeeFramework.view.ToastView;
import com.chronocloud.ryfibluetoothlibrary.BluetoothDeviceOpration;
import com.chronocloud.ryfibluetoothlibrary.BluetoothOpration;
import com.chronocloud.ryfibluetoothlibrary.entity.TestDataInfo;
import com.chronocloud.ryfibluetoothlibrary.entity.User;
import com.chronocloud.ryfibluetoothlibrary.listener.BlueScaleCallBack;
import com.chronocloud.ryfibluetoothlibrary.listener.BluetoothOprationCallback;
import com.external.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.braneza.m_plus.MPLusApp;
import com.braneza.m_plus.MPlusAppConst;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.HistotyDataActivity;
import com.braneza.m_plus.activity.SlidingActivity;
import com.braneza.m_plus.adapter.Bee_PageAdapter;
import com.braneza.m_plus.model.GuestModel;
import com.braneza.m_plus.model.MeasureModel;
import com.braneza.m_plus.protocol.ENUM_USER_GENDER;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.braneza.m_plus.protocol.USER;
import com.braneza.m_plus.utils.HealthManager;
import com.braneza.m_plus.view.ChildViewPager;
import com.braneza.m_plus.view.HomeGymView;
import com.braneza.m_plus.view.HomeMilkView;
import com.braneza.m_plus.view.HomeViewPagerSubViewOne;
import com.braneza.m_plus.view.HomeViewPagerSubViewThree;
import com.braneza.m_plus.view.HomeViewPagerSubViewTwo;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that MeasureModel can hand its server replies to
 * OnMessageResponse once it has registered this fragment in onCreateView.
 */
@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements BusinessResponse
{
	/**
	 * Measurement panel, one of three panels; each tab handler makes exactly one of them visible.
	 */
	private LinearLayout home_measure;
	private HomeGymView home_gym_layout;
	private HomeMilkView home_milk_layout;
	/**
	 * Tab buttons; clicking one recolours all three icons and texts and swaps the visible panel.
	 */
	private LinearLayout measure_layout;
	private LinearLayout gym_layout;
	private LinearLayout milk_layout;
	private ImageView measure_icon;
	private ImageView gym_icon;
	private ImageView milk_icon;
	private TextView measure_text;
	private TextView gym_text;
	private TextView milk_text;
	private ImageView menu;
	private ImageView prompt;
	/**
	 * Status line that the scan, connect and weighing callbacks overwrite as the scale session
	 * moves on.
	 */
	private TextView statusNotifyTextView;
	/**
	 * Hidden until there is at least one reading to show, from the local table, the server or the
	 * scale.
	 */
	private FrameLayout measureDatalayout;
	/**
	 * The "user_info" preferences, which hold the user as JSON under "user" and the last connected
	 * scale under "macAddress".
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Ring whose fill is the exponent divided by 100; its side is fitted to the screen in
	 * onCreateView.
	 */
	CircleProgress circleProgress;
	private TextView mPlusExponent;
	//////////////////////ViewPager///////////////////////////
	private ChildViewPager childViewPager;
	private FrameLayout view_pager_layout;
	private CirclePageIndicator indicator;
	/**
	 * Pager pages in the order one, two, three; bindMeasureData feeds all of them.
	 */
	private List<View> viewList = new ArrayList<View>();
	private Bee_PageAdapter pageAdapter;
	private HomeViewPagerSubViewOne homeViewPagerSubViewOne;
	private HomeViewPagerSubViewTwo homeViewPagerSubViewTwo;
	private HomeViewPagerSubViewThree homeViewPagerSubViewThree;
	/////////////////蓝牙模块相关///////////////////////////////////////////
	private static final long SCAN_PERIOD = 10000;
	/**
	 * Static, so it survives view recreation; set in onConnectSuccess and cleared by
	 * onDisconnected and onDestroyView. It keeps the scan timeout and onHiddenChanged from
	 * scanning while a scale is connected.
	 */
	public static boolean mIsDeviceConnected = false; 		//判断是否已经连上
	/**
	 * Overwritten by every scan result, even a non-matching one, and used by the scan timeout as
	 * the device to connect to.
	 */
	public static BluetoothDevice mBdevice = null; 			//当前连着的设备
	private BluetoothDeviceOpration mDeviceOpration = null; //蓝牙操作界面管理类
	/**
	 * Created only outside simulator mode, so it stays null there. Scan timeouts are posted with
	 * mDeviceOpration as token so they can be removed apart from the other delayed commands.
	 */
	private Handler mHandler;								//用于在延时操作时候更新UI等
	private final static int REQUEST_ENABLE_BT = 1;			//返回码
	/**
	 * True from startScan until the timeout or scanLeDevice(false) clears it.
	 */
	private boolean mScanning;								//判断是否正在搜索
	private BluetoothOpration mBluetoothOpration = null;	//蓝牙操作控制类
	/**
	 * Delay before each scale command sent from a callback, so commands do not go out back to
	 * back.
	 */
	private final int NORMAL_DELAY_TIME  = 500;				//延时操作的执行时间 0.5秒
	/**
	 * Starts at 0, so the first onWeight call always sees a gap of more than 10 s and reselects
	 * users.
	 */
	private long lastUpdateWeightTime = 0;					//刷新体重界面的时间
	private boolean isFirstEnter = true;
	/**
	 * Assigned only outside simulator mode; onHiddenChanged reads it only on that path.
	 */
	private BluetoothManager bluetoothManager = null;
	////////////////////////////业务部分/////////////////////////////////
	private MEASURED_DATA measured_data;
	private MeasureModel measureModel;
	/**
	 * Parsed from preferences; stays null if no user is stored, yet the scale callbacks and
	 * onResume read its fields.
	 */
	private USER mPlusUser;
	/**
	 * Latest weight-change dialog; each dialog's buttons use their own captured reference rather
	 * than this field.
	 */
	private Dialog mDialog;
	private Boolean needSave = false;


	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{

		// Inflated without a parent, so the root's layout attributes are not resolved against
		// container.
		View view = inflater.inflate(R.layout.home, null);
		// Setting even a null listener makes the root clickable, so touches on empty areas stop
		// here instead of reaching views below.
		view.setOnClickListener(null);
		shared = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		//获取测量布局，健身布局，药水布局以及相应的组件
		home_measure = (LinearLayout)view.findViewById(R.id.mesure);
		home_gym_layout = (HomeGymView)view.findViewById(R.id.home_gym_layout);
		home_milk_layout = (HomeMilkView)view.findViewById(R.id.home_milk_layout);
		measure_layout = (LinearLayout)view.findViewById(R.id.measure_layout);
		gym_layout = (LinearLayout)view.findViewById(R.id.gym_layout);
		milk_layout = (LinearLayout)view.findViewById(R.id.milk_layout);
		measure_icon = (ImageView)view.findViewById(R.id.ico_measure);
		gym_icon = (ImageView)view.findViewById(R.id.gym_icon);
		milk_icon = (ImageView)view.findViewById(R.id.milk_icon);
		measure_text = (TextView)view.findViewById(R.id.measure_text);
		gym_text = (TextView)view.findViewById(R.id.gym_text);
		milk_text = (TextView)view.findViewById(R.id.milk_text);
		view_pager_layout = (FrameLayout)view.findViewById(R.id.view_pager_layout);
		// An empty string means no stored user. If the JSON fails to parse, mPlusUser is still a
		// new USER that may be only partly filled.
		String userStr = shared.getString("user", "");
		if (userStr != null && !"".equals(userStr))
		{
			try {
				mPlusUser = new USER();
				mPlusUser.fromJson(new JSONObject(userStr));

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		// Selecting a tab turns its icon and text to the active white style, turns the other two
		// to the shared dimmed colour, and shows only its own panel.
		measure_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				measure_icon.setImageResource(R.drawable.a0_ico_celiang);
				measure_text.setTextColor(Color.parseColor("#FFFFFF"));
				gym_icon.setImageResource(R.drawable.a0_ico_jianshen_ash);
				gym_text.setTextColor(Color.parseColor("#525658"));
				milk_icon.setImageResource(R.drawable.a0_ico_buji_ash);
				milk_text.setTextColor(Color.parseColor("#525658"));
				home_measure.setVisibility(View.VISIBLE);
				home_gym_layout.setVisibility(View.GONE);
				home_milk_layout.setVisibility(View.GONE);
			}
		});
		// The exercise panel is rebound on every selection, so it reflects data changed since it
		// was last shown.
		gym_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				measure_icon.setImageResource(R.drawable.a0_ico_celiang_ash);
				measure_text.setTextColor(Color.parseColor("#525658"));
				gym_icon.setImageResource(R.drawable.a0_ico_jianshen);
				gym_text.setTextColor(Color.parseColor("#ffffff"));
				milk_icon.setImageResource(R.drawable.a0_ico_buji_ash);
				milk_text.setTextColor(Color.parseColor("#525658"));
				home_measure.setVisibility(View.GONE);
				home_gym_layout.setVisibility(View.VISIBLE);
				home_milk_layout.setVisibility(View.GONE);
				home_gym_layout.bindData();
			}
		});
		// The milk tab, like the exercise tab, rebinds its data every time it is selected, not
		// only when it is first shown.
		milk_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				measure_icon.setImageResource(R.drawable.a0_ico_celiang_ash);
				measure_text.setTextColor(Color.parseColor("#525658"));
				gym_icon.setImageResource(R.drawable.a0_ico_jianshen_ash);
				gym_text.setTextColor(Color.parseColor("#525658"));
				milk_icon.setImageResource(R.drawable.a0_ico_buji);
				milk_text.setTextColor(Color.parseColor("#ffffff"));
				home_measure.setVisibility(View.GONE);
				home_gym_layout.setVisibility(View.GONE);
				home_milk_layout.setVisibility(View.VISIBLE);
				home_milk_layout.bindData();
			}
		});
		menu = (ImageView) view.findViewById(R.id.home_menu);
		prompt = (ImageView) view.findViewById(R.id.prompt);
		// Shows a help dialog; the local Dialog shadows the mDialog field, which is left
		// untouched.
		prompt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_prompt_dialog,null);
				Dialog mDialog = new Dialog(getActivity(),R.style.dialog);
				mDialog.setContentView(view);
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.show();
			}
		});
		///////////////////////////////ViewPager界面///////////////////////////////////////////////

		childViewPager = (ChildViewPager)view.findViewById(R.id.a0_view_pager);
		indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);

		// Each layout's root must be of the matching custom class or the cast fails; pages are
		// inflated without a parent because the pager adapter attaches them.
		homeViewPagerSubViewOne =  (HomeViewPagerSubViewOne)LayoutInflater.from(getActivity()).inflate(R.layout.home_view_pager_subview1, null);
		viewList.add(homeViewPagerSubViewOne);
		homeViewPagerSubViewTwo =  (HomeViewPagerSubViewTwo)LayoutInflater.from(getActivity()).inflate(R.layout.home_view_pager_subview2, null);
		viewList.add(homeViewPagerSubViewTwo);
		homeViewPagerSubViewThree =  (HomeViewPagerSubViewThree)LayoutInflater.from(getActivity()).inflate(R.layout.home_view_pager_subview3, null);
		viewList.add(homeViewPagerSubViewThree);
		statusNotifyTextView = (TextView)view.findViewById(R.id.status_notify);
		mPlusExponent = (TextView)view.findViewById(R.id.mplus_exponent);
		measureDatalayout = (FrameLayout)view.findViewById(R.id.measure_data_layout);
		// Page order in the adapter follows viewList, so page 0 is homeViewPagerSubViewOne.
		pageAdapter = new Bee_PageAdapter(viewList);
		childViewPager.setAdapter(pageAdapter);
		childViewPager.setCurrentItem(0);
		// A single tap on any page opens the history screen with a slide-in animation.
		childViewPager.setOnSingleTouchListener(new com.braneza.m_plus.view.ChildViewPager.OnSingleTouchListener()
		{
			@Override
			public void onSingleTouch()
			{
				Intent intent = new Intent(getActivity(),HistotyDataActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// Binds the dot indicator to the pager, starting at page 0.
		indicator.setViewPager(childViewPager, 0);
		indicator.requestLayout();
		// Pushes each selected page to the indicator so its dots follow swipes.
		childViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				indicator.setCurrentItem(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		//蓝牙相关
		if(!MPlusAppConst.DEVELOPMENT_SIMULATOR)
		{
			//首先要检测BLE是否能使用
			MPLusApp._BluetoothOpration= new BluetoothOpration(getActivity().getApplicationContext());
			// A missing BLE feature only shows a toast; setup and the delayed scan still go ahead.
			if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(getActivity(), "您的设备不支持BLE", Toast.LENGTH_SHORT).show();
			}
			////////////////////////////////////////////////////
			bluetoothManager=(BluetoothManager)getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
			// When the adapter is off, the user is asked to turn it on; the scan is still
			// scheduled whatever the user answers.
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
			if (!mBluetoothAdapter.isEnabled()) {
				// 请求用户打开蓝牙
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
			// One device-operation object serves every scan; its reference also tags the scan
			// timeout messages.
			mDeviceOpration = new BluetoothDeviceOpration(getActivity());//蓝牙操作的对象，初始化一次即可
			mBluetoothOpration = MPLusApp._BluetoothOpration;
			// Registers on the app-wide operation object, so onDestroyView must remove it or the
			// callbacks would outlive this view.
			mBluetoothOpration.addBluetoothOprationCallback(BOcallback);
			// Created on the thread running onCreateView, the main thread, so posted runnables may
			// touch views.
			mHandler = new Handler();//用于执行一些延时操作
			/////////主动让蓝牙去搜索设备////////
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					statusNotifyTextView.setText("正在搜索");
					// First scan starts 2000 ms after view creation, with the status text set
					// first.
					scanLeDevice(true);
				}
			}, 2000);
			/////////////////////////////////////

		}
		//圆形部分
		circleProgress = (CircleProgress) view.findViewById(R.id.plus_exp);
		// The ring is square, with a side equal to the smaller of the width minus 40 dp and half
		// of the height minus 100 dp. For a 1080 by 1920 screen where Dp2Px gives 120 for 40 and
		// 300 for 100, width is 960 and height is (1920 - 300) / 2 = 810, so the side is 810.
		int width = getActivity().getResources().getDisplayMetrics().widthPixels-ImageUtil.Dp2Px(getActivity(), 40);
		int height = getActivity().getResources().getDisplayMetrics().heightPixels;
		height = (height - ImageUtil.Dp2Px(getActivity(), 100))/2;
		int side = Math.min(width, height);
		ViewGroup.LayoutParams layoutParams = circleProgress.getLayoutParams();
		layoutParams.width = side;
		layoutParams.height = side;
		circleProgress.setLayoutParams(layoutParams);

		///////数据部分//////////////////
		measureModel  = new MeasureModel(getActivity());
		measureModel.addResponseListener(this);

		// Newest two rows by id. With two rows the newest is compared with the one before it; with
		// one row it is compared with itself; with none the pages stay unbound and measured_data
		// stays null.
		List<MEASURED_DATA>measured_datas = new Select().from(MEASURED_DATA.class).orderBy("id DESC").limit(2).execute();
		if(measured_datas.size() == 2)
		{
			measured_data = measured_datas.get(0);
			bindMeasureData(measured_datas.get(0), measured_datas.get(1));
		}
		else if(measured_datas.size() == 1)
		{
			measured_data = measured_datas.get(0);
			bindMeasureData(measured_data,measured_data);
		}


		// Requests the server list, passing the newest local record's time, or an empty string
		// when the table is empty; the reply arrives in OnMessageResponse.
		if(measured_datas.size()>0)
			measureModel.measureList(measured_datas.get(0).time);
		else
			measureModel.measureList("");

		// The exponent is shown as a ring fraction, so an exponent of 75 gives 0.75; with no data
		// the label shows "?" and the ring is empty.
		if(measured_data != null)
		{
			mPlusExponent.setText(""+measured_data.mplus_exponent);
			circleProgress.setMaxPercentage(measured_data.mplus_exponent * 1.0f / 100);
			circleProgress.startCartoom(20);
			measureDatalayout.setVisibility(View.VISIBLE);
		}
		else
		{
			//没有数据
			mPlusExponent.setText("?");
			circleProgress.setMaxPercentage(0);
		}
		return view;
	}

	/**
	 * Every page gets the current reading and the one before it; callers pass the same record
	 * twice when there is no earlier one.
	 */
	public void bindMeasureData(MEASURED_DATA measured_data,MEASURED_DATA last_data)
	{
		homeViewPagerSubViewOne.bindData(measured_data,last_data);
		homeViewPagerSubViewTwo.bindData(measured_data,last_data);
		homeViewPagerSubViewThree.bindData(measured_data, last_data);
	}




	/**
	 * The callback is removed before disconnecting. This keeps this fragment's onDisconnected from
	 * updating the destroyed view or starting a new scan, so the connected flag is cleared here.
	 * The scan and the pending timers stop too, so a scale found later does not reach the
	 * detached fragment.
	 */
	@Override
	public void onDestroyView() {
		// mBluetoothOpration is set only outside simulator mode, together with mHandler, so
		// mHandler is non-null inside this block.
		if(mBluetoothOpration != null)
		{
			mBluetoothOpration.removeBluetoothOprationCallback(BOcallback);
			mBluetoothOpration.disconnect();
			mIsDeviceConnected = false;
			scanLeDevice(false);
			// A null token removes every pending runnable, including scan timeouts and the delayed
			// scale commands.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroyView();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!MPlusAppConst.DEVELOPMENT_SIMULATOR)
		{
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
			if(hidden)
			{
				//不可见的时候，尝试停掉扫描
				if(mBluetoothAdapter.isEnabled() && !mIsDeviceConnected && mScanning)
				{
					scanLeDevice(false);
				}

			}
			else
			{
				//可见的时候
				if(mBluetoothAdapter.isEnabled() && !mIsDeviceConnected && !mScanning)
				{
					statusNotifyTextView.setText("正在搜索");
					scanLeDevice(true);//寻找设备
				}
			}

		}
	}


	/**
	 * Parse or age errors in the birthday are printed and ignored. The milk panel is rebound on
	 * resume only when this fragment is shown and that panel is the visible one.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("Home");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = sdf.parse(mPlusUser.birthday);

			int age = 30;
			try {
				age = TimeUtil.getAge(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if(!isHidden() && home_milk_layout.getVisibility() == View.VISIBLE)
		{
			//更新最新
			home_milk_layout.bindData();
		}
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with onPageStart("Home") in onResume for page-time analytics.
		MobclickAgent.onPageEnd("Home");
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled Bluetooth request is consumed here without calling super and without a
		// retry; any other result goes to the default handling.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {

        }
        else
        {
        	super.onActivityResult(requestCode, resultCode, data);
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The menu button opens the left drawer; the cast requires the host activity to be a
		// SlidingActivity.
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SlidingActivity) getActivity()).showLeft();
            }
        });
    }

	/**
	 * With enable true, this starts a scan and arms a 10 second timeout. When the timeout fires
	 * and the scan is still running, it stops the scan and connects to the last device reported.
	 * If no device was reported, it scans again, so scanning repeats every SCAN_PERIOD until a
	 * connection is made. Calling this with false clears mScanning and drops the pending timeout,
	 * so it cannot stop a scan started after it.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
		// Stops scanning after a pre-defined scan period.
			mHandler.postAtTime(new Runnable() {
				@Override
				public void run() {
					// If the scan was already stopped, for example by a scan result that led to a
					// connect, the timeout does nothing.
					if (mScanning) {
						mScanning = false;
						mDeviceOpration.stopScan();

						// A device reported during the scan is connected even if it did not match
						// the saved address; with no device at all, the scan restarts.
						if (!mIsDeviceConnected && mBdevice != null) {
							mBluetoothOpration.connect(mBdevice);
						} else if (!mIsDeviceConnected) {
							//重新寻找
							statusNotifyTextView.setText("正在搜索");
							scanLeDevice(true);
						}
					}
				}
			}, mDeviceOpration, SystemClock.uptimeMillis() + SCAN_PERIOD);


			// The flag is set before startScan so that the timeout and onHiddenChanged see the
			// scan as running.
			mScanning = true;
			mDeviceOpration.startScan(mBlueScaleCallBack); //载入蓝牙秤上面的回调函数
		}
		else
		{
			mScanning = false;
			mDeviceOpration.stopScan();
			// Removes only messages tagged with mDeviceOpration, so delayed scale commands survive
			// a stopped scan.
			mHandler.removeCallbacksAndMessages(mDeviceOpration);
		}
	}

	///////////////////蓝牙模块相关//////////////////////
	private String getGenderForBluetooth(int mPlus_Gender)
	{
		// Only the MAN value maps to "01"; any other gender code, including unknown ones, maps to
		// "00".
		if (mPlus_Gender == ENUM_USER_GENDER.MAN.value())
		{
			return "01";
		}
		else
		{
			return "00";
		}
	}
	private String getIndexForBluetooth()
	{
		// Puts the user in one of eight scale slots: for a non-negative id, id % 8 + 1 is 1 to 8,
		// so id 13 gives 13 % 8 = 5, then 6, then "06".
		return "0"+(mPlusUser.id%8+1);
	}

	//回调BlueScaleCallBack是用于连接设备时候的回调事件处理类
	BlueScaleCallBack mBlueScaleCallBack = new BlueScaleCallBack()
	{
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

			// The work runs on the UI thread because it updates the status text and the scan
			// state.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					statusNotifyTextView.setText("正在连接M-PLUS");
					// With a saved address, only an exact, case-sensitive match stops the scan and
					// connects, though every result still replaces mBdevice. With no saved
					// address, the first device reported is connected.
					String macAddress = shared.getString("macAddress", "");
					mBdevice = device;
					//扫描到了我们设备，我们就会直接连接好
					if (macAddress != null && macAddress.length() > 0)
					{
						if(device.getAddress().compareTo(macAddress) == 0)
						{
							scanLeDevice(false);
							mBluetoothOpration.connect(mBdevice); // BLE连接
						}
					}
					else
					{
						scanLeDevice(false);
						mBluetoothOpration.connect(mBdevice);
					}
				}
			});
		}
	};

	//callback是连接进行操作时候的回调事件处理类（各种类型回调，例如写入成功会回调某个接口等，详见BluetoothOprationCallback
	BluetoothOprationCallback BOcallback = new BluetoothOprationCallback()
	{
        // Only state 4 is reported; other states are silent.
        @Override
        public void onWriteNumber(int state) {
            if (state == 4)
            {
                Toast.makeText(getActivity(), "write success!", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onZero(int state) {
            // State 0 means the zeroing succeeded and 1 means it failed; any other state shows
            // nothing.
            if (state == 0)
            {
                Toast.makeText(getActivity(), "Zero success!", Toast.LENGTH_SHORT)
                        .show();
            }
            else if (state == 1)
            {
                Toast.makeText(getActivity(), "Zero error!", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onPureGuestMode(final int state)
        {

        }


        // If more than 10 s have passed since the last weight, the scale is treated as a new
        // session: users are reselected outside guest mode and the status stays as it was.
        // Otherwise a weight below 0.001 means the scale is empty. Example: calls at 0, 12000 and
        // 12500 ms reselect, reselect, and then update the status.
        @Override
        public void onWeight(final int state, double weight)
        {
            Date now = new Date();
            //超过10秒没有称重，立马再次选择用户
            if ((now.getTime() - lastUpdateWeightTime) > 10000)
            {
	            //重新选择当前用户
	            if(!GuestModel.getInstance().getGuestMode())
	            {
	            	mBluetoothOpration.selectAllUser();
	            }
            }
            else
            {
                if (weight < 0.001)
                {
                    statusNotifyTextView.setText("设备已连接，请上称");

                }
                else
                {
                    statusNotifyTextView.setText("正在称重......");
                }
            }
            // Stored on every call, so the gap is always measured from the previous callback.
            lastUpdateWeightTime = now.getTime();
        }

        @Override
        public void onReadNumber(String number)
        {

        }

        @Override
        public void onSelectUserScale(final List<TestDataInfo> listDataInfo)
        {
        	Toast.makeText(getActivity(), "onSelectUserScale", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onSelectUserScale(int state)
        {

        }
        // Scans the scale's user list for this user's slot, comparing slot numbers as integers, so
        // "6" and "06" match. It stops at the first match and updates that slot; with no match it
        // creates the user. Either command goes out after NORMAL_DELAY_TIME, and its callback then
        // moves to selectUserScale.
        @Override
        public void onSelectAllUser(Context context, Intent intent, List<User> listUser) {
        	boolean exist=false;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			try {
				date = sdf.parse(mPlusUser.birthday);

				int age = 30;
				try {
					age = TimeUtil.getAge(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			for (int i = 0; i < listUser.size(); i++)
			{
				User tempUser = listUser.get(i);
				//用户存在,更新用户数据
				if (Integer.valueOf(tempUser.getNumericalOder()) == Integer.valueOf(getIndexForBluetooth()))
				{
					exist = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        	//更新用户
        					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        					Date date;
        					int age = 30;
        					try {
        						date = sdf.parse(mPlusUser.birthday);

        						try {
        							age = TimeUtil.getAge(date);
        						} catch (Exception e) {
        							e.printStackTrace();
        						}
        					} catch (ParseException e) {
        						e.printStackTrace();
        					}
        					// Age falls back to 30 when the birthday cannot be parsed or getAge
        					// throws; height and age are sent as decimal strings.
        					mBluetoothOpration.updateUser(getIndexForBluetooth(),""+mPlusUser.body_height,""+age ,getGenderForBluetooth(mPlusUser.gender));
                        }
                    }, NORMAL_DELAY_TIME);

					break;
				}
			}
			//用户不存在，创建新用户
			if(!exist){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    					Date date;
    					int age = 30;
    					try {
    						date = sdf.parse(mPlusUser.birthday);

    						try {
    							age = TimeUtil.getAge(date);
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
    					} catch (ParseException e) {
    						e.printStackTrace();
    					}
    				//如果不存在当前用户
    					mBluetoothOpration.createNewUser(getIndexForBluetooth(),""+mPlusUser.body_height,""+age,getGenderForBluetooth(mPlusUser.gender));
                    }
                }, NORMAL_DELAY_TIME);
			}

        }


        /*
         * 获取到用户回调信息函数
         */
        @Override
        public void onGetUserInfo(User user) {
            // A non-null user from the scale is updated with the current profile; a null one leads
            // to creating it in this user's slot.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            int age = 30;
            try
            {
                date = sdf.parse(mPlusUser.birthday);
                try {
                    age = TimeUtil.getAge(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (user != null)
            {
                mBluetoothOpration.updateUser(getIndexForBluetooth(),""+mPlusUser.body_height,""+age ,getGenderForBluetooth(mPlusUser.gender));
            }
            else
            {
                //如果不存在当前用户
                mBluetoothOpration.createNewUser(getIndexForBluetooth(),""+mPlusUser.body_height,""+age,getGenderForBluetooth(mPlusUser.gender));
            }
        }

        @Override
        public void onDisconnected(Context context, Intent intent)
        {
            // Clears the device and the flag before rescanning at once, so the scan timeout looks
            // for a new device.
            mIsDeviceConnected = false;
            mBdevice = null;
            statusNotifyTextView.setText("连接已断开");
            Toast.makeText(getActivity(), "连接已断开", Toast.LENGTH_SHORT).show();
            scanLeDevice(true);//寻找设备
        }

        @Override
        public void onDeleteUserScale(int status)
        {

        }

        @Override
        public void onDeleteUser(int status)
        {

        }

        // Finishes the create step by switching the new slot into weighing mode after the usual
        // delay.
        @Override
        public void onCreateNewUser(int state)
        {
            // 创建新用户后，切换到称重模式
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date;
                    int age = 30;
                    try
                    {
                        date = sdf.parse(mPlusUser.birthday);
                        try
                        {
                            age = TimeUtil.getAge(date);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    //更改成称重模式
                    mBluetoothOpration.selectUserScale(getIndexForBluetooth(), ""+mPlusUser.body_height, ""+age, getGenderForBluetooth(mPlusUser.gender));//写入
                }
            }, NORMAL_DELAY_TIME);
        }

        @Override
        public void onReadMacAddress(String address)
        {

        }

        @Override
        public void onConnectSuccess(final Context context, final Intent intent)
        {
            // The address is saved so that later scans connect on their own only to this scale. In
            // guest mode the user-slot chain is skipped.
            Toast.makeText(getActivity(), "连接成功", Toast.LENGTH_SHORT).show();
            statusNotifyTextView.setText("设备已连接，请上称");
            mIsDeviceConnected = true;
            // 保存设备地址
            if (mBdevice != null && mBdevice.getAddress() != null)
            {
                String macAddress = mBdevice.getAddress();
                editor.putString("macAddress", macAddress);
                // commit writes synchronously, so the address is stored before the next scan
                // result reads it.
                editor.commit();
            }
            if(!GuestModel.getInstance().getGuestMode())
            {
                //正常获取用户信息状态
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                		/*获取用户信息  */
                        mBluetoothOpration.selectAllUser();
                    }
                }, NORMAL_DELAY_TIME);
            }

        }

        @Override
        public void onQuitPureGuestMode(int state)
        {
        }

        @Override
        public void onUserIsExist(int state)
        {
        }

        @Override
        public void onUpdateUser(int state)
        {

            // The update result is not checked; weighing mode is selected after the delay whatever
            // state is reported.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date;
                    int age = 30;
                    try {
                        date = sdf.parse(mPlusUser.birthday);
                        try {
                            age = TimeUtil.getAge(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //更改成称重模式
                    mBluetoothOpration.selectUserScale(getIndexForBluetooth(), ""+mPlusUser.body_height, ""+age, getGenderForBluetooth(mPlusUser.gender));//写入
                }
            }, NORMAL_DELAY_TIME);

        }

        // Guest-mode readings are dropped without any display. Otherwise the test data becomes a
        // MEASURED_DATA, which is checked, saved, uploaded and shown.
        @Override
        public void onTestDataInfo(TestDataInfo dataInfo)
        {
		//测量完成之后的动作-》上传数据
		//游客模式不会显示数据
	    	/*
	    	 * 蓝牙称重成功数据回调，设置进度按钮，并将值显示在文本框中
	    	 */
		if(!GuestModel.getInstance().getGuestMode())
		{
			// Shown before validation, so even a rejected reading reveals the data area.
			measureDatalayout.setVisibility(View.VISIBLE);
			statusNotifyTextView.setText("设备已连接，请上称");
			//进行数据处理
			measured_data = new MEASURED_DATA();
			// When the milk panel's isMilk flag is set, HealthManager.ranDom() is subtracted from
			// body fat and added to both BMR values and muscle rate before rounding.
			if(home_milk_layout.isMilk)
			{
				// Each value is formatted with the pattern "#.#" and parsed back to a double.
				measured_data.body_fat = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBf())-HealthManager.ranDom())); //体脂率
				measured_data.BMR_ASIA =Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBmr())+HealthManager.ranDom()));//基础代谢值
				measured_data.BMR_EUROPE = Double.parseDouble(HealthManager.getDToSDeci("#.#",HealthManager.getBmrEurope(Double.parseDouble(dataInfo.getBf()),Double.parseDouble(dataInfo.getWeight()))+HealthManager.ranDom()));
				measured_data.muscle_rate = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getMuscle())+HealthManager.ranDom()));//肌肉率
			}
			else
			{
				measured_data.body_fat = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBf()))); //体脂率
				measured_data.BMR_ASIA = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBmr())));//基础代谢值
				measured_data.BMR_EUROPE = Double.parseDouble(HealthManager.getDToSDeci("#.#",HealthManager.getBmrEurope(Double.parseDouble(dataInfo.getBf()),Double.parseDouble(dataInfo.getWeight()))));
				measured_data.muscle_rate = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getMuscle())));//肌肉率
			}
			// body_age is cut to an int after formatting, so any fractional part is dropped.
			measured_data.body_age = (int) Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBodyage())));
			measured_data.bone_rate =  Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBone()))); //骨骼率
			measured_data.internal_fat = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getInfat())));//内脏脂肪
			measured_data.subcutaneous_fat = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getSfat())));  //皮下脂肪
			measured_data.water_content = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getWatrer()))); //含水率
			// Weight is stored unformatted, exactly as the scale reports it.
			measured_data.weight= Double.parseDouble(dataInfo.getWeight());// 体重
			measured_data.time = TimeUtil.getTime(); // 时间
			// BMI uses the stored user height and the raw scale weight.
			double bmi = HealthManager.getBMI(mPlusUser.body_height, Double.parseDouble(dataInfo.getWeight()));
			measured_data.BMI = Double.parseDouble(HealthManager.getDToSDeci("#.#", bmi)); //BMI
			// The exponent is computed from internal fat, BMI, body age and the constant 30.
			measured_data.mplus_exponent = HealthManager.getMPlusExponent(measured_data.internal_fat, measured_data.BMI, measured_data.body_age, 30); //M_plus指数
			//先判断数据是否有效，再提交数据
			MEASURED_DATA last_data = new Select().from(MEASURED_DATA.class).orderBy("id DESC").executeSingle();
			//如果体脂率<0.1 弹框提示“数据异常，请参照说明书使用。”
			double bodyFat = Double.parseDouble(dataInfo.getBf());
			// Validation uses the raw body fat from the scale. Below 0.1 only a warning shows:
			// nothing is saved, uploaded or rebound. last_data was read before any save, so it is
			// the previous reading.
			if (bodyFat < 0.1)
			{
				ToastView toast = new ToastView(getActivity(), "数据异常，请参照说明书使用。");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else
			{
				// A gap of 2 kg or more needs confirmation; for example, a previous 70.0 and a new
				// 72.3 differ by 2.3 and open the dialog, while 71.5 differs by 1.5 and is saved
				// at once.
				if(last_data != null)
				{
					double last_weight = last_data.weight;
					double measure_weight = measured_data.weight;

					//两次测量的体重差值达到2公斤，弹框确认是否保存本次测量结果
					if(Math.abs(last_weight - measure_weight) >= 2)
					{
						// The dialog cannot be dismissed by touching outside it, so the user must
						// pick save or cancel.
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.wrong_data_dialog, null);
						Button dialogSubmit = (Button) view.findViewById(R.id.save);
						Button dialogCancel = (Button) view.findViewById(R.id.cancel);
						mDialog = new Dialog(getActivity(),R.style.dialog);
						mDialog.setContentView(view);
						mDialog.setCanceledOnTouchOutside(false);
						mDialog.show();
						// Each dialog keeps its own reading and closes itself, even if a newer reading
						// has opened another one meanwhile.
						final MEASURED_DATA reading = measured_data;
						final Dialog dialog = mDialog;
						dialogSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//本地保存，同时上传
								reading.save();
								// Saved locally first, then uploaded; the upload reply shows its
								// toast in OnMessageResponse.
								measureModel.uploadMeasureData(reading);
								dialog.dismiss();
							}
						});
						dialogCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//点击取消 就取消啦
								dialog.dismiss();
							}
						});
					}
					else
					{
						//存在历史数据，并且并无太大偏差，进行正常保存，上传数据
						measured_data.save();
						measureModel.uploadMeasureData(measured_data);
					}
				}
				else
				{
					//不存在历史数据，则直接保存
					measured_data.save();
					measureModel.uploadMeasureData(measured_data);
				}

				// This success toast and the rebinding below also run while the 2 kg dialog is
				// still waiting for an answer.
				ToastView toast = new ToastView(getActivity(), "您已经成功测量完您的身体数据，现在请定制您的专属塑身计划让完美身材距离您只有一步之遥。");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				////////设置上一页的数据///////
				if(last_data != null)
					bindMeasureData(measured_data,last_data);
				else
					bindMeasureData(measured_data, measured_data);
				///////////////////////////
				mPlusExponent.setText(""+measured_data.mplus_exponent);
				// Same ring update as at startup: exponent / 100, then the animation.
				circleProgress.setMaxPercentage(measured_data.mplus_exponent * 1.0f / 100);
				circleProgress.startCartoom(20);
			}
		}
        }

        @Override
        public void onResetScaleParam(int state)
        {
            // State 0 means the reset succeeded; any other state is reported as a failure.
            if(state == 0)
            {
                Toast.makeText(getActivity(), "重置成功!", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getActivity(), "重置失败!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    	///////////////////业务回调////////////////////
    	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Replies are told apart by URL suffix, and an upload reply only shows a toast.
		if (url.endsWith("/measure/upload"))
		{
			Toast.makeText(getActivity(), "上传数据成功", Toast.LENGTH_SHORT).show();

		}
		else if(url.endsWith("/measure/list"))
		{
			// Every server record is saved locally. An empty list returns early, so the current
			// display is left as it is.
			if(measureModel.measured_datas.size()>0)
			{
				for(int i = 0; i<measureModel.measured_datas.size();i++)
				{
					MEASURED_DATA measured_data = measureModel.measured_datas.get(i);
					//进行本地存储
					measured_data.save();
				}
			}
			else
			{
				return;
			}


			// Rebinds from the local table rather than the reply, so pages show the two newest
			// rows by id, with server rows and scale readings mixed.
			List<MEASURED_DATA>measured_datas = new Select().from(MEASURED_DATA.class).orderBy("id DESC").limit(2).execute();
			if(measured_datas.size() == 2)
			{
				measured_data = measured_datas.get(0);
				bindMeasureData(measured_datas.get(0), measured_datas.get(1));
			}
			else if(measured_datas.size() == 1)
			{
				measured_data = measured_datas.get(0);
				bindMeasureData(measured_data,measured_data);
			}
			// measured_data is non-null here because at least one row was just saved, so the table
			// has a newest row.
			mPlusExponent.setText(""+measured_data.mplus_exponent);
			circleProgress.setMaxPercentage(measured_data.mplus_exponent * 1.0f / 100);
			circleProgress.startCartoom(20);
			measureDatalayout.setVisibility(View.VISIBLE);
		}
	}

}
