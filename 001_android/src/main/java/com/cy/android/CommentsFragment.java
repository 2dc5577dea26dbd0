/*
 * Shows the user's message feed, including replies, likes, picks and system notices, in a
 * swipe-refreshable ListView. Pages come from RequestManager.fetchMessagesV2 into one shared list
 * that CommonAdapter renders. onActivityCreated resolves the account id and token and loads page
 * 1. A swipe and onResume reload page 1, with onResume throttled by a saved timestamp, and
 * loadMore appends the next page. Each response either replaces or extends the list, or clears the
 * sign-in on error code -4. getView picks a ViewHolder routine by content_type to build clickable
 * name and content spans, and a hierarchy listener resizes the footer whenever the last row
 * attaches or detaches.
 */
package com.cy.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.ContentList;
import com.cy.android.model.MessageCount;
import com.cy.android.model.Reply;
import com.cy.android.model.ResultReplies;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicComment;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.BlackNoUnderLineClickableSpan;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.NoUnderLineClickableSpan;
import com.cy.android.util.NoUnderLineNoColorClickableSpan;
import com.cy.android.util.NoticeClickableSpan;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.ComicSelectedCoverLayout;
import com.cy.android.view.TextViewFixTouchConsume;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentsFragment extends ListBaseFragment {

	private ListView pullToRefreshListView;

	private CommonAdapter commonAdapter;
	/**
	 * The same list instance is handed to CommonAdapter in onCreate, so load() edits it in place
	 * and then calls notifyDataSetChanged; replacing this reference would leave the adapter
	 * showing a stale list.
	 */
	private List<Reply> data;
	private ViewGroup viewGroupFooter;

	/**
	 * Read only in onActivityCreated; null means no signed-in account, which makes the
	 * content-list buttons fall back to the "other" listeners and makes content-list comments
	 * never show the "me" form.
	 */
	private User signInUser;

	private String token;
	private int id;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		data = new ArrayList<Reply>();
		commonAdapter = new CommonAdapter(getActivity(), data);

		// -1 marks the account as not yet read; onActivityCreated replaces it once (0 and "" for a
		// guest), so a recreated view reuses the same id and token.
		id = -1;
		token = "";
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_comments_reply, container, false);

		pullToRefreshListView = (ListView) v.findViewById(R.id.listview);

		// The footer is added here, before onActivityCreated calls setAdapter; older ListView
		// versions reject addFooterView after an adapter is set.
		pullToRefreshListView.addFooterView(createFooter());
		pullToRefreshListView.setOnScrollListener(this);

		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Resetting to page 1 with more=false makes a successful response clear the list
				// and refill it from the first page.
				page = 1;
				CommentsFragment.this.load(false, data.size() <= 0, id, token);
			}
		});

		// Rows are tagged with a ViewHolder, so only a row marked isLast triggers a footer
		// re-measure when it enters or leaves the visible children; the footer and other children
		// are skipped by the instanceof and tag checks.
		pullToRefreshListView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

			@Override
			public void onChildViewRemoved(final View parent, final View child) {
				if (child instanceof LinearLayout) {
					ViewHolder viewHolder = (ViewHolder) child.getTag();
					if (viewHolder != null && viewHolder.isLast) {
						updateFooterView();
					}
				}
			}

			@Override
			public void onChildViewAdded(final View parent, final View child) {
				if (child instanceof LinearLayout) {
					ViewHolder viewHolder = (ViewHolder) child.getTag();
					if (viewHolder != null && viewHolder.isLast) {
						updateFooterView();
					}
				}
			}
		});

		initProgressLayout(v);
		initZeroView(v);

		return v;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		pullToRefreshListView.setAdapter(commonAdapter);

		// Only the first activity creation reads the account; later calls keep the id and token
		// already chosen.
		if (id == -1) {
			signInUser = AccountUtil.getSignInUser(getActivity());
			if (signInUser != null) {
				id = signInUser.getId();
				token = signInUser.getToken();
			} else {
				id = 0;
				token = "";
			}
		}

		// page 0 means nothing has been requested yet; it is raised to 1 here because load only
		// advances the page when more is true. Otherwise the view was recreated over existing
		// state, so only the empty-state image is toggled.
		if (!inLoading && page == 0) {
			page++;
			load(false, data.size() <= 0, id, token);
		} else {
			ivZero.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
			if (ivZero.getVisibility() == View.VISIBLE) {
				ivZero.setImageDrawable(null);
			} else {
				ivZero.setImageDrawable(null);
			}
		}
	}

	/**
	 * Reloads page 1 only when more than internal ms have passed since the stored timestamp.
	 * Example with internal 60000: last 1000000, now 1045000 gives a gap of 45000, so nothing
	 * happens; now 1061000 gives 61000, so the time is saved and a reload starts. The timestamp
	 * lives in SharedPreferences, so the throttle outlasts this fragment instance and is stamped
	 * before the request finishes.
	 */
	public void updateComments(final Context context, final long internal) {

		long lastUpdateTime = SharedPreferencesUtil.getLong(context, "comment_internal_key");
		long now = System.currentTimeMillis();
		if (now - lastUpdateTime > internal) {
			SharedPreferencesUtil.putLong(getActivity(), "comment_internal_key", now);
			page = 1;
			load(false, data.size() > 0 ? false : true, id, token);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// 60000 ms is one minute between automatic refreshes on resume.
		updateComments(getActivity(), 60000l);
	}

	@Override
	public void onDestroyView() {

		// Clears the flag and cancels pending requests through RequestManager before the views go
		// away, so the loading state does not stay set for a request that will never answer.
		inLoading = false;
		RequestManager.cancelAll(getActivity());

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (data != null) {
			data.clear();
		}
	}

	/**
	 * Sends one page request. When more is true the page is advanced first, and the error path
	 * rolls it back. Success with error code 0 replaces the list (more false) or appends to it
	 * (more true). Code -4 signs the user out, and any other code shows the server text or a
	 * fallback. A null body or a network error shows a toast when rows already exist, or a full
	 * hint when the list is empty.
	 */
	private void load(final boolean more, final boolean showDialog, final int id, final String token) {

		inLoading = true;

		if (more) {
			page++;
		}

		showProgress(R.string.loading);

		RequestManager.fetchMessagesV2(getActivity(), id, page, token, new Response.Listener<ResultReplies>() {

			@Override
			public void onResponse(final ResultReplies replies) {
				onSwipeRefreshComplete();
				// data is cleared in onDestroy and may be null, so a late callback stops here
				// instead of touching the list.
				if (data == null || commonAdapter == null) {
					return;
				}
				if (replies == null) {
					if (commonAdapter.getCount() > 0) {
						hideProgress();
						showToast(R.string.load_failed_empty);
					} else {
						showHint(R.string.load_failed_empty);
					}
				} else {
					inLoading = false;
					hideProgress();
					if (replies.getErrorCode() == 0) {
						// The server's total count is stored under my_messages_count_key before
						// the rows are read.
						SharedPreferencesUtil.putInt(getActivity(), "my_messages_count_key", replies.getTotal());
						List<Reply> result = replies.getMessages();

						// A null or empty page sets pageNoData, marking that no further rows came
						// back.
						if (result == null) {
							pageNoData = true;
						} else {
							if (result.size() == 0) {
								pageNoData = true;
							}

							if (!more) {
								data.clear();
							}
							// Inserting at data.size() appends, so with more=true page 2 rows
							// follow the page 1 rows already shown.
							data.addAll(data.size(), result);
							commonAdapter.notifyDataSetChanged();

							// A successfully read page sets the stored unread count to 0 and
							// writes it back as JSON under unread_message_count_key.
							MessageCount messageCount = SharedPreferencesUtil.getMessageCount(getActivity());
							messageCount.setUnread(0);
							Gson gson = new Gson();
							SharedPreferencesUtil.putString(getActivity(), "unread_message_count_key", gson.toJson(messageCount));

						}

						if (ivZero != null) {
							ivZero.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
							if (ivZero.getVisibility() == View.VISIBLE) {
								ivZero.setImageDrawable(null);
							} else {
								ivZero.setImageDrawable(null);
							}
						}
					} else if (replies.getErrorCode() == -4) {
						// Error code -4 clears the saved sign-in and posts SignChangedEvent(true,
						// null) on the default EventBus for other screens.
						BaseUtil.clearSignedInfo(getActivity());
						EventBus.getDefault().post(new SignChangedEvent(true, null));
					} else {
						if (TextUtils.isEmpty(replies.getErrors())) {
							// Fallback text meaning "load failed", used when the server sends no
							// error text.
							showToast("加载失败");
						} else {
							showToast(replies.getErrors());
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError arg0) {

				inLoading = false;
				onSwipeRefreshComplete();
				// A failed load-more restores the page number, so a retry asks for the same page
				// again (page 2 goes to 3 for the request and back to 2 on failure).
				if (more) {
					page--;
				}
				arg0.printStackTrace();

				// With rows on screen the error is only a toast; with none, showHint takes over
				// the list area.
				if (commonAdapter != null && commonAdapter.getCount() > 0) {
					hideProgress();
					showToast(getLoadDataError(arg0));
				} else {
					showHint(getLoadDataError(arg0));
				}
			}
		});
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Always appends the next page and never replaces the rows already shown.
		load(true, false, id, token);
	}

	private View createFooter() {
		// Inflated with a null parent, so its size comes only from the explicit layout params set
		// next.
		viewGroupFooter = (ViewGroup) layoutInflater.inflate(R.layout.list_item_topics_footer, null, false);
		viewGroupFooter.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getTopicsFooterLayoutParams());
		return viewGroupFooter;
	}

	/**
	 * Works only while the list is scrolled to the top. If the last attached child is a row whose
	 * bottom is above metrics.heightPixels, the footer gets params derived from that bottom;
	 * otherwise it gets the default params. If the last child is not a LinearLayout, the footer is
	 * hidden.
	 */
	private void updateFooterView() {
		if (viewGroupFooter != null && pullToRefreshListView.getFirstVisiblePosition() == 0) {

			View view = pullToRefreshListView.getChildAt(pullToRefreshListView.getChildCount() - 1);
			if (view != null && view instanceof LinearLayout) {
				viewGroupFooter.setVisibility(View.VISIBLE);
				int bottom = view.getBottom();
				if (bottom < metrics.heightPixels) {
					viewGroupFooter.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getTopicsFooterLayoutParams(bottom));
				} else {
					viewGroupFooter.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getTopicsFooterLayoutParams());
				}
			} else {
				viewGroupFooter.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Renders the fragment's shared Reply list; item ids are just positions.
	 */
	class CommonAdapter extends BaseAdapter {

		private final LayoutInflater inflater;
		private final List<Reply> data;

		public CommonAdapter(final Context context, final List<Reply> list) {

			this.data = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(final int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final android.view.ViewGroup parent) {

			ViewHolder viewHolder;
			// A new row view gets a ViewHolder stored as its tag; a recycled row reuses the
			// holder, so each update method below must reset anything a previous reply set.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_replies, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.findViews(convertView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Recomputed on every bind because recycled rows move positions; the hierarchy
			// listener reads this flag to decide when to resize the footer.
			viewHolder.isLast = position == getCount() - 1 ? true : false;
			Reply reply = (Reply) getItem(position);
			if (reply == null) {
				viewHolder.clear();
			} else {
				// init hides the cover, title and game icon first, because only the content-list
				// routines make them visible again.
				viewHolder.init();
				viewHolder.udpateBgAndButton(getActivity(), reply);
				viewHolder.updateTitleDateTime(reply);
				viewHolder.updateTopicContent(reply, reply.getTopic());

				TopicComment comment = reply.getComment();

				// The name text from getFormatName; the routines below attach the user-link and
				// badge spans to it before it is shown.
				SpannableString spannableString = new SpannableString(reply.getFormatName());

				// The span click handlers in setUserNameAndCanGoto read this tag to find the reply
				// they belong to.
				viewHolder.tvContent.setTag(reply);

				// Chooses a layout routine by content_type. Likes, picks and comments on content
				// lists have their own routines. "r_game" blanks avatar, name and content. Topic
				// top, topic best and the two comment kinds each have their own routine, and any
				// other type is treated as a system message.
				if ("u_t".equals(reply.getContent_type())) {
					viewHolder.updateTopicUp(spannableString, reply.getSender());
				} else if ("u_cl".equals(reply.getContent_type())) {
					viewHolder.updateContentListUp(spannableString, reply);
				} else if ("c_cl".equals(reply.getContent_type())) {
					viewHolder.updateContentListComment(spannableString, reply);
				} else if ("b_cl".equals(reply.getContent_type())) {
					viewHolder.updateContentListBest(spannableString, reply);
				} else if ("r_game".equals(reply.getContent_type())) {
					viewHolder.updateUserAvatar(null);
					viewHolder.updateUserNameAndCanGoto(spannableString, null);
					viewHolder.updateContent("", 0);

				} else if ("t_t".equals(reply.getContent_type()) || "t_ct".equals(reply.getContent_type())) {
					viewHolder.updateTopicTopOrTopicComicTop(spannableString, reply.getMsg_str());
				} else if ("b_t".equals(reply.getContent_type())) {
					viewHolder.updateTopicBest(spannableString, reply.getMsg_str());
				} else if ("c_t".equals(reply.getContent_type())) {
					viewHolder.updateReply(spannableString, comment);
				} else if ("r_tc".equals(reply.getContent_type())) {
					viewHolder.updateComment(spannableString, comment);
				} else {

					viewHolder.updateSystemMessage(spannableString, reply.getMsg_str());
				}
			}
			return convertView;
		}

		/**
		 * Same name styling as ViewHolder.updateUserNameAndCanGoto, but the badge ImageSpan covers
		 * exactly the 4 characters after the name. So when getTempTag is non-zero the text must be
		 * at least name length + 4 long, or setSpan throws.
		 */
		void setUserNameAndCanGoto(final SpannableString spannableString, final TextView tvName, final User user) {

			if (user != null) {
				// getTempTag returns a drawable resource id, and 0 means no badge image is shown.
				int officialRes = user.getTempTag();

				if (officialRes != 0) {
					spannableString.setSpan(new NoticeClickableSpan() {

						@Override
						public void onClick(final View widget) {
							gotoUserInfo(widget);
						}
					}, 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					Drawable drawable = getResources().getDrawable(officialRes);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), user.getName().length(), user.getName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spannableString.setSpan(new BlackNoUnderLineClickableSpan() {

						@Override
						public void onClick(final View widget) {
							gotoUserInfo(widget);
						}
					}, 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tvName.setText(spannableString);
				tvName.setTag(user);
				// Names that can be tapped are drawn in gray (0xffbebebe); setUserName uses red
				// for names that cannot be tapped.
				tvName.setTextColor(0xffbebebe);
				tvName.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			} else {
				tvName.setText("");
			}
		}
	};

	/**
	 * One holder per row view, holding its child views and the click listeners, which are created
	 * once per holder and reused across binds.
	 */
	class ViewHolder {
		TextView tvName;
		ImageView iv;
		ViewGroup viewGroupTop;
		ViewGroup viewGroupLeft;
		ViewGroup viewGroupRight;
		TextView tvContent;
		TextView tvDateTime;
		TextView tvRightButton;
		/**
		 * True only for the row at the last adapter position; set in getView.
		 */
		boolean isLast = false;
		ImageView ivGameIcon;

		TextView tvContentChild;

		View viewJoin;

		/**
		 * Attached to the button areas in udpateBgAndButton, which tags those views with the Reply
		 * so the handlers get it from the clicked view.
		 */
		View.OnClickListener gotoTopicReplyOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				gotoTopicReply(v);
			}
		};

		View.OnClickListener gotoTopicOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				gotoTopic(v);
			}
		};

		View.OnClickListener gotoContentListCommentsOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				gotoContentListComments(v);
			}
		};

		View.OnClickListener gotoContentListReplyOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				gotoContentListReply(v);
			}
		};

		View.OnClickListener gotoMeContentListOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

			}
		};

		View.OnClickListener gotoOtherContentListOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

			}
		};
		View.OnClickListener gotoGameDetailOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

			}
		};

		/**
		 * Looks up each child by id once per inflated row. The cover layout also gets metrics,
		 * type 1 and four-cover layout params here.
		 */
		public void findViews(final View convertView) {

			tvName = (TextView) convertView.findViewById(R.id.user_name);

			tvComicSelectedName = (TextView) convertView.findViewById(R.id.comic_selected_name);

			tvContent = (TextView) convertView.findViewById(R.id.content);

			tvDateTime = (TextView) convertView.findViewById(R.id.datetime);

			tvContentChild = (TextView) convertView.findViewById(R.id.floor);

			iv = (ImageView) convertView.findViewById(R.id.avatar);

			viewGroupTop = (ViewGroup) convertView.findViewById(R.id.box_top_button);
			viewGroupLeft = (ViewGroup) convertView.findViewById(R.id.box_left_button);
			viewGroupRight = (ViewGroup) convertView.findViewById(R.id.box_right_button);

			tvRightButton = (TextView) convertView.findViewById(R.id.right_button);

			viewJoin = convertView.findViewById(R.id.join_layout);

			comicSelectedCoverLayout = (ComicSelectedCoverLayout) convertView.findViewById(R.id.comic_selected_cover_layout);
			comicSelectedCoverLayout.setMetrics(metrics);
			comicSelectedCoverLayout.setType(1);

			comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getFourComicCoverLayoutParams());
			this.ivGameIcon = (ImageView) convertView.findViewById(R.id.game_icon);
		}

		void updateRightButtonText(final boolean isTopic) {
			if (tvRightButton != null) {
				// Label for topic details when isTopic, otherwise for comment details.
				tvRightButton.setText(isTopic ? "吐槽详情" : "评论详情");
			}
		}

		/**
		 * Used for a null item: blanks texts, the default avatar and icons, and drops every
		 * listener, so a recycled row shows nothing from its previous reply.
		 */
		void clear() {

			tvName.setText("");
			tvContent.setText("");
			tvDateTime.setText("");
			tvContentChild.setText("");

			tvContentChild.setOnClickListener(null);

			iv.setImageResource(R.drawable.user_icon);

			viewGroupTop.setOnClickListener(null);
			viewGroupLeft.setOnClickListener(null);
			viewGroupRight.setOnClickListener(null);

			tvComicSelectedName.setText("");
			tvComicSelectedName.setVisibility(View.GONE);

			tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			ivGameIcon.setImageDrawable(null);
		}

		/**
		 * Chooses between the single-button look (b_t, t_t, u_t, t_ct, u_cl, b_cl: left and right
		 * hidden) and the three-button look. For content-list types, GotoUtil.showMe decides
		 * between the "me" and "other" listener, and a missing signInUser always gives "other".
		 * c_cl gets content-list reply and comments actions, and every other type gets topic
		 * actions.
		 */
		void udpateBgAndButton(final Context context, final Reply reply) {
			String content_type = reply.getContent_type();

			viewJoin.setVisibility(View.VISIBLE);

			if ("b_t".equals(content_type) || "t_t".equals(content_type) || "u_t".equals(content_type) || "t_ct".equals(content_type) || "t_ct".equals(content_type) || "u_cl".equals(content_type)
					|| "b_cl".equals(content_type)) {

				viewGroupTop.setBackgroundResource(R.drawable.box_single_button_normal);

				viewGroupLeft.setVisibility(View.GONE);
				viewGroupRight.setVisibility(View.GONE);

				if ("u_cl".equals(content_type) || "b_cl".equals(content_type)) {// 关注或点赞片单
					viewGroupTop.setTag(reply);
					if (signInUser == null) {
						viewGroupTop.setOnClickListener(gotoOtherContentListOnClickListener);
					} else if (GotoUtil.showMe(reply.getContent_list(), signInUser)) {
						viewGroupTop.setOnClickListener(gotoMeContentListOnClickListener);
					} else {
						viewGroupTop.setOnClickListener(gotoOtherContentListOnClickListener);
					}
				} else if ("r_game".equals(content_type)) {

				} else {
					// Other single-button types drop the tag and listener so taps on a recycled
					// row do nothing.
					viewGroupTop.setTag(null);
					viewGroupTop.setOnClickListener(null);
				}
			} else {

				viewGroupTop.setBackgroundResource(R.drawable.box_top_button_normal);

				viewGroupLeft.setVisibility(View.VISIBLE);
				viewGroupRight.setVisibility(View.VISIBLE);

				viewGroupLeft.setTag(reply);
				viewGroupTop.setTag(reply);
				viewGroupRight.setTag(reply);

				if ("u_cl".equals(content_type) || "c_cl".equals(content_type)) {// 关注片单或评论片单
					updateRightButtonText(false);
					viewGroupLeft.setOnClickListener(gotoContentListReplyOnClickListener);

					if (signInUser == null) {
						viewGroupTop.setOnClickListener(gotoOtherContentListOnClickListener);
						viewGroupRight.setOnClickListener(gotoContentListCommentsOnClickListener);
					} else if (GotoUtil.showMe(reply.getContent_list(), signInUser)) {
						viewGroupTop.setOnClickListener(gotoMeContentListOnClickListener);
						viewGroupRight.setOnClickListener(gotoContentListCommentsOnClickListener);
					} else {
						viewGroupTop.setOnClickListener(gotoOtherContentListOnClickListener);
						viewGroupRight.setOnClickListener(gotoContentListCommentsOnClickListener);
					}
				} else {
					updateRightButtonText(true);
					viewGroupLeft.setOnClickListener(gotoTopicReplyOnClickListener);
					viewGroupTop.setOnClickListener(gotoTopicOnClickListener);
					viewGroupRight.setOnClickListener(gotoTopicOnClickListener);
				}
			}
		}

		/**
		 * Builds the quoted-topic line. If the topic author is the signed-in id, all text except
		 * the last character opens the topic. Otherwise the first name-length characters open the
		 * author's profile, and the rest up to the last character opens the topic. Example: name
		 * "Ann", text "Ann: hi!" (length 8) gives a profile span 0..3 and a topic span 3..7. The
		 * text must start with the name and be at least as long.
		 */
		void updateTopicContent(final Reply reply, final Topic topic) {
			String topic_content = reply.getFormatTopicContent(id);

			if (!TextUtils.isEmpty(topic_content)) {

				SpannableString spannableString_topic_content = new SpannableString(topic_content);
				User topic_user = null;
				if (topic != null) {
					topic_user = topic.getUser_info();
				}
				if (topic_user != null) {
					boolean isMe = false;
					if (topic_user.getId() == id) {
						isMe = true;
					}

					if (isMe) {
						spannableString_topic_content.setSpan(new NoUnderLineNoColorClickableSpan() {

							@Override
							public void onClick(final View widget) {
								gotoTopic(widget);
							}
						}, 0, topic_content.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						spannableString_topic_content.setSpan(new NoUnderLineClickableSpan() {

							@Override
							public void onClick(final View widget) {
								gotoUserInfo(widget);
							}
						}, 0, topic_user.getName().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

						spannableString_topic_content.setSpan(new NoUnderLineNoColorClickableSpan() {

							@Override
							public void onClick(final View widget) {
								gotoTopic(widget);
							}
						}, topic_user.getName().length(), topic_content.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					// Tag and link movement method are set only on the span path; the plain-text
					// path drops the movement method so a recycled row stops handling link taps.
					tvContentChild.setTag(reply);
					tvContentChild.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
					tvContentChild.setText(spannableString_topic_content);
				} else {
					tvContentChild.setText(topic_content);
					tvContentChild.setMovementMethod(null);
				}
			} else {
				tvContentChild.setText("");
			}
		}

		/**
		 * A comment's own time takes priority over the message time.
		 */
		void updateTitleDateTime(final Reply reply) {
			if (reply == null) {
				tvDateTime.setText("");
			} else {
				TopicComment comment = reply.getComment();
				if (comment != null) {
					tvDateTime.setText(comment.getHumanCreateTime());
				} else {
					tvDateTime.setText(reply.getHumanCreateTime());
				}
			}
		}

		/**
		 * A like on a topic: sender avatar and tappable name, no text, and a like icon at the left
		 * of the content.
		 */
		void updateTopicUp(final SpannableString spannableString, final User user) {
			updateUserAvatar(user);
			updateUserNameAndCanGoto(spannableString, user);
			updateContent("", R.drawable.like);
		}

		/**
		 * Topic top and topic best draw the same way: message icon, red plain name and the message
		 * text.
		 */
		void updateTopicTopOrTopicComicTop(final SpannableString spannableString, final String message) {
			updateImageTop();
			setUserName(spannableString);
			updateContent(message, 0);
		}

		void updateTopicBest(final SpannableString spannableString, final String message) {
			updateImageTop();
			setUserName(spannableString);
			updateContent(message, 0);
		}

		/**
		 * Hides the button bar and join area that udpateBgAndButton may have shown, and restores
		 * the single-button background.
		 */
		void updateSystemMessage(final SpannableString spannableString, final String message) {
			viewGroupLeft.setVisibility(View.GONE);
			viewGroupRight.setVisibility(View.GONE);
			viewJoin.setVisibility(View.GONE);
			viewGroupTop.setBackgroundResource(R.drawable.box_single_button_normal);
			updateImageTop();
			setUserName(spannableString);
			updateContent(message, 0);
		}

		/**
		 * 
		 * 别人评论了
		 * 
		 * @param spannableString
		 * @param comment
		 */
		void updateComment(final SpannableString spannableString, final TopicComment comment) {
			// Shows the comment followed by "//" and the text quoted from the user's own reply; a
			// missing reply leaves the quote empty.
			if (comment != null) {
				updateUserAvatar(comment.getUser_info());
				updateUserNameAndCanGoto(spannableString, comment.getUser_info());
				updateContent(comment.getContent() + "//我:" + (comment.getReply() == null ? "" : comment.getReply().getContent()), 0);
			} else {
				updateUserAvatar(null);
				updateUserNameAndCanGoto(spannableString, null);
				updateContent("", 0);
			}
		}

		/**
		 * Without a quoted reply, or when the quoted reply has no user, only the comment text is
		 * shown in strong style. Otherwise the text is content + "//" + name + ":" + quoted
		 * content, and start skips the content text plus 2 for "//". Example: "nice" and name
		 * "Bob" give start 6 and end 9, so "Bob" gets the profile span.
		 */
		void updateReply(final SpannableString spannableString, final TopicComment comment) {
			if (comment != null) {

				updateUserAvatar(comment.getUser_info());
				updateUserNameAndCanGoto(spannableString, comment.getUser_info());

				TopicComment reply_comment = comment.getReply();
				if (reply_comment == null) {

					updateContent(getStrongString(comment.getContentText()), 0);
				} else {
					User reply_user = reply_comment.getUser_info();
					if (reply_user != null) {

						String reply_user_name = Reply.formatUserName(reply_user);
						SpannableString spannableString2 = new SpannableString(comment.getContent() + "//" + reply_user_name + ":" + reply_comment.getContent());

						int start = comment.getContentText().length() + 2;
						setUserNameAndCanGoto(spannableString2, start, start + reply_user_name.length(), reply_user);
						updateContent(spannableString2, 0);
					} else {

						updateContent(getStrongString(comment.getContentText()), 0);
					}
				}
			} else {

				updateUserAvatar(null);
				updateUserNameAndCanGoto(spannableString, null);
				updateContent("", 0);
			}
		}

		/**
		 * Resets the views that only content-list rows use; getView calls this before every
		 * non-null bind.
		 */
		void init() {
			tvComicSelectedName.setVisibility(View.GONE);
			comicSelectedCoverLayout.setVisibility(View.GONE);
			ivGameIcon.setVisibility(View.GONE);
		}

		ComicSelectedCoverLayout comicSelectedCoverLayout;
		TextView tvComicSelectedName;

		/**
		 * Re-applies the four-cover layout params on each bind of a content-list row.
		 */
		void updateCotnentListLayout() {
			comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getFourComicCoverLayoutParams());
		}

		/**
		 * Uses the message icon and a red name that cannot be tapped, since the pick comes from
		 * the system rather than a user.
		 */
		void updateContentListBest(final SpannableString spannableString, final Reply reply) {
			updateCotnentListLayout();
			updateContentList(reply.getContent_list());
			updateImageTop();
			setUserName(spannableString);
			updateContent(reply.getMsg_str(), 0);
		}

		/**
		 * A like on a content list: the list preview plus sender avatar, a tappable name and a
		 * like icon with no text.
		 */
		void updateContentListUp(final SpannableString spannableString, final Reply reply) {
			updateCotnentListLayout();
			updateContentList(reply.getContent_list());
			updateUserAvatar(reply.getSender());
			updateContent("", R.drawable.like);
			updateUserNameAndCanGoto(spannableString, reply.getSender());
		}

		/**
		 * Content is the comment text (if non-empty), then "//me:" plus the quoted reply when the
		 * quoted user is the signed-in user, "//name:" plus the reply for another user, or ":"
		 * plus the reply when the quoted reply has no user. Example: "good" quoting another user's
		 * "ok" gives "good//Bob:ok".
		 */
		void updateContentListComment(final SpannableString spannableString, final Reply reply) {

			updateCotnentListLayout();

			updateContentList(reply.getContent_list());

			TopicComment comment = reply.getComment();
			if (comment != null) {
				updateUserAvatar(comment.getUser_info());
				updateUserNameAndCanGoto(spannableString, comment.getUser_info());

				String content = "";

				if (!TextUtils.isEmpty(comment.getContentText())) {
					content += comment.getContent();
				}
				if (comment.getReply() != null) {

					if (comment.getReply().getUser_info() != null) {

						if (signInUser != null && comment.getReply().getUser_info().getId() == signInUser.getId()) {
							content += "//我:" + comment.getReply().getContent();
						} else {
							content += "//" + comment.getReply().getUser_info().getName() + ":" + comment.getReply().getContent();
						}
					} else {
						content += ":" + comment.getReply().getContent();
					}
				}
				updateContent(content, 0);
			} else {
				updateUserAvatar(null);
				updateUserNameAndCanGoto(spannableString, null);
				updateContent("", 0);
			}
		}

		/**
		 * contentList must be non-null here. The describe line depends on the viewer id (0 when
		 * signed out), and up to four covers are passed, with missing slots as empty strings.
		 * Example: two covers give url1 and url2, while url3 and url4 are "". No covers clears the
		 * layout.
		 */
		void updateContentList(final ContentList contentList) {
			tvContentChild.setText(contentList.getHumanStringForMessage(signInUser == null ? 0 : signInUser.getId()));
			tvComicSelectedName.setText(contentList.getTitle());

			tvComicSelectedName.setVisibility(View.VISIBLE);
			comicSelectedCoverLayout.setVisibility(View.VISIBLE);

			if (contentList.getCovers() != null && contentList.getCovers().size() > 0) {

				String url1 = "";
				if (contentList.getCovers().size() > 0) {
					url1 = contentList.getCovers().get(0);
				}

				String url2 = "";
				if (contentList.getCovers().size() > 1) {
					url2 = contentList.getCovers().get(1);
				}

				String url3 = "";
				if (contentList.getCovers().size() > 2) {
					url3 = contentList.getCovers().get(2);
				}

				String url4 = "";
				if (contentList.getCovers().size() > 3) {
					url4 = contentList.getCovers().get(3);
				}

				comicSelectedCoverLayout.updateCovers(imageLoader, comicCoverDisplayImageOptions, url1, url2, url3, url4, metrics.widthPixels);
			} else {
				comicSelectedCoverLayout.clearCovers();
			}
		}

		/**
		 * Plain red name with no span, tag or link movement; used for system-type rows.
		 */
		void setUserName(final SpannableString spannableString) {
			tvName.setText(spannableString);
			tvName.setTextColor(0xffff0000);
		}

		void updateUserAvatar(final User user) {
			updateImageBase(user, R.drawable.user_icon);
		}

		void updateImageTop() {
			updateImageBase(null, R.drawable.message_icon);
		}

		/**
		 * With a user, the avatar loads from its URL and a tap opens the profile through the tag.
		 * Without one, the given placeholder is shown and both tag and listener are cleared, so
		 * recycled rows do not keep a previous user's link.
		 */
		void updateImageBase(final User user, final int resId) {

			if (user != null) {
				iv.setTag(user);
				iv.setOnClickListener(onGotoUserInfoClickListener);
				ViewUtils.updateUserAvatar(iv, user.getAvatar(), imageLoader, userDisplayImageOptions);
			} else {
				iv.setTag(null);
				iv.setOnClickListener(null);
				iv.setImageResource(resId);
			}
		}

		/**
		 * redId is a drawable resource drawn to the left of the text; 0 removes any icon a
		 * previous bind set.
		 */
		void updateContent(final CharSequence text, final int redId) {
			tvContent.setText(text);
			tvContent.setCompoundDrawablesWithIntrinsicBounds(redId, 0, 0, 0);
		}

		/**
		 * Needs a non-empty name text that starts with the user's name. The name range gets a
		 * profile link, and with a badge (getTempTag non-zero) the rest of the text up to its end
		 * becomes the badge image, bottom-aligned. A null user or empty text just clears the name.
		 */
		void updateUserNameAndCanGoto(final SpannableString spannableString, final User user) {
			if (user != null && !TextUtils.isEmpty(spannableString)) {
				int officialRes = user.getTempTag();
				if (officialRes != 0) {
					spannableString.setSpan(new NoticeClickableSpan() {

						@Override
						public void onClick(final View widget) {
							gotoUserInfo(widget);
						}
					}, 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					Drawable drawable = getResources().getDrawable(officialRes);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), user.getName().length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spannableString.setSpan(new BlackNoUnderLineClickableSpan() {

						@Override
						public void onClick(final View widget) {
							gotoUserInfo(widget);
						}
					}, 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tvName.setText(spannableString);
				tvName.setTag(user);
				tvName.setTextColor(0xffbebebe);
				tvName.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			} else {
				tvName.setText("");
			}
		}

		/**
		 * user must be non-null. start..end is the profile link, and with a badge the last 4
		 * characters of that range are replaced by its image. The text before start and after end
		 * both open TopicActivity with the topic's comic, the topic, type 0 and the comment id as
		 * reply_id. That reply is read from the clicked view's tag, set to the Reply in getView.
		 */
		void setUserNameAndCanGoto(final SpannableString spannableString, final int start, final int end, final User user) {

			int officialRes = user.getTempTag();

			if (officialRes != 0) {
				spannableString.setSpan(new NoUnderLineClickableSpan() {

					@Override
					public void onClick(final View widget) {
						gotoUserInfo(widget);
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				Drawable drawable = getResources().getDrawable(officialRes);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), end - 4, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString.setSpan(new NoUnderLineClickableSpan() {

					@Override
					public void onClick(final View widget) {
						gotoUserInfo(widget);
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			spannableString.setSpan(new NoUnderLineNoColorClickableSpan() {

				@Override
				public void onClick(final View widget) {
					Reply reply = (Reply) widget.getTag();
					// Nothing opens unless the row carries a reply with both a topic and a
					// comment, since all three are needed for the extras.
					if (reply == null || reply.getTopic() == null || reply.getComment() == null) {
						return;
					}
					Intent intent = new Intent(getActivity(), TopicActivity.class);
					intent.putExtra("comic", reply.getTopic().getComic_info());
					intent.putExtra("topic", reply.getTopic());
					intent.putExtra("type", 0);
					intent.putExtra("reply_id", reply.getComment().getId());
					startActivity(intent);
				}
			}, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new NoUnderLineNoColorClickableSpan() {

				@Override
				public void onClick(final View widget) {
					Reply reply = (Reply) widget.getTag();
					if (reply == null || reply.getTopic() == null || reply.getComment() == null) {
						return;
					}

					Intent intent = new Intent(getActivity(), TopicActivity.class);
					intent.putExtra("comic", reply.getTopic().getComic_info());
					intent.putExtra("topic", reply.getTopic());
					intent.putExtra("type", 0);
					intent.putExtra("reply_id", reply.getComment().getId());
					startActivity(intent);
				}
			}, end, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
