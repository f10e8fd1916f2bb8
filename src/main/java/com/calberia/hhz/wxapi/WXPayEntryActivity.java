/*
 * Receives the intent WeChat returns after a payment and has the SDK decode it into a response.
 * Pay responses are reported to WeixinPlugin, either as success or as an error carrying the
 * numeric code. The screen finishes right after handling, so it never stays visible.
 */
package com.calberia.hhz.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen when a payment ends; its answer goes to the page through WeixinPlugin.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, WeixinPlugin.getWxAppId()).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// An errCode of 0 means success; any other value is passed on as its decimal text, so
			// -2 becomes "-2".
			if (resp.errCode == 0) {
				WeixinPlugin.success();
			} else {
				WeixinPlugin.error(String.valueOf(resp.errCode));
			}
		}
	}
}
