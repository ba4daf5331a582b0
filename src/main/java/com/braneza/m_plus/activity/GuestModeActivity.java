/*
 * Runs a guest-mode measuring screen: it flags GuestModel as guest mode while the activity lives,
 * shows three result pages in a pager with an indicator, and on real hardware drives a Bluetooth
 * scale through the app-wide BluetoothOpration. On start it either selects the guest user at once,
 * if HomeFragment reports a connection, or after five seconds disconnects and scans; a scan hit on
 * the saved address (or the last device seen, when the scan times out) is connected, the connect
 * callback saves the address and selects the user, and each full test result is turned into a
 * MEASURED_DATA that feeds the pages and the progress ring. One Handler times the delayed scan,
 * the scan timeout and the user selection, and onDestroy unregisters the callback and clears that
 * Handler.
 */
package com.braneza.m_plus.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BeeFramework.Utils.ImageUtil;
import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.view.CircleProgress;
import com.BeeFramework.view.ToastView;
import com.chronocloud.ryfibluetoothlibrary.BluetoothDeviceOpration;
import com.chronocloud.ryfibluetoothlibrary.BluetoothOpration;
import com.chronocloud.ryfibluetoothlibrary.entity.TestDataInfo;
import com.chronocloud.ryfibluetoothlibrary.entity.User;
import com.chronocloud.ryfibluetoothlibrary.listener.BlueScaleCallBack;
import com.chronocloud.ryfibluetoothlibrary.listener.BluetoothOprationCallback;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.braneza.m_plus.MPLusApp;
import com.braneza.m_plus.MPlusAppConst;
import com.braneza.m_plus.R;
import com.braneza.m_plus.adapter.Bee_PageAdapter;
import com.braneza.m_plus.fragment.HomeFragment;
import com.braneza.m_plus.model.GuestModel;
import com.braneza.m_plus.protocol.ENUM_USER_GENDER;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.braneza.m_plus.utils.HealthManager;
import com.braneza.m_plus.view.ChildViewPager;
import com.braneza.m_plus.view.HomeViewPagerSubViewOne;
import com.braneza.m_plus.view.HomeViewPagerSubViewThree;
import com.braneza.m_plus.view.HomeViewPagerSubViewTwo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuestModeActivity extends BaseActivity {
    /**
     * Request code passed with the system prompt that asks the user to turn Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    // 蓝牙设备设置等相关全局参数
    public static boolean mIsDeviceConnected = false;
    /**
     * True from the moment a scan starts until it is stopped; the scan-timeout runnable acts only
     * while this is still true, so an earlier stop makes that pending timeout do nothing.
     */
    private boolean mScanning;

    /**
     * "user_info" preferences; the "macAddress" key holds the last connected scale, read on every
     * scan result and written on each successful connect.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    /**
     * Scan timeout in milliseconds (20 seconds) before the fallback in scanLeDevice runs.
     */
    private static final long SCAN_PERIOD = 20000;

    /**
     * Static and overwritten by every scan result, whether or not its address matches the saved
     * one, so it always holds the most recent device seen.
     */
    public static BluetoothDevice mBdevice;
    private BluetoothDeviceOpration mDeviceOpration = null;

    private List<View> viewList = new ArrayList<View>();
    private CirclePageIndicator indicator;
    private Bee_PageAdapter pageAdapter;
    private TextView statusNotifyTextView;
    private ChildViewPager childViewPager;

    /**
     * Shared instance taken from MPLusApp, so it outlives this activity; the callback added in
     * onCreate must be removed in onDestroy.
     */
    private BluetoothOpration mBluetoothOpration = null;

    private HomeViewPagerSubViewOne homeViewPagerSubViewOne;
    private HomeViewPagerSubViewTwo homeViewPagerSubViewTwo;
    private HomeViewPagerSubViewThree homeViewPagerSubViewthree;

    private FrameLayout measureDatalayout;

    //底部菜单
    private LinearLayout home_mesure;
    private ImageView measure_icon, gym_icon, milk_icon;
    private LinearLayout measure_layout, gym_layout, milk_layout;
    private TextView measure_text, gym_text, milk_text;

    private ImageView menu;
    private ImageView prompt;

    private TextView titleTextView;
    private TextView rightTextView;

    CircleProgress circleProgress;
    private TextView mPlusExponent;

    private FrameLayout view_pager_layout;

    /**
     * Delay in milliseconds before selectP9User sends its command to the scale.
     */
    private final int NORMAL_DELAY_TIME = 500;


    //该字段表示最后更新体重时间
    private long lastUpdateWeightTime = 0;

    /**
     * Created only when the Bluetooth block in onCreate runs; it carries the delayed disconnect
     * and scan, the scan timeout and the user selection.
     */
    private Handler mHandler;
    private MEASURED_DATA measured_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        shared = getSharedPreferences("user_info", MODE_PRIVATE);
        editor = shared.edit();

        // Set before any scale callback can read GuestModel; onDestroy sets it back to false.
        GuestModel.getInstance().setGuestMode(true);

        home_mesure = (LinearLayout)findViewById(R.id.mesure);

        measure_layout = (LinearLayout)findViewById(R.id.measure_layout);
        gym_layout = (LinearLayout)findViewById(R.id.gym_layout);
        milk_layout = (LinearLayout)findViewById(R.id.milk_layout);

        measure_icon = (ImageView)findViewById(R.id.ico_measure);
        gym_icon = (ImageView)findViewById(R.id.gym_icon);
        milk_icon = (ImageView)findViewById(R.id.milk_icon);

        measure_text = (TextView) findViewById(R.id.measure_text);
        gym_text = (TextView) findViewById(R.id.gym_text);
        milk_text = (TextView)findViewById(R.id.milk_text);

        titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText("访客模式");

        view_pager_layout = (FrameLayout) findViewById(R.id.view_pager_layout);

        menu = (ImageView) findViewById(R.id.home_menu);
        // The menu button becomes a back button; finish leads to onDestroy, which undoes the
        // Bluetooth and guest-mode setup.
        menu.setImageResource(R.drawable.back_icon);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提示按钮
        prompt = (ImageView) findViewById(R.id.prompt);
        prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示帮助
                LayoutInflater inflater = LayoutInflater.from(GuestModeActivity.this);
                View view = inflater.inflate(R.layout.home_prompt_dialog, null);
                // A new dialog is built on every tap and is dismissed by touching outside it.
                Dialog mDialog = new Dialog(GuestModeActivity.this, R.style.dialog);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
            }
        });


        childViewPager = (ChildViewPager) findViewById(R.id.a0_view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        /**实例化布局并添加到数组中*/
        homeViewPagerSubViewOne = (HomeViewPagerSubViewOne) LayoutInflater.from(this).inflate(R.layout.home_view_pager_subview1, null);
        // The order of additions fixes the page order: page one at index 0, page two at 1, page
        // three at 2.
        viewList.add(homeViewPagerSubViewOne);
        homeViewPagerSubViewTwo = (HomeViewPagerSubViewTwo) LayoutInflater.from(this).inflate(R.layout.home_view_pager_subview2, null);
        viewList.add(homeViewPagerSubViewTwo);
        homeViewPagerSubViewthree = (HomeViewPagerSubViewThree) LayoutInflater.from(this).inflate(R.layout.home_view_pager_subview3, null);
        viewList.add(homeViewPagerSubViewthree);


        statusNotifyTextView = (TextView) findViewById(R.id.status_notify);
        mPlusExponent = (TextView) findViewById(R.id.mplus_exponent);

        measureDatalayout = (FrameLayout) findViewById(R.id.measure_data_layout);

        // Pager and indicator both start at index 0 so the dots match the first page.
        pageAdapter = new Bee_PageAdapter(viewList);
        childViewPager.setAdapter(pageAdapter);
        childViewPager.setCurrentItem(0);
        childViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {

            }
        });
        indicator.setViewPager(childViewPager, 0);
        indicator.requestLayout();
        childViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the indicator dot in step with swipes.
                indicator.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // When the simulator constant is true the Bluetooth fields and mHandler stay null and only
        // the layout code below runs.
        if (!MPlusAppConst.DEVELOPMENT_SIMULATOR) {
            //判断设备是否支持BLE
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                // Only a toast; setup goes on even without BLE support.
                Toast.makeText(this, "您的设备不支持BLE", Toast.LENGTH_SHORT).show();
            }

            //初始化BLE
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

            //没有打开蓝牙，则弹出打开蓝牙的确认请求
            if (!mBluetoothAdapter.isEnabled() && !mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The enable prompt is asynchronous; setup continues below without waiting for the
                // answer.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }

            //初始化蓝牙设备操作器
            mDeviceOpration = new BluetoothDeviceOpration(GuestModeActivity.this);

            //注册连接状态监听器
            mBluetoothOpration = MPLusApp._BluetoothOpration;
            // Registered before the connection check so that connect, weight and test-data events
            // reach this activity.
            mBluetoothOpration.addBluetoothOprationCallback(BOcallback);

            //for delay run
            mHandler = new Handler();
            // Reads HomeFragment's static flag, not this class's own mIsDeviceConnected.
            if (HomeFragment.mIsDeviceConnected) {
                //设备已连接，直接选择用户
                selectP9User();
                statusNotifyTextView.setText("设备已连接，请上称");
            } else {
                // After 5 seconds any existing link is dropped and a fresh scan begins; the scan
                // callback then reconnects to the saved address.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //断开蓝牙连接
                        mBluetoothOpration.disconnect();
                        statusNotifyTextView.setText("正在搜索");

                        //开始扫描蓝牙
                        scanLeDevice(true);
                    }
                }, 5000);
            }
        }

        circleProgress = (CircleProgress) findViewById(R.id.plus_exp);
        // Ring side is the smaller of the screen width less 40dp and half of the height less
        // 100dp; if Dp2Px uses 3 px per dp, a 1080x1920 screen gives min(960, 810) = 810 px.
        int deviceWidth = getResources().getDisplayMetrics().widthPixels - ImageUtil.Dp2Px(this, 40);
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;
        deviceHeight = (deviceHeight - ImageUtil.Dp2Px(this, 100)) / 2;
        int side = Math.min(deviceWidth, deviceHeight);

        ViewGroup.LayoutParams params = circleProgress.getLayoutParams();
        params.width = side;
        params.height = side;
        circleProgress.setLayoutParams(params);
        // Placeholder "?" and an empty ring until the first valid test result arrives.
        mPlusExponent.setText("?");
        circleProgress.setMaxPercentage(0.f);

        view_pager_layout.setBackgroundResource(R.drawable.a0_bg);

    }

    //绑定测量后的数据模型
    public void bindMeasureData(MEASURED_DATA measured_data, MEASURED_DATA last_data) {
        // Each page gets the same pair; in this activity the caller passes one object as both
        // current and previous data.
        homeViewPagerSubViewOne.setIsJumpToHistory(false);
        homeViewPagerSubViewOne.bindData(measured_data, last_data);

        homeViewPagerSubViewTwo.setIsJumpToHistory(false);
        homeViewPagerSubViewTwo.bindData(measured_data, last_data);

        homeViewPagerSubViewthree.setIsJumpToHistory(false);
        homeViewPagerSubViewthree.bindData(measured_data, last_data);
    }


    @Override
    protected void onDestroy() {
        // This guard matches the hardware path, the only place mHandler is created.
        if (mBluetoothOpration != null) {
            mBluetoothOpration.removeBluetoothOprationCallback(BOcallback);
            // The delayed disconnect and scan, and the other pending steps, are dropped too.
            mHandler.removeCallbacksAndMessages(null);
        }

        // Also resets mScanning, so any scan timeout would do nothing; guest mode is cleared
        // before the base class tears down.
        scanLeDevice(false);
        GuestModel.getInstance().setGuestMode(false);
        super.onDestroy();
    }


    /**
     * BLE设备的扫描结果返回 回调类.
     */
    BlueScaleCallBack mBlueScaleCallBack = new BlueScaleCallBack() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results are handled on the UI thread because the status text is changed here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusNotifyTextView.setText("正在连接M-PLUS");
                    String macAddress = shared.getString("macAddress", "");
                    mBdevice = device;
                    // With no saved address this handler never connects; only the scan timeout can
                    // then connect, to the last device seen.
                    if (macAddress != null && macAddress.length() > 0) {
                        // compareTo equal to 0 means an exact, case-sensitive match of the address
                        // strings.
                        if (device.getAddress().compareTo(macAddress) == 0) {
                            // Stopping first also clears mScanning, so the pending timeout will
                            // not connect a second time.
                            scanLeDevice(false);
                            mBluetoothOpration.connect(mBdevice);
                        }
                    }
                }
            });
        }
    };


    /**
     * 设备连接相关的 回调类.
     */
    BluetoothOprationCallback BOcallback = new BluetoothOprationCallback() {
        @Override
        public void onReadNumber(String number) {

        }

        @Override
        public void onWriteNumber(int state) {

        }

        @Override
        public void onZero(int state) {

        }

        /**
         * 创建用户set命令返回
         *
         * @param state
         */
        @Override
        public void onCreateNewUser(int state) {

        }

        /**
         * 更新用户set命令返回
         *
         * @param state
         */
        @Override
        public void onUpdateUser(int state) {

        }

        /**
         * 选择用户的返回结果
         *
         * @param listUser
         */
        @Override
        public void onSelectAllUser(Context context, android.content.Intent intent, List<User> listUser) {

        }

        /**
         * 删除单个用户的返回结果
         *
         * @param state
         */
        @Override
        public void onDeleteUser(int state) {

        }

        /**
         * 获取单个用户信息 的返回
         *
         * @param user
         */
        @Override
        public void onGetUserInfo(User user) {

        }

        /**
         * 判断用户是不已经创建的返回
         *
         * @param state
         */
        @Override
        public void onUserIsExist(int state) {
        }

        /**
         * 接收称型推送过来的体脂重百科
         *
         * @param dataInfo
         */
        @Override
        public void onTestDataInfo(TestDataInfo dataInfo) {

            // Double.parseDouble throws NumberFormatException on a non-numeric string; a body-fat
            // value under 0.1 is rejected with a toast and the screen keeps its earlier values.
            double bodyFat = Double.parseDouble(dataInfo.getBf());//小于0.1计，都为不正确
            if (bodyFat < 0.1) {
                ToastView toast = new ToastView(GuestModeActivity.this, "数据异常，请参照说明书使用。");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {

                // Each value is formatted with the "#.#" pattern and parsed back, so it keeps at
                // most one decimal, e.g. 23.46 becomes 23.5.
                measured_data = new MEASURED_DATA();
                measured_data.BMR_ASIA = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBmr())));// double 基础代谢亚洲推荐值
                // European BMR is computed here from the scale's body fat and weight rather than
                // read from the scale.
                measured_data.BMR_EUROPE = Double.parseDouble(HealthManager.getDToSDeci("#.#", HealthManager.getBmrEurope(Double.parseDouble(dataInfo.getBf()), Double.parseDouble(dataInfo.getWeight()))));// double 基础代谢欧洲推荐值
                // Rounded first, then truncated to int: 34.96 becomes 35.0 and then 35, while 34.4
                // becomes 34.
                measured_data.body_age = (int) Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBodyage())));// int 体内被测年龄
                measured_data.body_fat = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBf())));// double 体脂肪量
                measured_data.bone_rate = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getBone())));// double 骨率
                measured_data.internal_fat = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getInfat())));// double 内脏脂肪
                measured_data.muscle_rate = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getMuscle())));// double 肌肉率
                measured_data.subcutaneous_fat = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getSfat())));// double 皮下脂肪
                measured_data.water_content = Double.parseDouble(HealthManager.getDToSDeci("#.#", Double.parseDouble(dataInfo.getWatrer())));// double 水含量
                // Weight alone is stored unrounded.
                measured_data.weight = Double.parseDouble(dataInfo.getWeight());// double 体重
                measured_data.time = TimeUtil.getTime();
                // BMI combines the guest's stored height with the weight from the scale.
                double bmi = HealthManager.getBMI(GuestModel.getInstance().mGuestUser.body_height, Double.parseDouble(dataInfo.getWeight()));// double 体重指数
                measured_data.BMI = Double.parseDouble(HealthManager.getDToSDeci("#.#", bmi));
                // The exponent is built from the already rounded internal fat, BMI and body age,
                // with a fixed 30 as the last argument.
                measured_data.mplus_exponent = HealthManager.getMPlusExponent(measured_data.internal_fat, measured_data.BMI, measured_data.body_age, 30);

                bindMeasureData(measured_data, measured_data);
                mPlusExponent.setText("" + measured_data.mplus_exponent);
                // The exponent is treated as a percentage; multiplying by 1.0f makes the division
                // floating point, so 72 gives 0.72.
                circleProgress.setMaxPercentage(1.0f * measured_data.mplus_exponent / 100);
                circleProgress.startCartoom(20);
                // The measurement panel is shown only after a valid result.
                measureDatalayout.setVisibility(View.VISIBLE);

            }
        }


        /**
         * 从称型获得的 用户set参 回调
         *
         * @param listDataInfo
         */
        @Override
        public void onSelectUserScale(List<TestDataInfo> listDataInfo) {


        }

        /**
         * 连接成功
         *
         * @param context
         * @param intent
         */
        @Override
        public void onConnectSuccess(Context context, Intent intent) {

            // Marks the scale as connected and saves its address so the next scan can connect to
            // it directly.
            statusNotifyTextView.setText("设备已连接，请上称");
            mIsDeviceConnected = true;
            // mBdevice is null when no scan has reported a device, for example when the link
            // already existed on entry; then nothing is saved.
            if (mBdevice != null && mBdevice.getAddress() != null) {
                String macAddress = mBdevice.getAddress();
                //保存设备地址
                editor.putString("macAddress", macAddress);
                // commit writes the address synchronously before the user is selected.
                editor.commit();
            }

            // Sends the guest's profile so the scale can compute the body composition for the next
            // test result.
            selectP9User();
        }

        /**
         * 断开连接
         *
         * @param context
         * @param intent
         */
        @Override
        public void onDisconnected(Context context, Intent intent) {
            mIsDeviceConnected = false;
        }

        /**
         * 重置秤参数 命令
         *
         * @param state
         */
        @Override
        public void onResetScaleParam(int state) {
        }

        /**
         * 从称型获得的 用户set参 回调
         *
         * @param state
         */
        @Override
        public void onSelectUserScale(int state) {

        }

        /**
         * 删除称型种的set 命令
         *
         * @param state
         */
        @Override
        public void onDeleteUserScale(int state) {

        }

        /**
         * 测量体重
         *
         * @param state
         * @param weight
         */
        @Override
        public void onWeight(int state, double weight) {

            // Shows the raw weight, e.g. "65.3kg".
            statusNotifyTextView.setText("" + weight + "kg");

            // 距上次收到体重超过10秒时重新选择用户
            Date date = new Date();
            // A gap over 10 seconds is treated as a new weighing; readings every second never
            // resend, because the timestamp is updated on each reading.
            if (date.getTime() - lastUpdateWeightTime > 10000) {
                selectP9User();
            }
            lastUpdateWeightTime = date.getTime();

        }

        @Override
        public void onPureGuestMode(int polar) {

        }

        @Override
        public void onQuitPureGuestMode(int polar) {

        }

        @Override
        public void onReadMacAddress(String macAddress) {

        }

    };

    // 扫描设备函数
    private void scanLeDevice(final boolean enable) {
        // Enabling posts the timeout first and then starts the scan; disabling only clears the
        // flag and stops the scan.
        if (enable) {
            // 判断扫描时间是否超时，超时则停止扫描
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanning) {
                        mScanning = false;
                        // 未连接时，有已发现的设备则连接，否则提示搜索失败
                        if (!mIsDeviceConnected && (mBdevice != null)) {
                            // On timeout, the connection goes to whichever device was seen last,
                            // even if its address differs from the saved one. The scan stops first.
                            mDeviceOpration.stopScan();
                            mBluetoothOpration.connect(mBdevice);
                        } else if (!mIsDeviceConnected) {
                            // No device was reported in 20 seconds, so the scan ends with a
                            // failure message.
                            statusNotifyTextView.setText("搜索失败");
                            mDeviceOpration.stopScan();
                        }
                    }
                }
            }, SCAN_PERIOD);

            mScanning = true;
            // 开始搜索
            mDeviceOpration.startScan(mBlueScaleCallBack);
        } else {

            // 停止搜索
            mScanning = false;
            mDeviceOpration.stopScan();
        }
    }

    /**
     * Maps the gender code to the scale's two-character form; any value other than MAN is sent as
     * "00".
     */
    private String getGenderForBluetooth(int mPlusGender) {
        // 00是女 01是男
        return (mPlusGender == ENUM_USER_GENDER.MAN.value()) ? "01" : "00";

    }

    /**
     * Sends the guest's profile to the scale after NORMAL_DELAY_TIME, so callers on connect, on
     * first weight and on entry all wait 500 ms before the command goes out.
     */
    public void selectP9User() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Birthday must be in "yyyy-MM-dd" form, e.g. "1990-05-12".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                // Age stays 30 when the birthday cannot be parsed or getAge throws, e.g. for
                // "1990/05/12".
                int age = 30;
                try {
                    d = format.parse(GuestModel.getInstance().mGuestUser.birthday);
                    try {
                        // 根据生日计算出年龄
                        age = TimeUtil.getAge(d);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Height and age are turned into strings by concatenation; the first argument is
                // the fixed "09".
                mBluetoothOpration.selectUserScale("09", "" + GuestModel.getInstance().mGuestUser.body_height, "" + age, getGenderForBluetooth(GuestModel.getInstance().mGuestUser.gender));
            }
        }, NORMAL_DELAY_TIME);

    }

}
