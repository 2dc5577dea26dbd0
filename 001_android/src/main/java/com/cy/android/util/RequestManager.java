package com.cy.android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cy.android.model.AuthResponse;
import com.cy.android.model.Comics;
import com.cy.android.model.Comments;
import com.cy.android.model.DeviceResponse;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.MainTag;
import com.cy.android.model.QQGroups;
import com.cy.android.model.ResultArticleComment;
import com.cy.android.model.ResultComment;
import com.cy.android.model.ResultContentList;
import com.cy.android.model.ResultPrivacySetting;
import com.cy.android.model.ResultReplies;
import com.cy.android.model.ResultTopic;
import com.cy.android.model.ResultWelfare;
import com.cy.android.model.SignResponse;
import com.cy.android.model.Topics;
import com.cy.android.model.UnreadMessageResponse;
import com.cy.android.model.UserInfoResponse;
import com.cy.android.model.Users;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求基类：请求队列、GSON、参数与重试策略，以及 V2 接口。
 * 所有接口都请求同一个地址，接口名放在 "method"，JSON 参数放在 "params"：
 * GET（GsonRequest）放在查询串里，POST（MultiPartRequestV3）作为 multipart 文本参数。
 */
public class RequestManager {

	private static final String API_URL = "http://api.comics.example/request.php";
	private static final String WEIXIN_ACCESS_TOKEN_URL = "http://api.weixin.qq.com/sns/oauth2/access_token";

	private static final String PARAM_METHOD = "method";
	private static final String PARAM_PARAMS = "params";

	private static final int GET_TIMEOUT_MS = 10 * 1000;
	private static final int GET_MAX_RETRIES = 1;
	private static final int POST_TIMEOUT_MS = 15 * 1000;
	private static final int POST_IMG_TIMEOUT_MS = 60 * 1000;

	// 关注列表类型（FollowListFragment）
	private static final int FOLLOW_TYPE_FOLLOWERS = 0;

	// 话题列表类型（TopicsFragment.TYPE_BY_*）
	private static final int TOPICS_BY_USER_ID = 0;
	private static final int TOPICS_BY_COMIC_ID = 1;
	private static final int TOPICS_BY_OTHER_USER_ID = 2;

	/**
	 * Page size for list requests. Message lists use MESSAGES_PAGE_COUNT (10) instead.
	 */
	private static final int PAGE_COUNT = 20;
	private static final int MESSAGES_PAGE_COUNT = 10;

	/**
	 * One shared instance parses the responses of every GsonRequest and MultiPartRequestV3 built
	 * here.
	 */
	public static Gson GSON = new Gson();

	static RequestQueue mRequestQueue;

	/**
	 * 创建请求队列（MainApplication 启动时调用）
	 */
	public static void init(Context context) {
		// get, post and the other senders add to mRequestQueue without a null check, so init must
		// run before any request is made.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new OkHttpStack());
	}

	/**
	 * 启动请求队列（已启动时会先停下再启动，队列中的请求保留）
	 */
	public static void start() {
		if (mRequestQueue != null) {
			mRequestQueue.start();
		}
	}

	/**
	 * 取消所有请求
	 */
	public static void cancelAll() {
		if (mRequestQueue != null) {
			// A filter that accepts every request cancels all of them, tagged or not.
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}

	/**
	 * 取消 tag 下的请求
	 */
	public static void cancelAll(Object tag) {
		// A null tag is skipped because Volley's cancelAll rejects it.
		if (mRequestQueue != null && tag != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * 接口名和 JSON 参数放进查询串
	 */
	protected static void putParams(GsonRequest<?> request, String method, String json) {
		request.addQueryParameter(PARAM_METHOD, method);
		request.addQueryParameter(PARAM_PARAMS, json);
	}

	/**
	 * 接口名和 JSON 参数作为 multipart 文本参数
	 */
	protected static void putParams(MultiPartRequestV3<?> request, String method, String json) {
		request.addStringUpload(PARAM_METHOD, method);
		request.addStringUpload(PARAM_PARAMS, json);
	}

	protected static void setGETRetryPolicy(Request<?> request) {
		// Volley grows the timeout by the backoff multiplier (1) on each retry. The first try
		// waits 10 s and the retry 20 s, so up to about 30 s pass before the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(GET_TIMEOUT_MS, GET_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	/**
	 * POST 不重试，避免重复提交
	 */
	protected static void setPOSTRetryPolicy(Request<?> request) {
		// With zero retries the multiplier has no effect: there is one attempt with a 15 s
		// timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(POST_TIMEOUT_MS, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	/**
	 * 带图片上传的 POST：超时更长，不重试
	 */
	protected static void setPOSTRetryPolicyImg(Request<?> request) {
		// A slow multipart upload that times out after 60 s is reported as an error, not repeated.
		request.setRetryPolicy(new DefaultRetryPolicy(POST_IMG_TIMEOUT_MS, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	private static <T> void get(Context context, String method, JSONObject jsonObject,
			Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		GsonRequest<T> gsonRequest = new GsonRequest<T>(Request.Method.GET, API_URL, GSON, clazz,
				listener, errorListener);
		// The JSON is serialized here, so all keys must be in place before get or post is called.
		putParams(gsonRequest, method, jsonObject.toString());
		gsonRequest.setHeaders(BaseUtil.getRequestHeaders(context.getApplicationContext()));
		// Tagged with the caller's context rather than the application context, so
		// cancelAll(context) drops only that caller's requests.
		gsonRequest.setTag(context);
		setGETRetryPolicy(gsonRequest);
		mRequestQueue.add(gsonRequest);
	}

	private static <T> void post(Context context, String method, JSONObject jsonObject,
			Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		MultiPartRequestV3<T> multipartRequest = new MultiPartRequestV3<T>(Request.Method.POST,
				API_URL, GSON, clazz, listener, errorListener);
		putParams(multipartRequest, method, jsonObject.toString());
		multipartRequest.setHeaders(BaseUtil.getRequestHeaders(context.getApplicationContext()));
		multipartRequest.setTag(context);
		setPOSTRetryPolicy(multipartRequest);
		mRequestQueue.add(multipartRequest);
	}

	/**
	 * 已登录时放入 user_id、user_token
	 */
	private static void putUser(JSONObject jsonObject, int user_id, String token)
			throws JSONException {
		// 0 means not logged in, so no user_id is sent. The token is checked on its own and can be
		// sent without user_id.
		if (user_id != 0) {
			jsonObject.put("user_id", user_id);
		}
		if (!TextUtils.isEmpty(token)) {
			jsonObject.put("user_token", token);
		}
	}

	/**
	 * 查看他人数据时，当前登录用户放在 auth_user 里
	 */
	private static void putAuthUser(JSONObject jsonObject, int user_id, String token)
			throws JSONException {
		// Nothing is added when the viewer is not logged in. Otherwise auth_user always carries
		// both keys, with a null token sent as an empty string.
		if (user_id != 0) {
			JSONObject jsonObjectAuthUser = new JSONObject();
			jsonObjectAuthUser.put("user_id", user_id);
			jsonObjectAuthUser.put("user_token", token == null ? "" : token);
			jsonObject.put("auth_user", jsonObjectAuthUser);
		}
	}

	/**
	 * 数字字符串转 int，空或非数字为 0
	 */
	private static int toInt(String value) {
		// null or "" gives 0, " 42 " gives 42, and "4a" or "3000000000" (beyond int range) gives
		// 0.
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 注册设备，返回服务器分配的设备 id。
	 * 同时算出本机 zzid 存为待定值，注册成功后由调用方 AccountUtil.updateZZID 转正。
	 */
	public static void postDeviceV2(Context context, int user_id,
			Response.Listener<DeviceResponse> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			Context appContext = context.getApplicationContext();
			String android_id = Settings.Secure.getString(appContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			String mac_address = AccountUtil.getStoreMacAddress(appContext);
			// Null ids from the system or the store become empty strings before zzid is computed.
			String zzid = AccountUtil.getZZID("", mac_address == null ? "" : mac_address,
					android_id == null ? "" : android_id);
			// Stored before the request is queued, so the pending value is written even when
			// registration later fails.
			AccountUtil.putStoreZZIDTmp(appContext, zzid);

			jsonObject.put("zzid", zzid);
			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}
			String device_id = AccountUtil.getDeviceId(appContext);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			jsonObject.put("channel", BaseUtil.getUmengChannel(appContext));
			jsonObject.put("model", Build.MODEL);
			jsonObject.put("os_version", Build.VERSION.RELEASE);
			post(context, "device/create", jsonObject, DeviceResponse.class, listener,
					errorListener);
		} catch (Exception e) {
			// Any exception while building the request is only printed. The request is not sent
			// and neither listener is called. Every method here handles failure the same way.
			e.printStackTrace();
		}
	}

	/**
	 * 获取未读消息数
	 */
	public static void fetchUnreadMessagesV2(Context context, int user_id, String token,
			Response.Listener<UnreadMessageResponse> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, user_id, token);
			String device_id = AccountUtil.getDeviceId(context.getApplicationContext());
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			get(context, "messages/unread", jsonObject, UnreadMessageResponse.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取首页信息
	 */
	public static void fetchHomeInfoV2(Context context,
			Response.Listener<MainTag> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			String device_id = AccountUtil.getDeviceId(context.getApplicationContext());
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			get(context, "home/info", jsonObject, MainTag.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交意见反馈
	 */
	public static void postSuggestionV2(Context context, int user_id, String device_id,
			String content, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (user_id != 0) {
				jsonObject.put("user_id", user_id);
			}
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			jsonObject.put("content", content);
			post(context, "feedback/create", jsonObject, ErrorCode.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我的消息（与 V3 fetchAllMessagesV3 同一接口）
	 */
	public static void fetchMessagesV2(Context context, int id, int page, String token,
			Response.Listener<ResultReplies> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("count", MESSAGES_PAGE_COUNT);
			jsonObject.put("user_id", id);
			if (!TextUtils.isEmpty(token)) {
				jsonObject.put("user_token", token);
			}
			get(context, "messages/user_list", jsonObject, ResultReplies.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取他人收藏的漫画
	 */
	public static void fetchOtherFavoriteV2(Context context, String other_id, int page,
			String user_id, String token, Response.Listener<Comics> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			// other_id is the viewed user. toInt turns an empty or non-numeric id into 0.
			jsonObject.put("user_id", toInt(other_id));
			jsonObject.put("page", page);
			jsonObject.put("count", PAGE_COUNT);
			putAuthUser(jsonObject, toInt(user_id), token);
			get(context, "comic_favorites/others", jsonObject, Comics.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我收藏的漫画：已登录时按用户，未登录时按设备
	 */
	public static void fetchMyFavoriteV2(Context context, int user_id, String device_id,
			String token, Response.Listener<Comics> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, user_id, token);
			// The device id is sent only for guests. For a logged-in user the favorites are looked
			// up by user_id alone.
			if (user_id == 0 && !TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			get(context, "comic_favorites/my", jsonObject, Comics.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取话题列表
	 * 
	 * @param type
	 *            TopicsFragment.TYPE_BY_USER_ID（我的）、TYPE_BY_COMIC_ID（漫画）、
	 *            TYPE_BY_OTHER_USER_ID（他人）或 TYPE_BY_SQUARE（广场）
	 * @param id
	 *            漫画 id 或他人的用户 id
	 */
	public static void fetchTopicsV2(Context context, int type, int id, int user_id, int page,
			String token, Response.Listener<Topics> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("count", PAGE_COUNT);
			String method;
			// These constants must match TopicsFragment.TYPE_BY_*. A value that matches none of
			// them falls through to the default branch.
			switch (type) {
			case TOPICS_BY_USER_ID:
				putUser(jsonObject, user_id, token);
				method = "topics/my";
				break;
			case TOPICS_BY_COMIC_ID:
				putUser(jsonObject, user_id, token);
				jsonObject.put("comic_id", id);
				method = "topics/list";
				break;
			case TOPICS_BY_OTHER_USER_ID:
				// Here the top-level user_id is the viewed user and the viewer goes into
				// auth_user. Calling putUser in this branch would overwrite user_id with the
				// viewer's id.
				jsonObject.put("user_id", id);
				putAuthUser(jsonObject, user_id, token);
				method = "topics/others";
				break;
			// Any type not matched above, such as the square list, uses topics/list without
			// comic_id.
			default:
				putUser(jsonObject, user_id, token);
				method = "topics/list";
				break;
			}
			get(context, method, jsonObject, Topics.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发表话题（纯文本）
	 */
	public static void postTopicV2(Context context, int user_id, String content, int comic_id,
			String token, Response.Listener<ResultTopic> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, user_id, token);
			jsonObject.put("comic_id", comic_id);
			jsonObject.put("content", content);
			post(context, "topics/create", jsonObject, ResultTopic.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by topic up, topic down, topic delete and topic-comment delete. All of them parse the
	 * response as ResultTopic.
	 */
	private static void postTopicAction(Context context, String method, int id, int user_id,
			String token, Response.Listener<ResultTopic> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			putUser(jsonObject, user_id, token);
			post(context, method, jsonObject, ResultTopic.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 话题点赞
	 */
	public static void postTopicUpV2(Context context, int topic_id, int user_id, String token,
			Response.Listener<ResultTopic> listener,
			Response.ErrorListener errorListener) {
		postTopicAction(context, "topics/up", topic_id, user_id, token, listener, errorListener);
	}

	/**
	 * 话题取消赞
	 */
	public static void postTopicDownV2(Context context, int topic_id, int user_id, String token,
			Response.Listener<ResultTopic> listener,
			Response.ErrorListener errorListener) {
		postTopicAction(context, "topics/down", topic_id, user_id, token, listener, errorListener);
	}

	/**
	 * 删除自己的话题
	 */
	public static void deleteTopic(Context context, int topic_id, int user_id, String token,
			Response.Listener<ResultTopic> listener,
			Response.ErrorListener errorListener) {
		postTopicAction(context, "topics/delete", topic_id, user_id, token, listener,
				errorListener);
	}

	/**
	 * 删除自己的话题评论
	 */
	public static void deleteComment(Context context, int comment_id, int user_id, String token,
			Response.Listener<ResultTopic> listener,
			Response.ErrorListener errorListener) {
		postTopicAction(context, "topic_comments/delete", comment_id, user_id, token, listener,
				errorListener);
	}

	/**
	 * 删除自己的绘本评论
	 */
	public static void deleteContentListComment(Context context, int comment_id, int user_id,
			String token, Response.Listener<ResultContentList> listener,
			Response.ErrorListener errorListener) {
		// Same body as postTopicAction, written out separately because the response type is
		// ResultContentList.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", comment_id);
			putUser(jsonObject, user_id, token);
			post(context, "content_list_comments/delete", jsonObject, ResultContentList.class,
					listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void fetchCommonComments(Context context, String method, String id_key,
			int id, int user_id, String token, int page,
			Response.Listener<Comments> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(id_key, id);
			putUser(jsonObject, user_id, token);
			jsonObject.put("page", page);
			jsonObject.put("count", PAGE_COUNT);
			get(context, method, jsonObject, Comments.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取话题评论
	 */
	public static void fetchCommentsV2(Context context, int topic_id, int user_id, String token,
			int page, Response.Listener<Comments> listener,
			Response.ErrorListener errorListener) {
		fetchCommonComments(context, "topic_comments/list", "topic_id", topic_id, user_id,
				token, page, listener, errorListener);
	}

	/**
	 * 获取绘本评论
	 */
	public static void fetchContentListCommentsV2(Context context, int content_list_id,
			int user_id, String token, int page, Response.Listener<Comments> listener,
			Response.ErrorListener errorListener) {
		fetchCommonComments(context, "content_list_comments/list", "content_list_id",
				content_list_id, user_id, token, page, listener, errorListener);
	}

	private static void postCommonComment(Context context, String method, String id_key,
			int id, int user_id, String content, int reply_id, String token,
			Response.Listener<ResultComment> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, user_id, token);
			jsonObject.put(id_key, id);
			// reply_id is always sent. String ids that are empty or non-numeric reach here as 0
			// through toInt.
			jsonObject.put("reply_id", reply_id);
			jsonObject.put("content", content);
			post(context, method, jsonObject, ResultComment.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发表话题评论或回复
	 */
	public static void postCommentV2(Context context, String user_id, String content,
			String topic_id, String reply_id, String token,
			Response.Listener<ResultComment> listener,
			Response.ErrorListener errorListener) {
		postCommonComment(context, "topic_comments/create", "topic_id", toInt(topic_id),
				toInt(user_id), content, toInt(reply_id), token, listener, errorListener);
	}

	/**
	 * 发表绘本评论或回复
	 */
	public static void postContentListCommentV2(Context context, String user_id,
			String content, String content_list_id, String reply_id, String token,
			Response.Listener<ResultComment> listener,
			Response.ErrorListener errorListener) {
		postCommonComment(context, "content_list_comments/create", "content_list_id",
				toInt(content_list_id), toInt(user_id), content, toInt(reply_id), token,
				listener, errorListener);
	}

	/**
	 * 发表游戏评论或回复
	 */
	public static void postGameDetailCommentV2(Context context, String game_id,
			String content, int reply_id, int user_id, String token,
			Response.Listener<ResultComment> listener,
			Response.ErrorListener errorListener) {
		postCommonComment(context, "game_comments/create", "game_id", toInt(game_id), user_id,
				content, reply_id, token, listener, errorListener);
	}

	/**
	 * 发表文章评论或回复
	 */
	public static void postThemeCommentV2(Context context, String article_id, String content,
			int user_id, int reply_id, String token,
			Response.Listener<ResultArticleComment> listener,
			Response.ErrorListener errorListener) {
		// Built separately from postCommonComment because the id key is a_id and the response type
		// is ResultArticleComment.
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, user_id, token);
			jsonObject.put("a_id", toInt(article_id));
			jsonObject.put("reply_id", reply_id);
			jsonObject.put("content", content);
			post(context, "a_comment/create", jsonObject, ResultArticleComment.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取 QQ 群列表
	 */
	public static void fetchQQGroupListV2(Context context, int page,
			Response.Listener<QQGroups> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			jsonObject.put("count", PAGE_COUNT);
			get(context, "qq_groups/list", jsonObject, QQGroups.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户隐私设置
	 */
	public static void fetchUserPrivacySettingV2(Context context, int user_id, String token,
			Response.Listener<ResultPrivacySetting> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, user_id, token);
			get(context, "privacy_settings/list", jsonObject, ResultPrivacySetting.class,
					listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改一项隐私设置
	 */
	public static void postPrivacySettingV2(Context context, int user_id, String token,
			int type, int value, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, user_id, token);
			jsonObject.put("type", type);
			jsonObject.put("value", value);
			post(context, "privacy_settings/update", jsonObject, ErrorCode.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录
	 */
	public static void postSignOutV2(Context context, int user_id, String device_id,
			Response.Listener<SignResponse> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			// user_id is sent even when it is 0, unlike in putUser.
			jsonObject.put("user_id", user_id);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			post(context, "users/sign_out", jsonObject, SignResponse.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param user_id
	 *            要查看的用户
	 * @param id
	 *            当前登录用户，未登录为 0
	 */
	public static void fetchUserInfoV2(Context context, int user_id, int id, String token,
			Response.Listener<UserInfoResponse> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			putAuthUser(jsonObject, id, token);
			get(context, "users/info", jsonObject, UserInfoResponse.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改个人资料，update_avatar 为 true 时同时上传头像文件（参数名 avatar）
	 */
	public static void postUserInfoV2(Context context, String id, String token,
			Map<String, String> userMap, boolean update_avatar, File avatar,
			Response.Listener<SignResponse> listener,
			Response.ErrorListener errorListener) {
		MultiPartRequestV3<SignResponse> multipartRequest = new MultiPartRequestV3<SignResponse>(
				Request.Method.POST, API_URL, GSON, SignResponse.class, listener, errorListener);
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, toInt(id), token);
			if (userMap != null) {
				// userMap entries are put after putUser, so a user_id or user_token key in the map
				// replaces the values set above.
				for (Map.Entry<String, String> entry : userMap.entrySet()) {
					jsonObject.put(entry.getKey(), entry.getValue());
				}
			}
			// A missing avatar file is skipped without error, and the other profile fields are
			// still sent.
			if (update_avatar && avatar != null && avatar.exists()) {
				multipartRequest.addFileUpload("avatar", avatar);
			}
			// putParams serializes the JSON at this point, so every key must be added before this
			// line.
			putParams(multipartRequest, "users/update", jsonObject.toString());
			multipartRequest.setHeaders(BaseUtil
					.getRequestHeaders(context.getApplicationContext()));
			multipartRequest.setTag(context);
			// The image timeout applies even when no avatar is attached.
			setPOSTRetryPolicyImg(multipartRequest);
			mRequestQueue.add(multipartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取粉丝或关注列表
	 * 
	 * @param type
	 *            0 粉丝，1 关注
	 * @param id
	 *            列表所属用户
	 * @param user_id
	 *            当前登录用户，未登录为 0
	 */
	public static void fetchFollowers(Context context, int type, int id, int user_id,
			String token, int page, Response.Listener<Users> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Any type other than FOLLOW_TYPE_FOLLOWERS (0) requests followings, not only 1.
			// user_id here is the list owner, and the viewer goes into auth_user.
			jsonObject.put("user_id", id);
			putAuthUser(jsonObject, user_id, token);
			jsonObject.put("page", page);
			jsonObject.put("count", PAGE_COUNT);
			get(context, type == FOLLOW_TYPE_FOLLOWERS ? "follows/followers" : "follows/followings",
					jsonObject, Users.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void postFollow(Context context, String method, int follow_user_id,
			int user_id, String token, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			putUser(jsonObject, user_id, token);
			jsonObject.put("follow_user_id", follow_user_id);
			post(context, method, jsonObject, ErrorCode.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关注
	 */
	public static void postAddFollow(Context context, int follow_user_id, int user_id,
			String token, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		postFollow(context, "follows/add", follow_user_id, user_id, token, listener,
				errorListener);
	}

	/**
	 * 取消关注
	 */
	public static void postRemoveFollow(Context context, int follow_user_id, int user_id,
			String token, Response.Listener<ErrorCode> listener,
			Response.ErrorListener errorListener) {
		postFollow(context, "follows/remove", follow_user_id, user_id, token, listener,
				errorListener);
	}

	/**
	 * 邮箱登录
	 * 
	 * @param name
	 *            昵称，登录时为空
	 */
	public static void postSignInV2(Context context, String email, String password,
			String device_id, String name, Response.Listener<SignResponse> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", email);
			jsonObject.put("password", password);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			if (!TextUtils.isEmpty(name)) {
				jsonObject.put("name", name);
			}
			post(context, "users/sign_in", jsonObject, SignResponse.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邮箱注册
	 */
	public static void postSignUpV2(Context context, String email, String password,
			String device_id, String name, Response.Listener<SignResponse> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", email);
			jsonObject.put("password", password);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			// Unlike sign-in, name is put without an empty check.
			jsonObject.put("name", name);
			post(context, "users/sign_up", jsonObject, SignResponse.class, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方登录
	 * 
	 * @param type
	 *            0 微博，1 QQ，2 微信
	 * @param token
	 *            第三方 access_token
	 * @param uid
	 *            第三方用户 id（微博 uid、QQ/微信 openid）
	 */
	public static void postAuthV2(Context context, int type, String token, String uid,
			String device_id, Response.Listener<AuthResponse> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
			jsonObject.put("access_token", token);
			jsonObject.put("uid", uid);
			if (!TextUtils.isEmpty(device_id)) {
				jsonObject.put("device_id", device_id);
			}
			post(context, "users/auth", jsonObject, AuthResponse.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用微信授权 code 换 access_token 和 openid（微信自己的接口，返回其原始 JSON）
	 */
	public static void postWeixinAuth(Context context, String appid, String secret,
			String code, String grant_type, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// appendQueryParameter percent-encodes each value, so codes containing reserved characters
		// reach the server intact.
		String url = Uri.parse(WEIXIN_ACCESS_TOKEN_URL).buildUpon()
				.appendQueryParameter("appid", appid)
				.appendQueryParameter("secret", secret)
				.appendQueryParameter("code", code)
				.appendQueryParameter("grant_type", grant_type)
				.build().toString();
		// Sent to the WeChat endpoint rather than API_URL. It carries no app headers and no
		// method/params wrapping, and the reply is returned as a raw JSONObject instead of going
		// through Gson.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
				listener, errorListener);
		jsonObjectRequest.setTag(context);
		setGETRetryPolicy(jsonObjectRequest);
		mRequestQueue.add(jsonObjectRequest);
	}

	/**
	 * 图说点赞
	 */
	public static void postWelfareUpV2(Context context, int welfare_id, int user_id,
			String token, Response.Listener<ResultWelfare> listener,
			Response.ErrorListener errorListener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", welfare_id);
			putUser(jsonObject, user_id, token);
			post(context, "welfare/up", jsonObject, ResultWelfare.class, listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
