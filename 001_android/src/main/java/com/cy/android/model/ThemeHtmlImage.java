/*
 * Wraps one image URL u with its pixel width w and height h, and derives display URLs from it. The
 * four public resize getters each pass a fixed type code to getResizeUrl, which delegates to an
 * ImageUrlUtil helper. getArticleResizeUrl only appends a size suffix to u. getHeightRatio
 * computes h divided by w on each call.
 */
package com.cy.android.model;

import com.cy.android.util.ImageUrlUtil;

import java.io.Serializable;

public class ThemeHtmlImage implements Serializable {
    private static final long serialVersionUID = 1L;
    private int h;
    private double heightRatio;
    private String u;
    private int w;

    /**
     * 社区多贴
     *
     * @param screenWidth 屏幕的宽度
     * @return 自定义图片的url
     */
    public String getCommunityMultiResizeUrl(int screenWidth) {
        return getResizeUrl(0, screenWidth);
    }

    /**
     * 社区单贴
     *
     * @param screenWidth 屏幕的宽度
     * @return 自定义图片的url
     */
    public String getCommunitySingleResizeUrl(int screenWidth) {
        return getResizeUrl(2, screenWidth);
    }

    /**
     * 首页活动
     *
     * @param screenWidth 屏幕的宽度
     * @return 自定义图片的url
     */
    public String getMainPingResizeUrl(int screenWidth) {
        return getResizeUrl(1, screenWidth);
    }

    /**
     * 社区看同赞单贴
     *
     * @param screenWidth 屏幕的宽度
     * @return 自定义图片的url
     */
    public String getLikeResizeUrl(int screenWidth) {
        // Uses the same type 2 as getCommunitySingleResizeUrl, so both return identical URLs for
        // the same width.
        return getResizeUrl(2, screenWidth);
    }

    /**
     * 根据传进来的类型返回对应的图片路径
     *
     * @param type        传进来的图片类型：0社区多贴,1首页活动,2社区单贴
     * @param screenWidth 屏幕的宽度
     * @return 自定义图片的url
     */
    private String getResizeUrl(int type, int screenWidth) {
        String result = this.u;
        // Any code other than 0, 1 or 2 matches no case, so the raw u is returned as it is.
        switch (type) {
            case 0:
                result = ImageUrlUtil.getContentImage(this.u, screenWidth);
                break;
            case 1:
                result = ImageUrlUtil.getFullContentImage(this.u, screenWidth);
                break;
            case 2:
                result = ImageUrlUtil.getHalfContentImage(this.u, screenWidth);
                break;
        }
        return result;
    }

    /**
     * 根据传进来的size返回对应的图片路径 1 加"_800"后缀, 2,3,4 加"_400"后缀
     */
    public String getArticleResizeUrl(int size) {
        String result = this.u;
        // Example with u "img": size 1 gives "img_800", sizes 2 to 4 give "img_400", and 0, 5 or a
        // negative size return "img" unchanged. A null u becomes "null_800" through string
        // concatenation.
        switch (size) {
            case 1:
                result += "_800";
                break;
            case 2:
                result += "_400";
                break;
            case 3:
                result += "_400";
                break;
            case 4:
                result += "_400";
                break;
        }
        return result;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * 高宽比率
     */
    public double getHeightRatio() {
        // Floating-point division: h 600 and w 400 give 1.5. A w of 0 yields Infinity, or NaN when
        // h is also 0, rather than throwing.
        return (double) h * 1.0 / (double) w;
    }
}
