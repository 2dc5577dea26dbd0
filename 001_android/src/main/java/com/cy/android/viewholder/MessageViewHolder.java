/*
 * Binds one row of a message list. findViews looks up and wires the row's child views once. update
 * is then called for each item with a Reply and dispatches on its content type string to one
 * binding method, which calls clear to reset the recycled views and then fills and reveals only
 * the parts that type uses. The reply button and the content image carry their bound data as view
 * tags, and their click listeners read those tags back, so the tags set during binding must match
 * what the listeners cast to. Clickable ranges in spannable text are computed from the lengths of
 * fixed literal prefixes, so changing those literals shifts the ranges.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.cy.android.TopicActivity;
import com.cy.android.model.Comic;
import com.cy.android.model.ContentList;
import com.cy.android.model.ImagesPreview;
import com.cy.android.model.PingFen;
import com.cy.android.model.Reply;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicComment;
import com.cy.android.model.TopicContent;
import com.cy.android.model.User;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.UriUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.ComicSelectedCoverLayout;
import com.cy.android.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageViewHolder extends BaseViewHolder {

	/**
	 * Prefix written before the original topic's title or text, or before the main floor's text,
	 * in tvFloor.
	 */
	public static final String ORIGINAL_TOPIC = "原帖:";

	/**
	 * Literal placed before the type label in recommendation text; its length of 3 characters
	 * feeds the span start in updateContentSub and the fixed offset 8 in setReplyComment.
	 */
	private static final String PRE_CONTENT = "推荐了";

	/**
	 * Selector for updateContentSub: TYPE_COMIC picks the comic label and any other value picks
	 * the album label, but only 0 and 1 get a clickable span.
	 */
	private static final int TYPE_COMIC = 0;

	private static final int TYPE_CONTENT_LIST = 1;

	/**
	 * Album label, two characters long like TYPE_COMIC_NAME, which lets the single offset 8 in
	 * setReplyComment work for both comic and album lines.
	 */
	private static final String TYPE_CONTENT_LIST_NAME = "专辑";

	/**
	 * Used to start activities from the reply button and to format user names with tags.
	 */
	private Context context;

	TextView tvButtonReply;

	private TextViewFixTouchConsume tvContent;

	ImageView ivContentImage;

	TextView tvContentLine;

	View viewSquare;

	private TextViewFixTouchConsume tvContentComment;

	private TextViewFixTouchConsume tvContentSub;

	ImageView ivAvatar;

	TextView tvName;

	TextView tvComicSelectedName;

	TextView tvDateTime;

	private TextView tvFloor;

	ComicSelectedCoverLayout comicSelectedCoverLayout;

	private RelativeLayout item_layout;

	private RelativeLayout contentListLayout;

	/**
	 * Binds the album panel inside contentListLayout; created once in the constructor and attached
	 * to that layout again by findView on every album bind.
	 */
	ContentListViewHolder contentListViewHolder;

	View viewGroupTop;

	ImageView ivGameIcon;

	private RatingBar ratingBar;

	/**
	 * Loader set by the constructor; updateUserInfo and the image loads in the topic, floor and
	 * rating binders use this field rather than the loader passed to update.
	 */
	ImageLoader imageLoader;

	private View.OnClickListener onGotoUserClickListener;

	/**
	 * Avatar display options, used only by updateUserInfo.
	 */
	private DisplayImageOptions userDisplayImageOptions;

	private static final String TYPE_COMIC_NAME = "漫画";

	private static final int MAN_PING = 12;

	private static final int COMIC_LIST = 13;

	private static final int GAME = 14;

	private static final int HTML5 = 15;

	private static final int SYSTEM_MESSAGE = 11;

	boolean isLast = false;

	private RelativeLayout relative_iv_content1;

	private LinearLayout linear_point;

	private TextView tv_img_count;

	private TextView tv_point;

	private TextView tv_best;

	private LinearLayout linear_pingfen;

	public MessageViewHolder(Context context, DisplayImageOptions userDisplayImageOptions, ImageLoader imageLoader,
			View.OnClickListener onGotoUserClickListener) {
		// Only stores collaborators; the view fields stay null until findViews is called with the
		// inflated row.
		this.context = context;
		contentListViewHolder = new ContentListViewHolder();
		this.userDisplayImageOptions = userDisplayImageOptions;
		this.imageLoader = imageLoader;
		this.onGotoUserClickListener = onGotoUserClickListener;

	}

	@SuppressWarnings("deprecation")
	public void findViews(View convertView, DisplayMetrics metrics) {
		tvName = (TextView) convertView.findViewById(R.id.name);

		tvDateTime = (TextView) convertView.findViewById(R.id.datetime);

		tvButtonReply = (TextView) convertView.findViewById(R.id.button_reply);
		tvButtonReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the Reply set by update; before any bind it is null and the tap is
				// ignored.
				Reply msg = (Reply) v.getTag();
				if (msg != null) {
					TopicComment comment = msg.getComment();
					TopicComment main_floor_info = msg.getMain_floor_info();
					Topic topic = msg.getTopic();
					ContentList content_list = msg.getContent_list();
					// For the article case intent stays null when there is no article or no intent
					// for its URL, which the check in that branch catches.
					Intent intent = null;
					Bundle bundle = new Bundle();
					String content_type = msg.getContent_type();
					// "c_t" and "r_tc" open the topic to reply to the comment, "c_cl" the album,
					// "r_ac" the article. Every other content type ignores the tap.
					if ("c_t".equals(content_type) || "r_tc".equals(content_type)) {
						if (topic == null || comment == null) {
							return;
						}
						intent = new Intent(context, TopicActivity.class);
						bundle.putSerializable("comic", topic.getComic_info());
						bundle.putSerializable("topic", topic);
						// Topic replies pass type 1 and album replies pass type 4, each with
						// reply_id set to the comment's id.
						bundle.putInt("type", 1);
						bundle.putInt("reply_id", comment.getId());
						intent.putExtras(bundle);
					} else if ("c_cl".equals(content_type)) {
						if (content_list == null || comment == null) {
							return;
						}
						intent = new Intent(context, TopicActivity.class);
						bundle.putSerializable("content_list", content_list);
						bundle.putSerializable("content_list_comment", comment);
						bundle.putInt("reply_id", comment.getId());
						bundle.putInt("type", 4);
						intent.putExtras(bundle);
					} else if ("r_ac".equals(content_type)) {// 评论
						if (msg.getArticle() != null) {
							// Opens whatever intent UriUtil builds from the article URL and
							// attaches the comment to it.
							intent = UriUtil.getOpenUrlIntent(context, msg.getArticle().getArticle_url());
							bundle.putSerializable("comment", msg.getComment());
						}
						if (intent == null) {
							return;
						}
						intent.putExtras(bundle);
					} else {
						return;
					}
					context.startActivity(intent);
				}
			}
		});

		tvContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.content);

		ivContentImage = (ImageView) convertView.findViewById(R.id.content_image);
		tv_img_count = (TextView) convertView.findViewById(R.id.tv_img_count);
		relative_iv_content1 = (RelativeLayout) convertView.findViewById(R.id.relative_iv_content1);
		// Taps pass the view itself, whose tag is the ImagesPreview set by the binders, with index
		// 0.
		ivContentImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToLookManyPicture(context, v, 0);
			}
		});
		tvContentSub = (TextViewFixTouchConsume) convertView.findViewById(R.id.content_sub);
		tvContentComment = (TextViewFixTouchConsume) convertView.findViewById(R.id.content_comment);

		tvContentLine = (TextView) convertView.findViewById(R.id.content_line);

		tvComicSelectedName = (TextView) convertView.findViewById(R.id.comic_selected_name);

		ivAvatar = (ImageView) convertView.findViewById(R.id.avatar);

		viewSquare = convertView.findViewById(R.id.square_layout);

		contentListLayout = (RelativeLayout) convertView.findViewById(R.id.comic_selected_cover_layout);
		// The cover grid is looked up inside contentListLayout, so R.id.image_grid must be a
		// descendant of that layout.
		comicSelectedCoverLayout = (ComicSelectedCoverLayout) contentListLayout.findViewById(R.id.image_grid);

		Log.i("tag", comicSelectedCoverLayout.getParent().toString());
		// Metrics, type 1 and the four-cover layout params are applied once here, and no binder
		// changes them afterwards.
		comicSelectedCoverLayout.setMetrics(metrics);
		comicSelectedCoverLayout.setType(1);
		comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics)
				.getFourComicCoverLayoutParams());

		ivGameIcon = (ImageView) convertView.findViewById(R.id.game_icon);

		tvFloor = (TextView) convertView.findViewById(R.id.floor);

		// The loading drawable is a background, so it shows while the loader fills the foreground
		// image and again after clear sets that image to null.
		ivContentImage.setBackgroundResource(R.drawable.loading);

		ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);

		linear_point = (LinearLayout) convertView.findViewById(R.id.linear_point);
		linear_pingfen = (LinearLayout) convertView.findViewById(R.id.linear_pingfen);
		tv_point = (TextView) convertView.findViewById(R.id.tv_point);
		tv_best = (TextView) convertView.findViewById(R.id.tv_best);
	}

	@SuppressWarnings("deprecation")
	public void update(Reply msg, //
			User signInUser, //
			ImageLoader imageLoader, //
			DisplayImageOptions comicCoverDisplayImageOptions, //
			DisplayMetrics metrics, //
			ComicClickableSpan comicClickableSpan,//
			ComicClickableSpan contentListClickableSpan, DisplayImageOptions displayImageOptions) {
		if (msg != null) {

			int user_id = signInUser.getId();

			// The button is tagged before dispatch, so even types that leave the button invisible
			// carry the current Reply.
			tvButtonReply.setTag(msg);

			String content_type = msg.getContent_type();
			if ("c_t".equals(content_type)) {
				setTopicRely(msg, signInUser, metrics, comicClickableSpan, contentListClickableSpan, displayImageOptions);
			} else if ("ir_tc".equals(content_type)) {
				// "ir_tc" and "r_tc" bind the same way; only the reply button listener tells them
				// apart, since it opens the topic for "r_tc" and ignores "ir_tc".
				setFloorCommentRely(msg, signInUser, metrics, comicClickableSpan, contentListClickableSpan,
						displayImageOptions);
			} else if ("r_tc".equals(content_type)) {
				setFloorCommentRely(msg, signInUser, metrics, comicClickableSpan, contentListClickableSpan,
						displayImageOptions);
			} else if ("c_cl".equals(content_type)) {
				setContetnListMessage(msg, user_id, imageLoader, comicCoverDisplayImageOptions, metrics,
						displayImageOptions);
			} else if ("b_cl".equals(content_type)) {
				// For "b_cl" the album is bound first. setSystemMessage then calls clear, which
				// hides the album panel and empties the texts, and re-showing contentListLayout
				// afterwards brings back the panel with the album data still in it, beneath the
				// system text.
				setContetnListMessage(msg, user_id, imageLoader, comicCoverDisplayImageOptions, metrics,
						displayImageOptions);
				// The topic is passed as Object; setSystemMessage shows its title and text only
				// when it is a Topic.
				setSystemMessage(msg.getMsg_str(), msg.getHumanCreateTime(), msg.getTopic());
				contentListLayout.setVisibility(View.VISIBLE);
			} else if ("b_t".equals(content_type)) {
				setSystemMessage(msg.getMsg_str(), msg.getHumanCreateTime(), msg.getTopic());
			} else if ("t_t".equals(content_type)) {
				setSystemMessage(msg.getMsg_str(), msg.getHumanCreateTime(), msg.getTopic());
			} else if ("t_ct".equals(content_type)) {
				setSystemMessage(msg.getMsg_str(), msg.getHumanCreateTime(), msg.getTopic());
			} else if ("c_cr".equals(content_type)) {
				setPingFenReplyMessage(msg, metrics, comicCoverDisplayImageOptions, signInUser);
			} else if ("r_crc".equals(content_type)) {
				setPingFenCommentReply(msg, metrics, comicCoverDisplayImageOptions, signInUser);
			} else if ("r_ac".equals(content_type)) {// 评论
				setArticleMessage(msg, metrics, signInUser);
			} else {
				setUnKnownMessage(msg.getMsg_str(), msg.getHumanCreateTime());
			}
		}
	}

	/**
	 * Puts back the default state of every view that some binder can change, so a recycled row
	 * never shows leftovers from its previous item. The reply button becomes INVISIBLE rather than
	 * GONE, so it keeps its space in the layout. A new view that a binder shows or restyles needs
	 * a matching reset here.
	 */
	public void clear() {
		tvButtonReply.setVisibility(View.INVISIBLE);
		ivContentImage.setVisibility(View.GONE);
		tvContentSub.setVisibility(View.GONE);
		tvContentLine.setVisibility(View.GONE);
		tvContentComment.setVisibility(View.GONE);
		tvName.setTextColor(Color.BLACK);
		tvContent.setTextColor(Color.BLACK);
		contentListLayout.setVisibility(View.GONE);
		tvComicSelectedName.setVisibility(View.GONE);
		ivGameIcon.setVisibility(View.GONE);
		tvFloor.setVisibility(View.GONE);
		tv_img_count.setVisibility(View.INVISIBLE);
		relative_iv_content1.setVisibility(View.GONE);

		tvContentSub.setText("");
		tvContentLine.setText("");
		tvContentComment.setText("");
		tvContent.setText("");
		tvComicSelectedName.setText("");
		tvName.setText("");
		tvFloor.setText("");
		tvComicSelectedName.setText("");

		tvDateTime.setText("");

		tvFloor.setText("");

		ivGameIcon.setImageDrawable(null);
		ivContentImage.setImageDrawable(null);
		ivAvatar.setImageDrawable(null);
		// Size 15 is the default restored here, and the rating binders also set it explicitly.
		tvComicSelectedName.setTextSize(15);
		linear_point.setVisibility(View.GONE);
		// The rating binders add a 3dp top padding; resetting it to zero keeps other types from
		// inheriting it.
		linear_pingfen.setPadding(0, 0, 0, 0);
	}

	/**
	 * 未知消息
	 * 
	 * @param content
	 * @param datetime
	 **/
	private void setUnKnownMessage(String content, String datetime) {
		clear();

		tvName.setText("系统消息");
		tvName.setTextColor(Color.rgb(255, 111, 111));

		tvDateTime.setText(datetime);
		tvContent.setText(content);
		ivAvatar.setImageResource(R.drawable.message_icon);
		// viewSquare is hidden here, and nothing in this class makes it visible again.
		viewSquare.setVisibility(View.GONE);

	}

	/**
	 * 系统消息
	 * 
	 * @param content
	 * @param datetime
	 */
	private void setSystemMessage(String content, String datetime, Object obj) {
		clear();
		// The optional Topic adds a title line and its content text; a null or non-Topic object
		// leaves both views hidden by clear.
		if (obj != null && obj instanceof Topic) {
			Topic t = (Topic) obj;
			tvComicSelectedName.setVisibility(View.VISIBLE);
			tvFloor.setVisibility(View.VISIBLE);
			tvComicSelectedName.setText("我 :" + t.getTitle());
			tvFloor.setText(t.getContentText());
		}

		tvName.setText("系统消息");
		tvName.setTextColor(Color.rgb(255, 111, 111));
		tvDateTime.setText(datetime);
		tvContent.setText(content);
		tvContent.setTextColor(Color.rgb(255, 111, 111));
		ivAvatar.setImageResource(R.drawable.message_icon);

	}

	/**
	 * 文章类型的通知
	 */
	private void setComicMessage() {
		clear();
		ivContentImage.setVisibility(View.VISIBLE);
		tvComicSelectedName.setVisibility(View.VISIBLE);
		tvFloor.setVisibility(View.VISIBLE);
		tvFloor.setText("平时过程中多掉装备回去拆，练级办法上篇已讲，不再叙述，区别现在可以刷任务大大提高升级速度。如果练级过程中装备提升快，可以直接换合适的难度打，能迅速秒白怪即可。到了61级，这时候应该身上有50+秘境门票了。有条件就把装备弄一下，尽可能打T1难度，继续刷A1任务或者是换口味刷秘境都可以，注意如果刷秘境，到BOSS死就走回去交任务，不要纠结剩下的图");
		tvComicSelectedName.setText("文章");
		ivAvatar.setImageResource(R.drawable.user_icon);
	}

	public void setContetnListMessage(Reply msg, int user_id,//
			ImageLoader imageLoader, //
			DisplayImageOptions comicCoverDisplayImageOptions, //
			DisplayMetrics metrics, DisplayImageOptions displayImageOptions) {

		if (msg != null && imageLoader != null && comicCoverDisplayImageOptions != null) {

			ContentList contentList = msg.getContent_list();
			TopicComment comment = msg.getComment();

			if (contentList != null) {

				clear();
				tvButtonReply.setVisibility(View.VISIBLE);
				tvDateTime.setText(msg.getHumanCreateTime());
				contentListLayout.setVisibility(View.VISIBLE);
				// findView attaches the shared helper to this row's album layout and must run
				// before its update; it runs on every bind because the same helper serves the
				// holder for its whole lifetime.
				contentListViewHolder.findView(contentListLayout, metrics);
				setContentListLayoutParams(contentListLayout, metrics);
				contentListViewHolder.update(contentList,// 更新面板
						imageLoader,//
						comicCoverDisplayImageOptions, //
						user_id,//
						true);

				if (comment != null) {

					TopicContent img = comment.getContentImg();
					if (img != null) {
						// The preview starts at index 0 and holds the comment's full image list;
						// it becomes the tag that the image click listener passes on.
						ImagesPreview ip = new ImagesPreview();
						ip.setCurrent(0);
						ip.setList(comment.getContentImgList());

						ivContentImage.setTag(ip);
						ivContentImage.setVisibility(View.VISIBLE);

						// The view is sized from the first image's stored width and height before
						// loading, and the URL requests a resize to the screen width in pixels.
						LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(//
								ivContentImage, //
								img.getW(),//
								img.getH(),
								metrics);

						imageLoader.displayImage(//
								comment.getContentImg().getCommunityMultiResizeUrl(metrics.widthPixels),//
								ivContentImage, //
								displayImageOptions);

					}

					tvContent.setText(comment.getContentText());

					User u = comment.getUser_info();

					updateUserInfo(imageLoader, metrics, u);

					TopicComment reply = comment.getReply();
					// The quoted reply gets the separator line above it; with no reply both stay
					// hidden from clear.
					if (reply != null) {
						tvContentComment.setVisibility(View.VISIBLE);
						tvContentLine.setVisibility(View.VISIBLE);
						tvContentComment.setText(reply.getContentText());
					}
				}
			}
		}
	}

	private void updateUserInfo(ImageLoader imageLoader, DisplayMetrics metrics, User u) {
		// A null user leaves the avatar and name as clear left them; otherwise the User becomes
		// the avatar's tag.
		if (u != null) {
			ivAvatar.setTag(u);
			tvName.setText(u.getNameWithTag(context, metrics));
			ViewUtils.updateUserAvatar(ivAvatar, //
					u.getAvatar(), //
					imageLoader, //
					userDisplayImageOptions);
		}
	}

	/**
	 * 评分回复
	 * 
	 * @param msg
	 * @param metrics
	 * @param comicCoverDisplayImageOptions
	 * @param signInUser
	 */
	public void setPingFenReplyMessage(Reply msg, DisplayMetrics metrics, //
			DisplayImageOptions comicCoverDisplayImageOptions, User signInUser) {
		PingFen comic_review = msg.getComic_review();
		TopicComment comment = msg.getComment();

		if (comic_review != null && comment != null && comic_review.getComic_info() != null) {
			Comic comic = comic_review.getComic_info();
			clear();
			// clear resets this 3dp top padding on the rating row.
			linear_pingfen.setPadding(0, dipToPixels(metrics, 3), 0, 0);
			linear_point.setVisibility(View.VISIBLE);
			tvFloor.setVisibility(View.VISIBLE);
			ivGameIcon.setVisibility(View.VISIBLE);
			tvButtonReply.setVisibility(View.VISIBLE);
			tvComicSelectedName.setVisibility(View.VISIBLE);
			tvComicSelectedName.setTextSize(15);
			tvFloor.setText("《" + comic.getName() + "》");
			User u = comment.getUser_info();
			updateUserInfo(imageLoader, metrics, u);
			tvDateTime.setText(comment.getHumanCreateTime());
			tvComicSelectedName.setText(comic_review.getTitle());
			// The score is shown as text and also as stars at half its value, so a score of 8
			// gives a rating of 4.
			tv_point.setText(comic_review.getScore() + "");
			// The badge shows only when best is exactly 1.
			tv_best.setVisibility(comic_review.getBest() == 1 ? View.VISIBLE : View.GONE);
			ratingBar.setRating(comic_review.getScore() / 2);
			SpannableString sss = new SpannableString(comment.getContentText());
			setKeyWordClickable(context, tvContent, sss, URL_PATTERN);

			// 5dp of horizontal and 3dp of vertical padding frame the cover before
			// updateComicCover applies the layout params and loads the image.
			ivGameIcon.setPadding(dipToPixels(metrics, 5), dipToPixels(metrics, 3), dipToPixels(metrics, 5),
					dipToPixels(metrics, 3));
			ViewUtils.updateComicCover(ivGameIcon,
					LayoutParamsSizeUtil.getInstance(metrics).getMessagePingFenComicCoverLayoutParams(ivGameIcon),
					comic.getCover_img(), imageLoader, comicCoverDisplayImageOptions);

			// A null reply leaves the quoted line hidden.
			updateMiddleMessage(signInUser, comment.getReply());
		}
	}

	// 评分评论的回复
	private void setPingFenCommentReply(Reply msg, DisplayMetrics metrics, //
			DisplayImageOptions comicCoverDisplayImageOptions, User signInUser) {
		PingFen comic_review = msg.getComic_review();
		TopicComment comment = msg.getComment();
		Comic comic = comic_review != null ? comic_review.getComic_info() : null;

		if (comic_review != null && comment != null && comic != null) {
			clear();
			linear_pingfen.setPadding(0, dipToPixels(metrics, 3), 0, 0);
			linear_point.setVisibility(View.VISIBLE);
			tvFloor.setVisibility(View.VISIBLE);
			ivGameIcon.setVisibility(View.VISIBLE);
			tvButtonReply.setVisibility(View.VISIBLE);
			tvComicSelectedName.setVisibility(View.VISIBLE);
			tvComicSelectedName.setTextSize(15);
			tvFloor.setText("《" + comic.getName() + "》");
			User u = comment.getUser_info();
			updateUserInfo(imageLoader, metrics, u);
			tvDateTime.setText(comment.getHumanCreateTime());
			tvComicSelectedName.setText(comic_review.getTitle());
			tv_point.setText(comic_review.getScore() + "");
			tv_best.setVisibility(comic_review.getBest() == 1 ? View.VISIBLE : View.GONE);
			ratingBar.setRating(comic_review.getScore() / 2);
			SpannableString sss = new SpannableString(comment.getContentText());
			setKeyWordClickable(context, tvContent, sss, URL_PATTERN);

			ivGameIcon.setPadding(dipToPixels(metrics, 5), dipToPixels(metrics, 3), dipToPixels(metrics, 5),
					dipToPixels(metrics, 3));
			ViewUtils.updateComicCover(ivGameIcon,
					LayoutParamsSizeUtil.getInstance(metrics).getMessagePingFenComicCoverLayoutParams(ivGameIcon),
					comic.getCover_img(), imageLoader, comicCoverDisplayImageOptions);

			TopicComment reply = comment.getReply();

			updateMiddleMessage(signInUser, reply);
		}

	}

	/**
	 * Shows the quoted reply below the content: the self prefix when the signed-in user wrote it,
	 * otherwise the author's name. When the author info is also missing, the line and separator
	 * still show but the text is empty, because clear emptied it.
	 */
	private void updateMiddleMessage(User signInUser, TopicComment reply) {
		if (reply != null) {
			tvContentLine.setVisibility(View.VISIBLE);
			tvContentComment.setVisibility(View.VISIBLE);
			if (signInUser != null && signInUser.getId() == reply.getUser_id()) {
				tvContentComment.setText("我：" + reply.getContentText());
			} else if (reply.getUser_info() != null) {
				tvContentComment.setText(reply.getUser_info().getName() + "：" + reply.getContentText());
			}
		}
	}

	/**
	 * 游戏类型的通知
	 */
	public void setGameMessage() {
		clear();
		ivGameIcon.setVisibility(View.VISIBLE);
		tvComicSelectedName.setVisibility(View.VISIBLE);
		tvFloor.setVisibility(View.VISIBLE);
		tvFloor.setText("23评论");
		ivGameIcon.setImageResource(R.drawable.ic_launcher);
		tvComicSelectedName.setText("漫画");
	}

	/**
	 * 文章
	 * 
	 * @param msg
	 * @param metrics
	 * @param signInUser
	 */
	@SuppressWarnings("deprecation")
	public void setArticleMessage(Reply msg, DisplayMetrics metrics, User signInUser) {
		if (msg != null && msg.getComment() != null) {
			clear();
			TopicComment comment = msg.getComment();
			tvButtonReply.setVisibility(View.VISIBLE);
			tvFloor.setVisibility(View.VISIBLE);
			User u = comment.getUser_info();
			updateUserInfo(imageLoader, metrics, u);
			tvDateTime.setText(comment.getHumanCreateTime());

			SpannableString sss = new SpannableString(comment.getContentText());
			setKeyWordClickable(context, tvContent, sss, URL_PATTERN);

			TopicComment reply = msg.getComment().getReply();// 回复信息
			if (reply != null) {
				tvFloor.setText("我的评论:" + reply.getContentText());
			}
		}
	}

	public void setTopicRely(Reply msg,// 
			User signInUser,//
			DisplayMetrics metrics, //
			final ComicClickableSpan comicClickableSpan, //
			final ComicClickableSpan contentListClickableSpan, DisplayImageOptions displayImageOptions) {
		clear();
		Topic topic = msg.getTopic();
		TopicComment comment = msg.getComment();
		TopicComment main_floor_comment = msg.getMain_floor_info();
		if (comment != null && (topic != null || main_floor_comment != null)) {
			tvButtonReply.setVisibility(View.VISIBLE);
			tvFloor.setVisibility(View.VISIBLE);
			User u = comment.getUser_info();
			updateUserInfo(imageLoader, metrics, u);

			tvDateTime.setText(comment.getHumanCreateTime());
			tvComicSelectedName.setVisibility(View.GONE);
			if (topic != null) {// 回复帖子
				if (!TextUtils.isEmpty(topic.getTitle())) {
					tvFloor.setText(ORIGINAL_TOPIC + topic.getTitle());
				} else {
					tvFloor.setText(ORIGINAL_TOPIC + topic.getContentText());
				}
				final SpannableString ss = new SpannableString(comment.getContentText());
				setKeyWordClickable(context, tvContent, ss, URL_PATTERN);

				// 图片
				TopicContent img = comment.getContentImg();
				if (img != null) {
					ImagesPreview ip = new ImagesPreview();
					ip.setCurrent(0);
					ip.setList(comment.getContentImgList());
					ivContentImage.setTag(ip);
					ivContentImage.setVisibility(View.VISIBLE);

					LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(ivContentImage, //
							img.getW(),//
							img.getH(),
							metrics);

					imageLoader.displayImage(//
							comment.getContentImg().getCommunityMultiResizeUrl(metrics.widthPixels),
							ivContentImage, //
							displayImageOptions);

					tv_img_count.setVisibility(View.VISIBLE);
					relative_iv_content1.setVisibility(View.VISIBLE);
					// The count is the size of getContentImgList, while this branch is entered
					// when getContentImg is non-null.
					tv_img_count.setText("共" + comment.getContentImgList().size() + "张");

				}

				ContentList contentList = comment.getContent_list_info();
				Comic comic = comment.getComic_info();

				if (comic != null) {
					updateContentSub(TYPE_COMIC, comic.getName(), comic);
				}

				// When both a comic and an album are present, this second call overwrites
				// tvContentSub, so only the album shows.
				if (contentList != null) {
					updateContentSub(TYPE_CONTENT_LIST, contentList.getTitle(), contentList);
				}

			} else {
				tvComicSelectedName.setVisibility(View.GONE);
				tvFloor.setText(ORIGINAL_TOPIC + main_floor_comment.getContentText());
				// name stays empty when the answered comment or its author is missing, leaving the
				// plain comment text.
				String name = "";
				TopicComment rely = comment.getReply();
				if (rely != null&&rely.getUser_info()!=null) {
					name = "回复" + rely.getUser_info().getName() + ":";
				}
				SpannableString sss = new SpannableString(name + comment.getContentText());
				setKeyWordClickable(context, tvContent, sss, URL_PATTERN);
			}

		}
	}

	/**
	 * 回复评论
	 */
	public void setCommentRely(Reply msg, // 
			User signInUser, // 
			DisplayMetrics metrics, //
			final ComicClickableSpan comicClickableSpan, //
			final ComicClickableSpan contentListClickableSpan, DisplayImageOptions displayImageOptions) {
		// Binds a topic comment showing the topic author and title, the topic text, the comment
		// with its images, the reply it answers and any recommendation. Without a topic or a
		// signed-in user, only clear's reset and, with a topic, the reply button and title view
		// remain; when both are present the comment must be non-null.
		clear();

		Topic topic = msg.getTopic();
		TopicComment comment = msg.getComment();

		if (topic != null) {// 回复帖子
			tvButtonReply.setVisibility(View.VISIBLE);
			tvComicSelectedName.setVisibility(View.VISIBLE);
			if (signInUser != null) {
				// The title gets the self prefix when the signed-in user wrote the topic and the
				// author's name otherwise; it stays empty when the author info is missing.
				if (topic.getUser_id() == signInUser.getId()) {
					tvComicSelectedName.setText("我：" + topic.getTitle());
				} else {
					if (topic.getUser_info() != null) {
						tvComicSelectedName.setText(topic.getUser_info().getName() + "：" + topic.getTitle());
					}
				}
				tvFloor.setVisibility(View.VISIBLE);
				tvFloor.setText(topic.getContentText());
				User u = comment.getUser_info();
				updateUserInfo(imageLoader, metrics, u);
				tvDateTime.setText(comment.getHumanCreateTime());
				SpannableString sss = new SpannableString(comment.getContentText());
				setKeyWordClickable(context, tvContent, sss, URL_PATTERN);

				// 评论图片
				List<TopicContent> imgs = comment.getContentImgList();
				if (imgs != null && imgs.size() > 0) {
					ImagesPreview ip = new ImagesPreview();
					ip.setCurrent(0);
					ip.setList(imgs);
					ivContentImage.setTag(ip);
					ivContentImage.setVisibility(View.VISIBLE);

					// Sizing uses the first image in the list, while the URL comes from
					// getContentImg.
					LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(ivContentImage, //
							imgs.get(0).getW(),//
							imgs.get(0).getH(),
							metrics);

					imageLoader.displayImage(//
							comment.getContentImg().getCommunityMultiResizeUrl(metrics.widthPixels),
							ivContentImage, //
							displayImageOptions);

					tv_img_count.setVisibility(View.VISIBLE);
					relative_iv_content1.setVisibility(View.VISIBLE);
					tv_img_count.setText("共" + imgs.size() + "张");

				}

				TopicComment reply = comment.getReply();

				setReplyComment(signInUser, comicClickableSpan, contentListClickableSpan, topic, reply);

				Comic comic = comment.getComic_info();
				ContentList contentList = comment.getContent_list_info();

				if (comic != null) {
					updateContentSub(TYPE_COMIC, comic.getName(), comic);
				}

				if (contentList != null) {
					updateContentSub(TYPE_CONTENT_LIST, contentList.getTitle(), contentList);
				}
			}
		}
	}

	/**
	 * 楼层回复
	 */
	public void setFloorCommentRely(Reply msg, // 
			User signInUser,//
			DisplayMetrics metrics, //
			final ComicClickableSpan comicClickableSpan, //
			final ComicClickableSpan contentListClickableSpan, DisplayImageOptions displayImageOptions) {
		// Binds a reply inside a floor ("ir_tc", "r_tc"): the main-floor text in tvFloor, the
		// comment prefixed with the answered user's name, the images and any recommendation. It
		// needs the main floor, the comment and a signed-in user. When only the user is missing,
		// the reply button is the one element shown after clear.
		clear();

		TopicComment main_floor_comment = msg.getMain_floor_info();
		TopicComment comment = msg.getComment();
		if (main_floor_comment != null && comment != null) {
			tvButtonReply.setVisibility(View.VISIBLE);
			tvComicSelectedName.setVisibility(View.GONE);
			if (signInUser != null) {
				tvFloor.setVisibility(View.VISIBLE);
				tvFloor.setText(ORIGINAL_TOPIC + main_floor_comment.getContentText());
				User u = comment.getUser_info();
				updateUserInfo(imageLoader, metrics, u);
				tvDateTime.setText(comment.getHumanCreateTime());
				String name = "";
				TopicComment rely = comment.getReply();
				if (rely != null && rely.getUser_info() != null) {
					name = "回复 " + rely.getUser_info().getName() + ":";
				}
				SpannableString sss = new SpannableString(name + comment.getContentText());
				setKeyWordClickable(context, tvContent, sss, URL_PATTERN);

				// 评论图片
				List<TopicContent> imgs = comment.getContentImgList();
				if (imgs != null && imgs.size() > 0) {
					ImagesPreview ip = new ImagesPreview();
					ip.setCurrent(0);
					ip.setList(imgs);
					ivContentImage.setTag(ip);
					ivContentImage.setVisibility(View.VISIBLE);

					LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(ivContentImage, //
							imgs.get(0).getW(),//
							imgs.get(0).getH(),
							metrics);

					imageLoader.displayImage(//
							comment.getContentImg().getCommunityMultiResizeUrl(metrics.widthPixels),
							ivContentImage, //
							displayImageOptions);

					tv_img_count.setVisibility(View.VISIBLE);
					relative_iv_content1.setVisibility(View.VISIBLE);
					tv_img_count.setText("共" + imgs.size() + "张");

				}

				Comic comic = comment.getComic_info();
				ContentList contentList = comment.getContent_list_info();

				if (comic != null) {
					updateContentSub(TYPE_COMIC, comic.getName(), comic);
				}

				if (contentList != null) {
					updateContentSub(TYPE_CONTENT_LIST, contentList.getTitle(), contentList);
				}
			}
		}
	}

	private void setReplyComment(User user,//
			final ComicClickableSpan comicClickableSpan, //
			final ComicClickableSpan contentListClickableSpan, //
			Topic topic, //
			TopicComment reply) {
		if (reply != null) {
			tvContentLine.setVisibility(View.VISIBLE);
			tvContentComment.setVisibility(View.VISIBLE);
			tvContentComment.setTag(reply);

			ContentList contentList = reply.getContent_list_info();
			Comic comic = reply.getComic_info();
			List<TopicContent> imgList = reply.getContentImgList();
			String str = "";
			String s;
			// user must be non-null here, and replies by other users must carry user info.
			if (user.getId() == reply.getUser_id()) {
				s = "我：";
			} else {
				s = reply.getUser_info().getName() + "：";
			}

			SpannableString ss = new SpannableString(s + reply.getContentText());

			ComicClickableSpan ccs = null;

			int nameLength = s.length();
			// The offsets below are counted in characters of the prefix and the reply text; a
			// 2-character prefix with the text "hi" puts the image link at index 4.
			int contentLength = reply.getContentText().length();

			// 回复有图片
			if (imgList != null && imgList.size() > 0) {
				ImagesPreview ip = new ImagesPreview();
				ip.setCurrent(0);
				ip.setList(imgList);
				ccs = new ComicClickableSpan() {

					@Override
					public void onClick(View widget) {
						goToLookManyPicture(context, widget, 0);
					}
				};
				// With 3 images the appended text is 6 characters, so in that example the link
				// covers indices 4 to 10.
				str = "[" + imgList.size() + "张图片]";
				ss = new SpannableString(s + reply.getContentText() + str);
				ss.setSpan(ccs, nameLength + contentLength, nameLength + contentLength + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// 8：换行、"——"、推荐了、类型名的长度之和，链接从《开始
			String s1;
			if (comic != null) {
				s1 = "——" + PRE_CONTENT + TYPE_COMIC_NAME + "《" + comic.getName() + "》";
				ss = new SpannableString(s + reply.getContentText() + str + "\n" + s1);
				ss.setSpan(ccs, nameLength + contentLength, nameLength + contentLength + str.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// With a 2-character prefix, 2-character text and no images, the start is 0 + 8 +
				// 2 + 2 = 12, the index of 《 after the line break, the dash pair, PRE_CONTENT and
				// the type label. The end adds the name's length plus 2, so both brackets fall
				// inside the span.
				ss.setSpan(comicClickableSpan, str.length() + 8 + nameLength + contentLength,
						str.length() + 8 + contentLength + nameLength + comic.getName().length() + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// When both a comic and an album are present, this rebuild replaces the comic line, so
			// only the album line remains.
			if (contentList != null) {
				s1 = "——" + PRE_CONTENT + TYPE_CONTENT_LIST_NAME + "《" + contentList.getTitle() + "》";
				ss = new SpannableString(s + reply.getContentText() + str + "\n" + s1);
				ss.setSpan(ccs, nameLength + contentLength, nameLength + contentLength + str.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				ss.setSpan(contentListClickableSpan, str.length() + 8 + nameLength + contentLength,
						str.length() + 8 + contentLength + nameLength + contentList.getTitle().length() + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// The movement method is set so that the spans in this view receive taps.
			tvContentComment.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			setKeyWordClickable(context, tvContentComment, ss, URL_PATTERN);
			tvContentComment.setText(ss);
		}
	}

	public void updateContentImage(String url) {
		// Only toggles the image's visibility by whether url is null or empty; it loads nothing.
		if (TextUtils.isEmpty(url)) {
			ivContentImage.setVisibility(View.GONE);
		}
		else {
			ivContentImage.setVisibility(View.VISIBLE);
		}
	}

	public void updateContentSub(int type, String name, Object object) {
		// Shows a one-line recommendation, PRE_CONTENT plus the type label plus the name in
		// brackets, with a clickable span over the bracketed name, and tags the view with the
		// object. The object is tested by class, but the label and the span are chosen by type
		// alone.
		tvContentSub.setTag(object);
		Comic comic = null;
		ContentList contentList = null;
		if (object instanceof Comic) {
			comic = (Comic) object;
		}
		else if (object instanceof ContentList) {
			contentList = (ContentList) object;
		}
		
		String content_type;// 类型

		if (type == TYPE_COMIC) {
			content_type = TYPE_COMIC_NAME;
		}
		else {
			content_type = TYPE_CONTENT_LIST_NAME;
		}
		String content = PRE_CONTENT + content_type + "《" + name + "》";

		// 开始和结束位置
		int start = PRE_CONTENT.length() + content_type.length();
		int end = start + name.length() + 2;

		SpannableString spannableString = new SpannableString(content);

		if (type == TYPE_COMIC) {
			spannableString
					.setSpan(new ComicClickableSpan() {

						@Override
						public void onClick(View widget) {
						}
					}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else if (type == TYPE_CONTENT_LIST) {
			spannableString
					.setSpan(new ComicClickableSpan() {

						@Override
						public void onClick(View widget) {
							// widget is tvContentSub, whose tag was set to the passed object, so a
							// ContentList argument arrives here.
							Object object = widget.getTag();
							if (object != null && object instanceof ContentList) {
								ContentList list = (ContentList) object;
							}
						}
					}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// 设置可点击
		tvContentSub.setVisibility(View.VISIBLE);
		tvContentSub.setTag(object);
		tvContentSub.setText(spannableString); // 设置内容
		// LocalLinkMovementMethod routes taps on the text to its spans.
		tvContentSub.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance()); // 链接跳转
	}

	public void updateComment() {
		// Reveals the separator and comment views without setting any text.
		tvContentLine.setVisibility(View.VISIBLE);
		tvContentComment.setVisibility(View.VISIBLE);
	}

}
