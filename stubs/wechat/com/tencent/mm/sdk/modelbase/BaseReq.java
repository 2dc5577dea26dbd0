/* Stand-in for the WeChat SDK's BaseReq (not served by any registry): a request sent with IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
