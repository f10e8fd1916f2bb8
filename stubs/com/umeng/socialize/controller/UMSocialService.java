// Stand-in for the Umeng social SDK's share service (a sharing service, not rebuilt): postShare
// logs the content and answers the listener with 200 when the platform can share (its SSO handler
// is registered and its client installed), with ST_CODE_CANNOT_SHARE when it can't.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_CANNOT_SHARE = 40000;

    private BaseShareContent shareMedia;

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        UMSsoHandler handler = getConfig().getSsoHandler(platform);
        boolean canShare = handler != null && handler.isClientInstalled();
        Log.i("UMSocialService", "postShare " + platform + " " + shareMedia + (canShare ? "" : " (cannot share)"));
        listener.onComplete(platform, canShare ? ST_CODE_SUCCESSED : ST_CODE_CANNOT_SHARE, new SocializeEntity());
    }
}
