package com.cy.android.v4.util;

import android.os.Build;
import android.webkit.WebView;

/**
 * WebView 的安全修正：网页页面和文章正文的 WebView 都会开启 JavaScript
 */
public class WebViewUtil {

    /**
     * API 11-16 的系统 WebView 自带 "searchBoxJavaBridge_"、"accessibility"、"accessibilityTraversal"
     * 三个 Java 对象，网页可以借它们通过反射执行任意代码（CVE-2014-1939 等），这里把它们移除。
     * API 17 起只有 @JavascriptInterface 标注的方法可被调用，不需要处理；API 11 以下没有 removeJavascriptInterface。
     */
    public static void fixedWebView(WebView webView) {
        // A null view is ignored, so a missing WebView does not throw here.
        if (webView == null) {
            return;
        }
        // Only API 11 to 16 inclusive is affected; the range is checked at run time, not by the
        // build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Each name is removed whether or not this WebView has it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }
}
