// Stand-in for the WeChat SDK's response base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
