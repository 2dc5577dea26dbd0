/*
 * Binds one row of an information feed, which may be an article, a group hot topic or an
 * advertisement, onto views looked up once in findView. update dispatches on the object's runtime
 * type to updateArticle, updateHotTopic or updateAd. Each of these first calls clear, so a
 * recycled row drops the images and tag background left by its previous item. The cover-type
 * constants drive the sizing in initLayout and are the value getType reports. findView must run
 * before any update because every update method uses the view fields it fills, and
 * displayImgObdabex then registers the first image with the stored AdvancedApi when one is set.
 */
package com.cy.android.v2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.model.Advertisement;
import com.cy.android.model.ArticleComment;
import com.cy.android.model.Articles;
import com.cy.android.model.NewsAuthorInfo;
import com.cy.android.model.NewsTypeInfo;
import com.cy.android.model.ThemeHtmlImage;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicContent;
import com.cy.android.model.User;
import com.cy.android.util.GradientDrawableUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.v2.model.ArticleChannel;
import com.cy.android.viewholder.DownloadViewHolder;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InformationViewHolderV2 extends DownloadViewHolder {
	/**
	 * Layout codes passed as type or cover_type; initLayout also uses ONE_BIG_IMG as the minimum
	 * cover count of one.
	 */
	public static final int NO_IMG = 0;
	public static final int ONE_BIG_IMG = 1;
	public static final int ONE_SMALL_IMG = 2;
	public static final int TWO_SMALL_IMG = 3;
	public static final int THREE_SMALL_IMG = 4;
	public static final int TYPE_GROUP_TOPIC=0X10;
	private TextView tvFrom;
	private TextView tvType;
	private DisplayMetrics metrics;
	private TextView tvTitle;
	private ImageView ivContent1;
	private ImageView ivContent2;
	private ImageView ivContent3;
	private ImageView ivBack;
	private TextView tvBackCount;
	private LinearLayout ll_hot_comment;
	private TextView tv_comment_name;
	private TextView tv_comment_like;
	private ImageView iv_video;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayImageOptions;
	/**
	 * Starts as the findView argument; updateArticle and updateHotTopic overwrite it with
	 * cover_type, while updateAd leaves it as it was.
	 */
	private int type;
	/**
	 * Shared sizing helper built from the screen metrics, and used by every layout method below to
	 * size views in place.
	 */
	private LayoutParamsSizeUtil util;
	private RelativeLayout relative_bottom;
	private LinearLayout linear_title;
	private LinearLayout linear_like;
	private AdvancedApi mAdvancedApi;
	private LinearLayout linear_img;
	/**
	 * mAdvancedApi stays null here until update() receives an Advertisement, so displayImgObdabex
	 * registers nothing before then.
	 */
	public InformationViewHolderV2(Context context,ImageLoader imageLoader,DisplayImageOptions displayImageOptions){
		this.imageLoader=imageLoader;
		this.displayImageOptions=displayImageOptions;
		this.context=context;
		metrics=context.getResources().getDisplayMetrics();
		util = LayoutParamsSizeUtil.getInstance(metrics);
		
	}
	
	/**
	 * Stores the api at once, so displayImgObdabex can register ivContent1 even before any
	 * update() call.
	 */
	public InformationViewHolderV2(Context context,ImageLoader imageLoader,DisplayImageOptions displayImageOptions, AdvancedApi api){
		this.imageLoader=imageLoader;
		this.displayImageOptions=displayImageOptions;
		this.context=context;
		this.mAdvancedApi = api;

		metrics=context.getResources().getDisplayMetrics();
		util = LayoutParamsSizeUtil.getInstance(metrics);

	}
	
	@Override
	public void findView(View v, int type) {
		super.findView(v, 38);
		this.type=type;
		tvBackCount=(TextView) v.findViewById(R.id.tv_back_count);
		tvTitle = (TextView) v.findViewById(R.id.title);
		// 广告
		tvType = (TextView) v.findViewById(R.id.tv_typed);
		// 文章来源
		tvFrom = (TextView) v.findViewById(R.id.tv_from);


		ivBack= (ImageView) v.findViewById(R.id.iv_back);

		ivContent1 = (ImageView) v.findViewById(R.id.iv1);
		ivContent2 = (ImageView) v.findViewById(R.id.iv2);
		ivContent3 = (ImageView) v.findViewById(R.id.iv3);

		iv_video=(ImageView) v.findViewById(R.id.iv_video);
		linear_img=(LinearLayout) v.findViewById(R.id.linear_img);

		relative_bottom = (RelativeLayout) v.findViewById(R.id.relative_bottom);
		linear_title = (LinearLayout) v.findViewById(R.id.linear_title);
		linear_like = (LinearLayout) v.findViewById(R.id.linear_like);

		// The title container is optional in the inflated layout, so it is sized only when
		// present.
		if(linear_title!=null){
			util.getInformationOneSmallLayoutParams(linear_title);
		}
		
		// A big-image row gives the download area half the screen width and caps the button at
		// 5/18 of it; on a 1080-pixel-wide screen that is 540 and 300 pixels.
		if(type==ONE_BIG_IMG){
			if(download_linear!=null){
				LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) download_linear.getLayoutParams();
				layoutParams.width=metrics.widthPixels/2;
				download_linear.setLayoutParams(layoutParams);
			}
			if(tv_button!=null){
				tv_button.setMaxWidth(5*metrics.widthPixels/18);
			}
		}

		ll_hot_comment = (LinearLayout) v.findViewById(R.id.ll_hot_comment);
		tv_comment_name = (TextView) v.findViewById(R.id.tv_comment_name);
		tv_comment_like = (TextView) v.findViewById(R.id.tv_comment_like);

	}
	
	

	/**
	 * Runs the normal lookup and then chooses the play icon; iv_video is used without a check, so
	 * the layout must contain it.
	 */
	public void findView(View v,int type,boolean isMore) {
		findView(v, type);
		iv_video.setImageResource(isMore ? R.drawable.more_video_play : R.drawable.video_play);
	}
	
	/**
	 * Sizes and fills the cover images for a layout code. A null list returns early except for
	 * NO_IMG, which needs no list. Every code but ONE_SMALL_IMG first gets the shared bottom-bar
	 * sizing, and ONE_SMALL_IMG applies its own sizing to the bottom bar instead.
	 */
	private void initLayout(int type,List<ThemeHtmlImage> covers){
		if(covers==null&&type!=NO_IMG){
			return;
		}		
		if(type!=ONE_SMALL_IMG){
			util.getInformationExceptOneSmallLayoutParams(relative_bottom);
		}
		switch (type) {
		case NO_IMG:
			linear_img.setVisibility(View.GONE);
			break;
		case ONE_BIG_IMG:
			ivContent1.setVisibility(View.VISIBLE);
			// The big image passes the first cover's own width and height to the sizing helper,
			// while the small layouts pass 0 and 0.
			if (covers.size()>=ONE_BIG_IMG&&covers.get(0)!=null) {
				ViewUtils.updateComicCover(util.getInformationOneBigLayoutParams(ivContent1,covers.get(0).getW(),covers.get(0).getH()), covers.get(0).getArticleResizeUrl(type), imageLoader,displayImageOptions);
				ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			break;
		case ONE_SMALL_IMG:
			util.getInformationOneSmallLayoutParams(relative_bottom);
			// Here the image turns visible only when a first cover exists; otherwise it stays
			// hidden from clear().
			if (covers.size()>=ONE_BIG_IMG&&covers.get(0)!=null) {
				ivContent1.setVisibility(View.VISIBLE);
				ViewUtils.updateComicCover(util.getInformationOneSmallRelativeLayoutParams(ivContent1,0,0), covers.get(0).getArticleResizeUrl(type), imageLoader,displayImageOptions);
				ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			break;
		// Both slots are made visible and sized even when their cover is missing, so the row keeps
		// its shape; only the image load is skipped. With one cover, slot 1 loads and slot 2 is
		// only sized.
		case TWO_SMALL_IMG:
			ivContent1.setVisibility(View.VISIBLE);
			ivContent2.setVisibility(View.VISIBLE);
			if (covers.size()>=1&&covers.get(0)!=null) {
				ViewUtils.updateComicCover(util.getInformationTwoSmallRelatvieLayoutParams(ivContent1,0,0), covers.get(0).getArticleResizeUrl(type), imageLoader,displayImageOptions);
				ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				util.getInformationTwoSmallRelatvieLayoutParams(ivContent1,0,0);
			}
			if (covers.size()>=2&&covers.get(1)!=null) {
				ViewUtils.updateComicCover(util.getInformationTwoSmallLayoutParams(ivContent2,0,0), covers.get(1).getArticleResizeUrl(type), imageLoader,displayImageOptions);
				ivContent2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				util.getInformationTwoSmallLayoutParams(ivContent2,0,0);
			}
			
			break;
		// Each of the three slots gets one-small sizing and follows the same rule: visible and
		// sized always, loaded only when that cover exists.
		case THREE_SMALL_IMG:
			ivContent1.setVisibility(View.VISIBLE);
			if (covers.size()>=1&&covers.get(0)!=null) {
				ViewUtils.updateComicCover(util.getInformationOneSmallRelativeLayoutParams(ivContent1,0,0), covers.get(0).getArticleResizeUrl(type), imageLoader,displayImageOptions);
				ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				util.getInformationOneSmallRelativeLayoutParams(ivContent1,0,0);
			}
			ivContent2.setVisibility(View.VISIBLE);
			if (covers.size()>=2&&covers.get(1)!=null) {
				ViewUtils.updateComicCover(util.getInformationOneSmallLayoutParams(ivContent2,0,0), covers.get(1).getArticleResizeUrl(type), imageLoader,displayImageOptions);
				ivContent2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				util.getInformationOneSmallLayoutParams(ivContent2,0,0);
			}
			ivContent3.setVisibility(View.VISIBLE);
			if (covers.size()>=3&&covers.get(2)!=null) {
				ViewUtils.updateComicCover(util.getInformationOneSmallLayoutParams(ivContent3,0,0), covers.get(2).getArticleResizeUrl(type), imageLoader,displayImageOptions);
				ivContent3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				util.getInformationOneSmallLayoutParams(ivContent3,0,0);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds a group topic. With a first content image the row takes the one-small layout and loads
	 * that image resized for the screen width. Without one, the title and bottom bar are reset to
	 * full width and wrap content, and the bottom bar gets a 5 dp top margin.
	 */
	private void updateHotTopic(Topic topic,int cover_type) {
		clear();
		if(topic!=null){
			type=cover_type;
			List<TopicContent> imgList=topic.getContentImgList();
			if(imgList.size()>=1&&imgList.get(0)!=null){
			if(linear_title!=null){
				util.getInformationOneSmallLayoutParams(linear_title);
			}
			
			util.getInformationOneSmallLayoutParams(relative_bottom);
			
			ivContent1.setVisibility(View.VISIBLE);
			ViewUtils.updateComicCover(util.getInformationOneSmallRelativeLayoutParams(ivContent1,0,0), imgList.get(0).getCommunityMultiResizeUrl(metrics.widthPixels), imageLoader,displayImageOptions);
			
		}else{
			linear_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams p= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.topMargin=dipToPixels(metrics,5);
			relative_bottom.setLayoutParams(p);
		}
			
		// With title "A" and content "B" the text reads "A\nB"; with an empty title only "B" is
		// shown.
		if(TextUtils.isEmpty(topic.getTitle())){
			tvTitle.setText(topic.getContentText()); 
		}else{
			tvTitle.setText(topic.getTitle()+"\n"+topic.getContentText()); 
		}
			tvBackCount.setText(topic.getMain_all_comment_count()+"");
		
		iv_video.setVisibility(View.GONE);

		if(tv_button!=null){
			tv_button.setVisibility(View.GONE);
		}
		if (linear_like!=null) {
			linear_like.setVisibility(View.VISIBLE);
		}

		// Topics always show this fixed gray tag, and the source line shows the group's name.
		tvType.setText("小组热帖");
		tvType.setTextColor(Color.GRAY);
		tvFrom.setText(topic.getGroup_info().getName());
		}
	}
	
	/**
	 * Binds an article: covers through initLayout, then title, comment count, author, channel tag,
	 * ad controls, play icon and hot comment, each shown or hidden from the article's own fields.
	 */
	private void updateArticle(Articles articles,int cover_type) {
		 clear();
		if (articles!=null) {
			List<ThemeHtmlImage> covers=articles.getCovers();
			type=cover_type;
			initLayout(cover_type,covers);
			tvTitle.setText(articles.getTitle());
			tvBackCount.setText(articles.getComment_count()+"");
			NewsAuthorInfo author = articles.getNewsauthor_info();
			// The author text is passed through limitWords with a limit of 12. A missing author or
			// empty text hides the source line.
			if (author != null && !TextUtils.isEmpty(author.getContent())) {
				tvFrom.setVisibility(View.VISIBLE);
				tvFrom.setText(limitWords(author.getContent(), 12));
			} else {
				tvFrom.setVisibility(View.GONE);
			}
			
			ArticleChannel articleChannel=articles.getArticlemedia_info();
			if (articleChannel != null && !TextUtils.isEmpty(articleChannel.getName())) {
				tvType.setVisibility(View.VISIBLE);
				tvType.setText(articleChannel.getName());
				tvType.setTextColor(Color.GRAY);
			}else{
				tvType.setVisibility(View.GONE);
			}
			if(download_linear!=null){
				download_linear.setVisibility(View.GONE);
			}
			
			// An article with is_ad of 1 is shown as an ad. It replaces the like area with the
			// action button and passes the article to updateProgress with false, and its
			// newstype_info content overrides the channel name in the tag.
			if (articles.getIs_ad() == 1) {
				if(tv_button!=null){
					tv_button.setClickable(true);
				}
				NewsTypeInfo newstypeInfo = articles.getNewstype_info();
				if (newstypeInfo != null && !TextUtils.isEmpty(newstypeInfo.getContent())) {
					tvType.setVisibility(View.VISIBLE);
					tvType.setText(newstypeInfo.getContent());
					// A missing or malformed background string keeps the default background.
					if (!TextUtils.isEmpty(newstypeInfo.getBg())) {
						try {
							tvType.setBackgroundDrawable(GradientDrawableUtil.getInstance(Color.parseColor(newstypeInfo.getBg()), true, dipToPixels(metrics, 10), metrics));
						} catch (IllegalArgumentException e) {
							// keep the background set by clear()
						}
					}
				} else {
					tvType.setVisibility(View.GONE);
				}
				
				tv_button.setVisibility(View.VISIBLE);
				linear_like.setVisibility(View.GONE);
				tv_button.setText(articles.getButton());
				updateProgress(articles, false);
			} else {
				if(tv_button!=null){
					tv_button.setVisibility(View.GONE);
				}
				if (linear_like!=null) {
					linear_like.setVisibility(View.VISIBLE);
				}
			}
			
			// Category 1 marks a video article and shows the play icon; any other value hides it.
			if (articles.getCategory()==1) {
				iv_video.setVisibility(View.VISIBLE);
			}else{
				iv_video.setVisibility(View.GONE);
			}
			
			if(articles.getHot_comment()!=null){
				String user_name = "";
				ArticleComment hot_comment = articles.getHot_comment();
				User user = hot_comment.getUser_info();
				if(user != null){
					user_name = user.getName();
				}
				// With no user_info the name stays "", so the span covers zero characters and the
				// text starts with ": ". Name "Li" and content "ok" give "Li: ok", with characters
				// 0 to 2 coloured.
				SpannableString ss = new SpannableString(user_name+": "+hot_comment.getContent());
				ForegroundColorSpan span = new ForegroundColorSpan(0xff99cb4b);
				ss.setSpan(span, 0, user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ll_hot_comment.setVisibility(View.VISIBLE);
				tv_comment_name.setText(ss);
				tv_comment_like.setText(hot_comment.getUp_count()+"");
			}else{
				ll_hot_comment.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * Binds a standalone ad as one big image taken from its cover URL, sized with 0 and 0. The
	 * button shows in place of the like area and is set not clickable, unlike ad articles. The tag
	 * gets fixed text on a rounded background of a fixed colour, which replaces the white set by
	 * clear.
	 */
	private void updateAd(Advertisement advertisement) {
		 clear();
		if (advertisement!=null) {
			if(download_linear!=null){
				download_linear.setVisibility(View.GONE);
			}
			util.getInformationExceptOneSmallLayoutParams(relative_bottom);
			
			ivContent1.setVisibility(View.VISIBLE);
			ViewUtils.updateComicCover(util.getInformationOneBigLayoutParams(ivContent1,0,0), advertisement.getCover().getU(), imageLoader,displayImageOptions);
			ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			tvType.setVisibility(View.GONE);
			tv_button.setVisibility(View.VISIBLE);
			linear_like.setVisibility(View.GONE);
			// Resource type 2 selects the download label; any other value selects the view label.
			tv_button.setText(advertisement.getResource_type() == 2?"立即下载":"去看看");
			
			tvTitle.setText(advertisement.getSub_title());
			tv_button.setClickable(false);
			tvType.setVisibility(View.VISIBLE);
			tvType.setText("广告");
			tvType.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xffffc000, true, dipToPixels(metrics, 10), metrics));
			
			// The source line is emptied rather than hidden, so it keeps its place in the layout.
			tvFrom.setText("");
		}
	}
	
	/**
	 * Runs the parent's work first, then registers ivContent1 with the stored api, but only if one
	 * has been set.
	 */
	@Override
	public void displayImgObdabex() {
		super.displayImgObdabex();
		if(mAdvancedApi != null){
			mAdvancedApi.register(context,ivContent1);
		}
	}
	
	/**
	 * Any other object type, including null, is ignored, so the row keeps whatever it showed
	 * before. The api argument is read only for advertisements.
	 */
	public void update(Object object,int cover_type, AdvancedApi api){
		if(object instanceof Articles){
			updateArticle((Articles) object,cover_type);
		}else if(object instanceof Topic){
			updateHotTopic((Topic) object, cover_type);
		}else if(object instanceof Advertisement){
			updateAd((Advertisement) object);
			// The api is stored after updateAd, so displayImgObdabex can register ivContent1 for
			// this ad. Articles and topics leave any earlier api in place.
			this.mAdvancedApi = api;
		}
	}
	
	/**
	 * Applies clear() and the fixed group tag and source texts; the title, count and other views
	 * keep their earlier content.
	 */
	public void updateGroupComic(){
		clear();
		tvType.setText("小组热帖");
		tvFrom.setText("海贼王小组");
	}
	
	/**
	 * Resets what every update method relies on: the image container visible, the three images
	 * hidden and the tag background white. The image views are checked for null, but tvType is
	 * used directly and must exist.
	 */
	private void clear(){
		if (linear_img!=null) {
			linear_img.setVisibility(View.VISIBLE);
		}
		if(ivContent1!=null){
			ivContent1.setVisibility(View.GONE);
		}
		if(ivContent2!=null){
			ivContent2.setVisibility(View.GONE);
		}
		if(ivContent3!=null){
			ivContent3.setVisibility(View.GONE);
		}
		tvType.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Returns the last layout code stored by findView, updateArticle or updateHotTopic.
	 */
	public int getType() {
		return type;
	}

	
}
