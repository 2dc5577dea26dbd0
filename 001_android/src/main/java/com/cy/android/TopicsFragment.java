/*
 * Shows a paged, swipe-refreshable list of topics in one of the four TYPE_ modes set by the "type"
 * argument: the signed-in user's topics, a comic's topics, another user's topics, or a square
 * feed. load requests a page through RequestManager and merges the response into the data list,
 * which the inner CommonAdapter shares and renders; page, inLoading and loadError carry request
 * state across view recreation and resume. EventBus handlers keep the list in step with sign-in
 * changes and with posted, deleted and edited topics and comic updates; registration lasts from
 * onCreate to onDestroy, so events can arrive while no view exists. Square rows alternate left and
 * right, and comic mode adds a submit bar and a sized footer.
 */
package com.cy.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cy.android.event.AfterDeleteTopicEvent;
import com.cy.android.event.AfterPostTopicEvent;
import com.cy.android.event.ComicUpdateEvent;
import com.cy.android.event.RefreshAllTopicsEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateSignUserEvent;
import com.cy.android.event.UpdateTopicEvent;
import com.cy.android.model.Comic;
import com.cy.android.model.ResultTopic;
import com.cy.android.model.Topic;
import com.cy.android.model.Topics;
import com.cy.android.model.User;
import com.cy.android.user.UserOtherFragment;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.AnimationUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.BlackClickableSpan;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.TextViewFixTouchConsume;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * page, inLoading, pageNoData, the zero and progress views, metrics and the image loader are
 * inherited from ListBaseFragment; listView.setOnScrollListener(this) relies on that base class
 * being a scroll listener, and loadMore is overridden here to fetch the next page.
 */
public class TopicsFragment extends ListBaseFragment implements OnClickListener {

	/**
	 * Values of the "type" argument. Each one selects what the server returns for the same id,
	 * which name and avatar a row shows, and whether the submit bar and footer appear.
	 */
	public static final int TYPE_BY_USER_ID = 0;
	public static final int TYPE_BY_COMIC_ID = 1;
	public static final int TYPE_BY_OTHER_USER_ID = 2;
	public static final int TYPE_BY_SQUARE = 3;
	private int type;
	private User current_user;
	/**
	 * user_id 0 with an empty token means signed out; the like and unlike listeners send the user
	 * to sign-in when user_id is 0.
	 */
	private int user_id;
	private String token;
	/**
	 * Sent with every fetch, and passed as comic_id when posting a new topic.
	 */
	private int id;

	/**
	 * Fallback comic for rows whose topic has no comic_info; ComicUpdateEvent replaces it.
	 */
	private Comic comic;
	private String comic_name;
	private ListView listView;
	private CommonAdapter commonAdapter;
	/**
	 * Created once in onCreate and shared by reference with CommonAdapter, so every change here
	 * must be followed by notifyDataSetChanged. It outlives the view, so a recreated view can show
	 * it again without reloading.
	 */
	private List<Topic> data;
	/**
	 * Only created in comic mode, so updateFooterView checks it for null.
	 */
	private ViewGroup viewGroupFooter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the fragment falls back to comic mode with id 0, no comic and an empty
		// comic_name.
		type = getArguments() == null ? TYPE_BY_COMIC_ID : getArguments()
				.getInt("type");
		id = getArguments() == null ? 0 : getArguments().getInt("id");
		comic = (Comic) (getArguments() == null ? null : getArguments()
				.getSerializable("comic"));
		comic_name = getArguments() == null ? "" : getArguments().getString(
				"comic_name");
		data = new ArrayList<Topic>();
		commonAdapter = new CommonAdapter(getActivity(), data, type);
		// Registered here and unregistered in onDestroy, so the onEvent handlers run for the
		// fragment's whole life, not only while its view exists.
		EventBus.getDefault().register(this);
	}

	/**
	 * Reloads this fragment's own list type. The cast requires the host activity to be a
	 * TopicsActivity.
	 */
	public void signChanged() {
		User user = AccountUtil.getSignInUser(getActivity());
		if (user != null) {
			this.user_id = user.getId();
			this.token = user.getToken();
		} else {
			this.user_id = 0;
			this.token = "";
		}
		// 需要登陆后更新已经赞过的状态
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((TopicsActivity) activity).setTopicResult();
		}
		// Resetting to page 1 with load(more=false) makes the response replace data instead of
		// appending; the list is cleared first so liked states from the old account are not shown
		// meanwhile.
		page = 1;
		data.clear();
		commonAdapter.notifyDataSetChanged();
		load(false, false, type, id, user_id, token);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_topics, container, false);
		listView = (ListView) v.findViewById(R.id.listview);
		// Rows added or removed as the list scrolls or relayouts trigger updateFooterView whenever
		// the row holding the last topic changes, so the comic-mode footer is re-sized against the
		// new last row.
		listView.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {

			@Override
			public void onChildViewRemoved(View parent, View child) {
				// Rows inflated by getView carry a ViewHolder tag; the instanceof check and the
				// null tag guard skip any other child.
				if (child instanceof LinearLayout) {
					ViewHolder viewHolder = (ViewHolder) child.getTag();
					if (viewHolder != null && viewHolder.isLast
							&& type == TYPE_BY_COMIC_ID) {
						updateFooterView();
					}
				}
			}

			@Override
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof LinearLayout) {
					ViewHolder viewHolder = (ViewHolder) child.getTag();
					if (viewHolder != null && viewHolder.isLast
							&& type == TYPE_BY_COMIC_ID) {
						updateFooterView();
					}
				}
			}
		});
		listView.setOnScrollListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_refresh_widget);
		// Pull-to-refresh re-reads the account first, so a sign-in made elsewhere applies, then
		// reloads page 1; the progress dialog is only asked for when the list is empty.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadUser();
						page = 1;
						load(false, data.size() <= 0, type, id, user_id, token);
					}
				});

		initProgressLayout(v);
		initZeroView(v);
		// The fragment's own title bar is hidden in all modes.
		v.findViewById(R.id.title_bar).setVisibility(View.GONE);
		ivZero.setImageResource(getZeroResId());
		// Only comic mode shows the submit bar, whose button opens TopicPostActivity through
		// onClick.
		if (type == TYPE_BY_COMIC_ID) {
			v.findViewById(R.id.submit_layout).setVisibility(View.VISIBLE);
			v.findViewById(R.id.submit).setOnClickListener(this);
		} else {
			v.findViewById(R.id.submit_layout).setVisibility(View.GONE);
		}
		return v;
	}

	private int getZeroResId() {
		if (type == TYPE_BY_COMIC_ID) {
		}
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On older platform versions addFooterView must be called before setAdapter, so the footer
		// is added first.
		if (type == TYPE_BY_COMIC_ID) {
			listView.addFooterView(createFooter());
		}
		listView.setAdapter(commonAdapter);
		loadUser();
		boolean forceLoad = false;
		// Square mode reloads whenever it has no rows, even if page is already past 0.
		if (type == TYPE_BY_SQUARE && (data == null || data.size() == 0)) {
			forceLoad = true;
		}
		viewGroupProgress.setVisibility(View.GONE);
		// page is 0 on first creation and after onDestroyView with an empty list, so page++ makes
		// this request page 1. When the view is recreated with rows kept in data, no request is
		// sent and only the empty image is updated.
		if (!inLoading && (page == 0 || forceLoad)) {
			page++;
			load(false, data.size() <= 0, type, id, user_id, token);
		} else {
			if (ivZero != null) {
				ivZero.setVisibility(data.size() == 0 ? View.VISIBLE
						: View.GONE);
			}
			// For the user's own topics a kept list is refreshed at most once per 60 000 ms, the
			// interval that updateMyTopics checks.
			if (type == TYPE_BY_USER_ID) {
				updateMyTopics(getActivity(), 60 * 1000);
			}
		}
	}

	/**
	 * Skips hideProgress on the first resume, which follows the load started in onActivityCreated.
	 */
	private boolean isFrist = true;

	@Override
	public void onResume() {
		super.onResume();
		// A failed load that left no rows shows its error hint again when the fragment returns,
		// with the empty image hidden so the two don't overlap.
		if (!TextUtils.isEmpty(loadError) && commonAdapter.getCount() == 0) {
			showHint(loadError);
			ivZero.setVisibility(View.GONE);
		} else {
			if (isFrist) {
				isFrist = false;
			} else {
				hideProgress();
			}
		}
	}

	private String loadError = "";

	/**
	 * Copies the signed-in user's id and token for load and the like listeners. In other-user mode
	 * a missing account leaves the previous id and token untouched; the other modes reset them to
	 * 0 and an empty token.
	 */
	private void loadUser() {
		current_user = AccountUtil.getSignInUser(getActivity());
		if (type == TYPE_BY_USER_ID) {
			if (current_user != null) {
				this.user_id = current_user.getId();
				this.token = current_user.getToken();
			} else {
				this.user_id = 0;
				this.token = "";
			}
		} else if (type == TYPE_BY_COMIC_ID) {
			if (current_user != null) {
				this.user_id = current_user.getId();
				this.token = current_user.getToken();
			} else {
				this.user_id = 0;
				this.token = "";
			}
		} else if (type == TYPE_BY_OTHER_USER_ID) {
			if (current_user != null) {
				this.user_id = current_user.getId();
				this.token = current_user.getToken();
			}
		} else {
			if (current_user != null) {
				this.user_id = current_user.getId();
				this.token = current_user.getToken();
			} else {
				this.user_id = 0;
				this.token = "";
			}
		}
	}

	/**
	 * Reloads page 1 only when more than internal milliseconds have passed since the time stored
	 * under "my_topics_internal_key". With internal 60 000, a stored time 30 s old does nothing,
	 * while one 90 s old stores now and reloads; the stored time is shared by every instance of
	 * this screen.
	 */
	public void updateMyTopics(Context context, long internal) {
		long lastUpdateTime = SharedPreferencesUtil.getLong(context,
				"my_topics_internal_key");
		long now = System.currentTimeMillis();
		if (now - lastUpdateTime > internal) {
			SharedPreferencesUtil.putLong(getActivity(),
					"my_topics_internal_key",
					now);
			page = 1;
			// The progress dialog is asked for only when there are no rows yet.
			load(false, data.size() > 0 ? false : true, type, id, user_id,
					token);
		}
	}

	private View createFooter() {
		// Inflated without a parent, so its layout params are set here explicitly, and it starts
		// INVISIBLE until updateFooterView shows it.
		viewGroupFooter = (ViewGroup) layoutInflater.inflate(
				R.layout.list_item_topics_footer, null, false);
		viewGroupFooter.setLayoutParams(LayoutParamsSizeUtil.getInstance(
				metrics).getTopicsFooterLayoutParams());
		viewGroupFooter.setVisibility(View.INVISIBLE);
		return viewGroupFooter;
	}

	@Override
	public void onDestroyView() {
		// Cancels this activity's pending requests and clears inLoading so the next
		// onActivityCreated can start a load; an empty list also resets page to 0 so that load
		// happens.
		RequestManager.cancelAll(getActivity());
		inLoading = false;
		if (data == null || data.size() == 0) {
			page = 0;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared on destroy; the adapter holds the same list.
		EventBus.getDefault().unregister(this);
		if (data != null) {
			data.clear();
		}
	}

	/**
	 * Only square and comic lists reload on sign-in change, because their liked state and user
	 * names depend on the account. A null user in the event signs out: user_id becomes 0 and the
	 * token empty.
	 */
	public void onEvent(SignChangedEvent event) {
		if (type == TYPE_BY_SQUARE || type == TYPE_BY_COMIC_ID) {
			this.current_user = event.getUser();
			if (current_user != null) {
				this.user_id = current_user.getId();
				this.token = current_user.getToken();
			} else {
				this.user_id = 0;
				this.token = "";
			}
			page = 1;
			load(false, false, type, id, user_id, token);
		}
	}

	public void onEvent(UpdateSignUserEvent event) {
	}

	/**
	 * Inserts the new topic before the first row that is neither a notice nor leveled, keeping
	 * notices and pinned rows on top. For rows [notice, level 1, A, B] it lands at index 2; if
	 * every row is a notice or leveled it is appended.
	 */
	public void onEvent(AfterPostTopicEvent event) {
		if (type == TYPE_BY_COMIC_ID) {
			Topic topic = event.getTopic();
			if (topic != null) {
				if (!data.isEmpty()) {
					boolean hasAdd = false;
					for (int i = 0; i < data.size(); i++) {
						Topic item = data.get(i);
						if (item.getIs_notice() != 1 && item.getLevel() == 0) {
							data.add(i, topic);
							hasAdd = true;
							break;
						}
					}
					if (!hasAdd) {
						data.add(topic);
					}
				} else {
					data.add(topic);
				}
				commonAdapter.notifyDataSetChanged();
				// Hides the empty image now that the list has at least one row.
				ivZero.setVisibility(data.size() == 0 ? View.VISIBLE
						: View.GONE);
			}
		}
	}

	/**
	 * Removes only the first row whose id matches, then stops; no match leaves the list untouched.
	 */
	public void onEvent(AfterDeleteTopicEvent event) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Topic item = data.get(i);
				if (event.getId() == item.getId()) {
					data.remove(i);
					commonAdapter.notifyDataSetChanged();
					return;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Replaces the row with the same id by the event's topic object, so later like changes act on
	 * that instance.
	 */
	public void onEvent(UpdateTopicEvent event) {
		Topic topic = event.getTopic();
		if (topic != null) {
			for (int i = 0; i < data.size(); i++) {
				Topic item = data.get(i);
				if (item.getId() == topic.getId()) {
					data.set(i, topic);
					commonAdapter.notifyDataSetChanged();
					return;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Shows the swipe indicator before reloading page 1, as a manual pull would.
	 */
	public void onEvent(RefreshAllTopicsEvent event) {
		onSwipeRefreshing();
		loadUser();
		page = 1;
		load(false, data.size() <= 0, type, id, user_id, token);
	}

	/**
	 * Later rows without comic_info, and new posts from the submit button, use this comic and its
	 * name.
	 */
	public void onEvent(ComicUpdateEvent event) {
		Comic update_comic = event.getComic();
		if (update_comic != null) {
			comic = update_comic;
			comic_name = comic.getName();
		}
	}

	/**
	 * more=true advances page before the request and the error path steps it back, so a failed
	 * "load more" retries the same page; more=false sends whatever page the caller set, usually 1.
	 * showDialog is accepted but the progress call here does not use it.
	 */
	private void load(final boolean more, boolean showDialog, final int type,
			final int id, int user_id, String token) {
		if (more) {
			page++;
		}
		showProgress(R.string.loading);
		inLoading = true;
		// Cleared before each request so onResume only re-shows an error from the latest load.
		loadError = "";
		RequestManager.fetchTopicsV2(getActivity(), type, id, user_id, page,
				token, new Listener<Topics>() {

					@Override
					public void onResponse(Topics response) {
						try {
							onSwipeRefreshComplete();
							// The fragment may have been destroyed while the request was running;
							// in that case only the progress view is hidden.
							if (data == null || commonAdapter == null) {
								hideProgress();
								return;
							} else if (response == null) {
								pageNoData = true;
							} else if (response.getErrorCode() == 0) {
								// Total count of the user's topics is stored under
								// "my_topics_count_key" for use outside this list.
								if (type == TYPE_BY_USER_ID) {
									SharedPreferencesUtil
											.putInt(getActivity(),
													"my_topics_count_key",
													response.getTotal());
								}
								// In other-user mode the parent UserOtherFragment gets the total
								// as the label of its tab at index 1.
								if (type == TYPE_BY_OTHER_USER_ID) {
									Fragment fragment = getParentFragment();
									if (fragment != null
											&& fragment instanceof UserOtherFragment) {
										((UserOtherFragment) fragment)
												.updateTabName(
														1,
														getTopicCountContent(response
																.getTotal()));
									}
								}
								// An empty page marks the end of paging; a fresh load replaces the
								// rows and scrolls to the top, while "load more" appends them
								// after the existing ones.
								if (response.getTopics() != null) {
									if (response.getTopics().size() == 0) {
										pageNoData = true;
									}
									if (!more) {
										data.clear();
									}
									data.addAll(data.size(),
											response.getTopics());
									commonAdapter.notifyDataSetChanged();
									if (!more && listView != null) {
										listView.setSelection(0);
									}
								}
								// The empty image is shown only when no rows remain after the
								// merge.
								if (ivZero != null) {
									ivZero.setImageResource(getZeroResId());
									ivZero.setVisibility(data.size() == 0 ? View.VISIBLE
											: View.GONE);
								}
							} else if (response.getErrorCode() == -4) {
								if (type == TYPE_BY_USER_ID) {
									BaseUtil.clearSignedInfo(getActivity());
									EventBus.getDefault().post(
											new SignChangedEvent(true, null));
								}
							} else if (response.getErrorCode() == 10002) {
								if (rlZero != null) {
									rlZero.setVisibility(View.VISIBLE);
									rlZero.setText(R.string.full_user_privacy);
								}
							} else if (response.getErrorCode() == 10001) {
								if (rlZero != null) {
									rlZero.setVisibility(View.VISIBLE);
									rlZero.setText(R.string.each_other_user_privacy);
								}
							} else {
								// Any other code shows the server's error text, or an empty toast
								// when there is none.
								if (TextUtils.isEmpty(response.getErrors())) {
									showToast("");
								} else {
									showToast(response.getErrors());
								}
							}
							if (type == TYPE_BY_COMIC_ID) {
							}
							hideProgress();
						} catch (Exception e) {
							e.printStackTrace();
							hideProgress();
						} finally {
							inLoading = false;
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Undoes the page++ done for "load more" so the next scroll asks for the
						// same page again.
						inLoading = false;
						if (more) {
							page--;
						}
						onSwipeRefreshComplete();
						error.printStackTrace();
						// With rows already shown the error is only a toast; with none it replaces
						// the list as a hint, and loadError is kept for onResume.
						loadError = getLoadDataError(error);
						if (commonAdapter != null && commonAdapter.getCount() > 0) {
							hideProgress();
							showToast(loadError);
						} else {
							if (ivZero != null) {
								ivZero.setVisibility(View.GONE);
							}
							showHint(loadError);
						}
					}
				});
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		load(true, false, type, id, user_id, token);
	}

	@Override
	public void onClick(View v) {
		// The title case scrolls back to the top; the submit case needs a signed-in user and
		// otherwise opens the sign-in screen. The new topic's comic is the fragment's id and
		// comic_name.
		switch (v.getId()) {
		case R.id.title:
			if (listView != null) {
				listView.smoothScrollToPosition(0);
			}
			break;
		case R.id.submit:
			UmengUtil.submit_topic(getActivity());
			User user = AccountUtil.getSignInUser(getActivity());
			if (user == null) {
				GotoUtil.gotoSignIn(getActivity());
				return;
			} else {
				Intent intent = new Intent(getActivity(),
						TopicPostActivity.class);
				intent.putExtra("user_id", user.getId());
				intent.putExtra("token", user.getToken());
				intent.putExtra("comic_id", id);
				intent.putExtra("comic_name", comic_name);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Renders topic rows for the enclosing fragment; it reads the fragment's current_user,
	 * user_id, token and parent fragment, so it is not static.
	 */
	class CommonAdapter extends BaseAdapter {

		/**
		 * Same list object as the fragment's data field, not a copy.
		 */
		private final List<Topic> data;
		private final LayoutInflater inflater;
		private final int type;

		public CommonAdapter(Context context, List<Topic> list, int type) {
			data = list;
			inflater = LayoutInflater.from(context);
			this.type = type;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Square rows alternate sides; separate view types keep left and right layouts from being
		 * recycled into each other.
		 */
		private static final int ITEM_VIEW_TYPE_EVEN = 0;
		private static final int ITEM_VIEW_TYPE_ODD = 1;

		@Override
		public int getItemViewType(int position) {
			// Non-square lists fall back to BaseAdapter's single type, 0.
			if (!isSquareType()) {
				return super.getItemViewType(position);
			}

			return position % 2 == 0 ? ITEM_VIEW_TYPE_EVEN : ITEM_VIEW_TYPE_ODD;
		}

		/**
		 * Always 2, because square mode uses two types; other modes only ever use type 0.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		private boolean isSquareType() {
			return type == TYPE_BY_SQUARE;
		}

		/**
		 * Reuses convertView with its ViewHolder, then sets every field on every call, since a
		 * recycled row still holds the previous topic's text, tags and listeners.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_topics,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.findViews(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Read by the hierarchy listener to decide when the comic-mode footer needs resizing.
			viewHolder.isLast = (position == getCount() - 1);
			Topic topic = (Topic) getItem(position);
			// The lines beside the avatar are hidden for user, other-user and square lists and
			// shown only in comic mode.
			viewHolder.tvAvatarLeftLine
					.setVisibility((type == TYPE_BY_USER_ID
							|| type == TYPE_BY_OTHER_USER_ID || isSquareType()) ? View.GONE
							: View.VISIBLE);
			viewHolder.tvAvatarRightLine
					.setVisibility((type == TYPE_BY_USER_ID
							|| type == TYPE_BY_OTHER_USER_ID || isSquareType()) ? View.GONE
							: View.VISIBLE);

			// Only square rows alternate: position 0 is left, 1 right, 2 left, and so on; all
			// other modes stay on the left.
			boolean atLeft = true;
			if (isSquareType()) {
				if (position % 2 == 1) {
					atLeft = false;
				}
			} else {
				atLeft = true;
			}
			// Sets the default background; isNoticeTopic sets it again at the end and decides the
			// final look.
			ContentBgAtRight(viewHolder, atLeft);
			viewHolder.viewGroupAvatarLeft.setVisibility(atLeft ? View.VISIBLE
					: View.GONE);
			viewHolder.viewGroupAvatarRight
					.setVisibility(atLeft ? View.GONE : View.VISIBLE);

			viewHolder.viewGroupNameLeft.setVisibility(atLeft ? View.VISIBLE
					: View.GONE);
			viewHolder.viewGroupNameRight.setVisibility(atLeft ? View.GONE
					: View.VISIBLE);
			// A null topic blanks the row and drops its click listeners so a recycled row cannot
			// open the previous topic.
			if (topic == null) {
				viewHolder.setCurrentNameTextView(atLeft, "", false, 0);

				viewHolder.getCurrentNameTextView(atLeft)
						.setOnClickListener(null);
				viewHolder.getCurrentDateTimeTextView(atLeft).setText("");
				ViewUtils.clearAvatar(
						viewHolder.getCurrentAvatarImageView(atLeft), null);
				viewHolder.viewGroupLeft.setOnClickListener(null);
				viewHolder.viewGroupRight.setOnClickListener(null);
				viewHolder.tvRightButton.setText("");
			} else {
				boolean is_notice = topic.getIs_notice() == 1;
				// The comment count is shown only when positive; 0 leaves the button text empty.
				if (topic.getMain_all_comment_count() > 0) {
					if (type == TYPE_BY_COMIC_ID) {
						viewHolder.tvRightButton.setText(String
								.valueOf(topic.getMain_all_comment_count()));
					} else {
						viewHolder.tvRightButton.setText(String
								.valueOf(topic.getMain_all_comment_count()));
					}
				} else {
					viewHolder.tvRightButton.setText("");
				}

				viewHolder.getCurrentDateTimeTextView(atLeft).setText(
						BaseUtil.formatDateTimeForTopic(topic
								.getCreate_timestr()));
				// When the author is the signed-in user, the locally stored account is shown
				// instead of the topic's copy, so a changed name or avatar appears at once.
				User user = topic.getUser_info();
				if (user != null && current_user != null
						&& user.getId() == current_user.getId()) {
					user = current_user;
				}

				// Topics without comic_info take the fragment's comic.
				Comic comic_item = topic.getComic_info() == null ? comic
						: topic.getComic_info();
				// Comic and square lists name the author; user and other-user lists name the comic
				// instead.
				if (type != TYPE_BY_OTHER_USER_ID && type != TYPE_BY_USER_ID) {
					if (user == null) {
						viewHolder.setCurrentNameTextView(atLeft, "", false, 0);
					} else {
						viewHolder.setCurrentNameTextView(atLeft,
								getStrongString(user.getName()),
								user.isOfficial(), user.getTempTag());
					}
				} else {
					// The label is the prefix, the name in brackets and a closing bracket, so its
					// length is 5 plus the name length. The clickable span runs from index 3 to
					// that end, covering both brackets and the name: for a 2-character name,
					// indices 3 to 7.
					if (comic_item != null
							&& !TextUtils.isEmpty(comic_item.getName())) {
						final String name_str = comic_item.getName();
						String name = "吐槽了《" + name_str + "》";
						SpannableString spannableString = new SpannableString(
								name);
						spannableString.setSpan(new BlackClickableSpan() {
							@Override
							public void onClick(View widget) {
								gotoComicDetail(widget);
							}
						}, 3, 5 + name_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						viewHolder.getCurrentNameTextView(atLeft).setTag(
								comic_item);
						viewHolder.setCurrentNameTextView(atLeft,
								spannableString, false, 0);
					} else {
						// Notices without a comic show the list owner's name: the signed-in user
						// in user mode, or the parent UserOtherFragment's user in other-user mode.
						if (is_notice) {
							if (type == TYPE_BY_USER_ID) {
								if (current_user != null) {
									viewHolder.setCurrentNameTextView(
											atLeft,
											getStrongString(current_user
													.getName()),
											current_user.isOfficial(),
											current_user.getTempTag());
								} else {
									viewHolder.setCurrentNameTextView(atLeft,
											"", false, 0);
								}
							} else if (type == TYPE_BY_OTHER_USER_ID) {
								if (getParentFragment() != null) {
									if (getParentFragment() instanceof UserOtherFragment) {
										User user_other = ((UserOtherFragment) getParentFragment())
												.getUser();
										if (user_other != null) {
											viewHolder.setCurrentNameTextView(
													atLeft,
													getStrongString(user_other
															.getName()),
													user_other.isOfficial(),
													user_other.getTempTag());
										} else {
											viewHolder.setCurrentNameTextView(
													atLeft, "", false, 0);
										}
									} else {
										viewHolder.setCurrentNameTextView(
												atLeft, "", false, 0);
									}
								} else {
									viewHolder.setCurrentNameTextView(atLeft,
											"", false, 0);
								}
							}
						} else {
							viewHolder.setCurrentNameTextView(atLeft, "", false,
									0);
						}
					}
				}

				// Comic and square lists show the author's avatar linked to their profile; the
				// user and name views carry the User as tag for onGotoUserInfoClickListener.
				if (type == TYPE_BY_COMIC_ID || type == TYPE_BY_SQUARE) {
					viewHolder.getCurrentAvatarImageView(atLeft)
							.setLayoutParams(
									LayoutParamsSizeUtil
											.getInstance(metrics)
											.getTopicsAvatarRelativeLayoutParams());
					viewHolder.getCurrentAvatarImageView(atLeft).setTag(user);
					viewHolder
							.getCurrentAvatarImageView(atLeft)
							.setOnClickListener(onGotoUserInfoClickListener);

					viewHolder.getCurrentNameTextView(atLeft).setTag(user);
					viewHolder.getCurrentNameTextView(atLeft)
							.setOnClickListener(onGotoUserInfoClickListener);
					// A null user passes a null avatar URL.
					ViewUtils.updateUserAvatar(
							viewHolder.getCurrentAvatarImageView(atLeft),
							user == null ? null : user.getAvatar(), imageLoader,
							userDisplayImageOptions);
				} else {
					// User and other-user lists show the comic cover instead, tagged with the
					// comic for onGotoComicClickListener.
					viewHolder.getCurrentAvatarImageView(atLeft)
							.setLayoutParams(
									LayoutParamsSizeUtil
											.getInstance(metrics)
											.getTopicsComicCoverRelativeLayoutParams());
					viewHolder.getCurrentAvatarImageView(atLeft).setTag(
							comic_item);
					viewHolder.getCurrentAvatarImageView(atLeft).setOnClickListener(
							onGotoComicClickListener);

					viewHolder.getCurrentNameTextView(atLeft).setTag(comic_item);
					viewHolder.getCurrentNameTextView(atLeft).setOnClickListener(
							onGotoComicClickListener);

					// With no comic the view is switched back to avatar size; notices show the
					// owner's avatar and other rows are cleared.
					if (comic_item == null) {
						viewHolder.getCurrentAvatarImageView(atLeft).setLayoutParams(
								LayoutParamsSizeUtil.getInstance(metrics)
										.getTopicsAvatarRelativeLayoutParams());
						if (is_notice) {
							if (type == TYPE_BY_USER_ID) {
								ViewUtils
										.updateUserAvatar(
												viewHolder
														.getCurrentAvatarImageView(atLeft),
												current_user == null ? null
														: current_user
																.getAvatar(),
												imageLoader,
												userDisplayImageOptions);
							} else if (type == TYPE_BY_OTHER_USER_ID) {
								Fragment fragment = getParentFragment();
								if (fragment instanceof UserOtherFragment) {
									User user_other = ((UserOtherFragment) fragment)
											.getUser();
									ViewUtils
											.updateUserAvatar(
													viewHolder
															.getCurrentAvatarImageView(atLeft),
													user_other == null ? null
															: user_other
																	.getAvatar(),
													imageLoader,
													userDisplayImageOptions);
								} else {
									ViewUtils.clearAvatar(viewHolder
											.getCurrentAvatarImageView(atLeft),
											null);
								}
							}
						} else {
							ViewUtils.clearAvatar(
									viewHolder.getCurrentAvatarImageView(atLeft),
									null);
						}
					} else {
						// The cover URL is chosen from the screen width in metrics.
						ViewUtils
								.updateComicCover(
										viewHolder.getCurrentAvatarImageView(atLeft),
										LayoutParamsSizeUtil
												.getInstance(metrics)
												.getTopicsComicCoverRelativeLayoutParams(),
										ImageUrlUtil
												.getComicCoverImageDivide9(
														comic_item.getCover_img(),
														metrics.widthPixels),
										imageLoader,
										topicComicCoverDisplayImageOptions);
					}
				}
				// A topic already liked (upped 1) gets the liked icon and the unlike listener;
				// otherwise the unlike icon and the like listener. The topic is stored as the tag
				// that both listeners read.
				viewHolder.tvLeftButton.setText(String.valueOf(topic
						.getUp_count()));
				viewHolder.tvLeftButton.setCompoundDrawablesWithIntrinsicBounds(
						topic.getUpped() == 1 ? R.drawable.like
								: R.drawable.unlike, 0, 0, 0);
				viewHolder.viewGroupLeft.setTag(topic);
				if (topic.getUpped() == 1) {
					viewHolder.viewGroupLeft
							.setOnClickListener(onTopicDownClickListener);
				} else {
					viewHolder.viewGroupLeft
							.setOnClickListener(onTopicUpClickListener);
				}
				// Final copies let the click listeners below open the topic with this row's user
				// and comic.
				final User go_user = user;
				viewHolder.viewGroupTop.setTag(topic);

				final Comic comic = comic_item;
				viewHolder.viewGroupTop.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoTopic(v, go_user, comic);
					}
				});

				viewHolder.viewGroupRight.setTag(topic);
				viewHolder.viewGroupRight
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								gotoTopic(v, go_user, comic);
							}
						});
			}
			// Runs on null topics too, so the content and tags of a recycled row are cleared.
			isNoticeTopic(viewHolder, topic != null && topic.getIs_notice() == 1, topic, atLeft);
			// Comic, user and other-user lists treat inner_level as pinned as well as level; the
			// square list counts only level.
			if (type == TYPE_BY_COMIC_ID || type == TYPE_BY_USER_ID
					|| type == TYPE_BY_OTHER_USER_ID) {
				isBestOrTopTopic(viewHolder, topic != null && topic.getBest() == 1,
						topic != null && (topic.getInner_level() > 0 || topic.getLevel() > 0));
			} else {
				isBestOrTopTopic(viewHolder, topic != null && topic.getBest() == 1,
						topic != null && topic.getLevel() > 0);
			}
			return convertView;
		}

		/**
		 * The topic comes from the clicked view's tag. In user mode the signed-in user is sent;
		 * otherwise the row's user, or, when that is null inside a UserOtherFragment, the
		 * profile's user.
		 */
		private void gotoTopic(View v, User user, Comic comic_item) {
			Intent intent = new Intent(getActivity(), TopicActivity.class);
			intent.putExtra("comic", comic_item);
			intent.putExtra("topic", (Topic) v.getTag());
			if (type == TYPE_BY_USER_ID) {
				intent.putExtra("user", current_user);
			} else {
				if (user == null && getParentFragment() != null
						&& getParentFragment() instanceof UserOtherFragment) {
					intent.putExtra(
							"user",
							((UserOtherFragment) getParentFragment()).user);
				} else {
					intent.putExtra("user", user);
				}
			}
			intent.putExtra("type", 0);
			startActivity(intent);
		}

		/**
		 * Likes a topic; a signed-out state opens the sign-in screen instead of sending the
		 * request.
		 */
		View.OnClickListener onTopicUpClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user_id == 0) {
					GotoUtil.gotoSignIn(getActivity());
					return;
				} else {
					final Topic topic = (Topic) v.getTag();
					if (topic != null) {
						final View view = v;
						RequestManager.postTopicUpV2(getActivity(),
								topic.getId(), user_id, token,
								new Listener<ResultTopic>() {

									@Override
									public void onResponse(ResultTopic result) {
										// On success the row keeps its own Topic object and copies
										// only the new count from the server, then marks it as
										// liked; the next getView swaps in the unlike listener.
										if (commonAdapter != null
												&& topic != null && result != null) {
											if (result.getErrorCode() == 0) {
												Topic topicNew = result.getTopic();
												if (topicNew != null) {
													// Animates the like button inside the clicked box
													// when AnimationUtil allows it.
													if (AnimationUtil.canAnimation()) {
														AnimationUtil.likeAnimation(view
																.findViewById(R.id.left_button));
													}
													topic.setUp_count(topicNew
															.getUp_count());
													topic.setUpped(1);
													commonAdapter
															.notifyDataSetChanged();
												}
											} else if (!TextUtils.isEmpty(result
													.getErrors())) {
												showToast(result.getErrors());
											}
										}
									}
								}, new ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										error.printStackTrace();
										// Request failures only show a toast; the row is left
										// unchanged.
										String hint = getTopicUpError(error);
										showToast(hint);
									}
								});
					}
				}
			}
		};

		/**
		 * Counterpart of onTopicUpClickListener: on success it copies the count, sets upped to 0
		 * and refreshes, which puts the like listener back on the row.
		 */
		View.OnClickListener onTopicDownClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user_id == 0) {
					GotoUtil.gotoSignIn(getActivity());
					return;
				} else {
					final Topic topic = (Topic) v.getTag();
					if (topic != null) {
						RequestManager.postTopicDownV2(getActivity(),
								topic.getId(), user_id, token,
								new Listener<ResultTopic>() {

									@Override
									public void onResponse(ResultTopic result) {
										if (commonAdapter != null
												&& topic != null && result != null) {
											if (result.getErrorCode() == 0) {
												Topic topicNew = result.getTopic();
												if (topicNew != null) {
													topic.setUp_count(topicNew
															.getUp_count());
													topic.setUpped(0);
													commonAdapter
															.notifyDataSetChanged();
												}
											} else if (!TextUtils.isEmpty(result
													.getErrors())) {
												showToast(result.getErrors());
											}
										}
									}
								}, new ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										error.printStackTrace();
										String hint = getTopicDownError(error);
										showToast(hint);
									}
								});
					}
				}
			}
		};

		void setDefaultUserIcon(ViewHolder viewHolder, boolean atLeft) {
			viewHolder.getCurrentAvatarImageView(atLeft).setImageResource(
					R.drawable.user_icon);
		}

		/**
		 * The tags box and its line show when either flag is set and hide when neither is.
		 */
		void isBestOrTopTopic(ViewHolder viewHolder, boolean best, boolean top) {
			viewHolder.ivBest.setVisibility(best ? View.VISIBLE : View.GONE);
			viewHolder.ivTop.setVisibility(top ? View.VISIBLE : View.GONE);
			viewHolder.tvTagsLine.setVisibility((best || top) ? View.VISIBLE
					: View.GONE);
			viewHolder.viewGroupTags.setVisibility((best || top) ? View.VISIBLE
					: View.GONE);
		}

		/**
		 * Prefix and suffix around the comic name in the square list's comic line.
		 */
		private static final String TOPIC_AT_STRING_A = "吐槽在《";
		private static final String TOPIC_AT_STRING_B = "》";

		/**
		 * Fills the content text and, in square mode, a clickable comic line under it; notices
		 * hide that line. It then sets the background style, so it must run after ContentBgAtRight
		 * in getView.
		 */
		void isNoticeTopic(final ViewHolder viewHolder, boolean isNotice,
				Topic topic, boolean left) {
			if (topic == null) {
				viewHolder.tvContent.setText("");
			} else {
				ViewUtils.updateTopicContent(viewHolder.tvContent,
						topic.getContentText(), isNotice);
				if (isNotice) {
					viewHolder.tvContentChild.setVisibility(View.GONE);
				} else {
					if (isSquareType()) {
						final Comic comic = topic.getComic_info();
						if (comic != null
								&& !TextUtils.isEmpty(comic.getName())) {
							String name = TOPIC_AT_STRING_A
									+ getStrongString(comic.getName())
									+ TOPIC_AT_STRING_B;
							SpannableString spannableString = new SpannableString(
									name);
							// The span starts at index 3 and ends at 5 plus the raw comic name
							// length.
							spannableString.setSpan(new ComicClickableSpan() {

								@Override
								public void onClick(View widget) {
								}
							}, 3, 5 + comic.getName().length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							// This movement method makes the span clickable inside the TextView;
							// the tag and listener let the whole line open the comic.
							viewHolder.tvContentChild.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
							viewHolder.tvContentChild.setTag(comic);
							viewHolder.tvContentChild.setText(spannableString);
							viewHolder.tvContentChild
									.setVisibility(View.VISIBLE);
							viewHolder.tvContentChild
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											gotoComicDetail(v);
										}
									});
						} else {
							viewHolder.tvContentChild.setVisibility(View.GONE);
							viewHolder.tvContentChild.setText("");
						}
					} else {
						viewHolder.tvContentChild.setVisibility(View.GONE);
					}
				}
			}
			// Notices get the keep-style boxes; other rows get the plain boxes, mirrored for the
			// right side.
			if (isNotice) {
				ContentBgNoticeAtRight(viewHolder, left);
			} else {
				ContentBgAtRight(viewHolder, left);
			}
		}

		/**
		 * Picks the notice backgrounds for the three boxes, using the mirrored box_r_ drawables
		 * for right-aligned rows.
		 */
		void ContentBgNoticeAtRight(ViewHolder viewHolder, boolean left) {
			viewHolder.viewGroupTop
					.setBackgroundResource(left ? R.drawable.box_top_keep_button_normal
							: R.drawable.box_r_top_keep_button_normal);
			viewHolder.viewGroupLeft
					.setBackgroundResource(left ? R.drawable.box_left_keep_button_normal
							: R.drawable.box_r_left_keep_button_normal);
			viewHolder.viewGroupRight
					.setBackgroundResource(left ? R.drawable.box_right_keep_button_normal
							: R.drawable.box_r_right_keep_button_normal);
		}

		/**
		 * Same as ContentBgNoticeAtRight with the plain, non-keep backgrounds.
		 */
		void ContentBgAtRight(ViewHolder viewHolder, boolean left) {
			viewHolder.viewGroupTop
					.setBackgroundResource(left ? R.drawable.box_top_button_normal
							: R.drawable.box_r_top_button_normal);
			viewHolder.viewGroupLeft
					.setBackgroundResource(left ? R.drawable.box_left_button_normal
							: R.drawable.box_r_left_button_normal);
			viewHolder.viewGroupRight
					.setBackgroundResource(left ? R.drawable.box_right_button_normal
							: R.drawable.box_r_right_button_normal);
		}
	}

	/**
	 * While the list top is visible, the footer is sized from the bottom of the last child; a
	 * bottom above the screen height passes that offset, otherwise the default params are used.
	 * Once scrolled down it is only made visible.
	 */
	private void updateFooterView() {
		if (viewGroupFooter != null) {
			if (listView.getFirstVisiblePosition() == 0) {
				View view = listView.getChildAt(listView.getChildCount() - 1);
				if (view != null && view instanceof LinearLayout) {
					viewGroupFooter.setVisibility(View.VISIBLE);
					int bottom = view.getBottom();
					if (bottom < metrics.heightPixels) {
						viewGroupFooter.setLayoutParams(LayoutParamsSizeUtil
								.getInstance(metrics)
								.getTopicsFooterLayoutParams(bottom));
					} else {
						viewGroupFooter.setLayoutParams(LayoutParamsSizeUtil
								.getInstance(metrics)
								.getTopicsFooterLayoutParams());
					}
				}
			} else {
				viewGroupFooter.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Caches a row's views so getView avoids findViewById on recycled rows; each side, left and
	 * right, has its own avatar, name and date views.
	 */
	static class ViewHolder {

		/**
		 * Set by getView for the row holding the last topic and read by the hierarchy listener.
		 */
		boolean isLast = false;

		ViewGroup viewGroupAvatarLeft;
		ViewGroup viewGroupAvatarRight;
		ViewGroup viewGroupNameLeft;
		ViewGroup viewGroupNameRight;
		ImageView ivAvatarLeft;
		ImageView ivAvatarRight;
		ImageView ivBest;
		ImageView ivTop;
		TextView tvFloor;
		TextView tvNameLeft;
		TextView tvNameRight;
		TextView tvDateTimeLeft;
		TextView tvDateTimeRight;
		ViewGroup viewGroupTags;
		TextView tvTagsLine;
		TextView tvAvatarLeftLine;
		TextView tvAvatarRightLine;
		TextView tvContent;
		TextView tvContentChild;
		ViewGroup viewGroupLeft;
		TextView tvLeftButton;
		ViewGroup viewGroupTop;
		ViewGroup viewGroupRight;
		TextView tvRightButton;

		/**
		 * Must run once per inflated row, before the holder is stored as the row's tag.
		 */
		public void findViews(View convertView) {
			tvNameLeft = (TextView) convertView
					.findViewById(R.id.user_name_left);
			tvNameRight = (TextView) convertView
					.findViewById(R.id.user_name_right);
			tvContent = (TextView) convertView.findViewById(R.id.content);
			tvContentChild = (TextView) convertView
					.findViewById(R.id.content_child);
			tvDateTimeLeft = (TextView) convertView
					.findViewById(R.id.datetime_left);
			tvDateTimeRight = (TextView) convertView
					.findViewById(R.id.datetime_right);
			ivAvatarLeft = (ImageView) convertView
					.findViewById(R.id.avatar_left);
			ivAvatarRight = (ImageView) convertView
					.findViewById(R.id.avatar_right);
			ivBest = (ImageView) convertView.findViewById(R.id.best);
			ivTop = (ImageView) convertView.findViewById(R.id.top);
			tvTagsLine = (TextView) convertView.findViewById(R.id.tags_line);
			tvAvatarLeftLine = (TextView) convertView
					.findViewById(R.id.avatar_left_line);
			tvAvatarRightLine = (TextView) convertView
					.findViewById(R.id.avatar_right_line);
			viewGroupTags = (ViewGroup) convertView.findViewById(R.id.tags);
			viewGroupAvatarLeft = (ViewGroup) convertView
					.findViewById(R.id.avatar_left_layout);
			viewGroupAvatarRight = (ViewGroup) convertView
					.findViewById(R.id.avatar_right_layout);
			viewGroupNameLeft = (ViewGroup) convertView
					.findViewById(R.id.name_left_layout);
			viewGroupNameRight = (ViewGroup) convertView
					.findViewById(R.id.name_right_layout);
			viewGroupTop = (ViewGroup) convertView
					.findViewById(R.id.box_top_button);
			viewGroupLeft = (ViewGroup) convertView
					.findViewById(R.id.box_left_button);
			viewGroupRight = (ViewGroup) convertView
					.findViewById(R.id.box_right_button);

			tvLeftButton = (TextView) convertView
					.findViewById(R.id.left_button);
			tvRightButton = (TextView) convertView
					.findViewById(R.id.right_button);
		}

		/**
		 * These getters return the left or right copy of a view to match the row's side.
		 */
		public ImageView getCurrentAvatarImageView(boolean atLeft) {
			return atLeft ? ivAvatarLeft : ivAvatarRight;
		}

		public TextView getCurrentNameTextView(boolean atLeft) {
			return atLeft ? tvNameLeft : tvNameRight;
		}

		/**
		 * Applies the official badge first, then the text, to the name view on the given side.
		 */
		public void setCurrentNameTextView(boolean atLeft, CharSequence text, boolean official, int res) {
			TextView tvName = getCurrentNameTextView(atLeft);
			ViewUtils.updateIsOfficialView(tvName, official, res);
			tvName.setText(text);
		}

		public TextView getCurrentDateTimeTextView(boolean atLeft) {
			return atLeft ? tvDateTimeLeft : tvDateTimeRight;
		}
	}
}
