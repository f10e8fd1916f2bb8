/*
 * Bridges JavaScript calls to the Umeng analytics, push and social-sharing SDKs. pluginInitialize
 * reads the app key, message secret, channel and platform credentials from Cordova preferences,
 * sets up analytics and push, and builds the shared UMSocialService through initSocialSDK. The
 * share and platform actions dispatched by execute depend on that service and on the captured
 * activity. Share results arrive later through mShareListener, which completes whichever callback
 * the latest share call stored. onActivityResult hands SSO results back to the matching handler,
 * and the lifecycle overrides keep analytics sessions in step with the activity.
 */
package com.calberia.hhz.umeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UmengPlugin extends CordovaPlugin {

	private static final String ACTION_ON_EVENT = "onEvent";
	private static final String ACTION_INIT = "init";
	private static final String ACTION_GET_CHANNEL = "getChannel";
	private static final String ACTION_ON_PAGE_START = "onPageStart";
	private static final String ACTION_ON_PAGE_END = "onPageEnd";
	private static final String ACTION_SHARE = "share";
	private static final String ACTION_GET_SHARE_PLATFORM = "getSharePlatform";
	
	private Activity context;
    private UMSocialService mController;
    /**
     * Holds the callback of the most recent share call, which mShareListener completes; each share
     * call overwrites it.
     */
    private CallbackContext callbackContext;
    /**
     * Receives the outcome of postShare: status code 200 counts as success, and any other code is
     * passed to JavaScript as the error value.
     */
    private SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {
    	 
        @Override
        public void onStart() {
 
        }
 
        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                SocializeEntity entity) {
        	if(stCode == 200){
        		callbackContext.success();
        	}else{
        		callbackContext.error(stCode);
        	}
        }   
    };
	
	@Override
	protected void pluginInitialize() {
		context = cordova.getActivity();
		// All three values come from Cordova preferences; a missing key yields null.
		String appkey = preferences.getString("umeng_appkey", null);
		String messageSecret = preferences.getString("umeng_message_secret", null);
		String channel = preferences.getString("umeng_channel", null);
		AnalyticsConfig.setAppkey(appkey);
		// The channel is only set here when the preference is non-empty; the init action can still
		// set it later.
		if( !StringUtils.isEmpty(channel) ){
			AnalyticsConfig.setChannel(channel);
		}
		
		//自动采集页面间时长使用此API关闭
		MobclickAgent.openActivityDurationTrack( false );
		// Opens the first analytics session right away. Later sessions follow the onResume and
		// onPause overrides, while page timing comes only from the onPageStart and onPageEnd
		// actions.
		MobclickAgent.onResume(context);  
		
		//使用 PushAgent 来统计应用的启动数据
		PushAgent mPushAgent = PushAgent.getInstance(context);
		// Push uses the same app key as analytics and is enabled on every plugin initialization.
		mPushAgent.setAppkeyAndSecret(appkey, messageSecret);
		mPushAgent.onAppStart();
		mPushAgent.enable();
        
		// Set before initSocialSDK runs, so the social service is created after the key is in
		// place.
		SocializeConstants.APPKEY = appkey;
        initSocialSDK();
	}

	/**
	 * Returns true for every recognized action, so Cordova rejects only unknown names; results go
	 * through the callback, and for share they arrive later. For the page actions the page name is
	 * read here, so a missing argument throws JSONException out of execute.
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		if(action.equals(ACTION_ON_EVENT)){
			onEvent(args,callbackContext);
		}else if(action.equals(ACTION_INIT)){
			init(args,callbackContext);
		} else if(action.equals(ACTION_GET_CHANNEL)){
			getChannel(callbackContext);
		} else if(action.equals(ACTION_ON_PAGE_START)){
			onPageStart(args.getString(0),callbackContext);
		} else if(action.equals(ACTION_ON_PAGE_END)){
			onPageEnd(args.getString(0),callbackContext);
		} else if(action.equals(ACTION_SHARE)){
			share(args, callbackContext);
		} else if(action.equals(ACTION_GET_SHARE_PLATFORM)){
			getSharePlatform(callbackContext);
		} else{
			result =false;
		}
		return result;
	}
	
	/**
	 * Sets the analytics channel at runtime from the first argument, with no emptiness check,
	 * unlike pluginInitialize.
	 */
	private void init(JSONArray args, CallbackContext callbackContext) throws JSONException{
		AnalyticsConfig.setChannel(args.getString(0));
		callbackContext.success();
	}
	
	private void getChannel(CallbackContext callbackContext){
		callbackContext.success(AnalyticsConfig.getChannel(context));
	}
	
	/**
	 * Sends a custom analytics event named by the first argument, and an optional JSON object as
	 * the second argument supplies string attributes. For example, ["buy", {"sku": "a1"}] sends
	 * event buy with sku=a1, while ["open"] or an empty object uses the attribute-less overload.
	 */
	private void onEvent(JSONArray args, CallbackContext callbackContext) throws JSONException{
		
		String eventId = args.getString(0);
		Map<String, String> param = new HashMap<>();
		try{
			if (args.length()>1)
			{
				JSONObject jsonObject = args.getJSONObject(1);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = jsonObject.getString(key);
					param.put(key, value);
				}
			}
				
		}catch(JSONException ex){
			
		}
		if(param.size()>0)
			MobclickAgent.onEvent(context,eventId ,param);
		else
			MobclickAgent.onEvent(context, eventId);
		
		callbackContext.success();
	}
	
	private void onPageStart(String pageName, CallbackContext callbackContext) throws JSONException{
		MobclickAgent.onPageStart(pageName);
		callbackContext.success();
	}
	
	private void onPageEnd(String pageName, CallbackContext callbackContext) throws JSONException{
		MobclickAgent.onPageEnd(pageName);
		callbackContext.success();
	}
	
	/**
	 * Arguments are [platform, title, content, image, url], and title, image and url may be null.
	 * A missing platform or content reports -1. Nothing is answered here: postShare runs on the UI
	 * thread and mShareListener completes the stored callback later.
	 */
	private void share(JSONArray args, CallbackContext callbackContext){
		this.callbackContext = callbackContext;
		String type = null;
		String title = null;
		String content = null;
		String img = null;
		String url = null;
		try {
			type = args.getString(0);
			if(!args.isNull(1)){
				title = args.getString(1);
			}
			content = args.getString(2);
			if(!args.isNull(3)){
				img = args.getString(3);
			}
			if(!args.isNull(4)){
				url = args.getString(4);
			}
		} catch (JSONException e) {
			callbackContext.error(-1);
			return;
		}
		final SHARE_MEDIA shareType = SHARE_MEDIA.convertToEmun(type);
		// getShareContent handles only WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA.
		BaseShareContent shareContent = getShareContent(shareType,title,content,img,url);
		mController.setShareMedia(shareContent);
		context.runOnUiThread(new Runnable() {    
            @Override    
            public void run() {    
            	mController.postShare(context, shareType, mShareListener);
            	// Registering as the activity-result callback routes the SSO result to
            	// onActivityResult when the share opens another app.
            	cordova.setActivityResultCallback(UmengPlugin.this);
            }    
        });  
		
	}
	
	private BaseShareContent getShareContent(SHARE_MEDIA shareType, String title, String content, String img, String url){
		BaseShareContent shareContent = null;
		if(shareType == SHARE_MEDIA.WEIXIN){
			shareContent = new WeiXinShareContent();
		} else if(shareType == SHARE_MEDIA.WEIXIN_CIRCLE){
			shareContent = new CircleShareContent();
		} else if(shareType == SHARE_MEDIA.QQ){
			shareContent = new QQShareContent();
		} else if(shareType == SHARE_MEDIA.QZONE){
			shareContent = new QZoneShareContent();
		} else if(shareType == SHARE_MEDIA.SINA){
			shareContent = new SinaShareContent();
			content += url;
		}
		shareContent.setShareContent(content);
		shareContent.setTitle(title);
		if(shareType == SHARE_MEDIA.WEIXIN_CIRCLE){
			shareContent.setTitle(content);
		}
		shareContent.setTargetUrl(url);
		UMImage umImage = null;
		if(img != null && (img.startsWith("http://") || img.startsWith("https://"))){
			umImage = new UMImage(context,img);
		}else{
			try {
				umImage = new UMImage(context, BitmapFactory.decodeStream(context.getAssets().open(img)));
			} catch (Exception e) {
				LOG.e("获取图片失败", e.getMessage());
			}
		}
		shareContent.setShareImage(umImage);
		
		return shareContent;
	}
	
	/**
	 * Answers a JSON object of booleans keyed qq, qzone, weixin, weixin_circle and sina. Each is
	 * true when the matching SSO handler reports its client app as installed, and sina is set to
	 * true without a check. Any exception, including a lookup that finds no handler, reports -1
	 * instead.
	 */
	private void getSharePlatform(CallbackContext callbackContext){
		JSONObject platform = new JSONObject();
		try{
			// 参数为各平台SSO处理器的请求码：QQ、QQ空间、微信、微信朋友圈
			if(isInstalled(5658)){
				platform.put("qq", true);
			} else {
				platform.put("qq", false);
			}
			
			if(isInstalled(5657)){
				platform.put("qzone", true);
			} else {
				platform.put("qzone", false);
			}
			if(isInstalled(10086)){
				platform.put("weixin", true);
			} else {
				platform.put("weixin", false);
			}
			
			if(isInstalled(10085)){
				platform.put("weixin_circle", true);
			} else {
				platform.put("weixin_circle", false);
			}
			platform.put("sina", true);
		}catch(Exception e){
			callbackContext.error(-1);
			return;
		}
		callbackContext.success(platform);
	}
	
	/**
	 * Looks up the handler registered in initSocialSDK under this request code and asks whether
	 * its client app is installed.
	 */
	private boolean isInstalled(int type){
		return mController.getConfig().getSsoHandler(type).isClientInstalled();
	}
	
	/**
	 * 初始化友盟分享的SDK
	 */
	private void initSocialSDK(){
		// Every share, platform check and SSO lookup in this class goes through this one service
		// instance.
		mController = UMServiceFactory.getUMSocialService("myshare");
		
		//配置需要分享的相关平台
        //微信
		String weixinAppId = preferences.getString("wx_app_id", null);
		String weixinSecret = preferences.getString("wx_app_secret", null);		
        //QQ
        String qqAppId = preferences.getString("qq_app_id", null);
        String qqAppKey = preferences.getString("qq_app_secret", null);
        UMWXHandler wxHandler = new UMWXHandler(context,weixinAppId, weixinSecret);
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context,weixinAppId, weixinSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        
        // The QQ and QZone handlers use the same app id and key.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context,qqAppId,qqAppKey);
        qqSsoHandler.addToSocialSDK();
        //QZONE
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context,qqAppId,qqAppKey);
        qZoneSsoHandler.addToSocialSDK();

        //微博 
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        mController.getConfig().setSsoHandler(sinaSsoHandler);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
		// Together with onPause, this ties each analytics session to the time the activity is in
		// the foreground.
		MobclickAgent.onResume(context);      
	}

	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onDestroy() {
		// Tells the analytics SDK that the process is ending; super is not called.
		MobclickAgent.onKillProcess(context);
	}
}
