/* Stand-in for the WeChat SDK's BaseResp (not served by any registry): the answer handed to IWXAPIEventHandler.onResp. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
