/* Stand-in for the Baidu mobads SDK's NativeResponse (not served by any registry): one native ad; the app only passes it on. */
package com.baidu.mobad.feeds;

public interface NativeResponse {
}
