/*
 * Binds one system-message row of a list: findViews looks up the row's views once and attaches
 * click handlers, then update is called for each item and switches on the message type to one of
 * the set methods. Each set method starts from clear(), which resets visibility, text, colour and
 * images so a recycled row keeps nothing from its previous item. The sysMessage field, written by
 * update, is what the whole-row click listener reads to open the message URL, while the button and
 * image listeners read their data from view tags set during binding. findViews must run before any
 * other method, because all of them dereference the views it finds.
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
import com.cy.android.model.SysMessage;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicComment;
import com.cy.android.model.TopicContent;
import com.cy.android.model.User;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.ComicSelectedCoverLayout;
import com.cy.android.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SysMessageViewHolder extends BaseViewHolder{

	/**
	 * Message type codes compared against SysMessage.getMsg_type() in update; values 1 to 7 each
	 * get their own case there, and any other value falls to the default branch.
	 */
	public static final int BEST_TOPIC = 1;//精华话题
	public static final int BEST_CONTENTLIST = 2;//专辑加精
	public static final int BEST_MANPING = 3;//精评
	public static final int GO_TO_BLACK_ROOM = 4;//被关小黑屋
	public static final int GO_OUT_BLACK_ROOM = 5;//放出小黑屋
	public static final int LEVEL_UP = 6;//等级提升
	public static final int HOT_TOPIC = 7;//被加热
	private static final int SYSTEM_MESSAGE = 11;
	private static final int MAN_PING = 12;
	private static final int COMIC_LIST = 13;
	private static final int GAME = 14;
	private static final int HTML5 = 15;

	/**
	 * Pieces of the label built by updateContentSub; their lengths (3 and 2 characters) fix where
	 * the clickable span starts.
	 */
	private static final String PRE_CONTENT = "推荐了";
	private static final String TYPE_CONTENT_LIST_NAME = "专辑";
	private static final String TYPE_COMIC_NAME = "漫画";
	/**
	 * Values for the type argument of updateContentSub: 0 picks the comic label, anything else the
	 * album label.
	 */
	private static final int TYPE_CONTENT_LIST = 1;
	private static final int TYPE_COMIC = 0;


	TextView tvDateTime;
	TextView tvName;
	TextView tvButtonReply;
	private TextView tvFloor;
	ImageView ivContentImage;
	private RelativeLayout relative_iv_content1;
	private RelativeLayout item_layout;
	private TextViewFixTouchConsume tvContent;
	private TextViewFixTouchConsume tvContentSub;
	private TextViewFixTouchConsume tvContentComment;
	TextView tvContentLine;
	TextView tvComicSelectedName;
	
	ComicSelectedCoverLayout comicSelectedCoverLayout;
	ImageView ivAvatar;
	ImageView ivGameIcon;
	View view;
	boolean isLast = false;
	
	/**
	 * Reused across binds: setContetnListMessage calls its findView on contentListLayout each time
	 * before updating it.
	 */
	ContentListViewHolder contentListViewHolder = new ContentListViewHolder();
	private RelativeLayout contentListLayout;
	View viewGroupTop;
	
	
    private DisplayImageOptions userDisplayImageOptions;

	private Context context;
	private TextView bt_sys_url;
    private RatingBar ratingBar;
	private LinearLayout linear_point;
	private TextView tv_point;
	private TextView tv_best;
	private LinearLayout linear_pingfen;
	private TextView tv_img_count;
	/**
	 * Current item, set by update even when null, so the row click listener does nothing for a row
	 * bound to null.
	 */
	private SysMessage sysMessage;
	View viewSquare;
	ImageLoader imageLoader;
	private View.OnClickListener onGotoUserClickListener;

    /**
     * Only stores collaborators; no views exist until findViews is called with the inflated row.
     */
    public SysMessageViewHolder(Context context, DisplayImageOptions userDisplayImageOptions, ImageLoader imageLoader, View.OnClickListener onGotoUserClickListener) {
        this.context = context;
        this.userDisplayImageOptions = userDisplayImageOptions;
        this.imageLoader = imageLoader;
        this.onGotoUserClickListener = onGotoUserClickListener;
    }

    /**
     * Runs once per inflated row; afterwards the fields hold the row's views and stay valid while
     * the row is recycled.
     */
    public void findViews(View convertView, final DisplayMetrics metrics) {

        view = convertView;
        tvName = (TextView) convertView.findViewById(R.id.name);
        tvDateTime = (TextView) convertView.findViewById(R.id.datetime);
        tvButtonReply = (TextView) convertView.findViewById(R.id.button_reply);
        // Reads the Reply stored as the button's tag and only builds an intent for content type
        // "c_cl" when both content list and comment exist, passing them plus reply id and type 4
        // to TopicActivity; "c_t" and "r_tc" leave intent null, so nothing starts, and the other
        // listed types return early.
        tvButtonReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Reply msg = (Reply) v.getTag();
                if (msg != null) {
                    TopicComment comment = msg.getComment();
                    msg.getTopic();
                    ContentList contentList = msg.getContent_list();
                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    String content_type = msg.getContent_type();
                    if ("c_t".equals(content_type) || "r_tc".equals(content_type)) {

                    } else if ("c_cl".equals(content_type)) {
                        if (contentList != null && comment != null) {
                            intent = new Intent(context, TopicActivity.class);
                            bundle.putSerializable("content_list", contentList);
                            bundle.putSerializable("content_list_comment", comment);

                            bundle.putInt("reply_id", comment.getId());
                            bundle.putInt("type", 4);
                            intent.putExtras(bundle);
                        } else {
                            return;
                        }
                    } else if ("c_cr".equals(content_type) || "r_crc".equals(content_type)) {
                        return;
                    }
                    if (intent != null) {
                        context.startActivity(intent);
                    }

                }

            }
        });
        tvContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.content);
        ivContentImage = (ImageView) convertView.findViewById(R.id.content_image);
        tv_img_count = (TextView) convertView.findViewById(R.id.tv_img_count);
        relative_iv_content1 = (RelativeLayout) convertView.findViewById(R.id.relative_iv_content1);

        // Opens the picture viewer at index 0; the image list comes from the ImagesPreview tag set
        // in setCommentRely.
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
        comicSelectedCoverLayout = (ComicSelectedCoverLayout) contentListLayout.findViewById(R.id.image_grid);
        Log.i("tag", comicSelectedCoverLayout.getParent().toString());
        comicSelectedCoverLayout.setMetrics(metrics);
        comicSelectedCoverLayout.setType(1);

        // Fixes the cover grid size from screen metrics once here instead of on every bind.
        comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil
                .getInstance(metrics).getFourComicCoverLayoutParams());

        ivGameIcon = (ImageView) convertView.findViewById(R.id.game_icon);
        tvFloor = (TextView) convertView.findViewById(R.id.floor);
        // Placeholder background shown behind the content image until a bitmap is loaded.
        ivContentImage.setBackgroundResource(R.drawable.loading);

        ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
        linear_point = (LinearLayout) convertView.findViewById(R.id.linear_point);

        linear_pingfen = (LinearLayout) convertView.findViewById(R.id.linear_pingfen);
        tv_point = (TextView) convertView.findViewById(R.id.tv_point);
        tv_best = (TextView) convertView.findViewById(R.id.tv_best);

        // Whole-row tap: reads the field, not a captured value, so it always acts on the item
        // bound last; an empty URL is ignored, otherwise the click is logged and the URL opened.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sysMessage != null) {
                    String link = sysMessage.getUrl();
                    if (!TextUtils.isEmpty(link)) {
                        UmengUtilV3.systemMsgUrlClick(context, link);
                        UriUtil.openUrl(context, link);
                    }
                }
            }
        });
    }

    /**
     * Entry point per list item; signInUser must be non-null because its id is read before any
     * branch.
     */
    public void update(SysMessage msg, User signInUser, ImageLoader imageLoader, DisplayImageOptions comicCoverDisplayImageOptions, DisplayMetrics metrics, ComicClickableSpan comicClickableSpan,
                       ComicClickableSpan contentListClickableSpan, DisplayImageOptions displayImageOptions) {

        sysMessage = msg;
        if (msg == null) {
            return;
        }

        int user_id = signInUser.getId();
        // Tags the reply button with the message so its click listener can find it later.
        tvButtonReply.setTag(msg);
        int msg_type = msg.getMsg_type();
        switch (msg_type) {
            case BEST_TOPIC:
                setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(),
                        msg.getTopic_info(), msg);
                break;
            case BEST_CONTENTLIST:
                // setContetnListMessage fills the album card, but the following setSystemMessage
                // calls clear(), which hides contentListLayout, so the layout is made visible
                // again afterwards.
                setContetnListMessage(msg, user_id, imageLoader, comicCoverDisplayImageOptions, metrics, displayImageOptions);
                setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(),
                        msg.getTopic_info(), msg);
                contentListLayout.setVisibility(View.VISIBLE);
                break;
            case BEST_MANPING:
                // setPingFenReplyMessage falls back to a plain system message when the review or
                // its comic is missing.
                setPingFenReplyMessage(msg, metrics, comicCoverDisplayImageOptions, signInUser);
                break;
            case GO_TO_BLACK_ROOM:
                // Passing msg itself as obj makes setSystemMessage take its SysMessage branch and
                // hide the square layout.
                setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(),
                        msg, msg);
                break;
            case GO_OUT_BLACK_ROOM:
                setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(),
                        msg, msg);
                break;
            case LEVEL_UP:
                setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(),
                        msg, msg);
                break;
            case HOT_TOPIC:
                setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(),
                        msg.getTopic_info(), msg);
                break;

            default:
                setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(),
                        msg, msg);
                break;
        }

    }
    
	
	
	
	/**
	 * Puts every view touched by the set methods back to its default: hidden extras, black text,
	 * empty strings, no images, text size 15, no review padding, square layout visible.
	 */
	public void clear(){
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
		// INVISIBLE rather than GONE, so the count label keeps its space in the layout.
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
		tvComicSelectedName.setTextSize(15);
		linear_point.setVisibility(View.GONE);
		linear_pingfen.setPadding(0, 0, 0, 0);
		viewSquare.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Fixed sender title and red name colour, with the bundled message icon and no square layout.
	 */
	private void setUnKnownMessage(String content, String datetime){
		clear();
		tvName.setText("系统消息");
		tvName.setTextColor(0xFFFF6F6F);
		tvDateTime.setText(datetime);
		tvContent.setText(content);
        ivAvatar.setImageResource(R.drawable.message_icon);
		viewSquare.setVisibility(View.GONE);
	}
	
	/**
	 * obj chooses extra decoration: a Topic shows its title prefixed by "我 :" and its text below,
	 * a SysMessage hides the square layout, anything else, including null, adds neither.
	 */
	private void setSystemMessage(String content, String datetime , Object obj, SysMessage msg){
		clear();
		if (obj != null && obj instanceof Topic ) {
			Topic t = (Topic) obj;
			tvComicSelectedName.setVisibility(View.VISIBLE);
			tvFloor.setVisibility(View.VISIBLE);
			tvComicSelectedName.setText("我 :" + t.getTitle());
			tvFloor.setText(t.getContentText());

		} 
        // Falls back to the literal title when the message has no sender.
        tvName.setText(msg.getSender_info() != null ? msg.getSender_info().getName() : "系统消息");
		tvDateTime.setText(datetime);
		
		

		// Empty or null content is set as is; only non-empty content goes through getStrongString
		// and setKeyWordClickable.
		if (TextUtils.isEmpty(content)) {
			tvContent.setText(content);
		}else {
			SpannableString spannableString = new SpannableString(getStrongString(content));
			setKeyWordClickable(context, tvContent,spannableString, URL_PATTERN);
		}
		
		// The sender avatar is loaded through the shared options; without a sender the bundled
		// message icon is used.
		if (msg.getSender_info() != null) {
            ViewUtils.updateUserAvatar(ivAvatar, msg.getSender_info().getAvatar(), imageLoader, userDisplayImageOptions);
		}else {
	        ivAvatar.setImageResource(R.drawable.message_icon);
		}
		
		if (obj != null && obj instanceof SysMessage ) {
			viewSquare.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills the row with a fixed title, fixed body text and the bundled user icon, independent of
	 * any message.
	 */
	private void setComicMessage(){
		clear();
        ivContentImage.setVisibility(View.VISIBLE);

		tvComicSelectedName.setVisibility(View.VISIBLE);
		tvFloor.setVisibility(View.VISIBLE);
		tvFloor.setText("平时过程中多捡装备回去拆，练级办法上篇已讲，不再叙述，区别现在可以刷任务大大提高升级速度。" +
				"如果练级过程中装备提升快，可以直接换合适的难度打，能迅速秒白怪即可。到了61级，这时候应该身上有50+秘境门票了。有条件就把装备弄一下，尽可能打T1难度，继续刷A1任务或者是换口味刷秘境都可以，注意如果刷秘境，到BOSS死就走回去交任务，不要纠结剩下的图");
		tvComicSelectedName.setText("文章");
        ivAvatar.setImageResource(R.drawable.user_icon);

	}
	
	/**
	 * Does nothing unless msg, loader and cover options are non-null and the message carries a
	 * content list; then it clears the row first and lays out the album card.
	 */
	public void setContetnListMessage(SysMessage msg, int user_id, ImageLoader imageLoader, DisplayImageOptions comicCoverDisplayImageOptions, DisplayMetrics metrics, DisplayImageOptions displayImageOptions){

		if (msg != null
				&& imageLoader != null
				&& comicCoverDisplayImageOptions != null
				) {

			ContentList contentList =  msg.getContent_list_info();
    		if (contentList != null) {
				clear();
				tvDateTime.setText(msg.getHumanCreateTime());
    			contentListLayout.setVisibility(View.VISIBLE);
        		// Binds the nested holder to the layout on each call, then sizes the layout from
        		// the metrics before filling it.
        		contentListViewHolder.findView(contentListLayout, metrics);
        		setContentListLayoutParams(contentListLayout, metrics);
        		if (contentList != null) {
        			contentListViewHolder.update(contentList, imageLoader, comicCoverDisplayImageOptions, user_id, true);
				}
			}

		}
	}
	
    /**
     * A null user leaves name and avatar as clear() left them; otherwise the avatar carries the
     * User as its tag for onGotoUserClickListener.
     */
    private void updateUserInfo(ImageLoader imageLoader, DisplayMetrics metrics,User u) {
	   if (u != null) {
           ivAvatar.setTag(u);
           ivAvatar.setOnClickListener(onGotoUserClickListener);
            tvName.setText(u.getNameWithTag(context, metrics));
            ViewUtils.updateUserAvatar(ivAvatar, u.getAvatar(), imageLoader, userDisplayImageOptions);
		}
	}
	
	/**
	 * Builds the normal system message first, then overlays the review: comic name in book-title
	 * marks, review title, score and cover image.
	 */
	public void setPingFenReplyMessage(SysMessage msg, DisplayMetrics metrics, DisplayImageOptions comicCoverDisplayImageOptions, User signInUser){

		PingFen pingFen = msg.getComic_review_info();
		if (pingFen != null && pingFen.getComic_info() != null) {
			Comic comic = pingFen.getComic_info();
			clear();
            setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(), msg.getTopic_info(), msg);
			// Top padding of 3 dp is converted to pixels with the screen density; clear() resets
			// it to 0.
			linear_pingfen.setPadding(0, dipToPixels(metrics, 3), 0, 0);
			linear_point.setVisibility(View.VISIBLE);
			tvFloor.setVisibility(View.VISIBLE);
			ivGameIcon.setVisibility(View.VISIBLE);
			tvComicSelectedName.setVisibility(View.VISIBLE);
			tvComicSelectedName.setTextSize(15);

			tvFloor.setText("《" + comic.getName() + "》");
			tvDateTime.setText(msg.getHumanCreateTime());
			tvComicSelectedName.setText(pingFen.getTitle());
			// Shows the raw score while the rating bar gets half of it, e.g. a score of 8 shows
			// "8" and 4.0 stars.
			tv_point.setText(pingFen.getScore()+ "");
			// The best marker is visible only when getBest() returns exactly 1.
			tv_best.setVisibility(pingFen.getBest() == 1?View.VISIBLE:View.GONE);
			ratingBar.setRating(pingFen.getScore()/2f);
			ivGameIcon.setPadding(dipToPixels(metrics,5),dipToPixels(metrics,3),dipToPixels(metrics,5),dipToPixels(metrics,3));
			// The cover's layout params come from the ImageView itself and the metrics, so the
			// cover size follows the screen.
			ViewUtils.updateComicCover(ivGameIcon, LayoutParamsSizeUtil.getInstance(metrics).getMessagePingFenComicCoverLayoutParams(ivGameIcon), comic.getCover_img(), imageLoader, comicCoverDisplayImageOptions);
			

		} else {
			setSystemMessage(msg.getMsg_content(), msg.getHumanCreateTime(), msg.getTopic_info(), msg);
		}
	}

	/**
	 * Same review layout as setPingFenReplyMessage but without the system-message text, and with
	 * the reply button shown.
	 */
	private void setPingFenCommentReply(SysMessage msg, DisplayMetrics metrics, DisplayImageOptions comicCoverDisplayImageOptions, User signInUser){

		PingFen pingFen = msg.getComic_review_info();
		Comic comic = pingFen.getComic_info();
		if (pingFen != null && comic != null) {
			clear();
			linear_pingfen.setPadding(0, dipToPixels(metrics, 3), 0, 0);
			linear_point.setVisibility(View.VISIBLE);
			tvFloor.setVisibility(View.VISIBLE);
			ivGameIcon.setVisibility(View.VISIBLE);
			tvButtonReply.setVisibility(View.VISIBLE);
			tvComicSelectedName.setVisibility(View.VISIBLE);
			tvComicSelectedName.setTextSize(15);

			tvFloor.setText("《" + comic.getName() + "》");
			tvDateTime.setText(msg.getHumanCreateTime());
			tvComicSelectedName.setText(pingFen.getTitle());
			tv_point.setText(pingFen.getScore()+ "");
			tv_best.setVisibility(pingFen.getBest() == 1?View.VISIBLE:View.GONE);
			ratingBar.setRating(pingFen.getScore()/2f);
			ivGameIcon.setPadding(dipToPixels(metrics,5),dipToPixels(metrics,3),dipToPixels(metrics,5),dipToPixels(metrics,3));
			ViewUtils.updateComicCover(ivGameIcon, LayoutParamsSizeUtil.getInstance(metrics).getMessagePingFenComicCoverLayoutParams(ivGameIcon), comic.getCover_img(), imageLoader, comicCoverDisplayImageOptions);
		}
	}
	
	/**
	 * Shows the quoted reply line; the author prefix is "我：" when the reply belongs to the
	 * signed-in user, else the author's name, and text stays unchanged when there is no author
	 * info.
	 */
	private void updateMiddleMessage(User signInUser, TopicComment reply){

		if (reply != null) {
			tvContentLine.setVisibility(View.VISIBLE);
			tvContentComment.setVisibility(View.VISIBLE);
			if (signInUser != null && signInUser.getId() == reply.getUser_id()) {
				tvContentComment.setText("我：" + reply.getContentText());
			}else {
				if (reply.getUser_info() != null) {
					tvContentComment.setText(reply.getUser_info().getName() + "："+ reply.getContentText());
				}
			}
		}
	}
	
	/**
	 * Fills the row with a fixed comment count, the launcher icon and a fixed label.
	 */
	public void setGameMessage(){
		clear();
		ivGameIcon.setVisibility(View.VISIBLE);
		tvComicSelectedName.setVisibility(View.VISIBLE);
		tvFloor.setVisibility(View.VISIBLE);
		tvFloor.setText("23评论");
		ivGameIcon.setImageResource(R.drawable.ic_launcher);
		tvComicSelectedName.setText("漫画");
	}
	
	
	/**
	 * Same as setGameMessage but with a different fixed body string and the author tag drawable.
	 */
	public void setArticleMessage(){
		clear();
		ivGameIcon.setVisibility(View.VISIBLE);
		tvComicSelectedName.setVisibility(View.VISIBLE);
		tvFloor.setVisibility(View.VISIBLE);
		tvFloor.setText("\u52a0\u901f\u808c\u80a4\u62c9\u4f38\u7684\u623f\u95f4\u963f\u58eb\u5927\u592b\u6492\u98de\u6d12\u53d1\u6c99\u53d1\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u5927\u5927\u5927\u6492\u7684\u53d1\u751f\u7684\u53d1\u751f");
		ivGameIcon.setImageResource(R.drawable.tag_author);
		tvComicSelectedName.setText("漫画");
	}
	
	/**
	 * Without topic info the row stays cleared; an empty title still shows the "我 :" prefix alone.
	 */
	public void setTopicRely(SysMessage msg){
		clear();
		Topic topic = msg.getTopic_info();
		if (topic != null) {
			tvComicSelectedName.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(topic.getTitle())) {
				tvComicSelectedName.setText("我 :"+ topic.getTitle());
			}else {
				tvComicSelectedName.setText("我 :");
			}
			tvFloor.setVisibility(View.VISIBLE);
			tvFloor.setText(topic.getContentText());
			tvDateTime.setText(msg.getHumanCreateTime());
		}
	}
	
	
	
	/**
	 * Shows a comment on a topic; nothing beyond clear() happens unless both topic and signInUser
	 * are non-null, and with no comment only the topic header is filled.
	 */
	public void setCommentRely(Reply msg, User signInUser, DisplayMetrics metrics, ComicClickableSpan comicClickableSpan, ComicClickableSpan contentListClickableSpan, DisplayImageOptions displayImageOptions){
		clear();
		Topic topic = msg.getTopic();
		TopicComment comment = msg.getComment();
		if (topic != null) {
			tvButtonReply.setVisibility(View.VISIBLE);
			tvComicSelectedName.setVisibility(View.VISIBLE);
			if (signInUser != null) {
				// The topic header is prefixed with "我：" for the signed-in user's own topic, else
				// with the author name, and left empty when author info is missing.
				if (topic.getUser_id() == signInUser.getId()) {
					tvComicSelectedName.setText("我：" + topic.getTitle());
				}else {
					if (topic.getUser_info() != null) {
						tvComicSelectedName.setText(topic.getUser_info().getName() + "：" + topic.getTitle());
					}
				}
				tvFloor.setVisibility(View.VISIBLE);
				tvFloor.setText(topic.getContentText());
				
				if (comment == null) {
					return;
				}
				User u = comment.getUser_info();
		        updateUserInfo(imageLoader, metrics, u);
				
				tvDateTime.setText(comment.getHumanCreateTime());
				SpannableString sss = new SpannableString(comment.getContentText());
				setKeyWordClickable(context,tvContent,sss,URL_PATTERN);

				List<TopicContent> imgs = comment.getContentImgList();
				
				// The ImagesPreview tag at index 0 feeds the content image click listener; the
				// first image's width and height size the view, and the count label reads e.g.
				// "共3张" for three images.
				if (imgs != null && imgs.size() > 0) {
		            final ImagesPreview ip = new ImagesPreview();

                    ip.setCurrent(0);
                    ip.setList(imgs);
                    ivContentImage.setTag(ip);
                    ivContentImage.setVisibility(View.VISIBLE);
					LayoutParamsSizeUtil.getInstance(metrics).setMultiImageOnTopic(
							ivContentImage,
							imgs.get(0).getW(), imgs.get(0).getH(),
							metrics
						);
                    // Loads the comment's main image resized for the screen width.
                    imageLoader.displayImage(comment.getContentImg().getCommunityMultiResizeUrl(metrics.widthPixels), ivContentImage,
                            displayImageOptions);
					tv_img_count.setVisibility(View.VISIBLE);
					relative_iv_content1.setVisibility(View.VISIBLE);
					tv_img_count.setText("共" + imgs.size() + "张");
				}
				TopicComment reply = comment.getReply();
				// 显示引用
				setReplyComment(signInUser,comicClickableSpan,contentListClickableSpan,topic,reply);
				
				Comic comic = comment.getComic_info();
				ContentList contentList = comment.getContent_list_info();
				// Comic and album references each add the same sub line, so when both are present
				// the album text, set last, is what remains.
				if (comic != null ) {
					updateContentSub(0,comic.getName(), comic);
				}
				
				if (contentList != null) {
					updateContentSub(1,contentList.getTitle(), contentList);
				}
			}
		}
	}

	/**
	 * Builds the quoted reply as one SpannableString: author prefix, reply text, an optional
	 * clickable image tip and an optional recommendation line.
	 */
	private void setReplyComment(User signInUser, ComicClickableSpan comicClickableSpan,
			ComicClickableSpan contentListClickableSpan, Topic topic, TopicComment reply) {
		if (reply != null) {
			tvContentLine.setVisibility(View.VISIBLE);
			tvContentComment.setVisibility(View.VISIBLE);
			tvContentComment.setTag(reply);
			final ContentList contentList = reply.getContent_list_info();
			final Comic comic = reply.getComic_info();
			final List<TopicContent> imgList = reply.getContentImgList();
			String tipsImgStr = "";
			String name = "";
			
			// signInUser is dereferenced here without a check; for another user's reply the name
			// comes from getUser_info().
			if (signInUser.getId() == reply.getUser_id()) {
				name = "我：";
			}else {
				name = reply.getUser_info().getName() + "：";
			}
			
			String commentStr = name + reply.getContentText();
			SpannableString insideComment = new SpannableString(commentStr);
			ComicClickableSpan click = null;
			// length and commentLength are the offsets every span below is computed from, e.g.
			// "我：" gives 2 and a five-character reply gives 5.
			int length = name.length();
			int commentLength = reply.getContentText().length();
			if (imgList != null && imgList.size() > 0) {
				final ImagesPreview ip = new ImagesPreview();
                ip.setCurrent(0);
                ip.setList(imgList);
                click = new ComicClickableSpan() {

					@Override
					public void onClick(View widget) {
						goToLookManyPicture(context, widget, 0);
					}
				};
				// For two images the tip is "[2张图片]", six characters, so the picture span covers
				// positions 7 to 13 when the prefix and text together are 7 long.
				tipsImgStr = "[" + imgList.size() + "张图片]";
				insideComment = new SpannableString(name+ reply.getContentText() + tipsImgStr);
				insideComment.setSpan(click, length + commentLength,
						length + commentLength  + tipsImgStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			// 8 = "\n" plus "——推荐了漫画" / "——推荐了专辑", so the span starts at "《"
			String tips = null;
			if (comic != null) {
				tips = "——推荐了漫画《"+ comic.getName() + "》";
				// The string is rebuilt with the tip line appended, so the image span must be set
				// again on the new object.
				insideComment = new SpannableString(name+ reply.getContentText() + tipsImgStr + "\n" + tips);
				insideComment.setSpan(click, length + commentLength,
						length + commentLength  + tipsImgStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Worked example: prefix 2, text 5, no image tip gives start 2 + 5 + 0 + 8 = 15,
				// the index of "《"; for a one-character name the end is 15 + 1 + 2 = 18, covering
				// "《X》".
				insideComment.setSpan(comicClickableSpan, tipsImgStr.length() + 8 + length + commentLength,
						tipsImgStr.length() + 8 + length + commentLength + comic.getName().length()  + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Runs after the comic branch and rebuilds insideComment, so with both present only
			// the album tip survives.
			if (contentList != null) {
				tips = "——推荐了专辑《"+ contentList.getTitle() + "》";
				insideComment = new SpannableString(name + reply.getContentText() + tipsImgStr + "\n" + tips);
				insideComment.setSpan(click, length + commentLength,
						length + commentLength  + tipsImgStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				insideComment.setSpan(contentListClickableSpan, tipsImgStr.length() + 8 + length + commentLength,
						tipsImgStr.length() + 8 + length + commentLength  + contentList.getTitle().length()  + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			
			
			// A link movement method is needed for the clickable spans in the comment to receive
			// taps.
			tvContentComment.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			setKeyWordClickable(context,tvContentComment,insideComment,URL_PATTERN);
			// Setting the spannable last makes it the text the view ends up showing.
			tvContentComment.setText(insideComment);
		}
	}

	
	/**
	 * 更新内容图片
	 */
	public void updateContentImage(String url){
		// Only toggles visibility from whether url is empty; no image is loaded here.
		if (TextUtils.isEmpty(url)) {
			ivContentImage.setVisibility(View.GONE);
		}else {
			ivContentImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新内容
	 * @param type 0为comic 1为content_list
	 */
	public void updateContentSub(int type, String name, Object object){
		tvContentSub.setTag(object);
		if (object instanceof Comic) {
			Comic comic = (Comic) object;
		}else if (object instanceof ContentList) {
			ContentList contentList = (ContentList) object;
		}
		String content_type = null;
		if (type == 0) {
			content_type = TYPE_COMIC_NAME;
		}else {
			content_type = TYPE_CONTENT_LIST_NAME;
		}
		// For type 0 and name "ABC" the text is "推荐了漫画《ABC》": start = 3 + 2 = 5, the index of "《",
		// and end = 5 + 3 + 2 = 10, the full length.
		String content  = PRE_CONTENT + content_type + "《" + name + "》";
		int start = (PRE_CONTENT.length() + content_type.length());
		int end = start + name.length() + 2;
		
		SpannableString spannableString = new SpannableString(content);
		// Types other than 0 and 1 get no span, although the label and text are still set.
		if (type == 0) {
			spannableString.setSpan(new ComicClickableSpan() {
				
				@Override
				public void onClick(View widget) {
					
				}
			}, start ,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if (type == 1) {
			spannableString.setSpan(new ComicClickableSpan() {
				
				@Override
				public void onClick(View widget) {
					
				}
			}, start ,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The link movement method set after the text lets the span receive taps.
		tvContentSub.setVisibility(View.VISIBLE);
		tvContentSub.setTag(object);
		tvContentSub.setText(spannableString);
		tvContentSub.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
	}
	
	
	/**
	 * Reveals the divider and comment line without changing their text.
	 */
	public void updateComment(){
		tvContentLine.setVisibility(View.VISIBLE);
		tvContentComment.setVisibility(View.VISIBLE);
	}
}
