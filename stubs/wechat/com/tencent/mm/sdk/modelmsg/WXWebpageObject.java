/* Stand-in for the WeChat SDK's WXWebpageObject (not served by any registry): a web page, by URL, to share. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
