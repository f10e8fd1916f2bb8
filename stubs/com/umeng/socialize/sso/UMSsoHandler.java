// Stand-in for the Umeng social SDK's SSO handler: registered under its request code, it asks the
// PackageManager whether its platform's client app is installed, and logs the SSO answers it gets.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final Context context;
    private final String clientPackage;
    protected SHARE_MEDIA platform;
    protected int requestCode;

    protected UMSsoHandler(Context context, SHARE_MEDIA platform, int requestCode, String clientPackage) {
        this.context = context;
        this.platform = platform;
        this.requestCode = requestCode;
        this.clientPackage = clientPackage;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public boolean isClientInstalled() {
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("UMSsoHandler", platform + " authorizeCallBack " + requestCode + " " + resultCode);
    }
}
