/* Stand-in for the Baidu mobads SDK's NativeErrorCode (not served by any registry): why a native request failed. */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
