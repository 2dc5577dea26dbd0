/*
 * Builds and enqueues Volley requests for the server's actions: topics, comments, reviews
 * (PingFen), image posts (welfare), favourites, groups, messages, read records, ads and
 * splash-screen logs. Most methods follow one path. They create a GsonRequest, or a
 * MultiPartRequestV3 for uploads and many writes, typed to the expected result model. They fill a
 * JSONObject with ids, token and action fields, hand the action name and serialized JSON to
 * putParams, then add headers, a tag and a retry policy before queuing on the shared
 * mRequestQueue. Results arrive only through the listeners. application_context and splash_type
 * are static state some methods read.
 */
package com.cy.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cy.android.model.ContentLists;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.ParamsContent;
import com.cy.android.model.Recent;
import com.cy.android.model.ResulShareInfo;
import com.cy.android.model.ResultArticle;
import com.cy.android.model.ResultArticleComment;
import com.cy.android.model.ResultArticleComments;
import com.cy.android.model.ResultArticles;
import com.cy.android.model.ResultBestPingFenList;
import com.cy.android.model.ResultBlackHouseInfo;
import com.cy.android.model.ResultCheckIn;
import com.cy.android.model.ResultFavourite;
import com.cy.android.model.ResultFeedIntegral;
import com.cy.android.model.ResultFeedUserList;
import com.cy.android.model.ResultFloorComment;
import com.cy.android.model.ResultGiftPack;
import com.cy.android.model.ResultGroup;
import com.cy.android.model.ResultGroupList;
import com.cy.android.model.ResultGroupRankings;
import com.cy.android.model.ResultGroupTopics;
import com.cy.android.model.ResultGroups;
import com.cy.android.model.ResultInFloorList;
import com.cy.android.model.ResultLastComic;
import com.cy.android.model.ResultManagerList;
import com.cy.android.model.ResultPingFen;
import com.cy.android.model.ResultPingFenComment;
import com.cy.android.model.ResultPingFenComments;
import com.cy.android.model.ResultPingFenList;
import com.cy.android.model.ResultRecent;
import com.cy.android.model.ResultRecommendComic;
import com.cy.android.model.ResultRecordAndComic;
import com.cy.android.model.ResultReplies;
import com.cy.android.model.ResultRepliesV3;
import com.cy.android.model.ResultSectionAd;
import com.cy.android.model.ResultSetting;
import com.cy.android.model.ResultSplashInfos;
import com.cy.android.model.ResultSysMessage;
import com.cy.android.model.ResultTopicCommentV3;
import com.cy.android.model.ResultTopicCommentsV3;
import com.cy.android.model.ResultTopicTag;
import com.cy.android.model.ResultTopicV3;
import com.cy.android.model.ResultTopics;
import com.cy.android.model.ResultTopicsType;
import com.cy.android.model.ResultUpList;
import com.cy.android.model.ResultUpdateInfo;
import com.cy.android.model.ResultUserGiftPack;
import com.cy.android.model.ResultUsers;
import com.cy.android.model.ResultWelfare;
import com.cy.android.model.ResultWelfares;
import com.cy.android.model.User;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly. It relies on the inherited GSON
 * instance, mRequestQueue, putParams and the retry-policy helpers from RequestManager. Callers
 * pass a Context, which supplies the request headers and usually serves as the Volley tag, so
 * requests can later be cancelled by that tag.
 */
public class RequestManagerV3 extends RequestManager {

	/**
	 * Selectors for the int type argument of the list methods. fetchTopicsV3 maps COMMUNITY and
	 * COMIC to the same topics/list action, MINE to topics/my and OTHERS to topics/others.
	 * fetchPingFenList checks only MINE and OTHERS and sends every other value to the per-comic
	 * review list.
	 */
	public static final int COMMUNITY = 1;
	public static final int MINE = 2;
	public static final int COMIC = 3;
	public static final int OTHERS = 4;
	public static final int MY_FAVOURITE = 5;
	public static final int OTHER_FAVOURITE = 6;
	public static final int ARTICLE = 7;
	public static final int BEST_MANPING = 8;
	public static final int GROUP_TOPICS = 9;
	public static final int GROUP_BEST_TOPICS = 10;
	public static final int INSIDE_FLOOR = 11;
	public static final int GAME = 12;
	public static final int TOPIC_SEARCH = 13;
	public static final int ARTICLE_SEARCH = 14;
	public static final int FAVORITE_COMIC = 15;
	public static final int HOT_PINGFEN = 16;
	public static final int RECOMMEND_ARTICLE = 17;

	/**
	 * Private selectors for fetchCommonMessages and fetchCommonMessagesV3. UP chooses
	 * messages/up_list and ALL chooses messages/user_list. Any other value reaches the default
	 * branch, which calls no putParams but still queues the request.
	 */
	private static final int FETCH_MESSAGES_TYPE_UP = 1;
	private static final int FETCH_MESSAGES_TYPE_ALL = 2;

	/**
	 * Sentinel for the topicType argument of fetchTopicsV3: when it equals -1 the type field is
	 * left out of the JSON entirely rather than sent as -1.
	 */
	public static final int UNKNOWN = -1;

	public static final int POST_WELFARE_TYPE_MOVE = 2;
	public static final int POST_WELFARE_TYPE_ORIGINAL = 1;

	public static final String WELFARES_HOT = "h";
	public static final String WELFARES_NEW = "n";

	/**
	 * Fallback context for the methods that replace a null Context argument with this field (the
	 * splash logs, favoriteTopicRead and the ad, recommend and device helpers near the end). It
	 * must be set before any of them is called with null, or mContext.getApplicationContext()
	 * fails on a null reference.
	 */
	public static Context application_context = null;

	/**
	 * Read only while building splash logs, where it becomes the sixth log slot: 0 is written as
	 * 1, and any other value is written as 2.
	 */
	public static int splash_type = 0;
	public static boolean downloaded = false;

	/**
	 * Each predicate compares the selector with one constant and nothing else; for example
	 * isOther(4) is true and isOther(2) is false.
	 */
	public static boolean isOther(int type) {
		return type == OTHERS;
	}

	public static boolean isMe(int type) {
		return type == MINE;
	}

	public static boolean isComic(int type) {
		return type == COMIC;
	}

	public static boolean isCommunity(int type) {
		return type == COMMUNITY;
	}

	/**
	 * 发帖
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param comic_id
	 * @param list_id
	 * @param title
	 * @param content
	 * @param files
	 * @param type
	 * @param from
	 * @param postTopicListener
	 * @param volleyErrorListener
	 */
	public static void postTopicV3(final Context context, final int id,
			final String token, final int comic_id, final int list_id,
			final String title, final String content, final List<File> files,
			final int type, int from, final Response.Listener<ResultTopicV3> postTopicListener,
			Response.ErrorListener volleyErrorListener) {
		// A multipart POST is used because image files travel as separate upload parts, while the
		// rest of the topic goes out as one JSON string. The server's reply is parsed into
		// ResultTopicV3 and handed to postTopicListener.
		MultiPartRequestV3<ResultTopicV3> multipartRequest = new MultiPartRequestV3<ResultTopicV3>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON,	ResultTopicV3.class, postTopicListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			// user_token is added only when non-empty; TextUtils.isEmpty treats null and the empty
			// string alike. user_id is always sent, even when it is 0.
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("type", type);
			jsonObject.put("comic_id", comic_id);
			jsonObject.put("content_list_id", list_id);
			jsonObject.put("title", title);
			jsonObject.put("from", from);

			// content is an ordered array: entry 0 is the text body, then one entry per attached
			// file. With two files the array is [text, file 0, file 1], and two upload parts are
			// added. Each part's name comes from the same index i as its JSON entry, which keeps
			// body order and part names paired.
			JSONArray data = new JSONArray();
			ParamsContent paramsContent = new ParamsContent(content);

			data.put(paramsContent.toJSONObject());

			// Pass a list, possibly empty, not null: files.size() is read directly. An empty list
			// leaves only the text entry in content and adds no upload parts.
			for (int i = 0; i < files.size(); i++) {
				ParamsContent paramsContent1 = new ParamsContent(i);
				data.put(paramsContent1.toJSONObject());
				multipartRequest.addFileUpload(paramsContent1.createName(i),
						files.get(i));
			}

			jsonObject.put("content", data);

			// The fixed action topics/publish and the serialized body go to the inherited
			// putParams. postTopicV4 uses this same action with extra group, game and tag fields.
			putParams(multipartRequest, "topics/publish", jsonObject.toString());
			multipartRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			// The caller's context is the Volley tag, so cancelling requests by that context also
			// drops this upload if it has not finished.
			multipartRequest.setTag(context);
			// The image retry policy is applied here, as in every other method in this class that
			// attaches files.
			setPOSTRetryPolicyImg(multipartRequest);
			mRequestQueue.add(multipartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取话题列表
	 * 
	 * @param context
	 * @param user_id
	 *            我的用户id
	 * @param id
	 *            目标用户id，type为4时有效
	 * @param token
	 * @param comic_id
	 * @param topicType
	 *            默认-1
	 * @param tag
	 * @param page
	 * @param count
	 * @param type
	 *            COMMUNITY、MINE、COMIC 或 OTHERS
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchTopicsV3(Context context, int user_id, int id,
			String token, int comic_id, int topicType, String tag,
			int page, int count, int type,
			Response.Listener<ResultTopics> listener,
			Response.ErrorListener errorListener) {
		// Optional fields are skipped by sentinel: user_id and comic_id when 0, topicType when
		// UNKNOWN, and token, tag and device id when empty. page and count are always sent, as
		// given.
		GsonRequest<ResultTopics> gsonRequest = new GsonRequest<ResultTopics>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultTopics.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {

			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}

			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			if (comic_id != 0) {
				jsonObject.put("comic_id", comic_id);
			}

			if (topicType != UNKNOWN) {
				jsonObject.put("type", topicType);
			}

			if (!TextUtils.isEmpty(tag)) {
				jsonObject.put("tag", tag);
			}

			// device_id comes from AccountUtil using the passed context. It is sent whenever it is
			// non-empty, whether or not a user id was added above.
			String device_id = AccountUtil.getDeviceId(context);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}

			jsonObject.put("page", page);
			jsonObject.put("count", count);

			// type selects the action only after all shared fields are set. COMMUNITY and COMIC
			// both use topics/list, so the two requests differ only in the fields chosen above,
			// such as comic_id.
			switch (type) {
			case COMMUNITY:
				putParams(gsonRequest, "topics/list", jsonObject.toString());
				break;
			case MINE:
				putParams(gsonRequest, "topics/my", jsonObject.toString());
				break;
			case COMIC:
				putParams(gsonRequest, "topics/list", jsonObject.toString());
				break;
			// OTHERS moves the caller's credentials into a nested auth_user object, then
			// overwrites the top-level user_id with the target id. Example: user_id 10 and id 42
			// send user_id 42 and auth_user {user_id 10, user_token …}. Inside auth_user the id is
			// written even when 0, and a null token is dropped by org.json.
			case OTHERS:
				JSONObject jsonObjectAuthUser = new JSONObject();
				jsonObjectAuthUser.put("user_id", user_id);
				jsonObjectAuthUser.put("user_token", token);
				jsonObject.put("auth_user", jsonObjectAuthUser);
				jsonObject.put("user_id", id);
				putParams(gsonRequest, "topics/others", jsonObject.toString());
				break;
			// Any other type leaves putParams uncalled, yet the request still receives headers and
			// is queued below.
			default:
				break;
			}
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			// Queuing is the last step, so nothing is sent unless every earlier step in the try
			// succeeded.
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取话题tag
	 * 
	 * @param context
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchTopicsType(Context context, String type,
			Response.Listener<ResultTopicsType> listener,
			Response.ErrorListener errorListener) {
		// type is a string filter, sent only when non-empty. With null or "" the JSON is {} and
		// only the action name is passed to putParams.
		GsonRequest<ResultTopicsType> gsonRequest = new GsonRequest<ResultTopicsType>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultTopicsType.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {

			if (!TextUtils.isEmpty(type)) {
				jsonObject.put("type", type);
			}
			putParams(gsonRequest, "topics/type_list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * post话题评论
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param reply_id
	 * @param comic_id
	 * @param comic_content_list_id
	 * @param comment_content
	 * @param files
	 * @param postTopicCommentListener
	 * @param volleyErrorListener
	 */
	public static void postTopicCommentV3(final Context context, int user_id,
			final String token, final int topic_id, final int reply_id,
			final int comic_id, final int comic_content_list_id,
			final String comment_content, final List<File> files,
			final Response.Listener<ResultTopicCommentV3> postTopicCommentListener,
			Response.ErrorListener volleyErrorListener) {
		// Same content layout as postTopicV3: text first, then one JSON entry and one upload part
		// per file. Here files may be null, in which case the loop is skipped and only the text
		// entry is sent.
		MultiPartRequestV3<ResultTopicCommentV3> multipartRequest = new MultiPartRequestV3<ResultTopicCommentV3>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultTopicCommentV3.class,
				postTopicCommentListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			// topic_id, comic_id, content_list_id and reply_id are sent unconditionally, zeros
			// included, so the server sees every field on every call.
			jsonObject.put("topic_id", topic_id);
			jsonObject.put("comic_id", comic_id);
			jsonObject.put("content_list_id", comic_content_list_id);
			jsonObject.put("reply_id", reply_id);
			JSONArray data = new JSONArray();
			ParamsContent paramsContent = new ParamsContent(comment_content);

			data.put(paramsContent.toJSONObject());

			if (files != null) {
				for (int i = 0; i < files.size(); i++) {
					ParamsContent paramsContent1 = new ParamsContent(i);
					data.put(paramsContent1.toJSONObject());
					multipartRequest.addFileUpload(
							paramsContent1.createName(i), files.get(i));
				}
			}

			jsonObject.put("content", data);

			putParams(multipartRequest, "comments/create",
					jsonObject.toString());
			multipartRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			multipartRequest.setTag(context);
			setPOSTRetryPolicyImg(multipartRequest);
			mRequestQueue.add(multipartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * post楼层评论
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param main_floor_id
	 * @param reply_id
	 * @param comic_id
	 * @param comic_content_list_id
	 * @param comment_content
	 * @param files
	 * @param postTopicCommentListener
	 * @param volleyErrorListener
	 */
	public static void postFloorCommentV3(final Context context, int user_id,
			final String token, final int main_floor_id, final int reply_id,
			final int comic_id, final int comic_content_list_id,
			final String comment_content, final List<File> files,
			final Response.Listener<ResultFloorComment> postTopicCommentListener,
			Response.ErrorListener volleyErrorListener) {
		// Builds the same body and uses the same comments/create action as postTopicCommentV3. The
		// differences are that main_floor_id is written under the topic_id key and the reply is
		// parsed as ResultFloorComment.
		MultiPartRequestV3<ResultFloorComment> multipartRequest = new MultiPartRequestV3<ResultFloorComment>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultFloorComment.class,
				postTopicCommentListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("topic_id", main_floor_id);
			jsonObject.put("comic_id", comic_id);
			jsonObject.put("content_list_id", comic_content_list_id);
			jsonObject.put("reply_id", reply_id);
			JSONArray data = new JSONArray();
			ParamsContent paramsContent = new ParamsContent(comment_content);

			data.put(paramsContent.toJSONObject());

			if (files != null) {
				for (int i = 0; i < files.size(); i++) {
					ParamsContent paramsContent1 = new ParamsContent(i);
					data.put(paramsContent1.toJSONObject());
					multipartRequest.addFileUpload(
							paramsContent1.createName(i), files.get(i));
				}
			}
			// As in the topic comment post, the content array is attached only after the file
			// loop, so it already contains every file entry.
			jsonObject.put("content", data);
			putParams(multipartRequest, "comments/create",
					jsonObject.toString());
			multipartRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			multipartRequest.setTag(context);
			setPOSTRetryPolicyImg(multipartRequest);
			mRequestQueue.add(multipartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取话题评论
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param page
	 * @param count
	 * @param sequence
	 * @param only_owner
	 * @param listener
	 * @param errorListener
	 */
	private static void fetchTopicCommentsV3(Context context, int user_id,
			String token, int topic_id, int page, int count,
			int sequence, int only_owner,
			Response.Listener<ResultTopicCommentsV3> listener,
			Response.ErrorListener errorListener) {
		// Shared by the All and OnlyOwner wrappers, which differ only in the only_owner value (0
		// or 1). sequence is forwarded as an int without interpretation.
		GsonRequest<ResultTopicCommentsV3> gsonRequest = new GsonRequest<ResultTopicCommentsV3>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultTopicCommentsV3.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {

			// user_id is omitted at 0 and the token when empty, so a signed-out caller sends
			// neither field and still gets the list request.
			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}

			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}

			jsonObject.put("topic_id", topic_id);
			jsonObject.put("page", page);
			jsonObject.put("count", count);
			jsonObject.put("sequence", sequence);
			jsonObject.put("only_owner", only_owner);

			putParams(gsonRequest, "comments/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有话题评论
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param page
	 * @param count
	 * @param sequence
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchTopicCommentsV3All(Context context, int user_id,
			String token, int topic_id, int page, int count, int sequence,
			Response.Listener<ResultTopicCommentsV3> listener,
			Response.ErrorListener errorListener) {
		// Passes only_owner 0 and forwards every other argument unchanged to fetchTopicCommentsV3.
		fetchTopicCommentsV3(context, user_id, token, topic_id, page,
				count, sequence, 0, listener, errorListener);
	}

	/**
	 * 获取楼主话题评论
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param page
	 * @param count
	 * @param sequence
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchTopicCommentsV3OnlyOwner(Context context,
			int user_id, String token, int topic_id, int page, int count,
			int sequence, Response.Listener<ResultTopicCommentsV3> listener,
			Response.ErrorListener errorListener) {
		// Passes only_owner 1 to the same builder; page, count and sequence are forwarded as
		// given.
		fetchTopicCommentsV3(context, user_id, token, topic_id, page,
				count, sequence, 1, listener, errorListener);
	}

	/**
	 * 获取图说列表
	 * 
	 * @param context
	 * @param type
	 * @param specify_img
	 * @param other_id
	 * @param id
	 * @param token
	 * @param page
	 * @param top_time
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchWelfaresV3(Context context, String type,
			String specify_img, int other_id, int id, String token, int page,
			String top_time, Response.Listener<ResultWelfares> listener,
			Response.ErrorListener errorListener) {
		// page and a fixed count of 20 are always sent. user_id carries other_id in every branch,
		// so for "me" the caller's own id must arrive as other_id; fetchMyWelfaresV3 passes my_id
		// in both id slots for this reason.
		GsonRequest<ResultWelfares> gsonRequest = new GsonRequest<ResultWelfares>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultWelfares.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			jsonObject.put("user_id", other_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			// type is compared by calling equals on the literal, so a null type does not throw and
			// falls through to the general list branch.
			if ("me".equals(type)) {
				putParams(gsonRequest, "welfare/my", jsonObject.toString());
			} else if ("others".equals(type)) {
				JSONObject jsonObjectAuthUser = new JSONObject();
				jsonObjectAuthUser.put("user_id", id);
				jsonObjectAuthUser.put("user_token", token);
				jsonObject.put("auth_user", jsonObjectAuthUser);
				putParams(gsonRequest, "welfare/others", jsonObject.toString());
			} else {
				if (!TextUtils.isEmpty(specify_img)) {
					jsonObject.put("o", specify_img);
				}
				jsonObject.put("top_time", top_time);
				putParams(gsonRequest, "welfare/list", jsonObject.toString());
			}
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我的图说列表
	 * 
	 * @param context
	 * @param type
	 * @param my_id
	 * @param token
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchMyWelfaresV3(Context context, int type, int my_id,
			String token, int page, Response.Listener<ResultWelfares> listener,
			Response.ErrorListener errorListener) {
		// Routes to the "me" branch, passing my_id as both other_id and id. The empty specify_img
		// and top_time are not read by that branch.
		fetchWelfaresV3(context, "me", "", my_id, my_id, token, page, "",
				listener, errorListener);
	}

	/**
	 * post图说
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param comic_id
	 * @param comment_content
	 * @param logo
	 * @param file
	 * @param postTopicCommentListener
	 * @param volleyErrorListener
	 */
	public static void postWeflareV3(final Context context, final int user_id,
			final String token, final int comic_id,
			final String comment_content, final int logo, final File file,
			final Response.Listener<ResultWelfare> postTopicCommentListener,
			Response.ErrorListener volleyErrorListener) {
		// A single image post. The file goes up as one part named welfare, and the text is sent in
		// introduce rather than in a content array. logo is written to the type field.
		MultiPartRequestV3<ResultWelfare> multipartRequest = new MultiPartRequestV3<ResultWelfare>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultWelfare.class,
				postTopicCommentListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("type", logo);
			jsonObject.put("comic_id", comic_id);
			jsonObject.put("introduce", comment_content);

			multipartRequest.addFileUpload("welfare", file);

			// Action welfare/create is set after the file part is attached; both end up on the
			// same multipart request before queuing.
			putParams(multipartRequest, "welfare/create",
					jsonObject.toString());
			multipartRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			multipartRequest.setTag(context);
			setPOSTRetryPolicyImg(multipartRequest);
			mRequestQueue.add(multipartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得消息
	 * 
	 * @param context
	 * @param fetch_messages_type
	 * @param id
	 * @param token
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	private static void fetchCommonMessages(Context context,
			int fetch_messages_type, int id, String token, int page,
			Response.Listener<ResultReplies> listener,
			Response.ErrorListener errorListener) {
		// Builds a message-list query with a fixed page size of 10 and parses the reply as
		// ResultReplies. fetchCommonMessagesV3 below is identical except for its ResultRepliesV3
		// result type.
		GsonRequest<ResultReplies> gsonRequest = new GsonRequest<ResultReplies>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultReplies.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("count", 10);
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			// The selector decides the action after the common fields. An unrecognized value
			// queues the request without an action.
			switch (fetch_messages_type) {
			case FETCH_MESSAGES_TYPE_UP:
				putParams(gsonRequest, "messages/up_list", jsonObject.toString());
				break;
			case FETCH_MESSAGES_TYPE_ALL:
				putParams(gsonRequest, "messages/user_list", jsonObject.toString());
				break;
			default:
				break;
			}

			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得消息
	 * 
	 * @param context
	 * @param fetch_messages_type
	 * @param id
	 * @param token
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	private static void fetchCommonMessagesV3(Context context,
			int fetch_messages_type, int id, String token, int page,
			Response.Listener<ResultRepliesV3> listener,
			Response.ErrorListener errorListener) {
		// Same fields, page size and selector handling as fetchCommonMessages. Only the parsed
		// model differs, so callers choose the builder by the result type they expect.
		GsonRequest<ResultRepliesV3> gsonRequest = new GsonRequest<ResultRepliesV3>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultRepliesV3.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("count", 10);
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			switch (fetch_messages_type) {
			case FETCH_MESSAGES_TYPE_UP:
				putParams(gsonRequest, "messages/up_list",
						jsonObject.toString());
				break;
			case FETCH_MESSAGES_TYPE_ALL:
				putParams(gsonRequest, "messages/user_list",
						jsonObject.toString());
				break;
			default:
				break;
			}

			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得所有消息
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchAllMessagesV3(Context context, int id,
			String token, int page,
			Response.Listener<ResultReplies> listener,
			Response.ErrorListener errorListener) {
		// Uses the non-V3 builder, so the all-messages list is parsed as ResultReplies.
		fetchCommonMessages(context, FETCH_MESSAGES_TYPE_ALL, id, token,
				page, listener, errorListener);
	}

	/**
	 * 获得赞
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchUpMessagesV3(Context context, int id, String token,
			int page, Response.Listener<ResultRepliesV3> listener,
			Response.ErrorListener errorListener) {
		// Uses the V3 builder, so the up-message list is parsed as ResultRepliesV3.
		fetchCommonMessagesV3(context, FETCH_MESSAGES_TYPE_UP, id,
				token, page, listener, errorListener);
	}

	/**
	 * 点赞和取消赞
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param type
	 *            0是赞，1是解赞
	 * @param listener
	 * @param errorListener
	 */
	private static void postCommentsUpOrDownV3(Context context, int user_id,
			String token, int topic_id, int type,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		// Sent as a multipart POST with no files, so only the JSON parameters go out. The comment
		// id is written under the key id, not topic_id.
		MultiPartRequestV3<ResultTopicCommentV3> gsonRequest = new MultiPartRequestV3<ResultTopicCommentV3>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultTopicCommentV3.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", topic_id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			// 0 selects comments/up and 1 selects comments/down. Any other type skips putParams
			// but the request is still queued.
			if (0 == type) {
				putParams(gsonRequest, "comments/up", jsonObject.toString());
			} else if (1 == type) {
				putParams(gsonRequest, "comments/down", jsonObject.toString());
			}
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			// Votes use the plain POST retry policy, not the image policy used for uploads.
			setPOSTRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点赞
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void postCommentsUp(Context context, int user_id,
			String token, int topic_id,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		// Wrapper that fixes type 0, the up action, in postCommentsUpOrDownV3.
		postCommentsUpOrDownV3(context, user_id, token, topic_id, 0,
				listener, errorListener);
	}

	/**
	 * 取消赞
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void postCommentsDown(Context context, int user_id,
			String token, int topic_id,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		// Wrapper that fixes type 1, the down action, in postCommentsUpOrDownV3.
		postCommentsUpOrDownV3(context, user_id, token, topic_id, 1,
				listener, errorListener);
	}

	/**
	 * 删除话题或楼层评论
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param comment_id
	 * @param listener
	 * @param errorListener
	 */
	public static void deleteCommentV3(Context context, int user_id,
			String token, int comment_id,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		// Passes isTopic 0, which selects comments/delete in the shared helper.
		deleteTopicOrPingFenCommentV3(context, user_id, token, comment_id, 0,
				listener, errorListener);
	}

	/**
	 * Same body as deleteCommentV3 (id, user_id and optional token), but passes isTopic 1, which
	 * selects comic_review_comments/delete.
	 */
	public static void deletePingFenCommentV3(Context context, int user_id,
			String token, int comment_id,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		deleteTopicOrPingFenCommentV3(context, user_id, token, comment_id, 1,
				listener, errorListener);
	}

	/**
	 * 删除评论
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param comment_id
	 * @param isTopic
	 *            (0是话题删除，1为评分删除)
	 * @param listener
	 * @param errorListener
	 */
	private static void deleteTopicOrPingFenCommentV3(Context context,
			int user_id, String token, int comment_id, int isTopic,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		// isTopic is an int selector: 0 routes to comments/delete, 1 routes to
		// comic_review_comments/delete, and any other value queues the request without an action.
		// The reply is parsed as ResultTopicCommentV3 in both cases.
		MultiPartRequestV3<ResultTopicCommentV3> gsonRequest = new MultiPartRequestV3<ResultTopicCommentV3>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultTopicCommentV3.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", comment_id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			if (0 == isTopic) {
				putParams(gsonRequest, "comments/delete", jsonObject.toString());
			} else if (1 == isTopic) {
				putParams(gsonRequest, "comic_review_comments/delete",
						jsonObject.toString());
			}
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除图片
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param id
	 * @param listener
	 * @param errorListener
	 */
	public static void deletePicture(Context context, int user_id,
			String token, int id,
			Response.Listener<ResultWelfares> listener,
			Response.ErrorListener errorListener) {
		// Deletes one welfare item by id with the welfare/delete action. The reply is parsed as
		// ResultWelfares.
		MultiPartRequestV3<ResultWelfares> gsonRequest = new MultiPartRequestV3<ResultWelfares>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultWelfares.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			putParams(gsonRequest, "welfare/delete", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得点赞列表
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param id
	 * @param type
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchUpList(Context context, int user_id, String token,
			int id, int type, int page,
			Response.Listener<ResultUpList> listener,
			Response.ErrorListener errorListener) {
		// Fetches the up list for item id. type is forwarded unchanged, the page size is fixed at
		// 20, and the token is added only when non-empty.
		GsonRequest<ResultUpList> gsonRequest = new GsonRequest<ResultUpList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultUpList.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("user_id", user_id);
			jsonObject.put("type", type);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			putParams(gsonRequest, "ups/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发表评分
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param comic_id
	 * @param pingfen_score
	 * @param pingfen_title
	 * @param pingfen_content
	 * @param listener
	 * @param errorListener
	 */
	public static void postPingFen(Context context, int user_id, String token,
			int comic_id, int pingfen_score, String pingfen_title,
			String pingfen_content,
			Response.Listener<ResultPingFen> listener,
			Response.ErrorListener errorListener) {
		// Posts a review. score and title are top-level fields, and the body is a one-element
		// content array [{type: text, content: …}] built by hand rather than through
		// ParamsContent. No files are attached.
		MultiPartRequestV3<ResultPingFen> gsonRequest = new MultiPartRequestV3<ResultPingFen>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultPingFen.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			jsonObject.put("user_id", user_id);
			// user_token is put unconditionally: org.json drops a null token, while an empty
			// string is sent as "".
			jsonObject.put("user_token", token);
			jsonObject.put("comic_id", comic_id);
			jsonObject.put("score", pingfen_score);
			jsonObject.put("title", pingfen_title);

			JSONObject object1 = new JSONObject();
			object1.put("type", "text");
			object1.put("content", pingfen_content);
			jsonArray.put(object1);
			jsonObject.put("content", jsonArray);

			putParams(gsonRequest, "comic_review/publish", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取评分列表
	 * 
	 * @param context
	 * @param other_id
	 *            用于针对个人删选列表
	 * @param id
	 * @param token
	 * @param comic_id
	 *            用于针对某个漫画删选列表
	 * @param page
	 * @param count
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchPingFenList(Context context, int other_id,
			int id, String token, int comic_id, int page, int count,
			int type, Response.Listener<ResultPingFenList> listener,
			Response.ErrorListener errorListener) {
		// Dispatches on type. MINE lists the caller's reviews by id. OTHERS lists other_id's
		// reviews with the caller in auth_user. Every other value, COMIC included, lists the
		// reviews of comic_id. count is forwarded, but each helper writes 20 into the JSON.
		switch (type) {
		case MINE:
			// 自己的列表(MyPingfen)
			fetchPingFenListMine(context, id, token, page, count, listener,
					errorListener);
			break;
		case OTHERS:
			// 别人的列表(OtherPingfen)
			fetchPingFenListOthers(context, other_id, id, token, page,
					count, listener, errorListener);
			break;
		default:
			// 漫画的列表(ComicReviewList)
			fetchPingFenListComic(context, id, token, comic_id, page, count,
					listener, errorListener);
			break;
		}
	}

	/**
	 * 获取评分列表用于漫画的列表
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param comic_id
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	private static void fetchPingFenListComic(Context context, int id,
			String token, int comic_id, int page, int count,
			Response.Listener<ResultPingFenList> listener,
			Response.ErrorListener errorListener) {
		// Sends the caller's id and token with comic_id and page, and a page size of 20, to
		// comic_review/in_comic.
		GsonRequest<ResultPingFenList> gsonRequest = new GsonRequest<ResultPingFenList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultPingFenList.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			jsonObject.put("comic_id", comic_id);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);

			putParams(gsonRequest, "comic_review/in_comic", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取评分列表用于自己的列表
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	private static void fetchPingFenListMine(Context context, int id,
			String token, int page, int count,
			Response.Listener<ResultPingFenList> listener,
			Response.ErrorListener errorListener) {
		// Only the caller's id, token, page and a page size of 20 go out; no comic filter is sent.
		GsonRequest<ResultPingFenList> gsonRequest = new GsonRequest<ResultPingFenList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultPingFenList.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);

			putParams(gsonRequest, "comic_review/my", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取评分列表用于别人的列表
	 * 
	 * @param context
	 * @param other_id
	 * @param id
	 * @param token
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	private static void fetchPingFenListOthers(Context context, int other_id,
			int id, String token, int page, int count,
			Response.Listener<ResultPingFenList> listener,
			Response.ErrorListener errorListener) {
		// The top-level user_id is the profile being viewed (other_id). The viewer's credentials
		// go in auth_user, the same split fetchTopicsV3 uses for OTHERS.
		GsonRequest<ResultPingFenList> gsonRequest = new GsonRequest<ResultPingFenList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultPingFenList.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", other_id);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			JSONObject jsonObjectAuthUser = new JSONObject();
			jsonObjectAuthUser.put("user_id", id);
			jsonObjectAuthUser.put("user_token", token);
			jsonObject.put("auth_user", jsonObjectAuthUser);

			putParams(gsonRequest, "comic_review/others", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 某评分踩
	 * 
	 * @param context
	 * @param id
	 * @param user_id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void postPingFenDown(Context context, int id, int user_id,
			String token, Response.Listener<ResultPingFen> listener,
			Response.ErrorListener errorListener) {
		// Vote on a whole review by id. postPingFenUp below builds the same body and differs only
		// in using the comic_review/up action.
		MultiPartRequestV3<ResultPingFen> gsonRequest = new MultiPartRequestV3<ResultPingFen>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultPingFen.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			putParams(gsonRequest, "comic_review/down", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setPOSTRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 某评分赞
	 * 
	 * @param context
	 * @param id
	 * @param user_id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void postPingFenUp(Context context, int id, int user_id,
			String token, Response.Listener<ResultPingFen> listener,
			Response.ErrorListener errorListener) {
		// Mirror of postPingFenDown with the up action; the token is again added only when
		// non-empty.
		MultiPartRequestV3<ResultPingFen> gsonRequest = new MultiPartRequestV3<ResultPingFen>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultPingFen.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			putParams(gsonRequest, "comic_review/up", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setPOSTRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取某篇评分的评论列表(只看楼主)
	 * 
	 * @param context
	 * @param comic_review_id
	 * @param user_id
	 * @param token
	 * @param page
	 * @param count
	 * @param rank
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchPingFenDetailJustHost(Context context,
			int comic_review_id, int user_id, String token, int page,
			int count, String rank,
			Response.Listener<ResultPingFenComments> listener,
			Response.ErrorListener errorListener) {
		// Passes only_owner 1 to fetchPingFenDetail and forwards everything else unchanged.
		fetchPingFenDetail(context, comic_review_id, user_id, token, page,
				count, rank, 1, listener, errorListener);
	}

	/**
	 * 获取某篇评分的评论列表(看所有)
	 * 
	 * @param context
	 * @param comic_review_id
	 * @param user_id
	 * @param token
	 * @param page
	 * @param count
	 * @param rank
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchPingFenDetailAll(Context context,
			int comic_review_id, int user_id, String token, int page,
			int count, String rank,
			Response.Listener<ResultPingFenComments> listener,
			Response.ErrorListener errorListener) {
		// Passes only_owner 0 to fetchPingFenDetail and forwards everything else unchanged.
		fetchPingFenDetail(context, comic_review_id, user_id, token, page,
				count, rank, 0, listener, errorListener);
	}

	/**
	 * 获取某篇评分的评论列表
	 * 
	 * @param context
	 * @param comic_review_id
	 * @param user_id
	 * @param token
	 * @param page
	 * @param count
	 * @param rank
	 * @param only_owner
	 * @param listener
	 * @param errorListener
	 */
	private static void fetchPingFenDetail(Context context,
			int comic_review_id, int user_id, String token, int page,
			int count, String rank, int only_owner,
			Response.Listener<ResultPingFenComments> listener,
			Response.ErrorListener errorListener) {
		// comic_review_id selects the review. rank is a string put as given, so it is dropped if
		// null. The page size is fixed at 20, and only_owner comes from the wrapper.
		GsonRequest<ResultPingFenComments> gsonRequest = new GsonRequest<ResultPingFenComments>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultPingFenComments.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			jsonObject.put("rank", rank);
			jsonObject.put("only_owner", only_owner);
			jsonObject.put("comic_review_id", comic_review_id);

			putParams(gsonRequest, "comic_review_comments/list",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setPOSTRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * PingFen评论赞踩(赞)
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param pingfen_id
	 * @param listener
	 * @param errorListener
	 */
	public static void postPingFenCommentsUp(Context context, int id,
			String token, int pingfen_id,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		// Wrapper that passes type 0, the up action for review comments.
		postPingFenCommentsUpOrDownV3(context, id, token, pingfen_id, 0,
				listener, errorListener);
	}

	/**
	 * PingFen评论赞踩(踩)
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param pingfen_id
	 * @param listener
	 * @param errorListener
	 */
	public static void postPingFenCommentsDown(Context context, int id,
			String token, int pingfen_id,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		// Wrapper that passes type 1, the down action for review comments.
		postPingFenCommentsUpOrDownV3(context, id, token, pingfen_id, 1,
				listener, errorListener);
	}

	/**
	 * PingFen评论赞踩
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param pingfen_id
	 * @param type
	 *            0是赞，1是踩
	 * @param listener
	 * @param errorListener
	 */
	private static void postPingFenCommentsUpOrDownV3(Context context,
			int user_id, String token, int pingfen_id, int type,
			Response.Listener<ResultTopicCommentV3> listener,
			Response.ErrorListener errorListener) {
		// Same shape as postCommentsUpOrDownV3 but aimed at review comments. 0 selects
		// comic_review_comments/up, 1 selects comic_review_comments/down, and any other value
		// queues the request without an action.
		MultiPartRequestV3<ResultTopicCommentV3> gsonRequest = new MultiPartRequestV3<ResultTopicCommentV3>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultTopicCommentV3.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", pingfen_id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			if (0 == type) {
				putParams(gsonRequest, "comic_review_comments/up",jsonObject.toString());
			} else if (1 == type) {
				putParams(gsonRequest, "comic_review_comments/down",jsonObject.toString());
			}
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setPOSTRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除评分
	 * 
	 * @param context
	 * @param id
	 * @param user_id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void deletePingFen(Context context, int id, int user_id,
			String token, Response.Listener<ResultPingFen> listener,
			Response.ErrorListener errorListener) {
		// Deletes a whole review by id through comic_review/delete. The token is added only when
		// non-empty, and the reply is parsed as ResultPingFen.
		MultiPartRequestV3<ResultPingFen> gsonRequest = new MultiPartRequestV3<ResultPingFen>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultPingFen.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			putParams(gsonRequest, "comic_review/delete", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setPOSTRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 评论评分
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param score_id
	 * @param reply_id
	 * @param comment_content
	 * @param files
	 * @param listener
	 * @param errorListener
	 */
	public static void postPingFenComment(final Context context, int user_id,
			final String token, final int score_id, final int reply_id,
			final String comment_content, final List<File> files,
			final Response.Listener<ResultPingFenComment> listener,
			Response.ErrorListener errorListener) {
		// Same text-then-images content array as the topic comment posts, keyed by comic_review_id
		// and reply_id. Pass an empty list rather than null for a text-only comment, because
		// files.size() is read directly.
		MultiPartRequestV3<ResultPingFenComment> multipartRequest = new MultiPartRequestV3<ResultPingFenComment>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultPingFenComment.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("comic_review_id", score_id);
			jsonObject.put("reply_id", reply_id);
			JSONArray data = new JSONArray();
			ParamsContent paramsContent = new ParamsContent(comment_content);

			data.put(paramsContent.toJSONObject());

			for (int i = 0; i < files.size(); i++) {
				ParamsContent paramsContent1 = new ParamsContent(i);
				data.put(paramsContent1.toJSONObject());
				multipartRequest.addFileUpload(paramsContent1.createName(i),
						files.get(i));
			}

			jsonObject.put("content", data);

			putParams(multipartRequest, "comic_review_comments/create",
					jsonObject.toString());
			multipartRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			multipartRequest.setTag(context);
			setPOSTRetryPolicyImg(multipartRequest);
			mRequestQueue.add(multipartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * editPingFen
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param review_id
	 * @param score
	 * @param title
	 * @param content
	 * @param listener
	 * @param errorListener
	 */
	public static void editPingFen(Context context, int user_id, String token,
			int review_id, int score, String title, String content,
			Response.Listener<ResultPingFen> listener,
			Response.ErrorListener errorListener) {
		// Same body as postPingFen, except that comic_review_id replaces comic_id and the action
		// is comic_review/edit. score, title and the single text entry are all sent again on every
		// edit.
		MultiPartRequestV3<ResultPingFen> gsonRequest = new MultiPartRequestV3<ResultPingFen>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultPingFen.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("comic_review_id", review_id);
			jsonObject.put("score", score);
			jsonObject.put("title", title);

			JSONObject object1 = new JSONObject();
			object1.put("type", "text");
			object1.put("content", content);
			jsonArray.put(object1);
			jsonObject.put("content", jsonArray);

			putParams(gsonRequest, "comic_review/edit", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加话题收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void topicFavouriteAdd(Context context, int user_id,
			String token, int topic_id,
			Response.Listener<ResultFavourite> listener,
			Response.ErrorListener errorListener) {
		// The body is user_id, user_token and topic_id, all put unconditionally.
		// topicFavouriteRemove below sends the identical body with the remove action.
		MultiPartRequestV3<ResultFavourite> gsonRequest = new MultiPartRequestV3<ResultFavourite>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultFavourite.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("topic_id", topic_id);

			putParams(gsonRequest, "topic_favorites/add", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除话题收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param topic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void topicFavouriteRemove(Context context, int user_id,
			String token, int topic_id,
			Response.Listener<ResultFavourite> listener,
			Response.ErrorListener errorListener) {
		// Same three fields as topicFavouriteAdd; only the action topic_favorites/remove differs.
		MultiPartRequestV3<ResultFavourite> gsonRequest = new MultiPartRequestV3<ResultFavourite>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultFavourite.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("topic_id", topic_id);

			putParams(gsonRequest, "topic_favorites/remove",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取话题收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param id
	 * @param token
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchFavouriteTopics(Context context, int user_id,
			int id, String token, int page, int count,
			Response.Listener<ResultTopics> listener,
			Response.ErrorListener errorListener) {
		// id is the owner whose favourites are listed and is omitted at 0. auth_user is attached
		// only when user_id is non-zero and the token is non-empty. Example: id 0, user_id 5 and
		// token "t" send page, count and auth_user {5, "t"} with no top-level user_id.
		GsonRequest<ResultTopics> gsonRequest = new GsonRequest<ResultTopics>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultTopics.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", count);
			if (user_id != 0 && !TextUtils.isEmpty(token)) {
				JSONObject jsonObjectAuthUser = new JSONObject();
				jsonObjectAuthUser.put("user_id", user_id);
				jsonObjectAuthUser.put("user_token", token);
				jsonObject.put("auth_user", jsonObjectAuthUser);
			}
			putParams(gsonRequest, "topic_favorites/user_list",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加评分收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param pingfen_id
	 * @param listener
	 * @param errorListener
	 */
	public static void pingFenFavouriteAdd(Context context, int user_id,
			String token, int pingfen_id,
			Response.Listener<ResultFavourite> listener,
			Response.ErrorListener errorListener) {
		// Same pattern as the topic favourite pair, but keyed by comic_review_id with the
		// comic_review_favorites/add action.
		MultiPartRequestV3<ResultFavourite> gsonRequest = new MultiPartRequestV3<ResultFavourite>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultFavourite.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("comic_review_id", pingfen_id);

			putParams(gsonRequest, "comic_review_favorites/add",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除评分收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param pingfen_id
	 * @param listener
	 * @param errorListener
	 */
	public static void pingFenFavouriteRemove(Context context, int user_id,
			String token, int pingfen_id,
			Response.Listener<ResultFavourite> listener,
			Response.ErrorListener errorListener) {
		// Identical body to pingFenFavouriteAdd; only the remove action differs.
		MultiPartRequestV3<ResultFavourite> gsonRequest = new MultiPartRequestV3<ResultFavourite>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultFavourite.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("comic_review_id", pingfen_id);

			putParams(gsonRequest, "comic_review_favorites/remove",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取评分收藏列表
	 * 
	 * @param context
	 * @param id
	 * @param user_id
	 * @param token
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchFavouritePingFen(Context context, int id,
			int user_id, String token, int page, int count,
			Response.Listener<ResultPingFenList> listener,
			Response.ErrorListener errorListener) {
		// Same owner and auth_user rules as fetchFavouriteTopics, with count sent as given. The
		// argument order here is id then user_id, the reverse of fetchFavouriteTopics, so callers
		// must not swap them.
		GsonRequest<ResultPingFenList> gsonRequest = new GsonRequest<ResultPingFenList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultPingFenList.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", count);
			if (user_id != 0 && !TextUtils.isEmpty(token)) {
				JSONObject jsonObjectAuthUser = new JSONObject();
				jsonObjectAuthUser.put("user_id", user_id);
				jsonObjectAuthUser.put("user_token", token);
				jsonObject.put("auth_user", jsonObjectAuthUser);
			}
			putParams(gsonRequest, "comic_review_favorites/user_list",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开机检测相关设置
	 * 
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchSetting(Context context,
			Response.Listener<ResultSetting> listener,
			Response.ErrorListener errorListener) {
		// Reads the signed-in user itself instead of taking credentials. With no user, user_id
		// becomes 0 and token "", and both are then left out, so the JSON holds only device_id and
		// p_app.
		GsonRequest<ResultSetting> gsonRequest = new GsonRequest<ResultSetting>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultSetting.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		// The device id and user lookups run before the try, so an exception from them is not
		// caught by the handler below and reaches the caller.
		String device_id = AccountUtil.getDeviceId(context
				.getApplicationContext());
		User user = AccountUtil.getSignInUser(context
				.getApplicationContext());
		int user_id = user == null ? 0 : user.getId();
		String token = user == null ? "" : user.getToken();
		try {
			jsonObject.put("device_id", device_id);
			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			// p_app is a fixed literal sent on every call.
			jsonObject.put("p_app", 3);
			putParams(gsonRequest, "apps/setings", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 升级
	 * 
	 * @param context
	 * @param getUpdateInfoSucceedListener
	 * @param checkLatestVersionErrorListener
	 */
	public static void checkUpdate(
			Context context,
			Response.Listener<ResultUpdateInfo> getUpdateInfoSucceedListener,
			Response.ErrorListener checkLatestVersionErrorListener) {
		// Sends the channel from BaseUtil.getUmengChannel together with a fixed version_code
		// literal, not one read from the installed package. The reply arrives as ResultUpdateInfo
		// through getUpdateInfoSucceedListener.
		GsonRequest<ResultUpdateInfo> gsonRequest = new GsonRequest<ResultUpdateInfo>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultUpdateInfo.class,
				getUpdateInfoSucceedListener, checkLatestVersionErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			String channel = BaseUtil.getUmengChannel(context);
			jsonObject.put("channel", channel);
			jsonObject.put("version_code", 175);
			putParams(gsonRequest, "apps/update_app", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取随便看看列表
	 * 
	 * @param context
	 * @param tag
	 * @param id
	 * @param token
	 * @param top_time
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchArticles(Context context, String tag, int id,
			String token, String top_time, int page, int count,
			Response.Listener<ResultArticles> listener,
			Response.ErrorListener errorListener) {
		// user_id and token are optional. The page size in the JSON is 20, and top_time is put as
		// given, so it is dropped when null.
		GsonRequest<ResultArticles> gsonRequest = new GsonRequest<ResultArticles>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultArticles.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}

			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			jsonObject.put("top_time", top_time);

			putParams(gsonRequest, "article/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			// Tagged with the caller's tag string instead of the context. Cancelling by context
			// leaves this request running, so cancel it with the same string.
			gsonRequest.setTag(tag);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 随便看看赞
	 * 
	 * @param context
	 * @param id
	 * @param user_id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void postArticleUp(Context context, int id, int user_id,
			String token, Response.Listener<ResultArticle> listener,
			Response.ErrorListener errorListener) {
		// Votes with the article id under the key id through comic_review/up and parses the reply
		// as ResultArticle. postArticleDown below is the same but uses comic_review/down.
		MultiPartRequestV3<ResultArticle> gsonRequest = new MultiPartRequestV3<ResultArticle>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultArticle.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			putParams(gsonRequest, "comic_review/up", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setPOSTRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 随便看看踩
	 * 
	 * @param context
	 * @param id
	 * @param user_id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void postArticleDown(Context context, int id, int user_id,
			String token, Response.Listener<ResultArticle> listener,
			Response.ErrorListener errorListener) {
		MultiPartRequestV3<ResultArticle> gsonRequest = new MultiPartRequestV3<ResultArticle>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultArticle.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			putParams(gsonRequest, "comic_review/down", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setPOSTRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加随便看看收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param article_id
	 * @param export_name
	 * @param listener
	 * @param errorListener
	 */
	public static void articleFavouriteAdd(Context context, int user_id,
			String token, int article_id, String export_name,
			Response.Listener<ResultFavourite> listener,
			Response.ErrorListener errorListener) {
		// The article is identified by article_id, by export_name, or both. article_id is left out
		// when 0 or -1, and export_name when empty. For example, article_id -1 with export_name
		// "x" sends only export_name; if both are absent, neither key is sent.
		MultiPartRequestV3<ResultFavourite> gsonRequest = new MultiPartRequestV3<ResultFavourite>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultFavourite.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			if (article_id != 0 && article_id != -1) {
				jsonObject.put("article_id", article_id);
			}
			if (!TextUtils.isEmpty(export_name)) {
				jsonObject.put("export_name", export_name);
			}
			putParams(gsonRequest, "article_favorites/add",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除随便看看收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param article_id
	 * @param export_name
	 * @param listener
	 * @param errorListener
	 */
	public static void articleFavouriteRemove(Context context, int user_id,
			String token, int article_id, String export_name,
			Response.Listener<ResultFavourite> listener,
			Response.ErrorListener errorListener) {
		// Identical body and identification rules to articleFavouriteAdd; only the
		// article_favorites/remove action differs.
		MultiPartRequestV3<ResultFavourite> gsonRequest = new MultiPartRequestV3<ResultFavourite>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultFavourite.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			if (article_id != 0 && article_id != -1) {
				jsonObject.put("article_id", article_id);
			}
			if (!TextUtils.isEmpty(export_name)) {
				jsonObject.put("export_name", export_name);
			}
			putParams(gsonRequest, "article_favorites/remove",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取随便看看收藏
	 * 
	 * @param context
	 * @param tag
	 * @param id
	 * @param user_id
	 * @param token
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchFavouriteArticles(Context context, String tag,
			int id, int user_id, String token, int page, int count,
			Response.Listener<ResultArticles> listener,
			Response.ErrorListener errorListener) {
		// Same owner and auth_user handling as the other favourite lists, with the page size fixed
		// at 20. The request is tagged with the tag string, and only JSONException is caught.
		GsonRequest<ResultArticles> gsonRequest = new GsonRequest<ResultArticles>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultArticles.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			if (user_id != 0 && !TextUtils.isEmpty(token)) {
				JSONObject jsonObjectAuthUser = new JSONObject();
				jsonObjectAuthUser.put("user_id", user_id);
				jsonObjectAuthUser.put("user_token", token);
				jsonObject.put("auth_user", jsonObjectAuthUser);
			}
			putParams(gsonRequest, "article_favorites/user_list",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(tag);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得随便看看详情
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param article_id
	 * @param export_name
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchArticleDetail(Context context, int user_id,
			String token, int article_id, String export_name, int page,
			int count, Response.Listener<ResultArticle> listener,
			Response.ErrorListener errorListener) {
		// Uses the a_comment/list action with count 1, the same action fetchArticleDetailComments
		// sends with count 20, but parses the reply as ResultArticle. article_id is omitted at 0
		// or -1, and export_name when empty.
		GsonRequest<ResultArticle> gsonRequest = new GsonRequest<ResultArticle>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultArticle.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("page", page);
			jsonObject.put("count", 1);
			if (article_id != 0 && article_id != -1) {
				jsonObject.put("a_id", article_id);
			}
			if (!TextUtils.isEmpty(export_name)) {
				jsonObject.put("export_name", export_name);
			}
			putParams(gsonRequest, "a_comment/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取精选评分列表
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param page
	 * @param count
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchBestPingFenList(Context context, int user_id,
			String token, int page, int count,
			Response.Listener<ResultBestPingFenList> listener,
			Response.ErrorListener errorListener) {
		// Credentials are put unconditionally, and the page size is fixed at 20.
		GsonRequest<ResultBestPingFenList> gsonRequest = new GsonRequest<ResultBestPingFenList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON,
				ResultBestPingFenList.class, listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);

			putParams(gsonRequest, "comic_review/best_list",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取系统消息
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param page
	 * @param listener
	 * @param errorListener
	 */

	public static void fetchSystemsMessages(Context context, int id,
			String token, int page,
			Response.Listener<ResultSysMessage> listener,
			Response.ErrorListener errorListener) {
		// Same fields as the message builders above (page, count 10, user_id, optional token), but
		// with the messages/system_list action and a ResultSysMessage reply.
		GsonRequest<ResultSysMessage> gsonRequest = new GsonRequest<ResultSysMessage>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultSysMessage.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("count", 10);
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}

			putParams(gsonRequest, "messages/system_list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取群推荐列表
	 * 
	 * @param context
	 * @param fetchGroupGuideListener
	 * @param volleyErrorListener
	 */
	public static void fetchGroupGuide(Context context,
			Response.Listener<ResultGroups> fetchGroupGuideListener,
			Response.ErrorListener volleyErrorListener) {
		// Sends an empty JSON object, so the recommend list is requested without any user or
		// device fields.
		GsonRequest<ResultGroups> gsonRequest = new GsonRequest<ResultGroups>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultGroups.class,
				fetchGroupGuideListener, volleyErrorListener);
		JSONObject object = new JSONObject();
		try {
			putParams(gsonRequest, "group/recommend_list", object.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入群
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param groups_id_list
	 * @param firstFollowGroupListener
	 * @param volleyErrorListener
	 */
	public static void followGroup(Context context, int id, String token,
			List<Integer> groups_id_list,
			Response.Listener<ResultGroup> firstFollowGroupListener,
			Response.ErrorListener volleyErrorListener) {
		// A GsonRequest with POST rather than a multipart request. Group ids are copied index by
		// index into the ids array, so [3, 8] becomes "ids":[3,8]; an empty list sends an empty
		// array.
		GsonRequest<ResultGroup> gsonRequest = new GsonRequest<ResultGroup>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultGroup.class,
				firstFollowGroupListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			for (int i = 0; i < groups_id_list.size(); i++) {
				jsonArray.put(i, groups_id_list.get(i));
			}
			jsonObject.put("ids", jsonArray);

			putParams(gsonRequest, "group/follow", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除加入群推荐
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param group_id
	 * @param removeFollowGroupListener
	 * @param volleyErrorListener
	 */
	public static void removeFollowGroup(Context context, int id,
			String token, int group_id,
			Response.Listener<ResultGroup> removeFollowGroupListener,
			Response.ErrorListener volleyErrorListener) {
		// Removes one group by id with group/remove_follow; user_id is always sent and the token
		// only when non-empty.
		GsonRequest<ResultGroup> gsonRequest = new GsonRequest<ResultGroup>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultGroup.class,
				removeFollowGroupListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("id", group_id);

			putParams(gsonRequest, "group/remove_follow", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取群列表
	 * 
	 * @param context
	 * @param my_id
	 * @param token
	 * @param page
	 * @param firstFollowGroupListener
	 * @param volleyErrorListener
	 */
	public static void fetchGroupList(Context context, int my_id, String token,
			int page, Response.Listener<ResultGroupList> firstFollowGroupListener,
			Response.ErrorListener volleyErrorListener) {
		// Lists groups for my_id with a page size of 20; the token is optional.
		GsonRequest<ResultGroupList> gsonRequest = new GsonRequest<ResultGroupList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultGroupList.class,
				firstFollowGroupListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", my_id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			putParams(gsonRequest, "group/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取群话题列表
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param group_id
	 * @param top_time
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchAllGroupTopics(Context context, int id,
			String token, int group_id, String top_time, int page,
			Response.Listener<ResultGroupTopics> listener,
			Response.ErrorListener errorListener) {
		// Group topic feed. Like fetchTopicsV3, it adds device_id when one is available. top_time
		// is put as given and dropped if null.
		GsonRequest<ResultGroupTopics> gsonRequest = new GsonRequest<ResultGroupTopics>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultGroupTopics.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			String device_id = AccountUtil.getDeviceId(context);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			jsonObject.put("group_id", group_id);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			jsonObject.put("top_time", top_time);

			putParams(gsonRequest, "topics/group", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取精华群话题
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param group_id
	 * @param page
	 * @param postTopicCommentListener
	 * @param volleyErrorListener
	 */
	public static void fetchBestGroupTopics(Context context, int id,
			String token, int group_id, int page,
			Response.Listener<ResultGroupTopics> postTopicCommentListener,
			Response.ErrorListener volleyErrorListener) {
		// Same as fetchAllGroupTopics without device_id or top_time, using the topics/group_best
		// action.
		GsonRequest<ResultGroupTopics> gsonRequest = new GsonRequest<ResultGroupTopics>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultGroupTopics.class,
				postTopicCommentListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("group_id", group_id);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);

			putParams(gsonRequest, "topics/group_best", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取跟帖列表
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param main_floor_id
	 * @param floor_page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchInFloorDetailList(Context context, int id,
			String token, int main_floor_id, int floor_page,
			Response.Listener<ResultInFloorList> listener,
			Response.ErrorListener errorListener) {
		// Pages the replies inside one floor: floor_page is sent under page, with a fixed count of
		// 20.
		GsonRequest<ResultInFloorList> gsonRequest = new GsonRequest<ResultInFloorList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultInFloorList.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("main_floor_id", main_floor_id);
			jsonObject.put("page", floor_page);
			jsonObject.put("count", 20);

			putParams(gsonRequest, "comments/infloor_list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发布话题
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param comic_id
	 * @param comic_content_list_id
	 * @param game_id
	 * @param title
	 * @param content
	 * @param files
	 * @param group_id
	 * @param tag
	 * @param from
	 * @param listener
	 * @param errorListener
	 */
	public static void postTopicV4(final Context context, final int id,
			final String token, final int comic_id, final int comic_content_list_id , final int game_id,
			final String title, final String content, final List<File> files,
			final int group_id, final List<String> tag,  int from,
			final Response.Listener<ResultTopicV3> listener, Response.ErrorListener errorListener) {
		// Extends postTopicV3 with group_id, game_id and a tag list. The action is still
		// topics/publish, and the content array keeps the same text-then-files layout.
		MultiPartRequestV3<ResultTopicV3> multipartRequest = new MultiPartRequestV3<ResultTopicV3>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultTopicV3.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			// group_id, comic_id, game_id and content_list_id are sent even when 0.
			jsonObject.put("group_id", group_id);
			jsonObject.put("comic_id", comic_id);
			jsonObject.put("game_id", game_id);
			jsonObject.put("content_list_id", comic_content_list_id);
			jsonObject.put("title", title);
			jsonObject.put("from", from);

			// The tag array is added only when the list is non-null and non-empty, and it keeps
			// list order. ["a","b"] sends "tag":["a","b"], while null or an empty list omits the
			// key.
			JSONArray tagdata = new JSONArray();
			if (tag!=null&&tag.size()>0) {
				for (String string : tag) {
					tagdata.put(string);
				}
				jsonObject.put("tag", tagdata);
			}

			JSONArray data = new JSONArray();
			ParamsContent paramsContent = new ParamsContent(content);

			data.put(paramsContent.toJSONObject());

			// Pass a non-null list here: files.size() is read directly, and an empty list sends
			// only the text entry.
			for (int i = 0; i < files.size(); i++) {
				ParamsContent paramsContent1 = new ParamsContent(i);
				data.put(paramsContent1.toJSONObject());
				multipartRequest.addFileUpload(paramsContent1.createName(i),
						files.get(i));
			}
			jsonObject.put("content", data);
			putParams(multipartRequest, "topics/publish", jsonObject.toString());
			multipartRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			multipartRequest.setTag(context);
			setPOSTRetryPolicyImg(multipartRequest);
			mRequestQueue.add(multipartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 话题tag搜索
	 * 
	 * @param context
	 * @param keyword
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void searchTopicTag(Context context, String keyword,
			int page, Response.Listener<ResultTopicTag> listener,
			Response.ErrorListener errorListener) {
		// keyword is put as given, and the page size is 10; no user fields are sent.
		GsonRequest<ResultTopicTag> gsonRequest = new GsonRequest<ResultTopicTag>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultTopicTag.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("keyword", keyword);
			jsonObject.put("page", page);
			jsonObject.put("count", 10);

			putParams(gsonRequest, "topic_tag/search", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 热门话题标签
	 * 
	 * @param context
	 * @param place_type
	 * @param listener
	 * @param errorListener
	 */
	public static void recommendTopicTag(Context context, int place_type,
			Response.Listener<ResultTopicTag> listener,
			Response.ErrorListener errorListener) {
		// Only place_type is sent; no user or device fields.
		GsonRequest<ResultTopicTag> gsonRequest = new GsonRequest<ResultTopicTag>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultTopicTag.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("place_type", place_type);

			putParams(gsonRequest, "topic_tag/recommend_list",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 签到功能
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void userCheckIn(Context context, int id, String token,
			Response.Listener<ResultCheckIn> listener,
			Response.ErrorListener errorListener) {
		// POSTs user_id and user_token, both unconditional, to users/check_in.
		GsonRequest<ResultCheckIn> gsonRequest = new GsonRequest<ResultCheckIn>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultCheckIn.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			putParams(gsonRequest, "users/check_in", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取群成员列表
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param group_id
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchGroupMemberList(Context context, int id,
			String token, int group_id,
			Response.Listener<ResultGroupRankings> listener,
			Response.ErrorListener errorListener) {
		// Sends the group id with the caller's credentials to group/member; no paging fields are
		// included.
		GsonRequest<ResultGroupRankings> gsonRequest = new GsonRequest<ResultGroupRankings>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultGroupRankings.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("group_id", group_id);

			putParams(gsonRequest, "group/member", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 话题静默列表
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param top_topic_time
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchCommunityTopics(Context context, int id,
			String token, String top_topic_time, int page,
			Response.Listener<ResultTopics> listener,
			Response.ErrorListener errorListener) {
		// Sends top_topic_time as given, device_id when available and a page size of 20 to
		// topics/user_list. user fields are optional.
		GsonRequest<ResultTopics> gsonRequest = new GsonRequest<ResultTopics>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultTopics.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("top_topic_time", top_topic_time);
			String device_id = AccountUtil.getDeviceId(context);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			putParams(gsonRequest, "topics/user_list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交阅读记录
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param records
	 * @param addEventListener
	 * @param errorListener
	 */
	public static void postReadRecord(Context context, int id, String token,
			List<Recent> records,
			Response.Listener<ResultRecent> addEventListener,
			Response.ErrorListener errorListener) {
		// Uploads each local Recent as one object in records, in list order. An empty list sends
		// an empty records array.
		GsonRequest<ResultRecent> gsonRequest = new GsonRequest<ResultRecent>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultRecent.class,
				addEventListener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < records.size(); i++) {
				Recent r = records.get(i);
				JSONObject object = new JSONObject();
				// volume_id comes from getSection_id, and read_pages is the stored page plus one.
				// A Recent whose getPage() returns 4 is sent as read_pages 5, and a page of 0
				// becomes 1.
				object.put("comic_id", r.getComic_id());
				object.put("volume_id", r.getSection_id());
				object.put("read_pages", r.getPage() + 1);
				// last_read_time is whatever getModified returns, passed through unchanged.
				object.put("last_read_time", r.getModified());
				jsonArray.put(object);
			}
			jsonObject.put("records", jsonArray);

			putParams(gsonRequest, "user_read_record/update",
					jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取服务器阅读记录
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchReadRecordOnServer(Context context, int id,
			String token, Response.Listener<ResultRecordAndComic> listener,
			Response.ErrorListener errorListener) {
		// Fetches the server's copy of the read records for this user and parses it as
		// ResultRecordAndComic.
		GsonRequest<ResultRecordAndComic> gsonRequest = new GsonRequest<ResultRecordAndComic>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultRecordAndComic.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			putParams(gsonRequest, "user_read_record/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除服务器上的阅读记录
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param comic_ids
	 * @param deleteRecordsOnServerSuccedListener
	 * @param errorListener
	 */
	public static void deleteReadRecordOnServer(Context context, int id,
			String token, List<String> comic_ids,
			Response.Listener<ErrorCode> deleteRecordsOnServerSuccedListener,
			Response.ErrorListener errorListener) {
		// The string ids are wrapped in a JSONArray through its Collection constructor, so
		// ["12","30"] is sent as strings, not numbers.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class,
				deleteRecordsOnServerSuccedListener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			JSONArray jsonArray = new JSONArray(comic_ids);
			jsonObject.put("comic_ids", jsonArray);
			putParams(gsonRequest, "user_read_record/delete", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取礼包详情
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param giftpack_id
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchGiftPackDetail(Context context, int id, String token,
			int giftpack_id, Response.Listener<ResultGiftPack> listener,
			Response.ErrorListener errorListener) {
		// The gift pack id goes under id, together with the caller's credentials.
		GsonRequest<ResultGiftPack> gsonRequest = new GsonRequest<ResultGiftPack> (
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultGiftPack.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("id", giftpack_id);
			putParams(gsonRequest, "game/giftpack_info", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取礼包
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param giftpack_id
	 * @param listener
	 * @param errorListener
	 */
	public static void userGetGiftPack(Context context, int id, String token,
			int giftpack_id,
			Response.Listener<ResultUserGiftPack> listener,
			Response.ErrorListener errorListener) {
		// Same body as fetchGiftPackDetail; only the action game/get_giftpack and the
		// ResultUserGiftPack result type differ.
		GsonRequest<ResultUserGiftPack> gsonRequest = new GsonRequest<ResultUserGiftPack>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultUserGiftPack.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("id", giftpack_id);
			putParams(gsonRequest, "game/get_giftpack", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * game_check_in
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param game_id
	 * @param type
	 * @param listener
	 * @param errorListener
	 */
	public static void postGameMonitor(Context context, int id, String token,
			int game_id, int type, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Sends the game id under id plus type to game/monitor as a multipart request without
		// files. It uses the image retry policy.
		MultiPartRequestV3<ErrorCode> multipartRequest = new MultiPartRequestV3<ErrorCode>(
				Request.Method.POST, "http://api.comics.example/request.php", GSON, ResultTopicV3.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("id", game_id);
			jsonObject.put("type", type);
			putParams(multipartRequest, "game/monitor", jsonObject.toString());
			multipartRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			multipartRequest.setTag(context);
			setPOSTRetryPolicyImg(multipartRequest);
			mRequestQueue.add(multipartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取开屏广告
	 * 
	 * @param context
	 * @param fetchSplashListener
	 * @param volleyErrorListener
	 */
	public static void fetchSplashScreen(Context context,
			Response.Listener<ResultSplashInfos> fetchSplashListener,
			Response.ErrorListener volleyErrorListener) {

		// Sends only device_id and the fixed p_app, with no user fields, to splash_screen/list.
		GsonRequest<ResultSplashInfos> gsonRequest = new GsonRequest<ResultSplashInfos>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultSplashInfos.class,
				fetchSplashListener, volleyErrorListener);
		JSONObject jsonObject = new JSONObject();
		String device_id = AccountUtil.getDeviceId(context
				.getApplicationContext());
		try {
			jsonObject.put("device_id", device_id);
			jsonObject.put("p_app", 3);

			putParams(gsonRequest, "splash_screen/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 词条末次期数信息
	 * 
	 * @param context
	 * @param comic_id
	 * @param addEventListener
	 * @param errorListener
	 */

	public static void fetchLastComicInfo(Context context, int comic_id,
			Response.Listener<ResultLastComic> addEventListener,
			Response.ErrorListener errorListener) {
		// Looks up the signed-in user itself. When someone is signed in, their id and token are
		// added; otherwise only device_id, p_app and comic_id go out.
		GsonRequest<ResultLastComic> gsonRequest = new GsonRequest<ResultLastComic>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultLastComic.class,
				addEventListener, errorListener);
		JSONObject jsonObject = new JSONObject();
		String device_id = AccountUtil.getDeviceId(context
				.getApplicationContext());
		try {
			jsonObject.put("device_id", device_id);
			jsonObject.put("p_app", 3);
			jsonObject.put("comic_id", comic_id);
			User user = AccountUtil.getSignInUser(context);
			if (user != null) {
				jsonObject.put("user_id", user.getId());
				jsonObject.put("user_token", user.getToken());
			}

			putParams(gsonRequest, "comic/endpage", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户分享信息
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param resultShareInfoListener
	 * @param shareInfoErrorListener
	 */
	public static void getUserShareInfo(Context context, int id,
			String token,
			Response.Listener<ResulShareInfo> resultShareInfoListener,
			Response.ErrorListener shareInfoErrorListener) {
		// Both user_id and user_token are put unconditionally for users/share.
		GsonRequest<ResulShareInfo> gsonRequest = new GsonRequest<ResulShareInfo>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResulShareInfo.class,
				resultShareInfoListener, shareInfoErrorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			putParams(gsonRequest, "users/share", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 话题搜索
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param keyword
	 * @param type
	 * @param content_list_id
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void searchTopicWithGroup(Context context, int id,
			String token, String keyword, int type, int content_list_id,
			int page, Response.Listener<ResultTopics> listener,
			Response.ErrorListener errorListener) {
		// content_list_id is sent under the group_id key and only when non-zero. keyword and type
		// are always sent, with a page size of 20.
		GsonRequest<ResultTopics> gsonRequest = new GsonRequest<ResultTopics>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON,ResultTopics.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("keyword", keyword);
			jsonObject.put("type", type);
			if (content_list_id != 0) {
				jsonObject.put("group_id", content_list_id);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", 20);

			putParams(gsonRequest, "topics/search", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除话题
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param topic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void removeTopic(Context context, int id, String token,
			int topic_id, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// The topic id goes under id; user_id is omitted at 0 and the token when empty.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}

			jsonObject.put("id", topic_id);
			putParams(gsonRequest, "topics/remove", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置或取消精华
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param type
	 * @param topic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void setOrCancelTopicBest(Context context, int id,
			String token, int type, int topic_id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// type is forwarded unchanged alongside the topic id under id. setOrCancelTopicTop below
		// builds the same body for the top action.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("type", type);
			jsonObject.put("id", topic_id);
			putParams(gsonRequest, "topics/group_manager_set_best", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 置顶
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param type
	 * @param topic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void setOrCancelTopicTop(Context context, int id,
			String token, int type, int topic_id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Same body as setOrCancelTopicBest, sent to topics/group_manager_set_top.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("type", type);
			jsonObject.put("id", topic_id);
			putParams(gsonRequest, "topics/group_manager_set_top", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 管理员列表
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param content_list_id
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchManagerList(Context context, int id,
			String token, int content_list_id,
			Response.Listener<ResultManagerList> listener,
			Response.ErrorListener errorListener) {
		// content_list_id is sent as group_id, the same key mapping searchTopicWithGroup uses.
		GsonRequest<ResultManagerList> gsonRequest = new GsonRequest<ResultManagerList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultManagerList.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			jsonObject.put("group_id", content_list_id);
			putParams(gsonRequest, "group/manager_list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打赏
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param topic_id
	 * @param integral
	 * @param listener
	 * @param errorListener
	 */
	public static void giveIntegral(Context context, int id, String token,
			int topic_id, int integral,
			Response.Listener<ResultFeedIntegral> listener,
			Response.ErrorListener errorListener) {
		// Sends topic_id and the integral amount exactly as given; the client applies no range
		// check before queuing.
		GsonRequest<ResultFeedIntegral> gsonRequest = new GsonRequest<ResultFeedIntegral>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultFeedIntegral.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			jsonObject.put("topic_id", topic_id);
			jsonObject.put("integral", integral);
			putParams(gsonRequest, "topics/give_integral", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打赏列表
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param topic_id
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void giveIntegralUserList(Context context, int id,
			String token, int topic_id, int page,
			Response.Listener<ResultFeedUserList> listener,
			Response.ErrorListener errorListener) {
		// The topic is sent under id, with a fixed type of 1 and a page size of 20.
		GsonRequest<ResultFeedUserList> gsonRequest = new GsonRequest<ResultFeedUserList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultFeedUserList.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			jsonObject.put("id", topic_id);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			jsonObject.put("type", 1);
			putParams(gsonRequest, "give_integral/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除话题评论
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param comment_id
	 * @param listener
	 * @param errorListener
	 */
	public static void removeTopicComment(Context context, int id,
			String token, int comment_id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// The comment id goes under id with unconditional credentials to comments/remove.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			jsonObject.put("id", comment_id);
			putParams(gsonRequest, "comments/remove", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索辑
	 * 
	 * @param context
	 * @param tag
	 * @param id
	 * @param token
	 * @param keyword
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void searchContentList(Context context, String tag,
			int id, String token, String keyword, int page,
			Response.Listener<ContentLists> listener,
			Response.ErrorListener errorListener) {
		// Tagged with the tag string, like fetchArticles. user fields are optional and the page
		// size is 20.
		GsonRequest<ContentLists> gsonRequest = new GsonRequest<ContentLists>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ContentLists.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("keyword", keyword);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);

			putParams(gsonRequest, "content_lists/search", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(tag);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索随便看看
	 * 
	 * @param context
	 * @param tag
	 * @param id
	 * @param token
	 * @param keyword
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void searchArticle(Context context, String tag, int id,
			String token, String keyword, int page,
			Response.Listener<ResultArticles> listener,
			Response.ErrorListener errorListener) {
		// Same fields and tag handling as searchContentList, but the action is article/search and
		// the reply is parsed as ResultArticles.
		GsonRequest<ResultArticles> gsonRequest = new GsonRequest<ResultArticles>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultArticles.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("keyword", keyword);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			putParams(gsonRequest, "article/search", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(tag);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索用户
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param keyword
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void searchUser(Context context, int id, String token,
			String keyword, int page,
			Response.Listener<ResultUsers> listener,
			Response.ErrorListener errorListener) {
		// Same optional user fields and page size 20, tagged with the context and parsed as
		// ResultUsers.
		GsonRequest<ResultUsers> gsonRequest = new GsonRequest<ResultUsers>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultUsers.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			jsonObject.put("keyword", keyword);
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			putParams(gsonRequest, "users/search", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广告展示日志
	 * 
	 * @param context
	 * @param ad_id
	 * @param listener
	 * @param errorListener
	 */
	public static void adDisplayUpload(Context context, int ad_id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Impression log for ad_id. Only device_id, when present, and ad_id are sent.
		// adClickUpload below is identical except for the click action.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			String device_id = AccountUtil.getDeviceId(context);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			jsonObject.put("ad_id", ad_id);
			putParams(gsonRequest, "ad/impr_tracking", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广告跳转日志
	 * 
	 * @param context
	 * @param ad_id
	 * @param listener
	 * @param errorListener
	 */
	public static void adClickUpload(Context context, int ad_id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Same body as adDisplayUpload, sent to ad/click_tracking.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			String device_id = AccountUtil.getDeviceId(context);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			jsonObject.put("ad_id", ad_id);
			putParams(gsonRequest, "ad/click_tracking", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 访问辑详细日志
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void statisticsUserComic(Context context, int user_id,
			String token,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Sends device_id, token and user_id, each only when present; the JSON can end up as {}.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			String device_id = AccountUtil.getDeviceId(context);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}
			putParams(gsonRequest, "stat/use_comic", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GET请求request
	 * 
	 * @param context
	 * @param url
	 */
	public static void requestUrl(Context context, String url) {
		// Fetches an arbitrary URL as a plain string. Unlike the other methods, it sets no headers
		// and does not call putParams. It logs the body at info level under the tag display and
		// ignores errors.
		AccountUtil.getDeviceId(context);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("display", response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		stringRequest.setTag(context);
		setGETRetryPolicy(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	/**
	 * 去小黑屋
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param group_id
	 * @param confine_user_id
	 * @param level_id
	 * @param reason_id
	 * @param listener
	 * @param errorListener
	 */
	public static void goBlackHouse(Context context, int id, String token,
			int group_id, int confine_user_id, int level_id, int reason_id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// All four ids (group, confined user, level and reason) are sent as given; the caller's
		// token and id are optional.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			if (id != 0) {
				jsonObject.put("user_id", id);
			}
			jsonObject.put("group_id", group_id);
			jsonObject.put("confine_user_id", confine_user_id);
			jsonObject.put("level_id", level_id);
			jsonObject.put("reason_id", reason_id);

			putParams(gsonRequest, "user_confine/create", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取小黑屋信息
	 * 
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchBlackHouseInfo(Context context,
			Response.Listener<ResultBlackHouseInfo> listener,
			Response.ErrorListener errorListener) {
		// Sends an empty JSON object, so no user fields accompany this request.
		GsonRequest<ResultBlackHouseInfo> gsonRequest = new GsonRequest<ResultBlackHouseInfo>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultBlackHouseInfo.class,
				listener, errorListener);
		JSONObject object = new JSONObject();
		try {
			putParams(gsonRequest, "user_confine/operate_info", object.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取开屏广告列表
	 * 
	 * @param context
	 * @param need_all
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchOnlySplashList(Context context, int need_all,
			Response.Listener<ResultSetting> listener,
			Response.ErrorListener errorListener) {
		// Shares the splash_screen/list action with fetchSplashScreen, but sends the package
		// versionName, a fixed zzltype and get_all, and parses the reply as ResultSetting.
		GsonRequest<ResultSetting> gsonRequest = new GsonRequest<ResultSetting>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultSetting.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		String device_id = AccountUtil.getDeviceId(context
				.getApplicationContext());
		try {
			// getPackageInfo can throw NameNotFoundException. Because it runs inside the try, such
			// a failure means the request is never queued.
			String version_code = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			jsonObject.put("device_id", device_id);
			jsonObject.put("zzltype", 3);
			jsonObject.put("zzlversion", version_code);
			jsonObject.put("get_all", need_all);

			putParams(gsonRequest, "splash_screen/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取文章评论详情
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param a_id
	 * @param export_name
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchArticleDetailComments(
			Context context,
			int user_id,
			String token,
			int a_id,
			String export_name,
			int page,
			Response.Listener<ResultArticleComments> listener,
			Response.ErrorListener errorListener) {
		// a_id is omitted only at 0, whereas fetchArticleDetail also drops -1. export_name is
		// omitted when empty, and the page size is 20.
		GsonRequest<ResultArticleComments> gsonRequest = new GsonRequest<ResultArticleComments>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON,
				ResultArticleComments.class, listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			if (a_id != 0) {
				jsonObject.put("a_id", a_id);
			}
			if (!TextUtils.isEmpty(export_name)) {
				jsonObject.put("export_name", export_name);
			}
			jsonObject.put("page", page);
			jsonObject.put("count", 20);
			putParams(gsonRequest, "a_comment/list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文章点赞
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param article_id
	 * @param listener
	 * @param errorListener
	 */
	public static void articleUp(Context context, int user_id, String token,
			int article_id, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// o is the fixed string u, sent with the article id under id.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("id", article_id);
			jsonObject.put("o", "u");
			putParams(gsonRequest, "article/up", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 评论点赞
	 * 
	 * @param context
	 * @param user_id
	 * @param token
	 * @param id
	 * @param listener
	 * @param errorListener
	 */
	public static void articleCommentUp(Context context, int user_id,
			String token, int id,
			Response.Listener<ResultArticleComment> listener,
			Response.ErrorListener errorListener) {
		// The comment id goes under id with unconditional credentials, and the reply is parsed as
		// ResultArticleComment.
		GsonRequest<ResultArticleComment> gsonRequest = new GsonRequest<ResultArticleComment>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultArticleComment.class,
				listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_token", token);
			jsonObject.put("id", id);
			putParams(gsonRequest, "a_comment/up", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 阅读统计
	 * 
	 * @param context
	 * @param read_num
	 * @param listener
	 * @param errorListener
	 */
	public static void readComicVolumeStat(Context context, int read_num,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// No user or device fields: only read_num and a fixed client_type are sent.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("read_num", read_num);
			jsonObject.put("client_type", 3);
			putParams(gsonRequest, "stat/read_comic_volume", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context
					.getApplicationContext()));
			gsonRequest.setTag(context);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 开屏广告日志
	 */
	public static void splashAppearTimesInTheory(Context context) {
		// Each splash log wrapper passes a fixed type code and no-op listeners, so results and
		// failures are silently ignored. This one passes 1 through the overload without time, so
		// the last log slot is -1.
		upLoadSplashScreenLog(context, 1, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * Type code 2, no time; the last slot is -1.
	 */
	public static void requestSplashInfoTimes(Context context) {
		upLoadSplashScreenLog(context, 2, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * Type code 3, no time.
	 */
	public static void requestSplashInfoFailed(Context context) {
		upLoadSplashScreenLog(context, 3, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * Type code 4, with the caller's time in the last log slot.
	 */
	public static void requestSplashInfoSucceed(Context context, long time) {
		upLoadSplashScreenLog(context, 4, time, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * Type code 5, no time.
	 */
	public static void splashInfoIsNull(Context context) {
		upLoadSplashScreenLog(context, 5, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	// 请求开屏广告超时
	public static void requestSplashInfoTimeOut(Context context, long time) {
		// Type code 6, with the caller's time.
		upLoadSplashScreenLog(context, 6, time, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	// 开屏广告到达成功,此时已下载成功
	public static void splashArrivedSucceedDownloaded(Context context,
			long time) {
		// Type code 7, with the caller's time.
		upLoadSplashScreenLog(context, 7, time,
				new Response.Listener<ErrorCode>() {
					@Override
					public void onResponse(ErrorCode response) {

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	// 开屏广告到达成功
	public static void splashArrivedSucceed(Context context,
			long time) {
		// Type code 17, with the caller's time; codes are sent exactly as written.
		upLoadSplashScreenLog(context, 17, time,
				new Response.Listener<ErrorCode>() {
					@Override
					public void onResponse(ErrorCode response) {

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	public static void downloadTheFirstRankSplash(Context context) {
		// Type code 8, no time.
		upLoadSplashScreenLog(context, 8, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	public static void downloadTheFirstRankSplashFailed(Context context) {
		// Type code 9, no time.
		upLoadSplashScreenLog(context, 9, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	public static void downloadTheFirstRankSplashSucceed(Context context) {
		// Type code 10, no time.
		upLoadSplashScreenLog(context, 10, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	public static void downloadTheFirstRankSplashTimeOut(Context context, long time) {
		// Type code 11, with the caller's time.
		upLoadSplashScreenLog(context, 11, time, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	public static void insideDownloadSplashTimes(Context context) {
		// Type code 12, no time.
		upLoadSplashScreenLog(context, 12, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	public static void insideDownloadSplashFailed(Context context) {
		// Type code 13, no time.
		upLoadSplashScreenLog(context, 13, new Response.Listener<ErrorCode>() {
			@Override
			public void onResponse(ErrorCode response) {

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * Builds the seven-slot log array shared with the timed overload below: [type, network type,
	 * manufacturer:model, CPU name, total memory, splash flag, time]. Here the time slot is always
	 * -1. The server reads slots by position, so reordering these puts changes their meaning.
	 */
	private static void upLoadSplashScreenLog(final Context context, int type,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		// A null context falls back to application_context. The device id lookup sits outside the
		// try, so a failure there propagates to the caller.
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		String device_id = AccountUtil.getDeviceId(mContext
				.getApplicationContext());
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device_id", device_id);
			jsonObject.put("zzltype", 3);

			JSONArray array = new JSONArray();
			array.put(type);
			array.put(BaseUtil.getNetworkingType(mContext));
			array.put(BaseUtil.getManufacturer() + ":" + BaseUtil.getModel());
			array.put(BaseUtil.getCpuName());
			array.put(BaseUtil.getTotalMemory(mContext));
			// splash_type 0 is logged as 1, and any other value as 2.
			array.put(splash_type == 0 ? 1 : 2);
			array.put(-1);

			jsonObject.put("log", array);

			putParams(gsonRequest, "splash_screen/splash_log", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the overload above, except that the seventh slot holds the caller's time instead of
	 * -1. Example: time 350 ends the array with 350.
	 */
	private static void upLoadSplashScreenLog(final Context context, int type,
			long time, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		String device_id = AccountUtil.getDeviceId(mContext
				.getApplicationContext());
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device_id", device_id);
			jsonObject.put("zzltype", 3);

			JSONArray array = new JSONArray();
			array.put(type);
			array.put(BaseUtil.getNetworkingType(mContext));
			array.put(BaseUtil.getManufacturer() + ":" + BaseUtil.getModel());
			array.put(BaseUtil.getCpuName());
			array.put(BaseUtil.getTotalMemory(mContext));
			array.put(splash_type == 0 ? 1 : 2);
			array.put(time);

			jsonObject.put("log", array);

			putParams(gsonRequest, "splash_screen/splash_log", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 话题阅读标示
	 * 
	 * @param context
	 * @param id
	 * @param token
	 * @param topic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void favoriteTopicRead(Context context, int id,
			String token, int topic_id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Marks a favourited topic as read. The null-context fallback here affects only the
		// headers and tag, since no device id is sent.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", id);
			jsonObject.put("user_token", token);
			jsonObject.put("topic_id", topic_id);
			putParams(gsonRequest, "topic_favorites/read", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开机广告展示log
	 * 
	 * @param context
	 * @param id
	 * @param listener
	 * @param errorListener
	 */
	public static void splashInfoDisplay(Context context, int id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Only the splash id is sent, with no device or user fields. splashInfoClick below builds
		// the same body for the click action.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			putParams(gsonRequest, "splash_screen/impr_tracking", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开机广告点击log
	 * 
	 * @param context
	 * @param id
	 * @param listener
	 * @param errorListener
	 */
	public static void splashInfoClick(Context context, int id,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Same body as splashInfoDisplay, sent to splash_screen/click_tracking.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			putParams(gsonRequest, "splash_screen/click_tracking", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取辑中间广告最新信息
	 * 
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	public static void sectionLastAdInfo(Context context,
			Response.Listener<ResultSectionAd> listener,
			Response.ErrorListener errorListener) {
		// Sends a fixed version string literal, zzltype and device_id; no user fields.
		GsonRequest<ResultSectionAd> gsonRequest = new GsonRequest<ResultSectionAd>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultSectionAd.class,
				listener, errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("zzlversion", "2.1.3");
			jsonObject.put("zzltype", 3);
			String device_id = AccountUtil.getDeviceId(mContext
					.getApplicationContext());
			jsonObject.put("device_id", device_id);
			putParams(gsonRequest, "ad/in_read_comic", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 相关辑
	 * 
	 * @param context
	 * @param comic_id
	 * @param user_id
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public static void recommendComicInfo(Context context, int comic_id,
			int user_id, String token,
			Response.Listener<ResultRecommendComic> listener,
			Response.ErrorListener errorListener) {
		// The comic is sent under id. user fields are optional, and device_id is always put.
		GsonRequest<ResultRecommendComic> gsonRequest = new GsonRequest<ResultRecommendComic>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultRecommendComic.class,
				listener, errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}

			jsonObject.put("id", comic_id);
			String device_id = AccountUtil.getDeviceId(mContext
					.getApplicationContext());
			jsonObject.put("device_id", device_id);
			putParams(gsonRequest, "comic/recommend_list", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 热门评分列表
	 * 
	 * @param context
	 * @param comic_id
	 * @param user_id
	 * @param token
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void hotPingfenList(Context context, int comic_id,
			int user_id, String token, int page,
			Response.Listener<ResultPingFenList> listener,
			Response.ErrorListener errorListener) {
		// Sends comic_id and page with optional user fields; unlike the other review lists, no
		// count field is sent.
		GsonRequest<ResultPingFenList> gsonRequest = new GsonRequest<ResultPingFenList>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ResultPingFenList.class,
				listener, errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}

			jsonObject.put("comic_id", comic_id);
			jsonObject.put("page", page);
			putParams(gsonRequest, "comic_review/in_comic_hot", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void postComicPingfenOnly(Context context, int comic_id,
			int score, int user_id, String token,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Sends a bare score for a comic, with no title or content, to comic_review/comic_score.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}

			jsonObject.put("comic_id", comic_id);
			jsonObject.put("score", score);
			putParams(gsonRequest, "comic_review/comic_score", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 提交sensors信息
	 * @param context
	 * @param array
	 * @param listener
	 * @param errorListener
	 */
	public static void postDeviceInfo(Context context,JSONObject array,
			Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		// Nests the caller's JSONObject under sensor next to device_id. A null object makes
		// org.json drop the sensor key.
		GsonRequest<ErrorCode> gsonRequest = new GsonRequest<ErrorCode>(
				Request.Method.GET, "http://api.comics.example/request.php", GSON, ErrorCode.class, listener,
				errorListener);
		Context mContext = context;
		if (context == null) {
			mContext = application_context;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			String device_id = AccountUtil.getDeviceId(mContext
					.getApplicationContext());
			jsonObject.put("device_id", device_id);
			jsonObject.put("sensor", array);
			putParams(gsonRequest, "device/deviceinfo", jsonObject.toString());
			gsonRequest.setHeaders(BaseUtil.getRequestHeaders(mContext
					.getApplicationContext()));
			gsonRequest.setTag(mContext);
			setGETRetryPolicy(gsonRequest);
			mRequestQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
