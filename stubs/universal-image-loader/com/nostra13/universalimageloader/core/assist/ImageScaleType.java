/* Stand-in for Universal Image Loader's ImageScaleType, shadowing the served 1.9.5 jar's copy: the
 * jar's constants plus the modified UIL's ZHUIZHUI_COMIC and ZHUIZHUI_COMIC_NEW (comic pages). The
 * jar's decoder treats any constant it does not know like IN_SAMPLE_INT, so a comic page is
 * subsampled by a whole factor to about the view's size, keeping its aspect ratio. */
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED,
    ZHUIZHUI_COMIC, ZHUIZHUI_COMIC_NEW
}
