/*
 * Signs a user up in three server round trips driven by button clicks and UserModel responses.
 * Get-code requests an SMS code and, on its response, starts a 60-second countdown that blocks the
 * button. Register validates the phone, password and code locally, asks the server to check the
 * code, and only when that check returns does it call signup with the phone and password captured
 * at the click plus the sex, birthday and body height passed in the Intent. A successful signup
 * shows a toast, posts message what 0 on the EventBus, opens SlidingActivity and closes this
 * screen.
 */
package com.braneza.m_plus.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.BeeFrameworkApp;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.activity.WebViewActivity;
import com.BeeFramework.model.BeeQuery;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{

    private ImageView topview_back;
    private TextView topview_title;
    private EditText verify_code;
    private EditText phone;
    private EditText psd;
    private Button register;
    private TextView protocol;

    /**
     * Intent extra keys through which the caller passes the user's profile answers; signup sends
     * them unchanged.
     */
    public static final String SEX = "sex";
    public static final String BIRTHDAY = "birthday";
    public static final String BODY_HEIGHT = "body_height";
    private String birthday;
    private int sex;
    private int body_height;
    private UserModel userModel;
    private Button get_verify_code;
    /**
     * Countdown started after each successful code request; cancelled in onDestroy so its
     * callbacks stop with the screen.
     */
    private TimeCount time;

    /**
     * Kept as fields because signup runs later, in the validcode response, using whatever was in
     * the boxes at the last click.
     */
    private String mobile;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        // show the bug reporter in the non-production environments
        if (BeeQuery.environment() == 2
                || BeeQuery.environment() == 3)
        {
            BeeFrameworkApp.getInstance().showBug(this);
        }



        birthday = getIntent().getStringExtra(BIRTHDAY);
        sex = getIntent().getIntExtra(SEX,0);
        // When the extras are absent, sex defaults to 0, body height to 165 and birthday to null.
        body_height = getIntent().getIntExtra(BODY_HEIGHT,165);

        topview_back = (ImageView) findViewById(R.id.topview_back);
        topview_back.setOnClickListener(this);
        topview_title = (TextView) findViewById(R.id.topview_title);
        verify_code = (EditText) findViewById(R.id.verify_code);
        phone = (EditText) findViewById(R.id.phone);
        psd = (EditText) findViewById(R.id.psd);

        register = (Button) findViewById(R.id.register);
        register.setOnClickListener(this);
        get_verify_code = (Button) findViewById(R.id.get_verify_code);

        protocol = (TextView) findViewById(R.id.protocol);
        protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        protocol.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("weburl","http://api.fitness.example:8080/regrule.html");
                startActivity(intent);
            }
        });

        get_verify_code.setOnClickListener(this);

        topview_title.setText("注册");

        userModel = new UserModel(this);
        userModel.addResponseListener(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if(url.endsWith("/user/verifycode")){

            // 60000 ms in 1000 ms steps: the button stays unclickable for about a minute before
            // onFinish restores it.
            time = new TimeCount(60000, 1000);
            time.start();

        }

        else if(url.endsWith("/user/validcode")){
            // Second step of registration: the code was accepted, so the account is created now
            // with the stored mobile and password.
            userModel.signup(mobile, password,sex,birthday,body_height);
        }

        else if (url.endsWith("/user/signup")){
            ToastView toast = new ToastView(this, "注册成功");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Message msg = new Message();
            msg.what = 0;
            EventBus.getDefault().post(msg);

            Intent intent = new Intent(this,SlidingActivity.class);
            startActivity(intent);

            // Finishing after starting SlidingActivity removes the registration screen, so back
            // does not return to it.
            finish();
        }

    }

    @Override
    public void onClick(View view) {

        // Read on every click, the back arrow included, which refreshes the values signup will
        // later use.
        mobile = phone.getText().toString().trim();
        password = psd.getText().toString();
        String code =verify_code.getText().toString().trim();

        switch(view.getId()){
            case R.id.topview_back:
                finish();
                break;

            case R.id.register:

                if("".equals(mobile)) {
                    ToastView toast = new ToastView(this, "手机号码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    phone.requestFocus();
                } else if("".equals(password)) {
                    ToastView toast = new ToastView(this, "密码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    psd.requestFocus();
                }else if (mobile.length() < 11) {
                    ToastView toast = new ToastView(this, "请输入正确的11位手机号码");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    phone.requestFocus();
                } else if (password.length() < 6 || password.length() > 20) {
                    ToastView toast = new ToastView(this, "请输入6-20位字母或数字~");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    psd.requestFocus();
                } else if ("".equals(code)) {
                    ToastView toast = new ToastView(this, "请输入手机验证码");
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    verify_code.requestFocus();
                }else if (verify_code.length()<6){
                    ToastView toast = new ToastView(this, "请输入正确的手机验证码");
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    verify_code.requestFocus();
                }
                else {
                    // Signup is not called here; it waits for the server to confirm the code in
                    // OnMessageResponse.
                    userModel.valid_verifycode(mobile,code);
                }
                break;

            case R.id.get_verify_code:

                if("".equals(mobile)){
                    ToastView toast = new ToastView(this, "手机号码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    phone.requestFocus();
                }else if (mobile.length() < 11) {
                    ToastView toast = new ToastView(this, "请输入正确的11位手机号码");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    phone.requestFocus();
                }else{

                    // The countdown starts only when this request succeeds, so a failed send
                    // leaves the button usable.
                    userModel.getVerifyCode(mobile);
                }

                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("Register");
        MobclickAgent.onResume(this);
    }

    /**
     * Drives the resend button during the countdown, disabling it on each tick and re-enabling it
     * when time runs out.
     */
    class TimeCount extends CountDownTimer{

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            get_verify_code.setText("重新获取验证码");
            get_verify_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_verify_code.setClickable(false);
            // Whole seconds left, by integer division: 42500 ms remaining shows 42.
            get_verify_code.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Register");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // A running resend countdown stops with the screen.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
