// Stand-in for the Umeng social SDK's Sina Weibo SSO handler: Weibo shares through the web, so it
// needs no client app.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(null, SHARE_MEDIA.SINA, 32973, null);
    }

    @Override
    public boolean isClientInstalled() {
        return true;
    }
}
