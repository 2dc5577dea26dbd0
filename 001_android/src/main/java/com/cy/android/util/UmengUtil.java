/*
 * Static hooks for usage statistics: screens call them on clicks, tab switches, setting changes
 * and when a page or reader mode starts and stops. Every method is static and takes a Context
 * first. Most bodies are empty, so a call has no effect beyond evaluating its arguments. The only
 * logic is in readerLoadImageFailed, which builds a path key, and in the three reader dispatchers.
 * Those dispatchers turn reading-mode flags into calls on one of four Begin/End pairs at the end
 * of the class, and the End used must match the Begin that came before it.
 */
package com.cy.android.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.HashMap;

/**
 * 统计事件入口，目前各事件均不上报
 */
public class UmengUtil {

	protected static final String CLICK = "click";
	protected static final String STAY = "stay";

	public static void zero_folder(Context ctx, String zero_type, String zero_topic){
	}

	public static void terrible_story(Context ctx){
	}

	private static final String READER_CLICK = "reader_click";
	
	private static final String[] welfares = {"new", "hot"  
	};
	
	public static void mud(Context ctx, String titile) {
	}

	public static void mud_button(Context ctx, String titile) {
	}

	public static void suject(Context ctx, String titile) {
	}

	public static void theme(Context ctx, String topic_id) {
	}

	public static void banner(Context ctx, String title) {
	}

	public static void openUrl(Context ctx, String url) {
	}

	public static void title_bar_share(Context ctx) {
	}
	
	public static void webview_share(Context ctx) {
	}
	
	public static void webview_share_complete(Context ctx, int where) {
	}
	
	/**
	 * Builds a key for a failed reader image. The key records the orientation, comic, section,
	 * image index and failure type. reason is dereferenced, so a null reason throws
	 * NullPointerException even though nothing else happens here.
	 */
	public static void readerLoadImageFailed(Context ctx, boolean land, String comic_id, String section_id, int image, FailReason reason) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The key format is orientation prefix, comic id, section id, a double colon, image index,
		// then ">>" and the failure type. For example, land=true, comic_id "12", section_id "34",
		// image 5 and a decoding failure gives "land:12:34::5>>DECODING_ERROR". A null comic_id or
		// section_id is concatenated as the text "null" rather than failing.
		map.put("path", (land ? "land:" : "port:") + comic_id + ":" + section_id + "::" + image + ">>" + reason.getType());
	}

	public static void readerReload(Context ctx, int comicId, String sectionId, int position) {
	}

	public static void feedback(Context context) {
		
	}
	
	public static void readerReloadSections(Context ctx) {
	}

	public static void readerHandChange(Context ctx) {
	}
	
	public static void readerScreenChange(Context ctx, boolean isLand) {
	}

	public static void readerHintShowChange(Context ctx){
	}
	public static void readerSectionsShowChange(Context ctx){
	}

	/**
	 * Overloaded by a later readerPortMode that takes a boolean. Java picks the overload from the
	 * argument's static type, so an int mode ends up here and a boolean flag ends up there.
	 */
	public static void readerPortMode(Context ctx,int mode) {
	}
	
	public static void readerOrientation(Context ctx,int mode){
	}

	/**
	 * 隐藏虚拟按键
	 * @param ctx
	 * @param hide
	 */
	public static void readerHideVirtualKey44(Context ctx,boolean hide){
	}
	
	/**
	 * Takes the reading direction as a flag. The same isL2R distinction picks between the L2R and
	 * R2L reader events in the dispatchers below.
	 */
	public static void readerL2R(Context ctx, boolean l2r) {
	}

	public static void readerBigImageCut(Context ctx, boolean open) {
	}
	
	public static void readerVolume(Context ctx, boolean open) {
	}
	
	/**
	 * 阅读夜间模式切换
	 * @param ctx
	 * @param night
	 */
	public static void readerNightMode(Context ctx,boolean night) {
	}
	
	/**
	 * 阅读竖屏模式切换
	 * @param ctx
	 * @param l2r
	 */
	public static void readerPortMode(Context ctx,boolean l2r){
	}
	
	/**
	 * Takes only the Context, unlike webview_share_complete, which also carries an int.
	 */
	public static void readeShare(Context ctx){
	}
	
	public static void qqGroupList(Context ctx){
	}
	
	public static void author(Context ctx){
	}
	
	public static void submit_comment(Context ctx){
	}
	
	public static void submit_topic(Context ctx){
	}

	public static void mainTitleBarLeftButton(Context ctx) {
	}
	
	public static void mainTitleBarRightButton(Context ctx) {
	}
	
	public static void accountRecent(Context ctx) {
	}
	public static void accountFavorite(Context ctx) {
	}
	public static void accountDownload(Context ctx) {
	}
	public static void accountReply(Context ctx) {
	}
	public static void accountLike(Context ctx) {
	}
	public static void accountTopics(Context ctx) {
	}
	public static void search(Context ctx) {
	}
	/**
	 * The three tabChangedOn methods take the tab's display name as a String.
	 * tabChangedOnDayWelfares takes a numeric index instead.
	 */
	public static void tabChangedOnMyComic(Context ctx, String name) {
	}
	public static void tabChangedOnMain(Context ctx, String name) {
	}
	public static void tabChangedOnMy(Context ctx, String name) {
	}
	public static void accountSignInOrSignUp(Context ctx) {
	}
	public static void accountEditUser(Context ctx) {
	}
	public static void signIn(Context ctx) {
	}
	public static void signUp(Context ctx) {
	}
	public static void forgot(Context ctx) {
	}
	public static void weiboAuth(Context ctx) {
	}
	public static void qqAuth(Context ctx) {
	}
	public static void weixinAuth(Context ctx) {
	}
	public static void signInSetting(Context ctx) {
	}
	public static void setting(Context ctx) {
	}
	public static void detailDownload(Context ctx) {
	}
	/**
	 * like carries the new favorite state, so one method covers both adding and removing.
	 */
	public static void detailFavorite(Context ctx,boolean like) {
	}

	public static void detailTabChange(Context ctx,String name){
	}
	
	public static void day_refresh(Context ctx) {
	}
	
	public static void tabChangedOnDay(Context ctx, String name) {
	}
	
	public static void welfareImageDownload(Context ctx){
	}
	
	public static void tabChangedOnDayWelfares(Context ctx, int index) {
	}    
	
	public static void UserOtherFollowingClick(Context ctx) {
	}

	public static void UserOtherFollowerClick(Context ctx) {
	}
	
	public static void UserOtherAddFollowClick(Context ctx) {
	}
	
	public static void UserOtherRemoveFollowClick(Context ctx) {
	}
	
	public static void UserMyGotoContentListsClick(Context ctx) {
	}
	
	public static void UserOtherGotoContentListsClick(Context ctx) {
	}
	
	public static void AddComic2ContentListOnComicInfoClick(Context ctx) {
	}

	public static void GotoCreateContentListFromAccountClick(Context ctx) {
	}
	
	public static void GotoCreateContentListFromContentListsClick(Context ctx) {
	}
	
	public static void GotoCreateContentListFromContentListDetailClick(Context ctx) {
	}
	
	public static void GotoCreateContentListFromContentListsTitleBarRightClick(Context ctx) {
	}
	
	public static void MultiSelectAdd2ContentListClick(Context ctx) {
	}
	
	public static void MultiSelectAdd2FavoriteClick(Context ctx) {
	}
	
	public static void MultiSelectDeleteFromContentListClick(Context ctx) {
	}
	
	public static void AddComic2ContentListOnContentListDetailClick(Context ctx) {
	}
	
	public static void AddContentListFavoriteOnContentListDetailClick(Context ctx,boolean isFavorite) {
	}
	
	public static void GotoMultiSelectOnContentListDetailClick(Context ctx) {
	}
	
	public static void EditContentListInfoOnContentListDetailClick(Context ctx) {
	}
	
	public static void DeleteContentListOnContentListDetailClick(Context ctx) {
	}
	
	public static void GotoCommentsOnContentListDetailClick(Context ctx) {
	}
	
	public static void GotoUserOnContentListDetailClick(Context ctx) {
	}
	
	public static void AddContentListLikeOnContentListDetailClick(Context ctx,boolean isLike) {
	}
	
	public static void SearchFromContentListOnSearchAndAddComicClick(Context ctx) {
	}
	
	public static void SearchFromFavoriteOnSearchAndAddComicClick(Context ctx) {
	}
	
	public static void SearchFromNetOnSearchAndAddComicClick(Context ctx) {
	}
	
	public static void GotoContentListClick(Context ctx) {
	}
	
	public static void NotificationFavoriteUpdate(Context ctx) {
	}
	
	public static void NotificationSystem(Context ctx) {
	}
	
	public static void NotificationOtherComments(Context ctx) {
	}
	
	public static void NotificationCidian(Context ctx) {
	}
	
	public static void NotificationFavoriteToicUpdate(Context ctx) {
	}
	
	/**
	 * From here the Begin/End methods come in pairs named after the same screen or view. Callers
	 * pair them the way the reader dispatchers below do: each End follows the Begin with the same
	 * name.
	 */
	public static void MainTabInfoBegin(Context ctx) {
	}
	
	public static void MainTabInfoEnd(Context ctx) {
	}
	
	public static void MainTabAccountBegin(Context ctx) {
	}
	
	public static void MainTabAccountEnd(Context ctx) {
	}
	
	public static void MainTabSearchBegin(Context ctx) {
	}
	
	public static void MainTabSearchEnd(Context ctx) {
	}
	
	public static void MainTabDayTopicsBegin(Context ctx) {
	}
	
	public static void MainTabDayTopicsEnd(Context ctx) {
	}
	
	public static void MainTabDayWelfareBegin(Context ctx) {
	}
	
	public static void MainTabDayWelfareEnd(Context ctx) {
	}
	
	/**
	 * DetailComicInfo and DetailTopics are separate pairs, so switching between those two detail
	 * tabs ends one and begins the other.
	 */
	public static void DetailComicInfoBegin(Context ctx) {
	}
	
	public static void DetailComicInfoEnd(Context ctx) {
	}
	
	public static void DetailTopicsBegin(Context ctx) {
	}
	
	public static void DetailTopicsEnd(Context ctx) {
	}
	
	public static void TopicInfoBegin(Context ctx) {
	}
	
	public static void TopicInfoEnd(Context ctx) {
	}
	
	public static void DownloadItemBegin(Context ctx) {
	}
	
	public static void DownloadItemEnd(Context ctx) {
	}
	
	public static void RecentTabBegin(Context ctx) {
	}
	
	public static void RecentTabEnd(Context ctx) {
	}
	
	public static void DownloadTabBegin(Context ctx) {
	}
	
	public static void DownloadTabEnd(Context ctx) {
	}
	
	public static void FavoriteTabBegin(Context ctx) {
	}
	
	public static void FavoriteTabEnd(Context ctx) {
	}

	public static void MudBegin(Context ctx) {
	}

	public static void MudEnd(Context ctx) {
	}
	
	public static void CommonListGridBegin(Context ctx) {
	}
	
	public static void CommonListGridEnd(Context ctx) {
	}
	
	public static void SearchResultBegin(Context ctx) {
	}
	
	public static void SearchResultEnd(Context ctx) {
	}
	
	public static void OtherUserFavBegin(Context ctx) {
	}
	
	public static void OtherUserFavEnd(Context ctx) {
	}
	
	public static void OtherUserTopicsBegin(Context ctx) {
	}
	
	public static void OtherUserTopicsEnd(Context ctx) {
	}
	
	public static void OtherUserFollowersBegin(Context ctx) {
	}
	
	public static void OtherUserFollowersEnd(Context ctx) {
	}
	
	public static void OtherUserFollowingsBegin(Context ctx) {
	}
	
	public static void OtherUserFollowingsEnd(Context ctx) {
	}
	
	public static void OtherUserFollowBegin(Context ctx) {
	}
	
	public static void OtherUserFollowEnd(Context ctx) {
	}
	
	/**
	 * Same pairing rule as the other OtherUser screens. This pair and the plain OtherUserFollow
	 * pair are distinct events.
	 */
	public static void OtherUserV2Begin(Context ctx) {
	}
	
	public static void OtherUserV2End(Context ctx) {
	}
	
	public static void OtherUserContentListBegin(Context ctx) {
	}
	
	public static void OtherUserContentListEnd(Context ctx) {
	}
	
	public static void MyContentListBegin(Context ctx) {
	}
	
	public static void MyContentListEnd(Context ctx) {
	}
	
	/**
	 * The ForSelect pairs are named for the screen that hosts the selection, so a selection opened
	 * from different places reports under different names.
	 */
	public static void ForSelectOnContentListBegin(Context ctx) {
	}
	
	public static void ForSelectOnContentListEnd(Context ctx) {
	}
	
	public static void ForSelectCTLOnContentListBegin(Context ctx) {
	}
	
	public static void ForSelectCTLOnContentListEnd(Context ctx) {
	}
	
	public static void ForSelectOnSearchBegin(Context ctx) {
	}
	
	public static void ForSelectOnSearchEnd(Context ctx) {
	}
	
	public static void ForSelectOnSearchFavoriteBegin(Context ctx) {
	}
	
	public static void ForSelectOnSearchFavoriteEnd(Context ctx) {
	}
	
	public static void ForSelectOnSearchAndAddComicBegin(Context ctx) {
	}
	
	public static void ForSelectOnSearchAndAddComicEnd(Context ctx) {
	}
	
	public static void MultiSelectBegin(Context ctx) {
	}
	
	public static void MultiSelectEnd(Context ctx) {
	}
	
	public static void ForSelectOnMultiSelectBegin(Context ctx) {
	}
	
	public static void ForSelectOnMultiSelectEnd(Context ctx) {
	}
	
	public static void ContentListDetailBegin(Context ctx) {
	}
	
	public static void ContentListDetailEnd(Context ctx) {
	}
	
	public static void ContentListCommentsBegin(Context ctx) {
	}
	
	public static void ContentListCommentsEnd(Context ctx) {
	}
	
	/**
	 * Brackets time spent in an embedded web page, alongside the openUrl and webview_share hooks
	 * above.
	 */
	public static void H5Begin(Context ctx) {
	}
	
	public static void H5End(Context ctx) {
	}

	public static void GameListBegin(Context ctx) {
	}
	
	public static void GameListEnd(Context ctx) {
	}
	
	public static void GameDetailBegin(Context ctx) {
	}
	
	public static void GameDetailEnd(Context ctx) {
	}
	
	/**
	 * Last screen pair before the reader modes. Every screen pair above follows the same
	 * Begin-then-End order.
	 */
	public static void TopicCreateBegin(Context ctx) {
	}
	
	public static void TopicCreateEnd(Context ctx) {
	}
	
	/**
	 * 按当前阅读模式开始阅读事件
	 * @param ctx
	 * @param isLand
	 * @param isPortHor
	 * @param isL2R
	 * @param local
	 */
	public static void beginReader(Context ctx,boolean isLand,boolean isPortHor,boolean isL2R,boolean local) {
		// Landscape wins outright: when isLand is true, isPortHor and isL2R are ignored and the
		// horizontal event starts.
		if (isLand) {
			ReaderHorizontalBegin(ctx,local);
		}
		else {
			// In portrait, isPortHor selects paged horizontal reading, and only then does isL2R
			// choose the direction. For example, (false, true, false) reaches
			// ReaderVerticalR2LBegin.
			if (isPortHor) {
				if (isL2R) {
					ReaderVerticalL2RBegin(ctx,local);
				}
				else {
					ReaderVerticalR2LBegin(ctx,local);
				}
			}
			else {
				// Portrait with isPortHor false is plain vertical scrolling, where direction does
				// not apply, so isL2R has no effect.
				ReaderVerticalBegin(ctx,local);
			}
		}
	}
	/**
	 * 按当前阅读模式结束阅读事件
	 * @param ctx
	 * @param isLand
	 * @param isPortHor
	 * @param isL2R
	 * @param local
	 */
	public static void endReader(Context ctx,boolean isLand,boolean isPortHor,boolean isL2R,boolean local) {
		// Mirrors beginReader branch for branch. It ends the matching event only if the flags are
		// the same values that were passed when reading began. Changing isPortHor or isL2R in
		// between would end a mode that was never begun.
		if (isLand) {
			ReaderHorizontalEnd(ctx,local);
		}
		else {
			// Same selection as in beginReader. (false, true, true) ends ReaderVerticalL2R.
			if (isPortHor) {
				if (isL2R) {
					ReaderVerticalL2REnd(ctx,local);
				}
				else {
					ReaderVerticalR2LEnd(ctx,local);
				}
			}
			else {
				// Plain vertical end, reached whenever isLand and isPortHor are both false,
				// whatever isL2R is.
				ReaderVerticalEnd(ctx,local);
			}
		}
	}
	
	/**
	 * 阅读过程中屏幕方向改变时，结束原模式的事件并开始新模式的事件
	 * @param ctx
	 * @param isLandNow
	 * @param isPortHor
	 * @param isL2R
	 * @param local
	 */
	public static void endPrevBeginNextReader(Context ctx,boolean isLandNow,boolean isPortHor,boolean isL2R,boolean local) {
		// isLandNow describes the new orientation, so the previous one is its opposite. isPortHor
		// and isL2R must describe the portrait settings in both branches, because they pick the
		// portrait event being ended or begun.
		if (isLandNow) {
			// 原来是竖屏，现在是横屏
			if (isPortHor) {
				// Ends the portrait mode that was running, using the same selection as endReader
				// with isLand false.
				if (isL2R) {
					ReaderVerticalL2REnd(ctx,local);
				}
				else {
					ReaderVerticalR2LEnd(ctx,local);
				}
			}
			else {
				ReaderVerticalEnd(ctx,local);
			}
			// The new mode starts only after the old one has ended, so the two events never
			// overlap.
			ReaderHorizontalBegin(ctx,local);
		}
		else {
			// 原来是横屏，现在是竖屏
			ReaderHorizontalEnd(ctx,local);
			// After ending the horizontal event, the portrait flags pick which vertical event
			// starts. For example, (false, false, true) ends horizontal and starts
			// ReaderVerticalBegin.
			if (isPortHor) {
				if (isL2R) {
					ReaderVerticalL2RBegin(ctx,local);
				}
				else {
					ReaderVerticalR2LBegin(ctx,local);
				}
			}
			else {
				ReaderVerticalBegin(ctx,local);
			}
		}
	}
	
	/**
	 * The four reader pairs below are the only targets of the three dispatchers. Each takes local,
	 * which is passed through unchanged from the dispatcher's local argument.
	 */
	public static void ReaderHorizontalBegin(Context ctx, boolean local) {
	}

	public static void ReaderHorizontalEnd(Context ctx, boolean local) {
	}

	/**
	 * Reached only in portrait with isPortHor and isL2R both true.
	 */
	public static void ReaderVerticalL2RBegin(Context ctx, boolean local) {
	}

	public static void ReaderVerticalL2REnd(Context ctx, boolean local) {
	}

	/**
	 * Reached only in portrait with isPortHor true and isL2R false.
	 */
	public static void ReaderVerticalR2LBegin(Context ctx, boolean local) {
	}

	public static void ReaderVerticalR2LEnd(Context ctx, boolean local) {
	}

	/**
	 * Reached only in portrait with isPortHor false, whatever isL2R is.
	 */
	public static void ReaderVerticalBegin(Context ctx, boolean local) {
	}

	public static void ReaderVerticalEnd(Context ctx, boolean local) {
	}
}
