/*
 * Broadcast receiver that registers the app with the WeChat SDK each time it fires, using the
 * WX_APP_ID value from the application's manifest meta-data. If the package lookup fails, the
 * field keeps its previous value and registration goes ahead with it.
 */
package com.calberia.hhz.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	private String WX_APP_ID;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			WX_APP_ID = appInfo.metaData.getString("WX_APP_ID");
		} catch (PackageManager.NameNotFoundException e) {
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WX_APP_ID);
	}
}
