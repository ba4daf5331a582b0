/*
 * Shows a bottom share sheet that sends the app's share text, link and image to Qzone, Weibo or
 * the WeChat timeline, then reacts to each service's result. onCreate lays optional intent extras
 * over built-in defaults, prepares the bitmaps and registers the three SDK clients. onClick turns
 * a tapped target into that SDK's request. Results come back through the Qzone listener in
 * doShareToQzone, onResp for WeChat and onResponse for Weibo; the last two are fed the intent from
 * onCreate or onNewIntent. On success, is_cal decides between simply closing and opening a
 * promotion page; cancel and failure show a toast and close.
 */
package com.braneza.m_plus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.BeeFramework.Utils.ImageUtil;
import com.BeeFramework.activity.WebViewActivity;
import com.BeeFramework.view.ToastView;
import com.braneza.m_plus.R;
import com.braneza.m_plus.SESSION;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Also serves as the WeChat event handler and the Weibo request and response handler, so all three
 * SDK callbacks land on this one instance and share the fields below.
 */
public class WXEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler, IWeiboHandler.Request , IWeiboHandler.Response{
	/**
	 * Intent extra keys a caller may set; text, title and URL replace the defaults below only when
	 * non-empty, and IS_CAL switches the shared image from the file at PHOTO_PATH to the logo.
	 */
	public final static String SHARE_CONTENT = "share_content";
	public final static String SHARE_TITLE = "share_title";
	public final static String SHARE_URL = "share_url";
	public final static String PHOTO_PATH = "photo_path";
	public final static String IS_CAL = "is_cal";
	public final static String SHARE_IMAGE_URL = "share_image_url";
    private String shareContent = "M-PLUS智能私教";
    private String shareTitle = "M-PLUS智能私教";
    private String shareUrl = "http://www.share.example/m-plus/";
	private IWXAPI weixinAPI = null;
	private Bitmap defaultShareImage = null;
	/**
	 * Sent as req_type in the Qzone bundle; nothing here changes it from 1.
	 */
	private int shareType = 1;
	/**
	 * Stays empty when is_cal is true, which makes sendMultiMessage attach the logo bitmap instead
	 * of a file path.
	 */
	private String photo_path = "";
	/**
	 * True means the logo is shared and a successful share just closes the sheet instead of
	 * opening the promotion page.
	 */
	private Boolean is_cal = false;
	/**
	 * WeChat thumbnail; when it is null, onClick falls back to defaultShareImage.
	 */
	private Bitmap shareImage = null;
	
	private View emptyView;
    private LinearLayout shareTo_tencent;
    private LinearLayout shareTo_sina;
    private LinearLayout shareTo_weixin;
    private Button cancel_share;
    private Tencent mTencent;
    
    public IWeiboShareAPI  mWeiboShareAPI = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.share_dialog, null);
        setContentView(contentView);
        
        // Stretches the inflated sheet to the full screen width; setContentView has already given
        // the view layout params to change.
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        contentParams.width = getResources().getDisplayMetrics().widthPixels; // 设置宽度
        contentView.setLayoutParams(contentParams);
        
        // Tapping the area outside the sheet closes it, just like the cancel button.
        emptyView = this.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        
        // Logo bitmap passed through ImageUtil.comp; it is the fallback image for WeChat and Weibo
        // and the thumbnail of every Weibo web-page object.
        defaultShareImage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        defaultShareImage = ImageUtil.comp(defaultShareImage);
        
        is_cal = getIntent().getBooleanExtra(IS_CAL, false);
        // With is_cal the logo is shared; otherwise the bitmap is loaded from PHOTO_PATH on disk
        // and passed through ImageUtil.comp.
        if (is_cal) {
        	shareImage = defaultShareImage;
        } else {
        	photo_path = getIntent().getStringExtra(PHOTO_PATH);
        	shareImage = ImageUtil.getDiskBitmap(photo_path);
        	shareImage = ImageUtil.comp(shareImage);
        }
        
        // A missing or empty extra keeps the default URL; the same rule applies to content and
        // title below.
        String tempUrl = getIntent().getStringExtra(SHARE_URL);
		if (tempUrl != null && tempUrl.length() > 0) {
        	shareUrl = tempUrl;
        }
        
        is_cal = getIntent().getBooleanExtra(IS_CAL, false);
        
        shareTo_tencent = (LinearLayout) this.findViewById(R.id.shareTo_tencent);
        shareTo_sina = (LinearLayout) this.findViewById(R.id.shareTo_sina);
        shareTo_weixin = (LinearLayout) this.findViewById(R.id.shareTo_weixin);
        cancel_share = (Button) this.findViewById(R.id.cancel_share);        
    	shareTo_tencent.setOnClickListener(this);
        shareTo_sina.setOnClickListener(this);
        shareTo_weixin.setOnClickListener(this);
        cancel_share.setOnClickListener(this);
		
        String tempContent = getIntent().getStringExtra(SHARE_CONTENT);
        if (tempContent != null && tempContent.length() > 0) shareContent = tempContent;
        
        String tempTitle = getIntent().getStringExtra(SHARE_TITLE);
        if (tempTitle != null && tempTitle.length() > 0) shareTitle = tempTitle;
         
        // Client used later by doShareToQzone.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        
        // Registers with Weibo; if its app is missing, the download listener only shows a toast
        // when the user cancels the download prompt.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
    	if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                    Toast.makeText(WXEntryActivity.this, 
                    		R.string.weibosdk_demo_cancel_download_weibo, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Only a re-created activity hands its launch intent to the Weibo request handler, whose
        // onRequest does nothing.
        if (savedInstanceState != null) {
        	mWeiboShareAPI.handleWeiboRequest(getIntent(), this);
        }
         
        // Created once; handleIntent then passes any WeChat request or response carried by the
        // launch intent to onReq or onResp.
        if (weixinAPI == null) {
        	weixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            weixinAPI.registerApp("YOUR_WX_APP_ID");
        }
    	weixinAPI.handleIntent(getIntent(), this);
    }

	/**
	 * Cancel and the empty area close the sheet. Each share target only sends a request here; the
	 * outcome arrives later through a callback.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_share:
					this.finish();
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			
			case R.id.empty_view:
					this.finish();
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case R.id.shareTo_tencent:
				// The Qzone share uses fixed target and image URLs rather than shareUrl; only
				// title and summary come from the extras.
				ArrayList<String> imageUrls = new ArrayList<String>();
			
				Bundle params = new Bundle();
				params.putInt("req_type", shareType);
				params.putString("title", shareTitle);
				params.putString("summary",  shareContent);
				params.putString("targetUrl",  "http://www.share.example/m-plus/");
				imageUrls.add("http://appadmin.share.example:8181/appimg/512.png");
				params.putStringArrayList("imageUrl", imageUrls);
				doShareToQzone(params);
				break;
			case R.id.shareTo_sina:
				// checkEnvironment(true) gates the Weibo share; sendMessage then picks the message
				// form from the installed app's API level.
				if (mWeiboShareAPI.checkEnvironment(true)) {
					sendMessage(shareContent, shareUrl);
					
                }
			break;
			
			case R.id.shareTo_weixin:
				// The WeChat share is a web page posted to the timeline scene, with shareContent
				// as both title and description.
				if (weixinAPI.isWXAppInstalled()) {
					WXWebpageObject webpage = new WXWebpageObject();
			        webpage.webpageUrl = shareUrl;
			        WXMediaMessage msg = new WXMediaMessage(webpage);
			        msg.title = shareContent;
			        msg.description = shareContent;
                    if (shareImage != null) msg.setThumbImage(shareImage);
                    else msg.setThumbImage(defaultShareImage);
			         
			        SendMessageToWX.Req req = new SendMessageToWX.Req();
			        // The tag plus the current time in milliseconds, so "img" at 123456 ms gives
			        // "img123456".
			        req.transaction = buildTransaction("img"); 
			        req.message = msg;
			        req.scene = SendMessageToWX.Req.WXSceneTimeline;
					weixinAPI.sendReq(req);
				} else {
					Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_LONG).show();
				}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Incoming WeChat requests are ignored; only responses drive this screen.
	 */
	public void onReq(BaseReq baseReq) {
		
	}
	
	/**
	 * Maps WeChat's error code to a toast and then closes. On ERR_OK, is_cal closes at once;
	 * otherwise WebViewActivity opens with is_share set, and uid and sid are appended to the
	 * promotion URL only when SESSION holds a non-zero uid, else weburl is empty.
	 */
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
					ToastView toast = new ToastView(WXEntryActivity.this, "分享成功");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (is_cal) {
						this.finish();
					} else {
						String url = "";
			    		if (SESSION.getInstance().uid != 0) { // 分享内容
			        		url = "https://www.share.example/promotion" + "?uid=" + SESSION.getInstance().uid + "&sid=" + SESSION.getInstance().sid;
			        	}
			        	
			        	Intent intent = new Intent(WXEntryActivity.this, WebViewActivity.class);
						intent.putExtra("weburl", url);
						intent.putExtra("is_share", true);
						startActivity(intent);
						this.finish();
					}
				break;
				
			case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastView toast1 = new ToastView(WXEntryActivity.this, "取消分享");
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.show();
					this.finish();
				break;
				
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
					ToastView toast2 = new ToastView(WXEntryActivity.this, "分享被拒绝");
					toast2.setGravity(Gravity.CENTER, 0, 0);
					toast2.show();
					this.finish();
				break;
				
			default:
					ToastView toast3 = new ToastView(WXEntryActivity.this, "分享返回");
					toast3.setGravity(Gravity.CENTER, 0, 0);
					toast3.show();
					this.finish();
				break;
		}
	}
	
	/**
	 * A null type gives the milliseconds alone.
	 */
	private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	

	/**
	 * The listener mirrors onResp: cancel and error each show a toast and close, while completion
	 * takes the same is_cal or promotion-page path as a WeChat success.
	 */
	private void doShareToQzone(final Bundle params) {
		mTencent.shareToQzone(this, params, new IUiListener() {

			public void onCancel() {
				ToastView toast = new ToastView(WXEntryActivity.this, "取消分享");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				WXEntryActivity.this.finish();
			}

			public void onError(UiError e) {
				ToastView toast = new ToastView(WXEntryActivity.this, "分享失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				WXEntryActivity.this.finish();
			}

			public void onComplete(Object response) {
				ToastView toast = new ToastView(WXEntryActivity.this, "分享成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (is_cal) {
					WXEntryActivity.this.finish();
				} else {
					String url = "";
		    		if (SESSION.getInstance().uid != 0) { // 分享内容
		        		url = "https://www.share.example/promotion" + "?uid=" + SESSION.getInstance().uid + "&sid=" + SESSION.getInstance().sid;
		        	}
		        	
		        	Intent intent = new Intent(WXEntryActivity.this, WebViewActivity.class);
					intent.putExtra("weburl", url);
					intent.putExtra("is_share", true);
					WXEntryActivity.this.startActivity(intent);
					WXEntryActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * Every close, including those from the SDK callbacks, plays the push-up animation.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	/**
	 * Weibo requests are ignored; only onResponse acts on results.
	 */
	public void onRequest(BaseRequest baseRequest) {
		
	}
	
	/**
     * 检测微博版本号 发送微博
     */
    private void sendMessage(String shareText, String shareUrl) {
        // If the Weibo app does not support the API, nothing is sent and the sheet stays open. An
        // API level of 10351 or more gets the combined message; a lower level gets the
        // single-object form.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            if (supportApi >= 10351 ) {//判断版本
                sendMultiMessage(shareText, shareUrl);
            } else {
            	sendSingleMessage(shareText, shareUrl);
            }
        }
    }
    /** 
     * 旧版微博支持 文本或图片单独分享 
     */  
    private void sendSingleMessage(String shareText, String shareUrl) {  
        
        // A single message holds one media object, so when both arguments are non-null, the
        // web-page object replaces the text object set first.
        WeiboMessage weiboMessage = new WeiboMessage();
        if (shareText != null) {
            weiboMessage.mediaObject = getTextObj( shareText);  
        } 
        
        if (shareUrl != null) {
            weiboMessage.mediaObject = getWebpageObj(shareText, shareUrl);
        }
        
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();  
        request.transaction = String.valueOf(System.currentTimeMillis());  
        request.message = weiboMessage;  
        mWeiboShareAPI.sendRequest(request);  
    }  
      
    /** 
     * 新版微博支持一起分享
     */  
    private void sendMultiMessage(String shareText, String shareUrl) {  
        // The URL takes precedence over plain text, and an image is always attached: the file at
        // photo_path when it is set, otherwise the logo bitmap.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();  
        if (shareUrl != null) { 
            weiboMessage.mediaObject = getWebpageObj(shareText, shareUrl);
        } else if (shareText != null){  
            weiboMessage.textObject = getTextObj(shareText); 
        } 
        if (photo_path != null && photo_path.length() > 0) {
        	ImageObject imageObject = new ImageObject();
        	imageObject.imagePath = photo_path;
        	weiboMessage.imageObject = imageObject;
        } else {
        	ImageObject imageObject = new ImageObject();
        	imageObject.setImageObject(defaultShareImage);
        	weiboMessage.imageObject = imageObject;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();  
        request.transaction = String.valueOf(System.currentTimeMillis());  
        request.multiMessage= weiboMessage;  
        mWeiboShareAPI.sendRequest(request);  
    }  
      
    /** 
     * 创建文本消息对象。 
     *  
     * @return 文本消息对象。 
     */  
    private TextObject getTextObj(String shareText) {  
        TextObject textObject = new TextObject();  
        textObject.text = shareText;  
        return textObject;  
    }  
      
    /** 
     * 创建图片消息对象。 
     *  
     * @return 图片消息对象。 
     */  
    private ImageObject getImageObj() {  
        // Wraps photo_path as a file-path image object.
        ImageObject imageObject = new ImageObject();    
        imageObject.imagePath = photo_path;
        return imageObject;  
    }  
      
    /** 
     * 创建多媒体（网页）消息对象。 
     *  
     * @return 多媒体（网页）消息对象。 
     */  
    private WebpageObject getWebpageObj(String shareText, String shareUrl) {  
        // A generated GUID identifies the object. Title and action URL are fixed, defaultText is
        // the given text and description is the shareContent field.
        WebpageObject mediaObject = new WebpageObject();  
        mediaObject.identify = Utility.generateGUID();  
        if (defaultShareImage != null) mediaObject.setThumbImage(defaultShareImage);
        mediaObject.title =  "M-PLUS智能私教";  
        mediaObject.actionUrl = "http://www.share.example/m-plus/";  
        mediaObject.defaultText = shareText;
        mediaObject.description = shareContent;
          
        return mediaObject;  
    }
  
    /**
     * Results returned to this running activity arrive as a new intent, which goes to both
     * handlers: Weibo results reach onResponse and WeChat results reach onResp.
     */
    protected void onNewIntent(Intent intent) { 
        super.onNewIntent(intent); 
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        weixinAPI.handleIntent(intent, this);
    } 
    
    /**
     * Gives Weibo the same outcomes as onResp for success, cancel and failure. Any other code
     * matches no case, so nothing is shown and the sheet stays open.
     */
    public void onResponse(BaseResponse baseResp) {  
        switch (baseResp.errCode) {  
        case WBConstants.ErrorCode.ERR_OK:
        	 ToastView toast = new ToastView(WXEntryActivity.this, "分享成功");
 			 toast.setGravity(Gravity.CENTER, 0, 0);
 			 toast.show();
 			if (is_cal) {
					this.finish();
				} else {
					String url = "";
		    		if (SESSION.getInstance().uid != 0) { // 分享内容
		        		url = "https://www.share.example/promotion" + "?uid=" + SESSION.getInstance().uid + "&sid=" + SESSION.getInstance().sid;
		        	}
		        	
		        	Intent intent = new Intent(WXEntryActivity.this, WebViewActivity.class);
					intent.putExtra("weburl", url);
					intent.putExtra("is_share", true);
					startActivity(intent);
					WXEntryActivity.this.finish();
				}
            break;  
        case WBConstants.ErrorCode.ERR_CANCEL:
        	 toast = new ToastView(WXEntryActivity.this, "取消分享");
 			 toast.setGravity(Gravity.CENTER, 0, 0);
 			 toast.show();
            this.finish();
            break;  
        case WBConstants.ErrorCode.ERR_FAIL:
        	 toast = new ToastView(WXEntryActivity.this, "分享失败");
 			 toast.setGravity(Gravity.CENTER, 0, 0);
 			 toast.show();
            this.finish();
            break;  
        }  
    }

	/**
	 * Ends the Umeng "Share" page tracking started in onResume, keeping the two calls paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Share");
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Share");
	    MobclickAgent.onResume(this);
	}     
  
}
