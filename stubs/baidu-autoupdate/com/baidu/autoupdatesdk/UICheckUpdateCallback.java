/* Stand-in for the Baidu autoupdate SDK's UICheckUpdateCallback (not served by any registry): the
 * app only implements this callback and never calls the SDK's check, so nothing calls it here. */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    void onCheckComplete();
}
