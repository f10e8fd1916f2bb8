// Stand-in for the WeChat SDK's API factory, and for the WeChat app behind it (an outside app,
// not rebuilt): registerApp records and logs the id; sendReq(PayReq) is WeChat answering the pay
// request, by starting the app's .wxapi.WXPayEntryActivity with the response in the intent.
// WeChat answers unpaid (the user cancelled) unless a test's own call sets payAnswer.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String TAG = "WXAPI";
    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    /** The error code WeChat answers a pay request with. */
    public static volatile int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                Log.i(TAG, "registerApp " + id);
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq) || !req.checkArgs() || !((PayReq) req).appId.equals(registeredId)) {
                    return false;
                }
                Log.i(TAG, "pay request " + ((PayReq) req).prepayId + " signed " + ((PayReq) req).sign);
                Intent intent = new Intent()
                        .setComponent(new ComponentName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX)
                        .putExtra(EXTRA_ERR_CODE, payAnswer)
                        .putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
