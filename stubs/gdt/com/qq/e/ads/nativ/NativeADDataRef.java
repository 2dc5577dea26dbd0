/* Stand-in for the Tencent GDT ads SDK's NativeADDataRef (not served by any registry): one native ad's data, as read by the app. */
package com.qq.e.ads.nativ;

public interface NativeADDataRef {

    boolean isAPP();

    /** App state: 0 not installed, 1 installed, 2 update, 4 downloading, 8 downloaded, 16 failed. */
    int getAPPStatus();

    int getProgress();
}
