// Stand-in for the Umeng social SDK's service factory: one service per descriptor.
package com.umeng.socialize.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new ConcurrentHashMap<>();

    public static UMSocialService getUMSocialService(String descriptor) {
        return SERVICES.computeIfAbsent(descriptor, d -> new UMSocialService());
    }
}
