/*
 * Cordova plugin that passes one text string from JavaScript to the Android system share chooser.
 * execute routes only the "send" action to send. send reads the text from the first argument,
 * wraps it in an ACTION_SEND intent and starts a chooser from the activity captured in
 * pluginInitialize.
 */
package com.calberia.hhz.share;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SharePlugin extends CordovaPlugin {
	
	private static final String ACTION_SEND = "send";
	
	private Activity context;
	
	@Override
	protected void pluginInitialize() {
		context = cordova.getActivity();
	}
	
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		if(action.equals(ACTION_SEND)){
			send(args,callbackContext);
			result = true;
		}
		return result;
	}
	
	private void send(JSONArray args, CallbackContext callbackContext){
		String text = null;
		try {
			text = args.getString(0);
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A missing first argument reports error code -1, and no chooser opens.
			callbackContext.error(-1);
			return;
		}
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(sendIntent, "分享"));
		// Success is reported as soon as the chooser is launched, not when the user finishes
		// sharing.
		callbackContext.success();
	}
}
