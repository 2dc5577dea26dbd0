/* Stand-in for the Tencent GDT ads SDK's SDKStatus (not served by any registry): reports a fixed stand-in version. */
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static String getSDKVersion() {
        return "0.0-stub";
    }

    public static int getSDKVersionCode() {
        return 0;
    }
}
