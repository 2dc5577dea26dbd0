/* Stand-in for the Baidu mobads SDK's SplashAdListener (not served by any registry): the splash callbacks the app implements. */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
