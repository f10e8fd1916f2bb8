/*
 * Entry activity that inherits all of its WeChat callback handling from the social SDK's
 * WXCallbackActivity.
 */
package com.calberia.hhz.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    	
}
