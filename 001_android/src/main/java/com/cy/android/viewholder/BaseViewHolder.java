/*
 * Shared helpers for list-item holders that build styled text for topics and comics.
 * setTitleAndContent picks a topic's title or body text and hands it to setTag, which puts one
 * image span in front of the text for each flag that is set. setKeyWordClickable turns regex
 * matches into click spans that open through UriUtil. goToLookManyPicture sends a view's tag to
 * one of two preview screens, and the other methods convert dp values, restyle list rows and trim
 * or format short strings.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.manping.ImageTextSpan;
import com.cy.android.manping.ImagesPreviewActivity;
import com.cy.android.model.Comic;
import com.cy.android.model.ImagesPreview;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicComment;
import com.cy.android.model.TopicContent;
import com.cy.android.model.Welfare;
import com.cy.android.util.OnTextViewClickListener;
import com.cy.android.util.UriUtil;
import com.cy.android.util.UrlSpan;
import com.cy.android.view.TextViewFixTouchConsume;
import com.cy.android.welfare.WelfareImageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseViewHolder {

    /**
     * \w covers only letters, digits and underscore, so a keyword with spaces or other punctuation
     * between the hash signs does not match.
     */
    protected static final Pattern PATTERN = Pattern.compile("#\\w+#");//关键词正则表达式(#关键词#)

    protected static final Pattern URL_PATTERN = Pattern
            .compile("([a-zA-z]+://|www\\.)[\\S][^\\u4e00-\\u9fa5 ^\\r^\\n]+");//URL

    protected Context context;

    protected String pause = "暂停";

    /**
     * Each tag takes three spaces at the front of the text, and its image span covers the first
     * two of them. With best and hot both set, the text is six spaces, one more space, then key,
     * and the spans sit at [0,2) and [3,5). Tags always appear in the order best, activity, hot,
     * notice.
     */
    protected void setTag(Topic topic, Context context, DisplayMetrics metrics, String key, TextView tv, int text_type) {

        List<ImageTextSpan> list = new ArrayList<>();

        if (topic.getBest() == 1) {
            ImageTextSpan its = setTagBackgroundColor(context, metrics, 0xFFFF8F8F, false, text_type);
            its.setStr("精", 0xFFFF8F8F);
            list.add(its);
        }
        if (topic.getActivity() == 1) {
            ImageTextSpan its = setTagBackgroundColor(context, metrics, 0xFFFF8F8F, false, text_type);
            its.setStr("活动", 0xFFFF8F8F);
            list.add(its);
        }
        if (topic.getHot() == 1) {
            ImageTextSpan its = setTagBackgroundColor(context, metrics, 0xFFFF8F8F, false, text_type);
            its.setStr("热", 0xFFFF8F8F);
            list.add(its);
        }
        if (topic.getNotice() == 1) {
            ImageTextSpan its = setTagBackgroundColor(context, metrics, 0xFFFF8F8F, false, text_type);
            its.setStr("公告", 0xFFFF8F8F);
            list.add(its);
        }

        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            sb.append("   ");
        }
        SpannableString ssTag;
        // With no flags set, the key is shown as it is, without the separating space.
        if (TextUtils.isEmpty(sb)) {
            ssTag = new SpannableString(key);
        } else {
            ssTag = new SpannableString(sb + " " + key);
        }
        for (int i = 0; i < list.size(); i++) {
            ssTag.setSpan(list.get(i), i * 3, i * 3 + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ssTag);
    }

    protected ImageTextSpan setTagBackgroundColor(Context context, DisplayMetrics metrics, int color, boolean isFull, int text_type) {
        return new ImageTextSpan(context, R.drawable.tag_square_solid, metrics
                , color
                , isFull, text_type);
    }

    /**
     * The text_type passed on is 1 for a title and 2 for body text, or 3 and 4 for the same cases
     * when isManPing is true. An empty title hides the title view and puts the tags on the body
     * text. Otherwise the tags go on the title and the body is set as plain text.
     */
    protected void setTitleAndContent(Topic topic, Context context, DisplayMetrics metrics, TextView tvTitle, TextView tvContent, boolean isManPing) {
        if (TextUtils.isEmpty(topic.getTitle())) {//显示内容
            tvTitle.setVisibility(View.GONE);
            String str = topic.getContentText();
            if (isManPing) {
                setTag(topic, context, metrics, str, tvContent, 4);
            } else {
                setTag(topic, context, metrics, str, tvContent, 2);
            }
        } else {//显示标题
            tvTitle.setVisibility(View.VISIBLE);
            String str = topic.getTitle();
            if (isManPing) {
                setTag(topic, context, metrics, str, tvTitle, 3);
            } else {
                setTag(topic, context, metrics, str, tvTitle, 1);
            }
            tvContent.setText(topic.getContentText());
        }
    }

    /**
     * The view's tag picks the target: an ImagesPreview is passed through unchanged, and a
     * TopicComment or a List of images is wrapped with position as the current index. A Welfare
     * opens its own screen instead. A null or other tag, or a comment with no images, starts
     * nothing.
     */
    protected void goToLookManyPicture(Context context, View view, int position) {
        Object obj = view.getTag();
        if (obj != null) {
            Intent intent = new Intent(context, ImagesPreviewActivity.class);
            Bundle bundle = new Bundle();
            ImagesPreview images = null;
            if (obj instanceof ImagesPreview) {
                images = (ImagesPreview) obj;
            } else if (obj instanceof TopicComment) {
                TopicComment trc = (TopicComment) obj;
                List<TopicContent> imgs = trc.getContentImgList();
                if (imgs == null || imgs.size() == 0) {
                    return;
                }
                images = new ImagesPreview();
                images.setCurrent(position);
                images.setList(imgs);
            } else if (obj instanceof List) {
                List<TopicContent> imgs = (List<TopicContent>) obj;
                if (imgs.size() > 0) {
                    images = new ImagesPreview();
                    images.setCurrent(position);
                    images.setList(imgs);
                }
            } else if (obj instanceof Welfare) {
                /**打开福利图片预览*/
                Intent intent_welfare = new Intent(context, WelfareImageActivity.class);
                Bundle bundle_welfare = new Bundle();
                bundle_welfare.putSerializable("welfare", (Welfare) obj);
                intent_welfare.putExtras(bundle_welfare);
                context.startActivity(intent_welfare);
                return;
            } else {
                return;
            }
            bundle.putSerializable("images", images);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the dp value in pixels, truncated toward zero, or 0 when there are no resources. At
     * density 1.5, 4 dp gives 6 and 6 dp gives 9.
     */
    public int dipToPixels(Resources r, int dipValue) {
        if (r == null) {
            return 0;
        }
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
        return (int) scale;
    }

    public int dipToPixels(DisplayMetrics r, int dipValue) {
        if (r == null) {
            return 0;
        }
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r);
        return (int) scale;
    }

    /**
     * Gives the row 4 dp side padding and 6 dp top and bottom padding, a single-line ellipsized 14
     * sp title and 11 sp sub-lines. The row must contain all four ids looked up here.
     */
    protected void setContentListLayoutParams(View view, Resources resources) {
        TextView tvName = (TextView) view.findViewById(R.id.title);
        TextView tvCount = (TextView) view.findViewById(R.id.sub_title);
        TextView tvFrom = (TextView) view.findViewById(R.id.from);
        RelativeLayout item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
        item_layout.setPadding(dipToPixels(resources, 4), dipToPixels(resources, 6), dipToPixels(resources, 4), dipToPixels(resources, 6));

        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setTextSize(14f);
        tvCount.setTextSize(11f);
        tvFrom.setTextSize(11f);
    }

    /**
     * Same styling as the Resources overload, with pixels computed from the given metrics.
     */
    protected void setContentListLayoutParams(View view, DisplayMetrics metrics) {
        TextView tvName = (TextView) view.findViewById(R.id.title);
        TextView tvCount = (TextView) view.findViewById(R.id.sub_title);
        TextView tvFrom = (TextView) view.findViewById(R.id.from);
        RelativeLayout item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
        item_layout.setPadding(dipToPixels(metrics, 4), dipToPixels(metrics, 6), dipToPixels(metrics, 4), dipToPixels(metrics, 6));

        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setTextSize(14f);
        tvCount.setTextSize(11f);
        tvFrom.setTextSize(11f);
    }

    /**
     * Holds only the span from the latest match; each span is attached to the text as it is
     * created, so the text does not depend on this field.
     */
    private UrlSpan urlSpan;

    /**
     * Every match of pattern becomes a clickable span drawn green and underlined. The movement
     * method is set last so the text view passes touches on to those spans.
     */
    protected void setKeyWordClickable(final Context context, TextView tv, SpannableString spannableString, Pattern pattern) {
        Matcher matcher = pattern.matcher(spannableString.toString());
        while (matcher.find()) {
            String key = matcher.group();
            urlSpan = new UrlSpan(new OnTextViewClickListener() {

                @Override
                public void setStyle(TextPaint ds) {
                    ds.setColor(0xFF99CB4B);
                    ds.setUnderlineText(true);
                }

                @Override
                public void clickTextView(String key) {
                    // 站内话题/漫评链接转为客户端内部链接
                    if (key.contains("comic-site.example/topic/")) {
                        String str = key.replace("comic-site.example/topic/", "zzcomic://t.com/");
                        if (str.startsWith("https://www.")) {
                            str = str.replace("https://www.", "");
                        } else if (str.startsWith("https://")) {
                            str = str.replace("https://", "");
                        } else if (str.startsWith("http://www.")) {
                            str = str.replace("http://www.", "");
                        } else if (str.startsWith("www.")) {
                            str = str.replace("www.", "");
                        } else if (str.startsWith("http://")) {
                            str = str.replace("http://", "");
                        }
                        UriUtil.openUrl(context, str);
                    } else if (key.contains("comic-site.example/mp/")) {
                        // Links under the site's mp path take the same route, with the internal mp
                        // prefix.
                        String str = key.replace("comic-site.example/mp/", "zzcomic://mp.com/");
                        if (str.startsWith("https://www.")) {
                            str = str.replace("https://www.", "");
                        } else if (str.startsWith("https://")) {
                            str = str.replace("https://", "");
                        } else if (str.startsWith("http://www.")) {
                            str = str.replace("http://www.", "");
                        } else if (str.startsWith("www.")) {
                            str = str.replace("www.", "");
                        } else if (str.startsWith("http://")) {
                            str = str.replace("http://", "");
                        }
                        UriUtil.openUrl(context, str);
                    } else {
                        // Any other match, including a hash keyword, is opened as it stands.
                        UriUtil.openUrl(context, key);
                    }
                }
            }, key);
            if (!TextUtils.isEmpty(key)) {
                spannableString.setSpan(urlSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(spannableString);
        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
    }

    /**
     * Returns "" for a null comic and just the "作者：" label when the author is empty.
     */
    protected String getComicContentAuthor(Comic comic) {
        return comic == null ? "" : "作者：" + getStrongString(comic.getAuthor());
    }

    protected String getStrongString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    protected String getComicContentType(Comic comic) {
        return comic == null ? "" : "类型：" + getStrongString(comic.getCategory_name());
    }

    /**
     * 取出字符串当中的数字
     */
    public String getNumbers(String content) {
        // Returns only the first run of digits, so "vol 12 part 3" gives "12"; empty input or text
        // without digits gives "".
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        Pattern pattern = Pattern.compile("\\d+");

        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Cuts str to length characters and adds "..." only when it is longer, so "abcdef" with 4
     * gives "abcd...". str must not be null.
     */
    protected String limitWords(String str, int length) {
        if (str.length() > length) {
            String ss = str.substring(0, length);
            return ss + "...";
        } else {
            return str;
        }
    }
}
