/*
 * Binds one topic row of the community and group lists: author, time, counts, level and name
 * badges, tags, source group, title, text, up to three images, a comic or content-list line, and
 * an ad variant. findView must run first, binding inherited views, @Bind fields and, by type,
 * either the badge views or the level, name, group and tag views. Each rebind calls update, which
 * starts with clear, and updateTitleAndContent, which starts with clearTitleAndContent, so the
 * previous topic's state is reset. Ad topics go through updateAd and share the inherited button,
 * progress and isObdabex state.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cy.android.R;
import com.cy.android.model.Group;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicContent;
import com.cy.android.model.TopicsType;
import com.cy.android.model.User;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.GradientDrawableUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.NoUnderLineClickableSpan;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.TextViewFixTouchConsume;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 社区 小组 通用viewholder
 */
public class CommunityViewHolder extends DownloadViewHolder {

    @Bind(R.id.iv_user)
    ImageView ivUser;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    TextView tvOrderName;
    TextView tvLevel;
    @Bind(R.id.tv_datetime)
    TextView tvDatetime;
    TextView tvForm;
    TextView tvBest;
    TextView tvHot;
    TextView tvActive;
    TextView tvNotice;
    @Bind(R.id.tv_like_count)
    TextView tvLikeCount;
    @Bind(R.id.tv_back_count)
    TextView tvBackCount;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.iv_content1)
    ImageView ivContent1;
    @Bind(R.id.iv_content2)
    ImageView ivContent2;
    @Bind(R.id.iv_content3)
    ImageView ivContent3;
    @Bind(R.id.tv_comic)
    TextView tvComic;
    @Bind(R.id.relative_iv_content1)
    RelativeLayout relative_iv_content1;
    @Bind(R.id.tv_topic_count)
    TextView tv_topic_count;
    @Bind(R.id.linear_my_topic_count)
    LinearLayout linear_my_topic_count;
    @Bind(R.id.iv_group_leader_tag)
    ImageView iv_group_leader_tag;

    private TextViewFixTouchConsume tvFromGroup;
    private DisplayMetrics metrics;
    private TextView tvTag1;
    private TextView tvTag2;
    @Bind(R.id.list_item_tag_layout)
    RelativeLayout list_item_tag_layout;
    @Bind(R.id.iv_update)
    ImageView iv_update;
    private TextView tv_vertical_line;
    @Bind(R.id.divide_line)
    TextView divide_line;
    /**
     * Chooses the layout variant in findView and the title path in updateTitleAndContent. Values 9
     * and 10 also suppress the "from group" line in update.
     */
    private int type = 0;                 //社区传入0

    private AdvancedApi mAdvancedApi;

    /**
     * Identity token for the latest ad image load. A new Object per request lets a late callback
     * check whether it still belongs to the current bind.
     */
    private Object adImageRequest;

    public CommunityViewHolder() {
    }

    /**
     * Sets the inherited context and pause text. metrics is kept for findView, which sizes
     * download_linear from the screen width.
     */
    public CommunityViewHolder(int type, Context context, DisplayMetrics metrics) {
        this.context = context;
        this.type = type;
        this.metrics = metrics;
        // When one dip converts to fewer than 2 pixels, a single tab precedes the pause text,
        // otherwise two. For example, a result of 1 gives one tab and a result of 3 gives two.
        pause = dipToPixels(metrics, 1) < 2 ? "\t暂停" : "\t\t暂停";//根据分辨率密度大小设置\t个数
    }

    public CommunityViewHolder(int type, Context context, DisplayMetrics metrics, AdvancedApi advancedApi) {
        this.context = context;
        this.type = type;
        this.metrics = metrics;
        mAdvancedApi = advancedApi;
        // Same density rule as the other constructor; only this one keeps an AdvancedApi, so
        // displayImgObdabex registers an ad view only for holders built here.
        pause = dipToPixels(metrics, 1) < 2 ? "\t暂停" : "\t\t暂停";//根据分辨率密度大小设置\t个数
    }

    /**
     * The superclass lookup runs first, then ButterKnife. Every line after bind uses the bound
     * fields, so moving bind later would hit null fields.
     */
    public void findView(View view) {
        super.findView(view, 31);
        ButterKnife.bind(this, view);
        tvTitle.getPaint().setFakeBoldText(true);
        tvComic.setTextColor(0xFFC8C8C8);
        ivContent1.setBackgroundResource(R.drawable.loading);
        ivContent2.setBackgroundResource(R.drawable.loading);
        ivContent3.setBackgroundResource(R.drawable.loading);
        // Type 0 finds the badge views used by setNewTitleOrContent. Any other type finds the
        // level, order name, group and tag views used by update, updateAd, clear and clearGroup.
        if (type == 0) {
            tvForm = (TextView) view.findViewById(R.id.tv_form);
            tvBest = (TextView) view.findViewById(R.id.tv_best);
            tvHot = (TextView) view.findViewById(R.id.tv_hot);
            tvActive = (TextView) view.findViewById(R.id.tv_active);
            tvNotice = (TextView) view.findViewById(R.id.tv_notice);
        } else {
            tvLevel = (TextView) view.findViewById(R.id.tv_level);
            tvOrderName = (TextView) view.findViewById(R.id.tv_order_name);
            tvFromGroup = (TextViewFixTouchConsume) view.findViewById(R.id.tv_from_group);
            tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
            tvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
            tv_vertical_line = (TextView) view.findViewById(R.id.tv_vertical_line);
        }
        // The download area is fixed at half the screen width, for example 540 px on a 1080 px
        // wide screen. Its layout params must be LinearLayout params or the cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) download_linear.getLayoutParams();
        layoutParams.width = metrics.widthPixels / 2;
        download_linear.setLayoutParams(layoutParams);
    }

    /**
     * Returns early on a null topic or user, leaving the row in the state clear just produced.
     * Like clicks receive the Topic, and name or avatar clicks receive the User, through the view
     * tags set here.
     */
    public void update(Topic topic, Context context, ImageLoader imageLoader, DisplayImageOptions userDisplayImageOptions, View.OnClickListener onGotoUserInfoClickListener, View.OnClickListener onTopicUpOrDownClickListener, DisplayMetrics metrics) {
        clear();
        if (topic == null) {
            return;
        }
        User user = topic.getUser_info();
        if (user == null) {
            return;
        }
        //当此条帖子为广告时update数据
        if (topic.getIs_ad() == 1) {
            updateAd(topic, imageLoader, userDisplayImageOptions, metrics);
            tvOrderName.setVisibility(View.GONE);
            if (iv_group_leader_tag != null) {
                iv_group_leader_tag.setVisibility(View.GONE);
            }
            return;
        }
        // Restores the level badge padding and white text color, which updateAd changes to 2 dip
        // and gray. Without this, a row reused after an ad would keep the ad styling.
        tvLevel.setPadding(dipToPixels(metrics, 5), 0, dipToPixels(metrics, 5), 0);
        tvOrderName.setVisibility(View.VISIBLE);
        tvLevel.setTextColor(Color.WHITE);
        // Only turns the marker on. clear has already hidden it, so non-new topics stay hidden.
        if (topic.getIs_new() == 1) {
            iv_update.setVisibility(View.VISIBLE);
        }

        // Widens the like counter's touch area by 20 dip on each side, so the small
        // icon-and-number target is easier to hit.
        BaseUtil.expandViewTouchDelegate(tvLikeCount, dipToPixels(metrics, 20), dipToPixels(metrics, 20), dipToPixels(metrics, 20), dipToPixels(metrics, 20));
        tvLikeCount.setTag(topic);
        // Chooses the filled or empty like icon from getUpped, where 1 means the current topic is
        // already liked.
        tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(topic.getUpped() == 1 ? R.drawable.article_like : R.drawable.article_unlike, 0, 0, 0);
        tvLikeCount.setOnClickListener(onTopicUpOrDownClickListener);
        tvUserName.setText((user == null) ? "" : (user.getName()));
        tvUserName.setTag(user);
        tvUserName.setOnClickListener(onGotoUserInfoClickListener);
        ivUser.setTag(user);
        ViewUtils.updateUserAvatar(ivUser, (user == null) ? null : (user.getAvatar()), imageLoader, userDisplayImageOptions);
        ivUser.setOnClickListener(onGotoUserInfoClickListener);
        if (iv_group_leader_tag != null) {
            iv_group_leader_tag.setVisibility(user.showLeaderTag() ? View.VISIBLE : View.GONE);
        }
        // The counts are turned into text by string concatenation, for example 12 becomes "12".
        tvBackCount.setText("" + topic.getMain_all_comment_count());
        tvLikeCount.setText("" + topic.getUp_count());
        tvDatetime.setText(BaseUtil.formatDateTimeForTopic(topic.getChanged_timestamp()));

        tvLevel.setBackgroundDrawable(GradientDrawableUtil.getInstance(user.getLevelColor(), true, dipToPixels(metrics, 10), metrics));
        tvLevel.setText(user.getLevelText());
        user.setNameTv(tvOrderName, true, dipToPixels(metrics, 10), metrics);

        List<String> list = topic.getTag();
        // The divider between the two tags is hidden first, then shown again only when a second
        // tag exists. This keeps a one-tag topic from inheriting the divider from a previous
        // two-tag row.
        if (tv_vertical_line.getVisibility() == View.VISIBLE) {
            tv_vertical_line.setVisibility(View.GONE);
        }
        if (list != null) {
            // INVISIBLE rather than GONE keeps the tag's space in the row. tvTag2 keeps the empty
            // text from clear when there is only one tag.
            tvTag1.setVisibility((list == null || list.size() <= 0) ? View.INVISIBLE : View.VISIBLE);
            if (list.size() > 0) {
                tvTag1.setText(list.get(0));
                if (list.size() > 1) {
                    tv_vertical_line.setVisibility(View.VISIBLE);
                    tvTag2.setText(list.get(1));
                }
            }
        } else {
            tvTag1.setVisibility(View.INVISIBLE);
        }
        Group g = topic.getGroup_info();
        // Types 9 and 10 never show the source group. For others, the line is filled only when
        // group info exists, and otherwise keeps the empty text from clear.
        if (type != 10 && type != 9) {
            if (g != null) {
                SpannableString ss = new SpannableString("来自 " + g.getName());
                tvFromGroup.setTag(g);
                NoUnderLineClickableSpan colorSpan = new NoUnderLineClickableSpan(0xFF99CB4B) {
                    @Override
                    public void onClick(View widget) {
                    }
                };
                // Index 3 skips the two-character prefix and its space, so only the group name is
                // colored. For example, "来自 AB" has length 5, so the span covers indices 3 to 5.
                ss.setSpan(colorSpan, 3, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvFromGroup.setText(ss);
                // The link movement method lets the TextViewFixTouchConsume pass touches to the
                // clickable span.
                tvFromGroup.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Fills the header of an ad row from the topic's user info without attaching click targets.
     * The shared button is shown and the level badge becomes a gray "广告" label.
     */
    private void updateAd(Topic topic, ImageLoader imageLoader, DisplayImageOptions userDisplayImageOptions, DisplayMetrics metrics) {
        User user = topic.getUser_info();
        if (user != null) {
            // Names of 10 or more characters are cut to the first 10 plus "..". A 12-character
            // name becomes 10 characters followed by "..", and an exactly 10-character name also
            // gains "..".
            if (user.getName().length() >= 10) {
                String name = user.getName().substring(0, 10) + "..";
                tvUserName.setText(name);
            } else {
                tvUserName.setText(user.getName());
            }
            // Avatar and name tags are set to null so no User from an earlier bind of this
            // recycled row stays attached.
            tvUserName.setTag(null);
        }
        ivUser.setTag(null);
        ViewUtils.updateUserAvatar(ivUser, (user != null) ? user.getAvatar() : null, imageLoader, userDisplayImageOptions);
        tvDatetime.setText(BaseUtil.formatDateTimeForTopic(topic.getChanged_timestamp()));

        //隐藏tag，显示按钮
        list_item_tag_layout.setVisibility(View.GONE);
        // Hiding the tag layout and showing the button are both undone by clear on the next bind.
        tv_button.setVisibility(View.VISIBLE);
        // ad_type 5 leaves the button unclickable and sets isObdabex, which the superclass uses for
        // the Obdabex display path.
        tv_button.setClickable(topic.getAd_type() != 5);
        isObdabex = topic.getAd_type() == 5;
        tv_button.setText(topic.getButton());
        // Caps the button at 5/18 of the screen width, for example 300 px on a 1080 px wide
        // screen.
        tv_button.setMaxWidth(metrics.widthPixels * 5 / 18);//设置button最大宽度

        tvOrderName.setVisibility(View.GONE);
        // A gray outlined badge with 2 dip side padding. update restores the normal padding and
        // color for non-ad rows.
        tvLevel.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFFDCDDE0, false, 4, metrics, 1));
        tvLevel.setText("广告");
        tvLevel.setPadding(dipToPixels(metrics, 2), 0, dipToPixels(metrics, 2), 0);
        tvLevel.setTextColor(0xFFDCDDE0);

        updateProgress(topic, false);
    }

    /**
     * Runs the superclass display first. Then, only for holders built with an AdvancedApi,
     * registers ivContent1 with it.
     */
    @Override
    public void displayImgObdabex() {
        super.displayImgObdabex();
        if (mAdvancedApi != null) {
            mAdvancedApi.register(context, ivContent1);
        }
    }

    //更新帖子数量
    public void updateTopicCount(int count) {
        // Shows the counter, for example "帖子(5)" for 5. clear hides it again on the next update.
        linear_my_topic_count.setVisibility(View.VISIBLE);
        tv_topic_count.setText("帖子" + "(" + count + ")");
    }

    /**
     * Comic info takes precedence over the content list. With comic info and show false, the line
     * is cleared and the content list is not considered. The content list is shown regardless of
     * show.
     */
    public void updateComicOrContentList(Topic topic, boolean show, ComicClickableSpan comicClickableSpan) {
        if (topic == null) {
            return;
        }
        if (topic.getComic_info() != null) {  //判断是否为漫画，有漫画显示漫画主题和名字,没有漫画显示列表名称和主题
            if (show) {
                tvComic.setVisibility(View.VISIBLE);
                topic.updateComicText(tvComic, comicClickableSpan);
            } else {
                clearComicOrContentList();
                return;
            }
        } else if (topic.getContent_list_info() != null) {
            tvComic.setVisibility(View.VISIBLE);
            topic.updateContentListText(tvComic, comicClickableSpan);
        } else {
            clearComicOrContentList();
        }
    }

    private void clearComicOrContentList() {
        tvComic.setVisibility(View.GONE);
        tvComic.setText("");
    }

    /**
     * Resets title, text and images first, then fills them. Type 0 uses setNewTitleOrContent with
     * its badges, and other types use the inherited setTitleAndContent.
     */
    public void updateTitleAndContent(Topic topic, Context context, ImageLoader imageLoader, DisplayMetrics metrics, DisplayImageOptions displayImageOptions) {
        clearTitleAndContent();
        if (topic == null) {
            return;
        }
        if (type == 0) {
            setNewTitleOrContent(topic, context, metrics, tvTitle, tvContent, false);
        } else {
            setTitleAndContent(topic, context, metrics, tvTitle, tvContent, false);
        }
        // Text is limited to 4 lines without a content image and to 2 lines when one exists.
        tvContent.setMaxLines(topic.getContentImg() == null ? 4 : 2);
        tvContent.setTag(topic);

        int i = 1;
        List<TopicContent> contents = topic.getContent();
        // The size counts all content entries, text and images alike, so the container is shown
        // whenever there are two or more entries.
        if (contents.size() > 1) {
            relative_iv_content1.setVisibility(View.VISIBLE);
        }

        // i counts image entries only. The first three images go to ivContent1 to ivContent3, and
        // the fourth image ends the loop.
        for (TopicContent tc : contents) {
            if (!tc.isImg()) {
                continue;
            }
            if (i == 1) {
                ivContent1.setVisibility(View.VISIBLE);
                // Exactly two entries uses single-image sizing for the first image. For example,
                // one text entry plus one image gives the single layout, while three entries gives
                // the multi-image layout.
                if (contents.size() == 2) {
                    if (topic.getIs_ad() == 1) {                       //广告加载另一套url方法
                        // The ad image is loaded as a bitmap, not displayed directly, so that
                        // ivContent1 can be resized to the image's real width and height once it
                        // arrives.
                        final Object request = new Object();
                        adImageRequest = request;
                        imageLoader.loadImage(tc.getCommunityMultiResizeUrl(topic.getIs_ad(), metrics.widthPixels), displayImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Applies the bitmap only if adImageRequest still holds this
                                // request. If the row was rebound in the meantime,
                                // clearTitleAndContent nulled the token or a newer load replaced
                                // it, so the stale image is dropped.
                                if (loadedImage != null && adImageRequest == request) {
                                    LayoutParamsSizeUtil.getInstance(metrics).adjustSizeForJessgoImg(ivContent1, loadedImage.getWidth(), loadedImage.getHeight());
                                    ivContent1.setVisibility(View.VISIBLE);
                                    ivContent1.setImageBitmap(loadedImage);
                                    ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {

                            }

                            @Override
                            public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {

                            }
                        });
                    } else {                       //单图大小调整
                        // Non-ad single images are sized from the width and height stored in the
                        // content entry before loading, so no bitmap callback is needed.
                        LayoutParamsSizeUtil.getInstance(metrics).setSingleImageOnTopic(ivContent1, tc.getW(), tc.getH(), metrics);
                        imageLoader.displayImage(tc.getCommunityMultiResizeUrl(topic.getIs_ad(), metrics.widthPixels), ivContent1, displayImageOptions);
                    }
                } else {                                      //多图大小调整
                    // The multi-image layout builds its URL with getIs_third_ad, while the
                    // single-image layout uses getIs_ad.
                    LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(ivContent1, tc.getW(), tc.getH(), metrics);
                    imageLoader.displayImage(tc.getCommunityMultiResizeUrl(topic.getIs_third_ad(), metrics.widthPixels), ivContent1, displayImageOptions);
                }
            } else if (i == 2) {
                ivContent2.setVisibility(View.VISIBLE);
                LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(ivContent2, tc.getW(), tc.getH(), metrics);
                imageLoader.displayImage(tc.getCommunityMultiResizeUrl(topic.getIs_third_ad(), metrics.widthPixels), ivContent2, displayImageOptions);
            } else if (i == 3) {
                ivContent3.setVisibility(View.VISIBLE);
                LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(ivContent3, tc.getW(), tc.getH(), metrics);
                imageLoader.displayImage(tc.getCommunityMultiResizeUrl(topic.getIs_third_ad(), metrics.widthPixels), ivContent3, displayImageOptions);
            } else {
                break;
            }
            i++;
        }
    }

    /**
     * Fills title and text and toggles the type-0 badges. Each badge is shown only when its flag
     * is 1, and hidden otherwise so a recycled row loses badges from the previous topic.
     */
    private void setNewTitleOrContent(Topic topic, Context context, DisplayMetrics metrics, TextView tvTitle, TextView tvContent, boolean isClick) {
        String title = topic.getTitle();
        String content = topic.getContentText();
        // An empty or null title hides the title view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvContent.setText(content);

        //加精
        if (topic.getBest() == 1) {
            tvBest.setVisibility(View.VISIBLE);
            tvBest.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFF84BF28, true, dipToPixels(metrics, 3), metrics));
        } else {
            if (tvBest.getVisibility() == View.VISIBLE) {
                tvBest.setVisibility(View.GONE);
            }
        }
        //活动
        if (topic.getActivity() == 1) {
            tvActive.setVisibility(View.VISIBLE);
            tvActive.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFFFF8F8F, true, dipToPixels(metrics, 3), metrics));
        } else {
            if (tvActive.getVisibility() == View.VISIBLE) {
                tvActive.setVisibility(View.GONE);
            }
        }
        //热门
        if (topic.getHot() == 1) {
            tvHot.setVisibility(View.VISIBLE);
            tvHot.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFFFF8F8F, true, dipToPixels(metrics, 3), metrics));
        } else {
            if (tvHot.getVisibility() == View.VISIBLE) {
                tvHot.setVisibility(View.GONE);
            }
        }
        //公告
        if (topic.getNotice() == 1) {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFFFF8F8F, true, dipToPixels(metrics, 3), metrics));
        } else {
            if (tvNotice.getVisibility() == View.VISIBLE) {
                tvNotice.setVisibility(View.GONE);
            }
        }

        //形式
        TopicsType tt = topic.getTopictypes_info();
        if (tt != null) {
            tvForm.setVisibility(View.VISIBLE);
            tvForm.setText(tt.getName());
            // The topic type's bg string sets both the text color and the outline color.
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            tvForm.setTextColor(Color.parseColor(tt.getBg()));
            tvForm.setBackgroundDrawable(GradientDrawableUtil.getInstance(Color.parseColor(tt.getBg()), false, dipToPixels(metrics, 3), metrics));
        } else {
            if (tvForm.getVisibility() == View.VISIBLE) {
                tvForm.setVisibility(View.GONE);
            }
        }
    }


    private void udpateGroup() {
    }

    /**
     * Nulling adImageRequest makes any ad image load still in flight ignore its result. Images and
     * their container are hidden until updateTitleAndContent shows them again.
     */
    public void clearTitleAndContent() {
        adImageRequest = null;
        tvTitle.setText("");
        tvContent.setText("");
        ivContent1.setVisibility(View.GONE);
        ivContent2.setVisibility(View.GONE);
        ivContent3.setVisibility(View.GONE);
        relative_iv_content1.setVisibility(View.GONE);
        ViewUtils.clearComicCover(ivContent1);
        ViewUtils.clearComicCover(ivContent2);
        ViewUtils.clearComicCover(ivContent3);
    }

    public void clearGroup() {
        tvOrderName.setText("");
        tvLevel.setText("");
        tvFromGroup.setText("");
        tvFromGroup.setText("");
    }

    /**
     * Undoes per-topic state before update fills the row: texts and avatar are emptied, the tag
     * layout is restored and the button is hidden after updateAd. The download area and the new
     * marker are hidden too.
     */
    private void clear() {
        tvFromGroup.setText("");
        tvUserName.setText("");
        tvDatetime.setText("");
        tvComic.setText("");
        ViewUtils.clearAvatar(ivUser, null);
        tvTag1.setText("");
        tvTag2.setText("");
        if (linear_my_topic_count != null) {
            linear_my_topic_count.setVisibility(View.GONE);
        }
        list_item_tag_layout.setVisibility(View.VISIBLE);
        tv_button.setVisibility(View.GONE);
        download_linear.setVisibility(View.GONE);
        iv_update.setVisibility(View.GONE);
    }

    /**
     * The height is taken as pixels and applied directly. The divider's params must be
     * LinearLayout params for the cast to succeed.
     */
    public void changeDivideHigh(int high) {
        if (divide_line != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divide_line.getLayoutParams();
            params.height = high;
            divide_line.setLayoutParams(params);
        }
    }
}
