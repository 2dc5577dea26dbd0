/* Stand-in for the Tencent QQ open SDK's IUiListener (not served by any registry): the callback the app passes to login and share calls. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
