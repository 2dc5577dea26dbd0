/*
 * Binds one row of a notification list, which shows either likes on the user's content or feed
 * events. findViews caches the row's child views once. update then sends a ReplyV3 message to one
 * setter chosen by its type and content type: topic, picture, content list, comment, review,
 * review comment, article, unknown or feed. Setters usually begin with clear(), which hides the
 * optional sections and empties text and images so a recycled row keeps nothing from its last
 * message. They then write the like count, the liker avatars and the section their kind uses.
 * Views, image loader, display options and screen metrics are shared fields, so findViews must run
 * before clear or any setter.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.model.Comic;
import com.cy.android.model.ContentList;
import com.cy.android.model.PingFen;
import com.cy.android.model.ReplyV3;
import com.cy.android.model.ThemeHtmlImage;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicComment;
import com.cy.android.model.TopicContent;
import com.cy.android.model.UpUser;
import com.cy.android.model.User;
import com.cy.android.model.Welfare;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.ComicSelectedCoverLayout;
import com.cy.android.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * setTitleAndContent, setContentListLayoutParams and goToLookManyPicture are not declared here, so
 * they come from BaseViewHolder.
 */
public class LikeViewHolder extends BaseViewHolder {
    /**
     * Screen metrics used to size images and build resized image URLs by screen width.
     */
    private DisplayMetrics metrics;
    /**
     * Used to open the picture viewer and to read the signed-in user id.
     */
    private Context context;

    /**
     * Stores its arguments only; no view exists until findViews is called with the inflated row.
     * The options passed here become the avatar options used by updateUserAvatar.
     */
    public LikeViewHolder(Context context, DisplayImageOptions displayImageOptions, ImageLoader imageLoader, DisplayMetrics metrics) {
        this.imageLoader = imageLoader;
        userDisplayImageOptions = displayImageOptions;
        this.metrics = metrics;
        this.context = context;
    }

    private View divideLine, divideLine2;

    private View manpingShared, communityShared;
    private ContentListViewHolder contentListViewHolder = new ContentListViewHolder();
    private ImageView ivLikeUser1, ivLikeUser2, ivLikeUser3, ivLikeUser4, ivLikeUser5, ivLikeMore;
    private LinearLayout linearComment, linearCommentWhat;
    private LinearLayout linearTopicAndCommentTitle;
    private RelativeLayout relative_iv_content1;
    private TextView tvLike, tvTopiced, tvTopicAndCommentTitle, tvTopicAndCommentContent, tv_img_count;
    private TextView tvTopicAndCommentComic;
    private ImageView ivTopicAndCommentContent1, ivTopicAndCommentContent2, ivTopicAndCommentContent3;
    private RelativeLayout item_Layout;
    private View goToUpListView;
    private DisplayImageOptions comicCoverDisplayImageOptions;
    private DisplayImageOptions userDisplayImageOptions;
    private LinearLayout linearComicList;
    private RelativeLayout contentListLayout;
    ComicSelectedCoverLayout comicSelectedCoverLayout;
    private ImageLoader imageLoader;

    private TextView tvPictureTitle, tvPictureContent;
    private ImageView ivPictureContent;
    private LinearLayout linearPictureTitle;

    private LinearLayout linear_point, square_layout;
    private ImageView iv_cover;
    private TextView tv_pingfen_title, tv_pingfen_content, tv_point;
    private RatingBar ratingBar;

    /**
     * Values of ReplyV3 content_type. update only checks them when the message type is 1, and
     * updateUpCount uses them to pick the noun in the like label.
     */
    public static final int UP_TOPIC = 1;
    public static final int UP_WELFARE = 2;
    public static final int UP_CONTENTLIST = 3;
    public static final int UP_COMMENT = 4;
    public static final int UP_PINGFEN = 5;   //漫评
    public static final int UP_PINGFEN_COMMENT = 6; //资讯评论
    public static final int UP_ARTICLE = 7;   //资讯

    /**
     * Must be called once per inflated row before clear, update or any setter, because every one
     * of them dereferences the views cached here.
     */
    public void findViews(View convertview, DisplayMetrics metrics) {
        //有图
        manpingShared = convertview.findViewById(R.id.manping_shared);
        linearComment = (LinearLayout) convertview.findViewById(R.id.linear_comment); //点赞
        //贴子
        communityShared = (LinearLayout) convertview.findViewById(R.id.community_shared); //点赞
        //漫单
        contentListLayout = (RelativeLayout) convertview.findViewById(R.id.comic_selected_cover_layout);
        //六宫格
        linearComicList = (LinearLayout) convertview.findViewById(R.id.linear_comic_list); //点赞

        item_Layout = (RelativeLayout) convertview.findViewById(R.id.item_layout);
        // Zeroes whatever padding the layout gave the item container.
        item_Layout.setPadding(0, 0, 0, 0);

        //去往点赞列表
        goToUpListView = convertview.findViewById(R.id.go_to_up_list);

        tvTopiced = (TextView) convertview.findViewById(R.id.tv_topic);

        tvLike = (TextView) convertview.findViewById(R.id.tv_like);
        ivLikeUser1 = (ImageView) convertview.findViewById(R.id.iv_like_user1);
        ivLikeUser2 = (ImageView) convertview.findViewById(R.id.iv_like_user2);
        ivLikeUser3 = (ImageView) convertview.findViewById(R.id.iv_like_user3);
        ivLikeUser4 = (ImageView) convertview.findViewById(R.id.iv_like_user4);
        ivLikeUser5 = (ImageView) convertview.findViewById(R.id.iv_like_user5);
        // Filled in reverse, so index 0 is the fifth avatar slot and index 4 is the first;
        // updateUserAvatar depends on this order.
        imageViews = new ArrayList<>();
        imageViews.add(ivLikeUser5);
        imageViews.add(ivLikeUser4);
        imageViews.add(ivLikeUser3);
        imageViews.add(ivLikeUser2);
        imageViews.add(ivLikeUser1);

        ivLikeMore = (ImageView) convertview.findViewById(R.id.iv_like_more);

        divideLine2 = convertview.findViewById(R.id.divide_line_2);

        // The picture section and the community section reuse the ids tv_title, tv_content and
        // li_title, so each lookup is scoped to its own container to get the right child.
        tvPictureTitle = (TextView) manpingShared.findViewById(R.id.tv_title);
        tvPictureContent = (TextView) manpingShared.findViewById(R.id.tv_content);
        ivPictureContent = (ImageView) manpingShared.findViewById(R.id.iv_content);
        linearPictureTitle = (LinearLayout) manpingShared.findViewById(R.id.li_title);

        tvTopicAndCommentTitle = (TextView) communityShared.findViewById(R.id.tv_title);
        tvTopicAndCommentComic = (TextView) communityShared.findViewById(R.id.tv_comic);
        tvTopicAndCommentContent = (TextView) communityShared.findViewById(R.id.tv_content);

        relative_iv_content1 = (RelativeLayout) communityShared.findViewById(R.id.relative_iv_content1);

        ivTopicAndCommentContent1 = (ImageView) communityShared.findViewById(R.id.iv_content1);
        ivTopicAndCommentContent2 = (ImageView) communityShared.findViewById(R.id.iv_content2);
        ivTopicAndCommentContent3 = (ImageView) communityShared.findViewById(R.id.iv_content3);

        linearTopicAndCommentTitle = (LinearLayout) communityShared.findViewById(R.id.li_title);

        tv_img_count = (TextView) communityShared.findViewById(R.id.tv_img_count);

        // Turns the three thumbnail ids into indexes 0, 1 and 2 and passes the index with the
        // clicked view to goToLookManyPicture; the setters put the image list or Welfare on the
        // view's tag before any click.
        View.OnClickListener lookPicture = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_content1:
                        goToLookManyPicture(context, v, 0);
                        break;
                    case R.id.iv_content2:
                        goToLookManyPicture(context, v, 1);
                        break;
                    case R.id.iv_content3:
                        goToLookManyPicture(context, v, 2);
                        break;
                }
            }
        };
        ivTopicAndCommentContent1.setOnClickListener(lookPicture);
        ivTopicAndCommentContent2.setOnClickListener(lookPicture);
        ivTopicAndCommentContent3.setOnClickListener(lookPicture);

        linearCommentWhat = (LinearLayout) linearComment.findViewById(R.id.linear_comment_what);

        // The grid is set up once here with the metrics, type 1 and four-cover layout params;
        // later binds only change its contents.
        comicSelectedCoverLayout = (ComicSelectedCoverLayout) contentListLayout.findViewById(R.id.image_grid);
        Log.i("tag", comicSelectedCoverLayout.getParent().toString());
        comicSelectedCoverLayout.setMetrics(metrics);
        comicSelectedCoverLayout.setType(1);
        comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getFourComicCoverRelativeLayoutParams());
        tvTopicAndCommentComic.setTextColor(-3618616);

        //加载中占位图作为背景
        ivTopicAndCommentContent1.setBackgroundResource(R.drawable.loading);
        ivTopicAndCommentContent2.setBackgroundResource(R.drawable.loading);
        ivTopicAndCommentContent3.setBackgroundResource(R.drawable.loading);
        ivPictureContent.setBackgroundResource(R.drawable.loading);

        // The review views are looked up on the whole row, not inside a section container.
        square_layout = (LinearLayout) convertview.findViewById(R.id.square_layout);
        linear_point = (LinearLayout) convertview.findViewById(R.id.linear_point);
        tv_pingfen_title = (TextView) convertview.findViewById(R.id.tv_pingfen_title);
        tv_pingfen_content = (TextView) convertview.findViewById(R.id.tv_pingfen_content);
        tv_point = (TextView) convertview.findViewById(R.id.tv_point);
        iv_cover = (ImageView) convertview.findViewById(R.id.iv_cover);
        ratingBar = (RatingBar) convertview.findViewById(R.id.rating_bar);
    }

    /**
     * Resets the row to a neutral state before a setter fills it. Tags, scale type, max lines,
     * communityShared and the content-list grid are left as the last bind set them.
     */
    public void clear() {
        tvPictureContent.setText("");
        tvPictureTitle.setText("");

        tvTopicAndCommentTitle.setText("");
        tvTopicAndCommentComic.setText("");
        tvLike.setText("");
        tvTopicAndCommentContent.setText("");
        // Made visible again because setPictureMessage hides it when a welfare item has no
        // introduction.
        tvTopicAndCommentContent.setVisibility(View.VISIBLE);
        ivPictureContent.setImageDrawable(null);

        ivTopicAndCommentContent1.setImageDrawable(null);
        ivTopicAndCommentContent2.setImageDrawable(null);
        ivTopicAndCommentContent3.setImageDrawable(null);

        ivTopicAndCommentContent1.setVisibility(View.GONE);
        ivTopicAndCommentContent2.setVisibility(View.GONE);
        ivTopicAndCommentContent3.setVisibility(View.GONE);

        ivLikeUser1.setImageDrawable(null);
        ivLikeUser2.setImageDrawable(null);
        ivLikeUser3.setImageDrawable(null);
        ivLikeUser4.setImageDrawable(null);
        ivLikeUser5.setImageDrawable(null);

        manpingShared.setVisibility(View.GONE);
        linearComicList.setVisibility(View.GONE);
        // The comment block is the default section; the content-list and review setters hide it
        // again.
        linearComment.setVisibility(View.VISIBLE);
        linearCommentWhat.setVisibility(View.GONE);

        tvTopicAndCommentTitle.setVisibility(View.GONE);
        tvTopicAndCommentComic.setVisibility(View.GONE);

        divideLine2.setVisibility(View.GONE);
        relative_iv_content1.setVisibility(View.GONE);

        // INVISIBLE, not GONE, so the count label keeps its space in the layout.
        tv_img_count.setVisibility(View.INVISIBLE);

        square_layout.setVisibility(View.GONE);
    }

    /**
     * A null message changes nothing, not even clear(), so the row keeps its previous content.
     */
    public void update(ReplyV3 msg, ComicClickableSpan comicClickable, ComicClickableSpan listClickable, DisplayImageOptions comicCoverDisplayImageOptions, DisplayImageOptions display) {
        if (msg != null) {
            int content_type = msg.getContent_type();
            goToUpListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Taps on the like count are forwarded to goToUpListView, so both views share whatever
            // listener that view holds.
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToUpListView.performClick();
                }
            });
            // Type 1 picks a setter by content_type; any other type is treated as a feed message
            // regardless of content_type.
            if (msg.getType() == 1) {
                switch (content_type) {
                    case UP_TOPIC:
                        setTopicListMessage(msg, comicClickable, listClickable, display);
                        break;
                    case UP_WELFARE:
                        setPictureMessage(msg, comicClickable, display);
                        break;
                    case UP_CONTENTLIST:
                        setContetnListMessage(msg, comicCoverDisplayImageOptions);
                        break;
                    case UP_COMMENT:
                        setCommentMessage(msg, comicClickable, listClickable, display);
                        break;
                    case UP_PINGFEN:
                        setPingFenMessage(msg);
                        break;
                    case UP_PINGFEN_COMMENT:
                        setPingFenCommentMessage(msg);
                        break;
                    case UP_ARTICLE:
                        setArticleMessage(msg);
                        break;
                    // Any content_type outside 1 to 7 falls back to showing the message's plain
                    // text.
                    default:
                        setUnKnownMessage(msg);
                        break;
                }
            } else {
                setFeedMessage(msg, comicClickable, listClickable, display);
            }
        }
    }

    //未知类型时只显示消息文字
    private void setUnKnownMessage(ReplyV3 msg) {
        // Shows the count, the avatars and msg_str in the title view, which clear() hid.
        clear();
        if (msg != null) {
            updateUpCount(msg);
            List<UpUser> upUsers = msg.getUps();
            try {
                updateUserAvatar(upUsers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTopicAndCommentTitle.setVisibility(View.VISIBLE);
            tvTopicAndCommentTitle.setText(msg.getMsg_str());
        }
    }

    /**
     * Binds a welfare picture: optional introduction text, one image sized from the image's own
     * width and height, and an optional linked comic.
     */
    public void setPictureMessage(ReplyV3 msg, ComicClickableSpan comicClickable, DisplayImageOptions display) {
        clear();
        if (msg != null) {
            updateUpCount(msg);
            try {
                updateUserAvatar(msg.getUps());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Welfare welfare = msg.getWelfare();
            if (welfare != null) {

                // An empty or null introduction hides the text view so no blank line takes space
                // above the image.
                if (TextUtils.isEmpty(welfare.getIntroduce())) {
                    tvTopicAndCommentContent.setVisibility(View.GONE);
                } else {
                    tvTopicAndCommentContent.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(welfare.getIntroduce());
                    tvTopicAndCommentContent.setText(spannableString);
                }
                ThemeHtmlImage img = welfare.getImg();
                // Sizes the view from the image's w and h first, then requests a URL resized to
                // the screen width, so the view has its final size before the bitmap loads.
                LayoutParamsSizeUtil.getInstance(metrics).setSingleImageOnTopic(ivTopicAndCommentContent1, img.getW(), img.getH(), metrics);
                imageLoader.displayImage(ImageUrlUtil.getWelfareImage(img.getU(), metrics.widthPixels), ivTopicAndCommentContent1, display);

                relative_iv_content1.setVisibility(View.VISIBLE);
                // The Welfare object is the tag here, where the topic setters store an image list.
                ivTopicAndCommentContent1.setTag(welfare);
                ivTopicAndCommentContent1.setScaleType(ImageView.ScaleType.FIT_START);
                ivTopicAndCommentContent1.setVisibility(View.VISIBLE);
                Comic comic = welfare.getComic_info();
                if (comic != null) {
                    tvTopicAndCommentComic.setVisibility(View.VISIBLE);
                    tvTopicAndCommentComic.setTag(comic);
                    tvTopicAndCommentComic.setText(comic.setComicClick(comicClickable, "此图已和", "签订契约"));
                    tvTopicAndCommentComic.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Swaps the comment block for the comic-list block before the null check, so a null message
     * still shows the list block, empty.
     */
    public void setContetnListMessage(ReplyV3 msg, DisplayImageOptions display) {
        clear();
        linearComment.setVisibility(View.GONE);
        linearComicList.setVisibility(View.VISIBLE);
        if (msg != null) {
            updateUpCount(msg);
            updateUserAvatar(msg.getUps());
            ContentList contentList = msg.getContent_list();
            if (contentList != null) {
                // Builds a fresh ContentListViewHolder each time, binds it to contentListLayout
                // and then applies the shared layout params.
                ContentListViewHolder holder = new ContentListViewHolder();
                holder.findView(contentListLayout, metrics);
                setContentListLayoutParams(contentListLayout, metrics);
                if (contentList.getUser_info() != null) {
                    // Integer.parseInt needs the signed-in id to be a decimal integer string; the
                    // parsed id goes to the holder with the list data.
                    int user_id = Integer.parseInt(AccountUtil.getSignInUserId(context));
                    holder.update(contentList, imageLoader, display, user_id, true);
                }

            }

        }
    }


    /**
     * Needs the message, its comic review and that review's comic; clear() and every other step
     * run only when all three are present.
     */
    public void setPingFenMessage(ReplyV3 msg) {
        if (msg != null && msg.getComic_review() != null) {
            PingFen comic_review = msg.getComic_review();
            Comic comic = comic_review.getComic_info();
            if (comic != null) {
                clear();
                linearComment.setVisibility(View.GONE);
                square_layout.setVisibility(View.VISIBLE);
                updateUpCount(msg);
                updateUserAvatar(msg.getUps());

                tv_pingfen_title.setText(comic_review.getTitle());
                tv_pingfen_title.setTextSize(15);
                tv_pingfen_content.setText("《" + comic.getName() + "》");
                // The score is halved for the bar: a score of 8 shows 4.0 on the RatingBar, while
                // tv_point shows "8".
                ratingBar.setRating(comic_review.getScore() / 2.0f);
                tv_point.setText(comic_review.getScore() + "");
                ViewUtils.updateComicCover(iv_cover, LayoutParamsSizeUtil.getInstance(metrics).getMessagePingFenComicCoverLayoutParams(iv_cover), comic.getCover_img(), imageLoader, comicCoverDisplayImageOptions);

            }
        }
    }

    /**
     * Runs only when the message, its comic review and its comment are all non-null; otherwise the
     * row is not reset.
     */
    private void setPingFenCommentMessage(ReplyV3 msg) {
        if (msg != null && msg.getComic_review() != null && msg.getComment() != null) {
            PingFen comic_review = msg.getComic_review();
            TopicComment comment = msg.getComment();
            clear();
            communityShared.setVisibility(View.VISIBLE);
            divideLine2.setVisibility(View.VISIBLE);
            updateUpCount(msg);
            updateUserAvatar(msg.getUps());
            // The comment text is the body; the review title is shown as the referenced item only
            // when the review has a user.
            tvTopicAndCommentContent.setText(comment.getContentText());
            User user = comic_review.getUser_info();
            if (user != null) {
                linearCommentWhat.setVisibility(View.VISIBLE);
                tvTopiced.setText("漫评：" + comic_review.getTitle());
            }
        }
    }

    /**
     * Dereferences msg directly, so callers must pass a non-null message.
     */
    public void setCommentMessage(ReplyV3 msg, ComicClickableSpan comicClickable, ComicClickableSpan listClickable, DisplayImageOptions display) {
        clear();
        communityShared.setVisibility(View.VISIBLE);
        divideLine2.setVisibility(View.VISIBLE);
        TopicComment comment = msg.getComment();
        if (comment != null) {
            updateUpCount(msg);
            List<UpUser> upUsers = msg.getUps();
            try {
                updateUserAvatar(upUsers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SpannableString spannableString = new SpannableString(comment.getContentText());
            // Lifts the 4 or 2 line cap a topic or feed bind may have left, since clear() does not
            // reset max lines.
            tvTopicAndCommentContent.setMaxLines(Integer.MAX_VALUE);
            tvTopicAndCommentContent.setText(spannableString);
            List<TopicContent> imgs = comment.getContentImgList();
            // Shows only the first image but stores the whole list as the tag; with 5 images the
            // label reads "共5张".
            if (imgs != null && imgs.size() != 0) {
                ivTopicAndCommentContent1.setTag(imgs);
                setImage(imgs.get(0), ivTopicAndCommentContent1, display);
                relative_iv_content1.setVisibility(View.VISIBLE);
                ivTopicAndCommentContent1.setVisibility(View.VISIBLE);

                tv_img_count.setVisibility(View.VISIBLE);
                tv_img_count.setText("共" + imgs.size() + "张");
            }
            setComicOrContentList(comicClickable, listClickable, comment);
            if (msg.getTopic() != null) {
                msg.getTopic().getHumanNameOnLikeMessages();
            } else if (msg.getContent_list() != null) {
                msg.getContent_list().getHumanNameOnLikeMessages();
            }
            Topic topic = msg.getTopic();
            // The original-post line appears only when the topic and its user are both present.
            User user = topic != null ? topic.getUser_info() : null;
            if (topic != null &&  user != null) {
                linearCommentWhat.setVisibility(View.VISIBLE);
                // Falls back to the topic's body text when it has no title.
                if(TextUtils.isEmpty(topic.getTitle())){
                    tvTopiced.setText("原帖：" + topic.getContentText());
                }else {
                    tvTopiced.setText("原帖：" + topic.getTitle());
                }
            }
        }
    }

    /***
     * 显示关联的漫画/漫单
     */
    private void setComicOrContentList(ComicClickableSpan comicClickable, ComicClickableSpan listClickable, Object item) {
        // Builds the linked comic or content-list line. A TopicComment gets the prefix "推荐了"; a
        // Topic gets "此贴已和" before and "签订契约" after. Any other object leaves both links null and
        // nothing changes.
        Comic comic = null;
        ContentList contentList = null;
        String beforeName = "";
        String afterName = "";
        if (item instanceof TopicComment) {
            beforeName = "推荐了";
            afterName = "";
            TopicComment comment = (TopicComment) item;
            comic = comment.getComic_info();
            contentList = comment.getContent_list_info();
        } else if (item instanceof Topic) {
            beforeName = "此贴已和";
            afterName = "签订契约";
            Topic topic = (Topic) item;
            comic = topic.getComic_info();
            contentList = topic.getContent_list_info();
        }
        if (comic != null) {
            tvTopicAndCommentComic.setVisibility(View.VISIBLE);
            tvTopicAndCommentComic.setTag(comic);
            tvTopicAndCommentComic.setText(comic.setComicClick(comicClickable, beforeName, afterName));
            tvTopicAndCommentComic.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        }
        // When both a comic and a content list exist, this block runs second, so the content
        // list's text and tag replace the comic's. The tag is the whole item here, not the
        // ContentList.
        if (contentList != null) {
            tvTopicAndCommentComic.setVisibility(View.VISIBLE);
            tvTopicAndCommentComic.setTag(item);
            tvTopicAndCommentComic.setText(contentList.setContentListClick(listClickable, beforeName, afterName));
            tvTopicAndCommentComic.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        }
    }

    /**
     * Binds a liked topic. It shares its steps with setFeedMessage and differs only in how update
     * reaches it.
     */
    private void setTopicListMessage(ReplyV3 msg, ComicClickableSpan comicclickable, ComicClickableSpan contentListClickable, DisplayImageOptions display) {
        clear();
        if (msg != null) {
            updateUpCount(msg);
            List<UpUser> upUsers = msg.getUps();
            try {
                updateUserAvatar(upUsers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Topic topic = msg.getTopic();
            if (topic != null) {
                setTitleAndContent(topic, context, metrics, tvTopicAndCommentTitle, tvTopicAndCommentContent, false);
                // The body keeps 4 lines when the topic has no content image and 2 when it has
                // one, leaving room for the thumbnails.
                tvTopicAndCommentContent.setMaxLines(topic.getContentImg() == null ? 4 : 2);
                setComicOrContentList(comicclickable, contentListClickable, topic);
                List<TopicContent> imgs = topic.getContentImgList();
                // All three thumbnails get the same list, so a click passes the full list plus its
                // own index.
                ivTopicAndCommentContent1.setTag(imgs);
                ivTopicAndCommentContent2.setTag(imgs);
                ivTopicAndCommentContent3.setTag(imgs);
                setImages(imgs, display);
            }
        }
    }

    /**
     * Does nothing for a null or empty list; otherwise it reveals the image area and at most three
     * thumbnails.
     */
    private void setImages(List<TopicContent> imgs, DisplayImageOptions display) {
        if (imgs != null && imgs.size() > 0) {
            relative_iv_content1.setVisibility(View.VISIBLE);
            // Caps the count at three: with 5 images, imgCount is 3 and images 4 and 5 are not
            // shown.
            int imgCount = imgs.size() <= 3 ? imgs.size() : 3;
            switch (imgCount) {
                // A single image uses the single-image layout and a screen-width resized URL; two
                // or three images go through setImage with the multi-image layout and the raw URL.
                case 1:
                    ivTopicAndCommentContent1.setVisibility(View.VISIBLE);
                    LayoutParamsSizeUtil.getInstance(metrics).setSingleImageOnTopic(ivTopicAndCommentContent1, imgs.get(0).getW(), imgs.get(0).getH(), metrics);
                    imageLoader.displayImage(imgs.get(0).getCommunitySingleResizeUrl(metrics.widthPixels), ivTopicAndCommentContent1, display);
                    break;
                case 2:
                    ivTopicAndCommentContent1.setVisibility(View.VISIBLE);
                    ivTopicAndCommentContent2.setVisibility(View.VISIBLE);
                    setImage(imgs.get(0), ivTopicAndCommentContent1, display);
                    setImage(imgs.get(1), ivTopicAndCommentContent2, display);
                    break;
                case 3:
                    ivTopicAndCommentContent1.setVisibility(View.VISIBLE);
                    ivTopicAndCommentContent2.setVisibility(View.VISIBLE);
                    ivTopicAndCommentContent3.setVisibility(View.VISIBLE);
                    setImage(imgs.get(0), ivTopicAndCommentContent1, display);
                    setImage(imgs.get(1), ivTopicAndCommentContent2, display);
                    setImage(imgs.get(2), ivTopicAndCommentContent3, display);
                    break;
            }
        }
    }

    /**
     * Avatar slots in reverse order, filled in findViews.
     */
    private List<ImageView> imageViews;

    /**
     * 更新用户头像
     * 点赞量大于显示的滚头像容器的时候，则只显示前几个，在数据中则是后面的几个
     */
    private void updateUserAvatar(List<UpUser> upUsers) {
        // Clear the slots first, since only as many slots as there are likers get a new avatar.
        if (upUsers != null) {
            if (upUsers.size() > 0) {
                int upCount = upUsers.size();
                int viewCount = imageViews.size();
                // With five or more likers, slot k shows upUsers[k-1] and likers beyond the fifth
                // are ignored: imageViews[0], the fifth slot, gets upUsers[4].
                if (upCount >= viewCount) {
                    for (int i = 0; i < viewCount; i++) {
                        ViewUtils.updateUserAvatar(imageViews.get(i), upUsers.get(viewCount - 1 - i).getUser_info().getAvatar(), imageLoader, userDisplayImageOptions);
                    }
                } else {
                    // With fewer likers the fill starts from the fifth slot. With 3 likers, slots
                    // 5, 4 and 3 get upUsers[2], [1] and [0], and slots 1 and 2 stay empty. A
                    // liker with null user_info throws here, which is why several callers wrap
                    // this call in try/catch.
                    for (int i = 0; i < upCount; i++) {
                        ViewUtils.updateUserAvatar(imageViews.get(i), upUsers.get(upCount - 1 - i).getUser_info().getAvatar(), imageLoader, userDisplayImageOptions);
                    }
                }
            }
        }
    }

    /**
     * Builds the header text from up_total and a noun chosen by content_type. A type-1 message
     * with an unlisted content_type gets no noun, so 12 likes read "12人赞了".
     */
    private void updateUpCount(ReplyV3 msg) {
        int up_total = msg.getUp_total();
        String str = "";
        if (msg.getType() == 1) {
            switch (msg.getContent_type()) {
                case UP_TOPIC:
                    str = "帖子";
                    break;
                case UP_WELFARE:
                    str = "图片";
                    break;
                case UP_CONTENTLIST:
                    str = "专辑";
                    break;
                case UP_COMMENT:
                    str = "帖子评论";
                    break;
                case UP_PINGFEN:
                    str = "漫评";
                    break;
                case UP_PINGFEN_COMMENT:
                // Review comments and articles share one label.
                case UP_ARTICLE:
                    str = "资讯评论";
                    break;
            }
            // For example, 3 likes on a topic give "3人赞了帖子".
            tvLike.setText(up_total + "人赞了" + str);
        } else {
            tvLike.setText(up_total + "人向你投食");
        }
    }

    /**
     * Applies the multi-image size from the image's w and h, then loads the original URL without a
     * resize step.
     */
    private void setImage(TopicContent img, ImageView iv, DisplayImageOptions display) {
        LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(iv, img.getW(), img.getH(), metrics);
        imageLoader.displayImage(img.getUrl(), iv, display);
    }

    /**
     * 资讯点赞
     */
    public void setArticleMessage(ReplyV3 msg) {
        // Shows only the comment text under the count and avatars; no image or link is bound.
        clear();
        if (msg != null) {
            updateUpCount(msg);
            List<UpUser> upUsers = msg.getUps();
            try {
                updateUserAvatar(upUsers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TopicComment comment = msg.getComment();
            if (comment != null) {
                tvTopicAndCommentContent.setText(comment.getContentText());
            }
        }
    }

    /**
     * 投食消息
     */
    public void setFeedMessage(ReplyV3 msg, ComicClickableSpan comicclickable, ComicClickableSpan contentListClickable, DisplayImageOptions display) {
        // Same steps as setTopicListMessage; updateUpCount gives it the feed label because its
        // type is not 1.
        clear();
        if (msg != null) {
            updateUpCount(msg);
            List<UpUser> upUsers = msg.getUps();
            try {
                updateUserAvatar(upUsers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Topic topic = msg.getTopic();
            if (topic != null) {
                setTitleAndContent(topic, context, metrics, tvTopicAndCommentTitle, tvTopicAndCommentContent, false);
                tvTopicAndCommentContent.setMaxLines(topic.getContentImg() == null ? 4 : 2);
                setComicOrContentList(comicclickable, contentListClickable, topic);
                List<TopicContent> imgs = topic.getContentImgList();
                ivTopicAndCommentContent1.setTag(imgs);
                ivTopicAndCommentContent2.setTag(imgs);
                ivTopicAndCommentContent3.setTag(imgs);
                setImages(imgs, display);
            }
        }
    }
}
