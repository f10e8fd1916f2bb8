/*
 * Starts an in-app WeChat payment from a JavaScript "pay" call. pay turns the order arguments into
 * a signed XML unified-order request. A background thread then posts it, parses the XML reply for
 * a prepay id, fills and signs the shared PayReq, and hands it to the WeChat app. The callback is
 * kept in a static field so other code can finish it through success or error; each of these
 * answers at most once and then clears the field. getWxAppId exposes the app id the same way.
 */
package com.calberia.hhz.wxapi;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class WeixinPlugin extends CordovaPlugin {

	private static final String TAG = WeixinPlugin.class.getName();
	private static final String ACTION_PAY = "pay";
	
    private Activity context;
    private static String wxAppId;	//应用ID
	private String wxMchId;	//商户号
    private String wxApiKey;
    private IWXAPI msgApi;
    /**
     * One PayReq is reused by every payment; genPayReq overwrites all the fields it sends before
     * each send.
     */
    private PayReq req;
    
    /**
     * Replaced on every execute call, so only the latest call can be answered by success or error.
     */
    private static CallbackContext callbackContext;
	@Override
	protected void pluginInitialize() {
		context = cordova.getActivity();
		wxAppId = preferences.getString("wx_app_id", null);
		wxMchId = preferences.getString("wx_mch_id", null);
		wxApiKey = preferences.getString("wx_api_key", null);
		msgApi = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		msgApi.registerApp(wxAppId);
		req = new PayReq();
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		WeixinPlugin.callbackContext = callbackContext;
		boolean result = false;
		if(action.equals(ACTION_PAY)){
			pay(args);
			result = true;
		}
		return result;
	}

	/**
	 * Arguments are [orderNumber, amount, notifyUrl, title, extra], and a missing one among the
	 * first four reports "-4". The amount is a decimal string multiplied by 100 into the integer
	 * total_fee. BigDecimal keeps the product exact: "151.2" gives 15120. Success is not reported
	 * here.
	 */
	private void pay(JSONArray args){
		String orderNumber = null;
		int amount = 0;
		String callbackUrl = null;
		String orderTitle = null;
		String extra = "";
		
		try {
			orderNumber = args.getString(0);
			String amountString = args.getString(1);
			BigDecimal amountDecimal = new BigDecimal(amountString);
			amount = amountDecimal.multiply(new BigDecimal("100")).intValue();
		
			callbackUrl = args.getString(2);
			orderTitle = args.getString(3);
		} catch (JSONException e2) {
			error("-4");
			return;
		}
		
		// The fifth argument is optional; a missing or null value leaves extra empty, so no attach
		// field is sent.
		try {
			if(!args.isNull(4)){
				extra = args.getString(4);
			}
		} catch (JSONException e2) {
			 
		}
        final String entity = genProductArgs(orderNumber, amount, callbackUrl, orderTitle,extra);
        
        Log.d(TAG, entity);
		Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
            	// When the prepay id is null, genPrePayId has already reported through error, so
            	// the request is built and sent only when an id came back.
            	String prepayId = genPrePayId(entity);
            	if(prepayId != null){
            		genPayReq(prepayId);
            		sendPayReq();
            	}
            }
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Posts the XML order to the endpoint from preferences, or to the built-in default, and reads
	 * prepay_id from the parsed reply. When it is absent or empty, the reply's err_code is passed
	 * to error, even if that code is itself null.
	 */
	private String genPrePayId(String entity) {
		String url = preferences.getString("wx_unifiedorder_url", "https://api.mch.weixin.qq.com/pay/unifiedorder");
        byte[] buf = Util.httpPost(url, entity);
        String content = new String(buf);
        Log.d(TAG, content);
        Map<String,String> resultunifiedorder = decodeXml(content);
        String prepayId = resultunifiedorder.get("prepay_id");
        if(prepayId == null || "".equals(prepayId)){
        	error(resultunifiedorder.get("err_code"));
        }
        return prepayId;
	}
	
	/**
	 * Builds the unified-order request body. Keys are inserted in ascending order, and the
	 * LinkedHashMap keeps that order for both the signature string and the XML, so a new field
	 * must go in its sorted position. Any exception is logged and null is returned.
	 */
	private String genProductArgs (String orderNumber, int amount, String callbackUrl, String orderTitle,String extra) {
        String result = null;
        try {
	        String nonceStr = genNonceStr();
	        LinkedHashMap<String,String> packageParams = new LinkedHashMap<String,String>();
	        packageParams.put("appid", wxAppId);
	        if(extra != null && !"".equals(extra)){
	        	packageParams.put("attach", extra);
	        }
	        packageParams.put("body", orderTitle);
	        packageParams.put("mch_id", wxMchId);
	        packageParams.put("nonce_str", nonceStr);
	        packageParams.put("notify_url", callbackUrl);
	        packageParams.put("out_trade_no", orderNumber);
	        packageParams.put("spbill_create_ip","127.0.0.1");
	        packageParams.put("total_fee", amount+"" );
	        packageParams.put("trade_type", "APP");
	        // The sign is computed over all the fields before it is added, so sign itself is never
	        // part of the signed string.
	        String sign = genPackageSign(packageParams);
	        packageParams.put("sign", sign);
	        
	        result = toXml(packageParams);
        } catch (Exception e) {
        	Log.e(TAG,"genProductArgs fail, ex = " + e.getMessage());
        }
        return result;
    }
	
    /**
     * Joins the entries as key=value& in map order, appends key= and the API key, and returns the
     * uppercased MD5 digest string. For example, {a=1, b=2} with key K signs "a=1&b=2&key=K";
     * genPackageSign does the same for the order request.
     */
    private String genAppSign(LinkedHashMap<String,String> params) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String,String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(wxApiKey);
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.d(TAG, appSign);
        return appSign;
    }

    private String genPackageSign(LinkedHashMap<String,String> params) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String,String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(wxApiKey);
        String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.d(TAG, packageSign);
        return packageSign;
    }
    
    /**
     * Builds the client payment request. The six fields are inserted in ascending key order and
     * signed with the API key, package is the fixed "Sign=WXPay", and the timestamp is in whole
     * seconds.
     */
    private void genPayReq(String prepayId) {
        req.appId = wxAppId;
        req.partnerId = wxMchId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        LinkedHashMap<String,String> signParams = new LinkedHashMap<String,String>();
        signParams.put("appid", req.appId);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("package", req.packageValue);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("timestamp", req.timeStamp);

        req.sign = genAppSign(signParams);
        Log.d(TAG, signParams.toString());
    }
    
    private void sendPayReq() {
        // Registers the app id again just before handing the request to the WeChat app.
        msgApi.registerApp(wxAppId);
        msgApi.sendReq(req);
    }
    
    /**
     * Flattens a one-level XML reply into a tag-to-text map and skips the root xml element. For
     * example, <xml><return_code>SUCCESS</return_code></xml> yields {return_code=SUCCESS}. Parse
     * errors are logged and null is returned.
     */
    public Map<String,String> decodeXml(String content) {

    	try {
    		Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
            	String nodeName=parser.getName();
                switch (event) {
	                case XmlPullParser.START_DOCUMENT:
	                    break;  
	                case XmlPullParser.START_TAG:
	                	
	                	if("xml".equals(nodeName)==false){
	                		xml.put(nodeName,parser.nextText());
	                	}
	                	break;
	                case XmlPullParser.END_TAG:	                    	                		
	                    break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
        	Log.e(TAG,e.toString());
        }
        return null;
	
    }
    
    /**
     * The nonce is the MD5 digest of a random number from 0 to 9999.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }
    /**
     * Values are written as-is, with no escaping, so they must not contain XML markup characters.
     */
    private String toXml(LinkedHashMap<String,String> params) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("<xml>");
        for (Map.Entry<String,String> entry : params.entrySet()) {
            sb.append("<" + entry.getKey() + ">");
            sb.append(entry.getValue());
            sb.append("</" + entry.getKey() + ">");
        }
        sb.append("</xml>");
        
        return sb.toString();
    }    
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

	public static String getWxAppId(){
		return wxAppId;
	}
	
	/**
	 * Meant for code outside the plugin once the payment result is known. It answers the stored
	 * callback once and then clears it, so later calls do nothing; error behaves the same way.
	 */
	public static void success(){
		if(callbackContext != null){
			callbackContext.success();
			callbackContext = null;
		}
	}
	
	public static void error(String msg){
		if(callbackContext != null){
			callbackContext.error(msg);
			callbackContext = null;
		}
	}
	
	/**
	 * Prints 151.2 * 100 computed in double, then the same product through BigDecimal, the
	 * conversion pay uses.
	 */
	public static void main(String[] arg){
		double a = 151.2 ;
		System.out.println(a * 100 );
		BigDecimal bd = new BigDecimal(""+a);
		System.out.println(bd.multiply(new BigDecimal("100")).intValue());
	}
}
