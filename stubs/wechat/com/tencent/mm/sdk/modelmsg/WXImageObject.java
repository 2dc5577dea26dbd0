/* Stand-in for the WeChat SDK's WXImageObject (not served by any registry): an image, by file path, to share. */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject {
    public String imagePath;
}
