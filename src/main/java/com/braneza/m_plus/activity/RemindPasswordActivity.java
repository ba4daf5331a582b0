/*
 * First step of password recovery: the user enters a phone number, can request an SMS code (which
 * starts a 60-second resend countdown), and on Next the phone and code are handed to
 * ResetPasswordActivity under its MOBILE and VERIFY_CODE keys. The code is not checked against the
 * server on this screen. The activity registers on the EventBus in onCreate and closes itself when
 * a Message with what 2 arrives, which ResetPasswordActivity posts after a successful reset, so
 * both screens close together.
 */
package com.braneza.m_plus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindPasswordActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{

    private ImageView topview_back;
    private TextView topview_title;
    private EditText mobile;
    private EditText verify_code;
    private Button get_verify_code;
    private Button next;
    private UserModel userModel;
    /**
     * Resend countdown; null until the first successful code request, and cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_password);

        topview_back = (ImageView) findViewById(R.id.topview_back);
        topview_back.setOnClickListener(this);
        topview_title = (TextView) findViewById(R.id.topview_title);

        topview_title.setText("找回密码");

        mobile = (EditText) findViewById(R.id.phone);
        verify_code = (EditText) findViewById(R.id.verify_code);
        get_verify_code = (Button) findViewById(R.id.get_verify_code);
        next = (Button) findViewById(R.id.next);

        get_verify_code.setOnClickListener(this);
        next.setOnClickListener(this);

        userModel = new UserModel(this);
        userModel.addResponseListener(this);
        // Registration lets onEvent receive bus posts; it must stay paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so bus posts stop reaching this finished activity. A
        // running resend countdown stops too.
        EventBus.getDefault().unregister(this);
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {

        // The phone is trimmed but the code is not, so surrounding spaces are passed on in the
        // code.
        String phone = mobile.getText().toString().trim();
        String code = verify_code.getText().toString();
        switch (view.getId()){

            case R.id.topview_back:

                finish();

                break;

            case R.id.get_verify_code:

                if("".equals(phone)) {
                    ToastView toast = new ToastView(this, "请输入手机号码");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mobile.requestFocus();
                }else if (phone.length() <11) {
                    ToastView toast = new ToastView(this, "手机号码输入不正确");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mobile.requestFocus();
                } else if ("".equals(phone)) {
                    ToastView toast = new ToastView(this, "手机号码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mobile.requestFocus();
                } else {

                    userModel.getVerifyCode(phone);
                }

                break;

            case R.id.next:

                if("".equals(phone)) {
                    ToastView toast = new ToastView(this, "请输入手机号码");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mobile.requestFocus();
                }else if (phone.length() <11) {
                    ToastView toast = new ToastView(this, "手机号码输入不正确");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mobile.requestFocus();
                } else if ("".equals(phone)) {
                    ToastView toast = new ToastView(this, "手机号码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mobile.requestFocus();
                } else if("".equals(code)) {
                    ToastView toast = new ToastView(this, "请输入手机验证码");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    verify_code.requestFocus();
                } else if (verify_code.length()<6){
                    ToastView toast = new ToastView(this, "请输入正确的手机验证码");
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    verify_code.requestFocus();
                }else {
                    // The code is forwarded unverified; ResetPasswordActivity sends it to the
                    // server together with the new password.
                    Intent intent = new Intent(this,ResetPasswordActivity.class);
                    intent.putExtra(ResetPasswordActivity.MOBILE, phone);
                    intent.putExtra(ResetPasswordActivity.VERIFY_CODE, code);
                    startActivity(intent);
                }

                break;

            default :
                break;

        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if(url.endsWith("/user/verifycode")){
            // Started only on a successful code request; 60000 ms in 1000 ms ticks keeps the
            // button locked for about a minute.
            time = new TimeCount(60000, 1000);
            time.start();
        }

    }

    private void CloseKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mobile.getWindowToken(), 0);
    }

    /**
     * Every object posted on the bus is cast to Message; only what 2, sent by
     * ResetPasswordActivity after a reset, closes this screen.
     */
    public void onEvent(Object obj) {
        Message message = (Message) obj;
        if (message.what == 2) {
           finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("RemindPassword"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RemindPassword");
    }

    /**
     * Same countdown behaviour as on the registration screen: unclickable while ticking, restored
     * with new text on finish.
     */
    class TimeCount extends CountDownTimer {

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
            // Integer division of the remaining time: 9800 ms shows 9.
            get_verify_code.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }
}
