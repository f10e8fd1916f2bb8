// Stand-in for the Umeng social SDK's shared settings: the SSO handlers by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocializeConfig {
    private static final SocializeConfig SHARED = new SocializeConfig();
    private final Map<Integer, UMSsoHandler> handlers = new ConcurrentHashMap<>();

    public static SocializeConfig getSocializeConfig() {
        return SHARED;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    public UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        for (UMSsoHandler handler : handlers.values()) {
            if (handler.getPlatform() == platform) {
                return handler;
            }
        }
        return null;
    }
}
