/*
 * Static helpers that fill TextViews and ImageViews with names, topic text and images. The text
 * helpers pass strings through getStrongString, so null shows as empty text. They then set a text
 * color and a right-hand compound drawable used as an official or best badge. Most image helpers
 * run a non-empty URL through BaseUtil.formatImageUrl and hand it to Universal Image Loader. For a
 * null or empty URL they show a placeholder resource instead, or clear the drawable when the
 * placeholder id is 0. The public overloads differ in their placeholder and layout-params type,
 * and funnel into the private updateImage and updateImageBase variants.
 */
package com.cy.android.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ViewUtils {

    /**
     * Prepended to notice topics; its length sets the end of the clickable span, so changing the
     * text moves the span boundary with it.
     */
    private static final String NOTICE_TEXT = "[公告]";

    public static void updateIsOfficialView4Comment(TextView tvName, boolean isOfficial) {
        // Non-official names use a light gray, and passing 0 as the right drawable removes any
        // badge left over from a recycled view.
        tvName.setTextColor(isOfficial ? Color.RED : 0xffbebebe);
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, isOfficial ? R.drawable.official : 0, 0);
    }

    /**
     * The badge is officialRes as given, independent of isOfficial, so callers pass 0 to show no
     * badge.
     */
    public static void updateIsOfficialView(TextView tvName, boolean isOfficial, int officialRes) {
        tvName.setTextColor(isOfficial ? Color.RED : 0xff333333);
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, officialRes, 0);
    }

    /**
     * Prefixes notice topics with a clickable notice tag.
     */
    public static void updateTopicContent(TextView tv, String content, boolean isNotice) {
        if (isNotice) {
            // Without getStrongString, a null content would concatenate as the literal text "null"
            // after the tag.
            SpannableString ss = new SpannableString(NOTICE_TEXT + getStrongString(content));
            // The span runs from 0 to NOTICE_TEXT.length(), covering only the tag and not the
            // content. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            ss.setSpan(new NoticeClickableSpan() {

                @Override
                public void onClick(View widget) {
                }
            }, 0, NOTICE_TEXT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
        } else {
            tv.setText(getStrongString(content));
        }
    }


    /**
     * Combines setting the text with the same color and badge rules as updateIsOfficialView;
     * officialRes is applied whatever isOfficial is.
     */
    public static void updateName(TextView tv, String name, boolean isOfficial, int officialRes) {
        tv.setText(getStrongString(name));
        tv.setTextColor(isOfficial ? Color.RED : 0xff333333);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, officialRes, 0);
    }

    /**
     * Color is always reset to dark gray, so a reused view never keeps a red official color from
     * an earlier binding.
     */
    public static void updateComicName(TextView tv, String name, boolean isBest) {
        tv.setText(getStrongString(name));
        tv.setTextColor(0xff333333);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isBest ? R.drawable.best : 0, 0);
    }

    /**
     * When both flags are true, the official badge is set first and then replaced by the best
     * badge, so best wins. The text stays red because color follows isOfficial alone.
     */
    public static void updateWhiteName(TextView tv, String name, boolean isOfficial, boolean isBest) {
        tv.setText(getStrongString(name));
        tv.setTextColor(isOfficial ? Color.RED : Color.WHITE);
        if (!isOfficial && !isBest) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (isOfficial) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isOfficial ? R.drawable.official : 0, 0);
            }
            if (isBest) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isBest ? R.drawable.best : 0, 0);
            }
        }
    }

    /**
     * Only text and badge are cleared; the text color keeps whatever the last update set.
     */
    public static void clearName(TextView tv) {
        tv.setText("");
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    // Returns "" for null or empty input.
    private static String getStrongString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static void preLoadImage(ImageLoader imageLoader, String url, DisplayImageOptions displayImageOptions) {
        // No target view and a null listener, so the image is only fetched under the given options
        // and nothing is shown here.
        String realUrl = BaseUtil.formatImageUrl(url);
        imageLoader.loadImage(realUrl, displayImageOptions, null);
    }

    public static void displayImage(ImageLoader imageLoader, String url, ImageAware imageAware, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        String realUrl = BaseUtil.formatImageUrl(url);
        imageLoader.displayImage(realUrl, imageAware, displayImageOptions, imageLoadingListener);
    }

    /**
     * The path goes to the loader unformatted, so the caller must pass a URI the loader accepts
     * as-is, such as one with a file scheme.
     */
    public static void displayFileImage(ImageLoader imageLoader, String file, ImageAware imageAware, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        imageLoader.displayImage(file, imageAware, displayImageOptions, imageLoadingListener);
    }

    public static void updateUserAvatar(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        updateImage(iv, img, imageLoader, displayImageOptions, R.drawable.user_icon, imageLoadingListener);
    }

    /**
     * Unlike the other image helpers, the URL is neither checked for empty nor formatted, and the
     * result reaches the caller only through the listener.
     */
    public static void updateContentListBg(String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        imageLoader.loadImage(img, displayImageOptions, imageLoadingListener);
    }

    public static void updateUserAvatar(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, img, imageLoader, displayImageOptions, R.drawable.user_icon);
    }

    public static void updateUserAvatar(ImageView iv, LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, layoutParams, img, imageLoader, displayImageOptions, R.drawable.user_icon);
    }

    public static void updateUserAvatar(ImageView iv, RelativeLayout.LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, layoutParams, img, imageLoader, displayImageOptions, R.drawable.user_icon);
    }

    public static void updateUserAvatarBig(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, img, imageLoader, displayImageOptions, R.drawable.user_icon_big);
    }

    public static void updateComicCover(ImageView iv, LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, layoutParams, img, imageLoader, displayImageOptions, R.drawable.loading);
    }

    public static void updateComicCover(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, img, imageLoader, displayImageOptions, R.drawable.loading);
    }

    /**
     * A placeholder id of 0 means an empty img clears the view rather than showing a resource.
     */
    public static void updateWelfare(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        updateImageBase(iv, img, imageLoader, displayImageOptions, 0, imageLoadingListener);
    }

    public static void updateWelfare(ImageAware iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        updateImageBase(iv, img, imageLoader, displayImageOptions, 0, imageLoadingListener);
    }

    public static void updateMud(ImageView iv, LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, layoutParams, img, imageLoader, displayImageOptions, 0);
    }

    public static void updateBanner(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, img, imageLoader, displayImageOptions, 0);
    }

    public static void updateBanner(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        updateImageBase(iv, img, imageLoader, displayImageOptions, 0, imageLoadingListener);
    }

    public static void updateBanner(ImageView iv, LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, layoutParams, img, imageLoader, displayImageOptions, 0);
    }

    public static void updateComicCover(ImageView iv, RelativeLayout.LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, layoutParams, img, imageLoader, displayImageOptions, R.drawable.loading);
    }

    public static void updatePic(ImageView iv, RelativeLayout.LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, layoutParams, img, imageLoader, displayImageOptions, R.drawable.loading);
    }

    /**
     * The local path skips BaseUtil.formatImageUrl, and an empty img falls back to the loading
     * drawable. Layout params are applied first so the view is sized before the image arrives.
     */
    public static void updateLocalImage(ImageView iv, RelativeLayout.LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        if (layoutParams != null) {
            iv.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(img)) {
            imageLoader.displayImage(img, iv, displayImageOptions);
        } else {
            iv.setImageResource(R.drawable.loading);
        }
    }

    public static void updateGroupList(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        updateImage(iv, img, imageLoader, displayImageOptions, 0);
    }


    /**
     * Core path for ImageView with a listener. Example: with img "" and defaultIds
     * R.drawable.user_icon, the avatar placeholder is set directly. With defaultIds 0, the
     * drawable is cleared via setImageDrawable(null) instead of calling setImageResource with an
     * invalid id.
     */
    private static void updateImageBase(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, int defaultIds, ImageLoadingListener imageLoadingListener) {
        if (!TextUtils.isEmpty(img)) {
            String realUrl = BaseUtil.formatImageUrl(img);
            imageLoader.displayImage(realUrl, iv, displayImageOptions, imageLoadingListener);
        } else {
            if (defaultIds == 0) {
                iv.setImageDrawable(null);
            } else {
                iv.setImageResource(defaultIds);
            }
        }
    }

    /**
     * ImageAware variant: defaultIds is not consulted here, so an empty img always clears the
     * drawable.
     */
    private static void updateImageBase(ImageAware iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, int defaultIds, ImageLoadingListener imageLoadingListener) {
        if (!TextUtils.isEmpty(img)) {
            String realUrl = BaseUtil.formatImageUrl(img);
            imageLoader.displayImage(realUrl, iv, displayImageOptions, imageLoadingListener);
        } else {
            iv.setImageDrawable(null);
        }
    }

    /**
     * Thin forwarder kept so the overload set mirrors the no-listener variant below.
     */
    private static void updateImage(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, int defaultIds, ImageLoadingListener imageLoadingListener) {
        updateImageBase(iv, img, imageLoader, displayImageOptions, defaultIds, imageLoadingListener);
    }

    /**
     * Passes a null listener, so callers of this path get no load callbacks.
     */
    private static void updateImage(ImageView iv, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, int defaultIds) {
        updateImageBase(iv, img, imageLoader, displayImageOptions, defaultIds, null);
    }

    /**
     * LinearLayout.LayoutParams variant. Params are set before loading, and a null params object
     * leaves the current ones in place. No listener is passed to the loader.
     */
    private static void updateImage(ImageView iv, LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, int defaultIds) {
        if (layoutParams != null) {
            iv.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(img)) {
            String realUrl = BaseUtil.formatImageUrl(img);
            imageLoader.displayImage(realUrl, iv, displayImageOptions);
        } else {
            if (defaultIds == 0) {
                iv.setImageDrawable(null);
            } else {
                iv.setImageResource(defaultIds);
            }
        }
    }

    /**
     * Same steps as the LinearLayout variant. It exists separately because
     * RelativeLayout.LayoutParams is a distinct type that callers build for RelativeLayout
     * parents.
     */
    private static void updateImage(ImageView iv, RelativeLayout.LayoutParams layoutParams, String img, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, int defaultIds) {
        if (layoutParams != null) {
            iv.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(img)) {
            String realUrl = BaseUtil.formatImageUrl(img);
            imageLoader.displayImage(realUrl, iv, displayImageOptions);
        } else {
            if (defaultIds == 0) {
                iv.setImageDrawable(null);
            } else {
                iv.setImageResource(defaultIds);
            }
        }
    }

    /**
     * Resets to the avatar placeholder, and applies layout params only when given.
     */
    public static void clearAvatar(ImageView iv, LayoutParams layoutParams) {
        iv.setImageResource(R.drawable.user_icon);
        if (layoutParams != null) {
            iv.setLayoutParams(layoutParams);
        }
    }

    public static void clearComicCover(ImageView iv) {
        iv.setImageResource(R.drawable.loading);
    }

    /**
     * Collapses the view to 0x0 by editing its current params in place. The view must already have
     * layout params, or getLayoutParams returns null and the width write throws. Calling
     * setLayoutParams again makes the size change take effect.
     */
    public static void clearImageAndLayoutParams(ImageView iv) {
        iv.setImageDrawable(null);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = 0;
        iv.setLayoutParams(layoutParams);
    }

    public static void clearImage(ImageView iv) {
        iv.setImageDrawable(null);
    }

    /**
     * Mirrors updateComicCover's empty-URL state: loading placeholder, plus optional LinearLayout
     * params.
     */
    public static void clearComicCover(ImageView iv, LayoutParams layoutParams) {
        iv.setImageResource(R.drawable.loading);
        if (layoutParams != null) {
            iv.setLayoutParams(layoutParams);
        }
    }

    /**
     * RelativeLayout.LayoutParams counterpart of the overload above.
     */
    public static void clearComicCover(ImageView iv, RelativeLayout.LayoutParams layoutParams) {
        iv.setImageResource(R.drawable.loading);
        if (layoutParams != null) {
            iv.setLayoutParams(layoutParams);
        }
    }
}
