/*
 * Shows the signed-in user's nickname, gender, age, height and avatar, and lets the user change
 * the avatar, open the edit screens, or sign out. onCreate fills the views from JSON cached under
 * "user" in the "user_info" preferences. Every resume asks ProfileModel for fresh data, and
 * OnMessageResponse redraws when the /user/profile reply arrives. Tapping the avatar opens a photo
 * sheet. The album or camera choice leads through onActivityResult to a crop step and then to
 * changeAvatar, with imagePath carrying the file location between those callbacks. Signing out
 * clears the cached session, updates SESSION, posts an EventBus message and opens
 * ChooseLoginActivity.
 */
package com.braneza.m_plus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.AnimationUtil;
import com.BeeFramework.Utils.ImageUtil;
import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.RoundedWebImageView;
import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.MPLusApp;
import com.braneza.m_plus.MPlusAppConst;
import com.braneza.m_plus.R;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.model.ProfileModel;
import com.braneza.m_plus.protocol.ENUM_USER_GENDER;
import com.braneza.m_plus.protocol.USER;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
    private ImageView back;//返回
    private RoundedWebImageView head;//头像
    private TextView name;//昵称
    private TextView gender;//性别
    private TextView age;//年龄
    private TextView body_height;//身高
    private LinearLayout changeProfile;//更改个人信息
    private LinearLayout changePassword;//更改密码
    private Button logout;//注销

    private ProfileModel profileModel;

    /**
     * Opened on the same "user_info" file that onCreate reads and the signout reply clears, via
     * editor.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    /**
     * Dim layer shown behind photo_view while the album/camera/cancel sheet is open.
     */
    private View black_view;
    private LinearLayout photo_view;
    private Button album;//相册
    private Button camera;//拍照
    private Button cancel;//取消

    private File imageDir;
    /**
     * These three request codes let onActivityResult route the camera, album and crop results.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_PHOTO= 2;
    private final int REQUEST_PHOTOZOOM= 3;
    /**
     * Holds the camera output path, then the crop output path returned by startPhotoZoom; the crop
     * branch of onActivityResult reads it.
     */
    private String imagePath = "";
    /**
     * First the camera target file, later the scaled copy that is uploaded.
     */
    private File image;

    /**
     * The logout confirmation is built anew on each logout tap and kept here so its buttons can
     * dismiss it.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        shared=getSharedPreferences("user_info", MODE_PRIVATE);
        editor=shared.edit();

        back=(ImageView)findViewById(R.id.profile_back);
        head = (RoundedWebImageView)findViewById(R.id.profile_head);
        name=(TextView)findViewById(R.id.profile_name);
        gender=(TextView)findViewById(R.id.profile_gender);
        age=(TextView)findViewById(R.id.profile_age);
        body_height=(TextView)findViewById(R.id.profile_body_height);
        changeProfile=(LinearLayout)findViewById(R.id.profile_change_profile);
        changePassword=(LinearLayout)findViewById(R.id.profile_change_password);
        logout=(Button)findViewById(R.id.profile_logout);

        black_view = (View)findViewById(R.id.profile_black_view);
        photo_view = (LinearLayout)findViewById(R.id.profile_photo_view);
        album = (Button)findViewById(R.id.profile_album);
        camera = (Button)findViewById(R.id.profile_camera);
        cancel = (Button)findViewById(R.id.profile_cancel);

        back.setOnClickListener(this);
        head.setOnClickListener(this);
        changeProfile.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        logout.setOnClickListener(this);
        // setOnClickListener(null) still makes the view clickable, so taps on the dim layer are
        // used up here and do nothing.
        black_view.setOnClickListener(null);
        album.setOnClickListener(this);
        camera.setOnClickListener(this);
        cancel.setOnClickListener(this);

        profileModel=new ProfileModel(this);
        profileModel.addResponseListener(this);

        // With no cached user nothing is filled until the /user/profile reply; malformed JSON is
        // printed and skipped.
        String joStr= shared.getString("user",null);
        try {
            if(joStr!=null){
                JSONObject jo=new JSONObject(joStr);
                USER user=new USER();
                user.fromJson(jo);
                name.setText(user.nickname);
                // Any gender value other than MAN is shown as female. The matching default head is
                // set first, so it stays when avatar is null.
                if (user.gender==ENUM_USER_GENDER.MAN.value()){
                    head.setImageResource(R.drawable.a3_head_man);
                    gender.setText("男");
                    if (user.avatar!=null){
                        ImageLoader.getInstance().displayImage(user.avatar.thumb, head, MPLusApp.options_head_man);
                    }
                }else{
                    head.setImageResource(R.drawable.a3_head_women);
                    gender.setText("女");
                    if (user.avatar!=null){
                        ImageLoader.getInstance().displayImage(user.avatar.thumb, head, MPLusApp.options_head_woman);
                    }
                }
                body_height.setText(user.body_height+"cm");
                age.setText(TimeUtil.timeToage(user.birthday) + "岁");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume makes edits saved in ChangeProfileActivity show up on return.
        profileModel .getProfile();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.profile_back:
                finish();
                break;
            case R.id.profile_head:
                // Opens the sheet over the dim layer; album, camera and cancel all close both
                // again.
                black_view.setVisibility(View.VISIBLE);
                photo_view.setVisibility(View.VISIBLE);
                AnimationUtil.showAnimation(photo_view);
                break;
            case R.id.profile_change_profile:
                // profileModel.user is filled by the getProfile reply, so until it arrives the
                // edit screen is not opened and a network error toast is shown.
                if (profileModel.user != null) {
                    Intent intent = new Intent(ProfileActivity.this,ChangeProfileActivity.class);
                    intent.putExtra("nickname",profileModel.user.nickname);
                    intent.putExtra("gender",profileModel.user.gender);
                    intent.putExtra("body_height",profileModel.user.body_height);
                    intent.putExtra("birthday",profileModel.user.birthday);
                    startActivity(intent);
                }else {
                    ToastView toast = new ToastView(this,"网络错误，请检查网络设置");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.profile_change_password:
                Intent intent=new Intent(this,ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.profile_logout:
                // Outside touches cannot close this dialog. Submit dismisses it and calls signout,
                // whose reply is handled in OnMessageResponse.
                View view = LayoutInflater.from(this).inflate(R.layout.logout_dialog_layout, null);
                Button dialogSubmit=(Button)view.findViewById(R.id.logout_dialog_submit);
                Button dialogCancel=(Button)view.findViewById(R.id.logout_dialog_cancel);
                mDialog = new Dialog(this, R.style.dialog);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();

                dialogSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        profileModel.signout();
                    }
                });
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                break;
            case R.id.profile_album:
                // Hides the sheet at once, while the dim layer goes away 200 ms later in
                // closeBlackView.
                photo_view.setVisibility(View.GONE);
                AnimationUtil.backAnimation(photo_view);
                closeBlackView();

                Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, REQUEST_PHOTO);
                break;
            case R.id.profile_camera:
                photo_view.setVisibility(View.GONE);
                AnimationUtil.backAnimation(photo_view);
                closeBlackView();

                // The folder is made lazily, once per activity instance. The camera writes to
                // img/head.jpg, the same file startPhotoZoom later uses as crop output.
                if (imageDir == null) {
                    imageDir = new File(MPlusAppConst.FILEPATH + "img/");
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                }
                imagePath = MPlusAppConst.FILEPATH + "img/" + "head.jpg";
                image = new File(imagePath);
                Uri imageuri = Uri.fromFile(image);

                // EXTRA_OUTPUT together with "return-data" false asks the camera to write the
                // photo into imageuri instead of returning it in the result Intent.
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
                cameraIntent.putExtra("return-data", false);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                break;
            case R.id.profile_cancel:
                photo_view.setVisibility(View.GONE);
                AnimationUtil.backAnimation(photo_view);
                closeBlackView();
                break;
        }

    }

    /**
     * Hides black_view through a Handler message delayed 200 ms, after the sheet's back animation
     * has started.
     */
    private void closeBlackView() {
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                black_view.setVisibility(View.GONE);
            }
        };
        handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. Camera leads to a crop of the saved file, album leads to
        // a crop of the picked URI, and crop leads to the upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                File files = new File(imagePath);
                if (files.exists()) {
                    // imagePath now points at the crop output that the REQUEST_PHOTOZOOM branch
                    // will read.
                    imagePath = startPhotoZoom(Uri.fromFile(new File(imagePath)));
                }

            }else if(requestCode == REQUEST_PHOTO)
            {
                Uri selectedImage = data.getData();
                imagePath = startPhotoZoom(selectedImage);
            }else if(requestCode == REQUEST_PHOTOZOOM){
                File f = new File(imagePath);
                if (f.exists()) {
                    // ImageUtil.zoomImage(imagePath, 350) gives the path of the copy that
                    // changeAvatar uploads. The preview decodes with inSampleSize 2 at half width
                    // and height, so a 700×700 file becomes a 350×350 bitmap.
                    image = new File(ImageUtil.zoomImage(imagePath,350));
                    profileModel.changeAvatar(image);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
                    head.setImageBitmap(bitmap);
                }else {
                    // Reached when the crop reported success but no file exists at imagePath.
                    ToastView toast = new ToastView(this,"图片不存在");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        }
    }

    /**
     * 裁剪图片
     */
    private String startPhotoZoom(Uri uri) {
        // Starts a square crop (aspect 400:400, i.e. 1:1) written as PNG to imageDir/head.jpg. It
        // returns that path at once, before the crop finishes, so the caller can store it for the
        // REQUEST_PHOTOZOOM result. File drops the trailing slash of FILEPATH + "img/", so the
        // path becomes FILEPATH + "img/head.jpg", the camera's file.
        if (imageDir == null) {
            imageDir = new File(MPlusAppConst.FILEPATH + "img/");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
        }
        String fileName = "/head.jpg";
        String filePath = imageDir + fileName;
        File loadingFile = new File(filePath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 400);
        intent.putExtra("output", Uri.fromFile(loadingFile));
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_PHOTOZOOM);
        return filePath;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Redraws the same fields as onCreate, but from profileModel.user and without resetting
        // the default head drawable.
        if (url.endsWith("/user/profile")){
            name.setText(profileModel.user.nickname);
            if (profileModel.user.gender==ENUM_USER_GENDER.MAN.value()){
                gender.setText("男");
                if (profileModel.user.avatar!=null){
                    ImageLoader.getInstance().displayImage(profileModel.user.avatar.thumb, head, MPLusApp.options_head_man);
                }
            }else{
                gender.setText("女");
                if (profileModel.user.avatar!=null){
                    ImageLoader.getInstance().displayImage(profileModel.user.avatar.thumb, head, MPLusApp.options_head_woman);
                }
            }
            body_height.setText(profileModel.user.body_height+"cm");
            age.setText(TimeUtil.timeToage(profileModel.user.birthday) + "岁");
        }else if (url.endsWith("/user/changeavatar")){
            if (profileModel.user.avatar!=null){
                if (gender.getText().toString().equals("男")){
                    ImageLoader.getInstance().displayImage(profileModel.user.avatar.thumb, head, MPLusApp.options_head_man);
                }else{
                    ImageLoader.getInstance().displayImage(profileModel.user.avatar.thumb, head, MPLusApp.options_head_woman);
                }
            }
        }else if (url.endsWith("/user/signout")){
            // Writes is_login false, user "", uid 0 and sid "", then reads SESSION back from those
            // prefs, so it ends up with 0 and "".
            editor.putBoolean("is_login", false);
            editor.putString("user", "");
            editor.putInt("uid", 0);
            editor.putString("sid", "");
            editor.commit();
            SESSION.getInstance().uid = shared.getInt("uid", 0);
            SESSION.getInstance().sid = shared.getString("sid", "");

            ToastView toast = new ToastView(this,"注销成功");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
            // Subscribers on the default EventBus tell this event apart by what = 1.
            Message msg = new Message();
            msg.what = 1;
            EventBus.getDefault().post(msg);

            // After this screen finishes, the login chooser is started with a push-right
            // transition.
            Intent intent = new Intent(this,ChooseLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }
    }
}
