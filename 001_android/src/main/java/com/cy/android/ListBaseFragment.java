/*
 * Base list fragment that subclasses extend to get paging triggers, navigation from tapped views,
 * empty-state messages, rich reply text for comment floors, and ad bookkeeping. Both scroll
 * listeners call the overridable loadMore when the list end is reached, gated by the shared flags
 * inLoading and pageNoData, which subclasses must keep up to date. Click handlers read the tapped
 * view's tag (or the adapter item) and open the user, topic or comic screen that matches its type.
 * setFloorReply builds HTML in which each segment is its own font span, and makeLinkClickable
 * swaps those spans by index for clickable spans that post DeleteOnInsideFloorEvent through
 * EventBus. updateADDownloadStatus and the two adDisplay methods move ad items between UN_DISPLAY
 * and DISPLAYING as rows scroll in and out, and send impression URLs once per appearance.
 */
package com.cy.android;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.adapter.OnRcvScrollListener;
import com.cy.android.adapter.SpeedScrollListener;
import com.cy.android.download.DownloadThread;
import com.cy.android.event.DeleteOnInsideFloorEvent;
import com.cy.android.manping.ScrollTabHolderFragment;
import com.cy.android.model.BaseDisplayAd;
import com.cy.android.model.BaseDownloadAdInfo;
import com.cy.android.model.Comic;
import com.cy.android.model.QQGroup;
import com.cy.android.model.Reply;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicComment;
import com.cy.android.model.User;
import com.cy.android.provider.Download;
import com.cy.android.user.UserOtherV2Activity;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.NoUnderLineClickableSpan;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.view.NoContentView;
import com.cy.android.view.TextViewFixTouchConsume.LocalLinkMovementMethod;
import com.cy.android.viewholder.DownloadViewHolder;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Also acts as its own list scroll listener and as the click listener for the back button, so
 * subclasses can register `this` directly.
 */
public class ListBaseFragment extends ScrollTabHolderFragment implements
		OnScrollListener, android.view.View.OnClickListener {
	protected LayoutInflater layoutInflater;
	protected ImageView ivZero;
	protected com.cy.android.view.NoContentView rlZero;
	/**
	 * Current page number: 0 after onCreate, 1 after setPageaToOne or a fresh startSearch, and
	 * incremented by startSearch when loading more.
	 */
	protected int page;
	protected String keyword;
	protected PauseOnScrollListener mPauseOnScrollListener;
	/**
	 * When true, both AbsListView scroll paths stop calling loadMore; setPageaToOne clears it. The
	 * RecyclerView path in onRcvScrollListener does not check it.
	 */
	protected boolean pageNoData = false;
	/**
	 * Set true by startSearch and by onRcvScrollListener, but never set back to false in this
	 * class, so subclasses must clear it when a request finishes or paging stops for good.
	 */
	protected boolean inLoading = false;
	protected SpeedScrollListener speedScrollListener;
	protected OnRcvScrollListener onRcvScrollListener;
	/**
	 * String resource ids kept for subclasses; the showZero methods below refer to R.string
	 * directly instead of to these fields.
	 */
	protected final int FULL_PRIVACY_BG_RES_ID = R.string.full_user_privacy;
	protected final int EACH_OTHER_BG_RES_ID = R.string.each_other_user_privacy;
	protected final int ZERO_COMMENTS_TO_ME = R.string.no_comment;
	protected final int ZERO_TOPICS_OTHER = R.string.no_topic_to_other;
	protected final int ZERO_PICTURES_OTHER = R.string.no_img_to_other;
	protected final int TOPIC_BE_DELETE = R.string.topic_be_deleted;
	protected final int ZERO_TOPICS = R.string.no_topic;
	protected final int ZERO_TOPICS_TO_ME = R.string.no_topic_to_me;
	protected final int ZERO_PICTURES_TO_ME = R.string.no_img_to_me;
	protected final int ZERO_LIKE = R.string.no_like;
	protected final int NO_SIGN_TOPICS = R.string.no_sign_topic;
	protected final int NO_SIGN_PICTURES = R.string.no_sign_img;
	protected final int NO_SIGN_PING_FEN = R.string.no_sign_manping;
	protected final int ZERO_PING_FEN_TO_ME = R.string.no_manping_to_me;
	protected final int ZERO_PING_FEN_TO_OTHER = R.string.no_manping_to_other;
	protected final int ZERO_FAVOURITE = R.string.no_favourite_to_other;
	protected TextView tvTitleBarRightButon;
	/**
	 * updateFooterText writes to tvMore only when both footer and tvMore are non-null.
	 */
	private View footer;
	private TextView tvMore;
	/**
	 * Cached by onGotoUserInfoClickListenerForUmeng; the first call's type is fixed inside it for
	 * every later use.
	 */
	protected OnClickListener gotoUserInfoClickListenerForUmeng;
	/** 是否是管理员 **/
	protected boolean isManager;
	/**
	 * Lets updateADDownloadStatus rewrite running downloads to paused only on its first pass that
	 * has an activity.
	 */
	protected boolean isFirstLoad = true;
	/**
	 * adDisplay and adDisplayFavoriteComic record ad impressions only while this is true.
	 */
	protected boolean isVisible = false;
	boolean isLoadingMore;

	/**
	 * Display states stored on BaseDisplayAd items: an ad counts one impression when it moves from
	 * UN_DISPLAY to DISPLAYING, and is reset to UN_DISPLAY once it leaves the screen.
	 */
	public static final int DISPLAYING = 2;
	public static final int UN_DISPLAY = 1;

	protected StaggeredGridLayoutManager staggeredGridLayoutManager;
	/**
	 * Index 0 tracks the row at header_count + 2 and index 1 the row at header_count + 7; a flag
	 * stays true while that row is counted as on screen.
	 */
	protected boolean[] stat_status = new boolean[2];
	/**
	 * Counts how many times each tracked row in stat_status has come into view.
	 */
	protected int[] stat_position = new int[2];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// page and pageNoData are reset here so that a recreated fragment starts paging from
		// scratch.
		layoutInflater = LayoutInflater.from(getActivity());
		page = 0;
		pageNoData = false;
		// Wraps this fragment as the inner listener, so image loading pauses only on fling
		// (pauseOnScroll false, pauseOnFling true) while onScroll paging still runs.
		mPauseOnScrollListener = new PauseOnScrollListener(imageLoader, false,
				true, this);

		// Unlike the fragment's own onScroll, this requires totalItemCount > visibleItemCount. A
		// list whose 10 items all fit on screen (total 10, visible 10) never triggers loadMore
		// here, but the fragment's onScroll would.
		speedScrollListener = new SpeedScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (totalItemCount != 0 && totalItemCount > visibleItemCount
						&& view.getLastVisiblePosition() >= totalItemCount - 1
						&& !inLoading && !pageNoData) {
					loadMore();
				}
			}

		};
		// RecyclerView variant: loads whenever the bottom is reached and no load is running,
		// without looking at pageNoData. It sets inLoading only after loadMore returns.
		onRcvScrollListener = new OnRcvScrollListener() {
			@Override
			public void onBottom() {
				super.onBottom();
				if (!inLoading) {
					loadMore();
					inLoading = true;
				}

			}

		};

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the drawable releases the image held by the empty-state view once the view
		// hierarchy is gone.
		if (ivZero != null) {
			ivZero.setImageDrawable(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (layoutInflater != null) {
			layoutInflater = null;
		}
	}

	/**
	 * Must run with the inflated root before any showZero method is called; those methods do
	 * nothing while rlZero is null.
	 */
	protected void initZeroView(View v) {
		ivZero = (ImageView) v.findViewById(R.id.zero);
		rlZero = (NoContentView) v.findViewById(R.id.zero_rl);
	}

	/**
	 * The text goes through getStrongString before it is shown; nothing happens until footer and
	 * tvMore have been set.
	 */
	protected void updateFooterText(String text) {
		if (footer != null && tvMore != null) {
			tvMore.setText(getStrongString(text));
		}
	}

	/**
	 * Returns one shared listener. If the first call passes type 1, later calls with type 0 still
	 * get the listener that logs PingFenListUserClick. Type 0 logs the topic-list statistic, type
	 * 1 the ping-fen statistic, and any other type only navigates.
	 */
	protected OnClickListener onGotoUserInfoClickListenerForUmeng(
			final int type) {
		if (gotoUserInfoClickListenerForUmeng == null) {
			gotoUserInfoClickListenerForUmeng = new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (type) {
					case 0:
						UmengUtilV3.TopicListUserClick(getActivity());
						break;

					case 1:
						UmengUtilV3.PingFenListUserClick(getActivity());
						break;
					default:
						break;
					}
					gotoUserInfo(v);
				}
			};
		}
		return gotoUserInfoClickListenerForUmeng;
	}

	/**
	 * Unlike onGotoUserInfoClickListenerForUmeng, this builds a new listener on every call, so
	 * each one keeps its own type: 21 logs PingFenHostClick, and any other value is passed on to
	 * ManPingHostClick.
	 */
	protected OnClickListener gotoUserAndUmeng(final int type) {
		OnClickListener viewClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 21) {
					UmengUtilV3.PingFenHostClick(getActivity());
				} else {
					UmengUtilV3.ManPingHostClick(getActivity(), type);
				}
				gotoUserInfo(v);
			}
		};
		return viewClick;
	}

	/**
	 * Resolves a User from the tag: a User is used directly, a Topic gives its author, and a Reply
	 * gives the author of the comment being replied to (comment → reply → user_info). Any other
	 * tag, or a null link in that chain, yields null, which gotoUser ignores.
	 */
	protected void gotoUserInfo(View v) {
		Object object = v.getTag();
		User user = null;
		if (object instanceof User) {
			user = (User) object;
		} else if (object instanceof Topic) {
			Topic topic = (Topic) object;
			user = topic.getUser_info();
		} else if (object instanceof Reply) {
			Reply reply = (Reply) object;
			if (reply != null) {
				TopicComment comment = reply.getComment();
				if (comment != null) {
					TopicComment reply_comment = comment.getReply();
					if (reply_comment != null) {
						user = reply_comment.getUser_info();
					}
				}
			}
		}
		gotoUser(user);
	}

	/** 跳转到系列帖子(评论列表页) **/
	protected void gotoContentListComments(View v) {
		Object object = v.getTag();
		if (object instanceof Reply) {
			Reply reply = (Reply) object;
			if (reply != null && reply.getContent_list() != null) {
				Intent intent = new Intent(getActivity(), TopicActivity.class);
				intent.putExtra("content_list", reply.getContent_list());
				intent.putExtra("user", reply.getContent_list().getUser_info());
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		}
	}

	/** 跳转到系列帖子回复 **/
	protected void gotoContentListReply(View v) {
		Object object = v.getTag();
		if (object instanceof Reply) {
			Reply reply = (Reply) object;
			if (reply != null && reply.getContent_list() != null
					&& reply.getComment() != null) {
				Intent intent = new Intent(getActivity(), TopicActivity.class);
				intent.putExtra("content_list", reply.getContent_list());
				intent.putExtra("user", reply.getContent_list().getUser_info());
				intent.putExtra("type", 4);
				intent.putExtra("reply_id", reply.getComment().getId());
				startActivity(intent);
			}
		}
	}

	/** 跳转到帖子 **/
	protected void gotoTopic(View widget) {
		Object object = widget.getTag();
		if (object instanceof Reply) {
			Reply reply = (Reply) object;
			if (reply != null) {
				Topic topic = reply.getTopic();
				if (topic != null) {
					Intent intent = new Intent(getActivity(), TopicActivity.class);
					Comic comic = topic.getComic_info();
					intent.putExtra("comic", comic);
					intent.putExtra("topic", topic);
					intent.putExtra("type", 0);
					startActivity(intent);
				}
			}
		}
	}

	/** 跳转到帖子的回复 **/
	protected void gotoTopicReply(View v) {
		Object object = v.getTag();
		if (object instanceof Reply) {
			Reply reply = (Reply) object;
			if (reply != null && reply.getTopic() != null
					&& reply.getComment() != null) {
				Intent intent = new Intent(getActivity(), TopicActivity.class);
				intent.putExtra("comic", reply.getTopic().getComic_info());
				intent.putExtra("topic", reply.getTopic());
				intent.putExtra("type", 1);
				intent.putExtra("reply_id", reply.getComment().getId());
				startActivity(intent);
			}
		}
	}

	/**
	 * A null user leaves the screen unchanged and logs no statistic; otherwise it opens
	 * UserOtherV2Activity with type 4.
	 */
	public void gotoUser(User user) {
		if (user != null) {
			UmengUtilV3.otherUserClick(getActivity());
			Intent intent = new Intent(getActivity(), UserOtherV2Activity.class);
			intent.putExtra("type", 4);
			intent.putExtra("user", user);
			startActivity(intent);
		}
	}

	/**
	 * Opens the group's android_url, normalised by BaseUtil.formatUrl, with ACTION_VIEW. Items
	 * without a URL are ignored. When no app can handle the intent, a toast asks the user to join
	 * the group by hand instead of letting the app crash.
	 */
	public OnItemClickListener onGotoQQGroupClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Object object = parent.getItemAtPosition(position);
			if (object instanceof QQGroup) {
				QQGroup qqGroup = (QQGroup) object;
				if (qqGroup == null || TextUtils.isEmpty(qqGroup.getAndroid_url())) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(BaseUtil.formatUrl(qqGroup
						.getAndroid_url())));
				try {

					startActivity(intent);

				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					showToast("当前设备不支持跳转到QQ,请手动加入QQ群");
				}
			}
		}
	};
	/**
	 * The AdapterView's tag, when set, must be an Integer source type; it is cast and sent to the
	 * comic-detail source statistic before navigating.
	 */
	public OnItemClickListener onGotoComicItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Object object = parent.getItemAtPosition(position);
			if (object instanceof Comic) {
				Comic comic = (Comic) object;
				if (comic != null) {
					if (parent.getTag() != null) {
						int sourceType = (Integer) parent.getTag();
						UmengUtilV3.comicDetailSourceStatistic(
								getActivity(), sourceType);
					}
					gotoComicDetail(comic);
				}
			}
		}
	};
	/**
	 * Like onGotoComicItemClickListener, but reads the Comic from the clicked view's tag and logs
	 * no source statistic.
	 */
	public OnClickListener onGotoComicClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object object = v.getTag();
			if (object instanceof Comic) {
				Comic comic = (Comic) object;
				if (comic != null) {
					gotoComicDetail(comic);
				}
			}
		}
	};
	public OnItemClickListener onGotoUserInfoItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Object object = parent.getItemAtPosition(position);
			if (object instanceof User) {
				User user = (User) object;
				if (user != null) {
					gotoUser(user);
				}
			}
		}
	};

	protected OnClickListener onGotoUserInfoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			gotoUserInfo(v);
		}
	};

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Fires when the last visible position reaches the last item. Because it uses >=, a short list
	 * that fits on screen (total 5, visible 5, last position 4) still triggers loadMore.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (totalItemCount != 0
				&& totalItemCount >= visibleItemCount
				&& view.getLastVisiblePosition() >= totalItemCount - 1
				&& !inLoading && !pageNoData) {
			loadMore();
		}
	}

	/**
	 * Paging hook for subclasses; they are expected to set inLoading while fetching and pageNoData
	 * when no more pages exist.
	 */
	protected void loadMore() {
	}

	/**
	 * Only the back button is handled, and it finishes the host activity; subclasses override this
	 * to handle other ids.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		}
	}

	/**
	 * 插入表情
	 * 
	 * @param et
	 *            输入框
	 * @param content
	 *            要插入的表情文字
	 */
	protected void insertEmoticon(EditText et, String content) {
		// A negative index (no cursor) or a cursor at the end both append. Otherwise the text is
		// inserted at the cursor, so "ab" with the cursor at 1 and content "[x]" becomes "a[x]b".
		int index = et.getSelectionStart();// 获取光标所在位置
		Editable edit = et.getEditableText();// 获取EditText的文字
		if (index < 0 || index >= edit.length()) {
			edit.append(content);
		} else {
			edit.insert(index, content);// 光标所在位置插入文字
		}
	}

	/**
	 * Types 1, 3 and 9 share the generic no-topic text. Types 2 and 4 call the two-argument
	 * setText with false. Any unlisted type, such as 8, falls back to no_manping. Passing false
	 * hides the view and clears its text whatever the type.
	 */
	protected void showZeroTopic(boolean showZero, int type) {
		if (rlZero != null) {
			if (showZero) {
				rlZero.setVisibility(View.VISIBLE);
				switch (type) {
				case 1:
					rlZero.setText(R.string.no_topic);
					break;
				case 2:
					rlZero.setText(R.string.no_topic_to_me, false);
					break;
				case 3:
					rlZero.setText(R.string.no_topic);
					break;
				case 4:
					rlZero.setText(R.string.no_topic_to_other, false);
					break;
				case 5:
					rlZero.setText(R.string.no_favourite_topic_to_me);
					break;
				case 6:
					rlZero.setText(R.string.no_favourite_to_other);
					break;
				case 7:
					rlZero.setText(R.string.no_favourite_article_to_me);
					break;
				case 9:
					rlZero.setText(R.string.no_topic);
					break;
					
				case 10:
					rlZero.setText(R.string.no_best_group_topic);
					break;
				default:
					rlZero.setText(R.string.no_manping);
					break;
				}
			} else {
				rlZero.setVisibility(View.GONE);
				rlZero.setText("");
			}
		}
	}

	/**
	 * Types 5 and 6 show the same text, and type 3 is not listed, so it falls back to no_img.
	 */
	protected void showZeroImg(boolean showZero, int type) {
		if (rlZero != null) {
			if (showZero) {
				rlZero.setVisibility(View.VISIBLE);
				switch (type) {
				case 1:
					rlZero.setText(R.string.no_topic);
					break;
				case 2:
					rlZero.setText(R.string.no_img_to_me, false);
					break;
				case 4:
					rlZero.setText(R.string.no_img_to_other, false);
					break;
				case 5:
					rlZero.setText(R.string.no_favourite_to_other);
					break;
				case 6:
					rlZero.setText(R.string.no_favourite_to_other);
					break;
				case 7:
					rlZero.setText(R.string.no_favourite_article_to_me);
					break;
				default:
					rlZero.setText(R.string.no_img);
					break;
				}
			} else {
				rlZero.setVisibility(View.GONE);
				rlZero.setText("");
			}
		}
	}

	/**
	 * ivZero is hidden first so that only one empty-state view is shown. The default case then
	 * swaps to the no_ping_fen image instead of rlZero, but only when ivZero was found.
	 */
	protected void showZeroManPing(boolean showZero, int type) {
		if (ivZero != null && ivZero.getVisibility() == View.VISIBLE) {
			ivZero.setVisibility(View.GONE);
		}
		if (rlZero != null) {
			if (showZero) {
				rlZero.setVisibility(View.VISIBLE);
				switch (type) {
				case 1:
					rlZero.setText(R.string.no_topic);
					break;
				case 2:
					rlZero.setText(R.string.no_manping_to_me, false);
					break;
				case 4:
					rlZero.setText(R.string.no_manping_to_other, false);
					break;
				case 5:
					rlZero.setText(R.string.no_favourite_manping_to_me);
					break;
				case 6:
					rlZero.setText(R.string.no_favourite_to_other);
					break;
				case 7:
					rlZero.setText(R.string.no_favourite_article_to_me);
					break;
				case 8:
					rlZero.setText("没有内容哦");
					break;
				default:
					rlZero.setText(R.string.no_manping);
					if (ivZero != null) {
						rlZero.setVisibility(View.GONE);
						ivZero.setVisibility(View.VISIBLE);
						ivZero.setImageResource(R.drawable.no_ping_fen);
					}
					break;
				}
			} else {
				rlZero.setVisibility(View.GONE);
				rlZero.setText("");
			}
		}
	}

	/**
	 * Mirrors showZeroManPing with article texts: type 4 reuses the ping-fen "to other" text, and
	 * the default case shows the same image fallback.
	 */
	protected void showZeroArticle(boolean showZero, int type) {
		if (ivZero != null && ivZero.getVisibility() == View.VISIBLE) {
			ivZero.setVisibility(View.GONE);
		}
		if (rlZero != null) {
			if (showZero) {
				rlZero.setVisibility(View.VISIBLE);
				switch (type) {
				case 1:
					rlZero.setText(R.string.no_topic);
					break;
				case 2:
					rlZero.setText(R.string.no_topic_to_me, false);
					break;
				case 4:
					rlZero.setText(R.string.no_manping_to_other, false);
					break;
				case 5:
					rlZero.setText(R.string.no_favourite_article_to_me);
					break;
				case 6:
					rlZero.setText(R.string.no_favourite_to_other);
					break;
				case 7:
					rlZero.setText(R.string.no_articl);
					break;
				default:
					rlZero.setText(R.string.no_manping);
					if (ivZero != null) {
						rlZero.setVisibility(View.GONE);
						ivZero.setVisibility(View.VISIBLE);
						ivZero.setImageResource(R.drawable.no_ping_fen);
					}
					break;
				}
			} else {
				rlZero.setVisibility(View.GONE);
				rlZero.setText("");
			}
		}
	}

	/**
	 * 添加评论到帖子或者评论楼层
	 * 
	 * @param tv
	 *            TextView
	 * @param floorComment
	 *            帖子楼层
	 * @param user_id
	 *            用户Id
	 * @param topic_user_id
	 *            帖子作者id
	 * @param insideFloor
	 *            false表示外楼层，用于删除操作
	 */
	protected void setFloorReply(TextView tv, TopicComment floorComment, int user_id,
			int topic_user_id, boolean insideFloor) {

		// A null floorComment leaves the TextView unchanged.
		if (floorComment != null) {
			String name = "";
			if (floorComment.getUser_info() != null) {
				// Every user-supplied piece is HTML-escaped before it is joined into the markup
				// that Html.fromHtml parses.
				name = formatHtmlString(floorComment.getUser_info().getName());
			}

			boolean ishost = false;
			if (floorComment.getUser_id() == topic_user_id) {
				ishost = true;

			}
			// The leading space separates the time from the content once the spans are laid out.
			String time = formatHtmlString( " "+floorComment.getHumanCreateTime());
			boolean isMe = false;
			if (floorComment.getUser_id() == user_id) {
				isMe = true;
			}
			String reply_name = "";
			String txt = floorComment.getContentText();
			if (floorComment.getReply() != null) {
				if (floorComment.getReply().getUser_info() != null) {
					reply_name = floorComment.getReply().getUser_info()
							.getName();
				}
			}

			String content;
			if (TextUtils.isEmpty(reply_name)) {
				// The reply form reads ":回复 name:text" and is used only when the replied-to user
				// has a non-empty name.
				content = formatHtmlString( ":"+txt);
			} else {
				content = formatHtmlString( ":回复 " + reply_name + ":"
						+ txt);
			}
			String delete;
			// The delete link text is added only for managers or for the comment's own author.
			if (isManager || isMe) {
				delete = "  删除";
			} else {
				delete = "";
			}
			CharSequence charSequence;
			// Each segment sits in its own font tag, so Html.fromHtml produces one
			// ForegroundColorSpan per segment, in order. For a non-host the indexes are 0 name, 1
			// content, 2 time, 3 delete; the host version inserts the 楼主 marker at 1 and shifts
			// the rest up by one. makeLinkClickable depends on these indexes.
			if (!ishost) {

				charSequence = Html.fromHtml("<span ><font  color=\"red\">"
								+ name
								+ "</font><font  color=\"red\">  "
								+ content
								+ "</font><font  color=\"red\"  >"
								+ time
								+ "</font><font  color=\"red\">"
								+ delete
								+ "</font></span>");
			}

			else {
				charSequence = Html.fromHtml("<span><font  color=\"red\">"
								+ name
								+ "</font><font  color=\"red\">楼主</font>  <font  color=\"red\">  "
								+ content
								+ "</font><font color=\"red\">  "
								+ time
								+ "</font><font  color=\"red\">"
								+ delete
								+ "</font></span>");

			}
			SpannableStringBuilder strBuilder = new SpannableStringBuilder(
					charSequence);
			ForegroundColorSpan[] spans = strBuilder.getSpans(0,
					charSequence.length(), ForegroundColorSpan.class);
			strBuilder.getSpans(0, charSequence.length(), Object.class);
			// The colours written in the markup are placeholders only, because each span is
			// removed and replaced according to its index.
			for (int i = 0; i < spans.length; i++) {
				makeLinkClickable(strBuilder, spans[i], i, ishost, isMe,
						insideFloor);
			}
			tv.setText(strBuilder);
			LocalLinkMovementMethod method = LocalLinkMovementMethod
					.getInstance();
			// The link movement method is what delivers taps to the ClickableSpans. Their handlers
			// cast tv's tag to TopicComment, so the caller must tag tv with the comment.
			tv.setMovementMethod(method);
		}
	}

	/**
	 * Removes the span and, depending on its index, puts back a clickable span, a size-and-colour
	 * style, or nothing. An index with no case, such as the host's marker at 1, is left without a
	 * span. Delete events use 0/1 for the author's own comment (outer/inner), 2/3 for tapping the
	 * content, and 4/5 for a manager. isMe is checked before isManager, so an author who is also a
	 * manager posts 0 or 1.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder,
			final ForegroundColorSpan span, final int position,
			boolean ishost, final boolean isMe, final boolean insideFloor) {
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		strBuilder.removeSpan(span);
		// Host layout: 2 is content, 3 is time and 4 is the delete link.
		if (ishost) {
			switch (position) {
			case 2:
				NoUnderLineClickableSpan clickable = new NoUnderLineClickableSpan(
						-11776948) {
					public void onClick(View view) {
						if (insideFloor) {
							EventBus.getDefault().post(
									new DeleteOnInsideFloorEvent(
											3,
											(TopicComment) view.getTag()));
						} else {
							EventBus.getDefault().post(
									new DeleteOnInsideFloorEvent(
											2,
											(TopicComment) view.getTag()));
						}

					}
				};
				strBuilder.setSpan(clickable, start, end, flags);
				break;

			case 3:
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						-3618616);
				AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
						(int) spToPixels(11.0F));

				strBuilder.setSpan(absoluteSizeSpan, start, end, flags);
				strBuilder.setSpan(colorSpan, start, end, flags);
				break;
			case 4:
				// The delete link becomes clickable and gets its 11sp size only for the author or
				// a manager; otherwise the segment is left unstyled.
				if (isMe || isManager) {
					NoUnderLineClickableSpan clickable2 = new NoUnderLineClickableSpan(
							-11364612) {
						public void onClick(View view) {
							if (isMe) {
								if (insideFloor) {
									EventBus.getDefault().post(
											new DeleteOnInsideFloorEvent(
													1,
													(TopicComment) view.getTag()));
								} else {
									EventBus.getDefault().post(
											new DeleteOnInsideFloorEvent(
													0,
													(TopicComment) view.getTag()));
								}

							} else if (isManager) {
								if (insideFloor) {
									EventBus.getDefault().post(
											new DeleteOnInsideFloorEvent(
													5,
													(TopicComment) view.getTag()));
								} else {
									EventBus.getDefault().post(
											new DeleteOnInsideFloorEvent(
													4,
													(TopicComment) view.getTag()));
								}

							}

						}
					};
					strBuilder.setSpan(clickable2, start, end, flags);
					AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(
							(int) spToPixels(11.0F));
					strBuilder.setSpan(absoluteSizeSpan2, start, end, flags);
				}
				break;
			}

		} else {
			// Non-host layout: 2 is time, 1 is content and 3 is the delete link.
			if (position == 2) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						-3618616);
				AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
						(int) spToPixels(11.0F));

				strBuilder.setSpan(absoluteSizeSpan, start, end, flags);
				strBuilder.setSpan(colorSpan, start, end, flags);
			}
			if (position == 1) {
				NoUnderLineClickableSpan clickable = new NoUnderLineClickableSpan(
						-11776948) {
					public void onClick(View view) {
						if (insideFloor) {
							EventBus.getDefault().post(
									new DeleteOnInsideFloorEvent(
											3,
											(TopicComment) view.getTag()));
						} else {
							EventBus.getDefault().post(
									new DeleteOnInsideFloorEvent(
											2,
											(TopicComment) view.getTag()));
						}

					}
				};
				strBuilder.setSpan(clickable, start, end, flags);
			}
			if (isMe || isManager) {
				if (position == 3) {
					NoUnderLineClickableSpan clickable2 = new NoUnderLineClickableSpan(
							-11364612) {
						public void onClick(View view) {
							if (isMe) {
								if (insideFloor) {
									EventBus.getDefault().post(
											new DeleteOnInsideFloorEvent(
													1,
													(TopicComment) view.getTag()));
								} else {
									EventBus.getDefault().post(
											new DeleteOnInsideFloorEvent(
													0,
													(TopicComment) view.getTag()));
								}
							} else if (isManager) {
								if (insideFloor) {
									EventBus.getDefault().post(
											new DeleteOnInsideFloorEvent(
													5,
													(TopicComment) view.getTag()));
								} else {
									EventBus.getDefault().post(
											new DeleteOnInsideFloorEvent(
													4,
													(TopicComment) view.getTag()));
								}

							}

						}
					};
					strBuilder.setSpan(clickable2, start, end, flags);
					AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(
							(int) spToPixels(11.0F));
					strBuilder.setSpan(absoluteSizeSpan2, start, end, flags);
				}
			}
		}
		// Index 0 is the name in both layouts; tapping it opens that comment author's profile.
		if (position == 0) {
			NoUnderLineClickableSpan clickable2 = new NoUnderLineClickableSpan() {
				public void onClick(View view) {
					if (view.getTag() != null) {
						TopicComment tc = (TopicComment) view.getTag();
						if (tc != null) {
							gotoUser(tc.getUser_info());
						}
					}
				}
			};
			strBuilder.setSpan(clickable2, start, end, flags);
		}

	}

	/**
	 * TextUtils.htmlEncode escapes markup characters, so "a<b" becomes "a&lt;b" and user text
	 * cannot add tags to the Html.fromHtml input.
	 */
	protected String formatHtmlString(String text) {
		String formatString = TextUtils.htmlEncode(text);
		return formatString;
	}

	/**
	 * Resets paging for a refresh: the next request is page 1 and the scroll listeners may call
	 * loadMore again.
	 */
	protected void setPageaToOne() {
		pageNoData = false;
		page = 1;
	}

	/** 搜索数据 **/
	public void startSearch(String key, boolean load_more) {
		hideSoftInput();
		if (load_more) {
			page++;
		} else {
			page = 1;
		}
		inLoading = true;
		showProgress(R.string.loading);
	}

	/**
	 * For each ad item (is_ad == 1) it reads the matching download row, keyed by id, third-party
	 * flag and download_type, and copies progress, total size, status and URI onto the item. It
	 * returns the same list, changed in place. Without an activity nothing changes and isFirstLoad
	 * stays set.
	 */
	protected <T extends BaseDownloadAdInfo> List<T> updateADDownloadStatus(
			List<T> list, int download_type) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			ContentResolver cr = getActivity().getContentResolver();
			int status;
			for (BaseDownloadAdInfo topic : list) {
				if (topic != null && topic.getIs_ad() == 1) {
					Cursor cursor = cr.query(Download.Downloads.CONTENT_URI, null,
							"download_id=? AND third_id=? AND download_type=?",
							new String[] { String.valueOf(topic.getId()),
									String.valueOf(topic.getIs_third_ad()),
									String.valueOf(download_type) }, null);
					if (cursor != null && cursor.moveToFirst()) {
						status = cursor.getInt(cursor
								.getColumnIndex("status"));
						Log.i("status", "status>" + status);
						// On the first pass only, a row stored as downloading is rewritten as
						// paused, both in the provider and on the item.
						if (status == DownloadThread.DOWNLOAD_STATUS_DOWNLOADING
								&& isFirstLoad) {
							status = DownloadThread.DOWNLOAD_STATUS_PAUSE;
							ContentValues values = new ContentValues();
							values.put("status", status);
							cr.update(Download.Downloads.CONTENT_URI, values,
									"download_id=? AND third_id=? AND download_type=?",
									new String[] {
											String.valueOf(topic.getId()),
											String.valueOf(topic
													.getIs_third_ad()),
											String.valueOf(download_type) });

						}
						topic.setDownloadSize(cursor.getInt(cursor
								.getColumnIndex("bytes_so_far")));
						topic.setDownloadTotalSize(cursor.getInt(cursor
								.getColumnIndex("total_size")));
						topic.setDownloadStatus(status);
						topic.setReal_download_url(cursor.getString(cursor
								.getColumnIndex("uri")));
					}
					// The cursor is closed on every iteration, including when it has no rows.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			// Cleared after the first pass even if the list held no ads, so later calls never
			// pause downloads.
			isFirstLoad = false;
		}
		return list;
	}

	/**
	 * Only interior rows count as displayed: the first and last visible rows are skipped. For
	 * example, firstVisibleItem 5 with 6 visible rows checks positions 6 through 9. Rows just
	 * outside the window are then reset to UN_DISPLAY, so scrolling back counts a new impression.
	 */
	protected void adDisplay(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int type, int data_count, int header_count) {
		for (int i = firstVisibleItem + 1; i < firstVisibleItem
				+ visibleItemCount - 1; i++) {
			if (view.getItemAtPosition(i) instanceof BaseDisplayAd) {
				BaseDisplayAd topic = (BaseDisplayAd) view
						.getItemAtPosition(i);

				// For types 1, 3, 7 and 9, an ad reaching row header_count + 2 or + 7 increments
				// its stat_position slot once, and the matching stat_status flag blocks a repeat
				// count until that row leaves.
				switch (type) {
				case 1:
				case 3:
				case 7:
				case 9:
					if (i == header_count + 2 && !stat_status[0]) {
						stat_position[0]++;
						stat_status[0] = true;
					} else if (i == header_count + 7 && !stat_status[1]) {
						stat_position[1]++;
						stat_status[1] = true;
					}
					break;
				default:

					break;
				}
				// Each ad is counted once per appearance: it must be UN_DISPLAY and the fragment
				// visible. Every impression URL is then sent through uploadAd.
				if (topic != null && topic.getIs_ad() == 1
						&& topic.getDisplay_status() == UN_DISPLAY
						&& isVisible) {
					topic.setDisplay_status(DISPLAYING);
					List<String> list = topic.getImpression_track_url();
					if (list != null && list.size() > 0) {
						for (String url : list) {
							uploadAd(url);
						}
					}
					// This call throws if getUrl() is null. The "obdabex" value asks every visible
					// DownloadViewHolder to refresh its image, not just the ad's own row.
					if (topic.getUrl().equals("obdabex")) {
						int count = view.getChildCount();
						for (int k = 0; k < count; k++) {
							View v = view.getChildAt(k);
							Object object = v.getTag();
							if (object != null
									&& object instanceof DownloadViewHolder) {
								DownloadViewHolder viewHolder = (DownloadViewHolder) object;
								viewHolder.displayImgObdabex();
							}
						}
					}
					// Type 15 has a statistic here even though it has no row counting in the
					// switch above.
					switch (type) {
					case 1:
						UmengUtilV3.groupActiveAdDisplay(getActivity(),
								topic.getUrl());
						break;
					case 3:
						UmengUtilV3.comicTopicAdDisplay(getActivity(),
								topic.getUrl());
						break;
					case 7:
						UmengUtilV3.articleListAdDisplay(getActivity());
						break;
					case 9:
						UmengUtilV3.groupAdDisplay(getActivity(),
								topic.getUrl());
						break;
					case 15:
						UmengUtilV3.favoriteComicListAdDisplay(getActivity());
						break;
					default:

						break;
					}
				}
			}
		}
		// The row just above the window (firstVisibleItem - 1) has scrolled out, so its stat flag
		// and display state are reset.
		if (firstVisibleItem >= 1) {
			if (firstVisibleItem - 1 == header_count + 2 && stat_status[0]) {
				stat_status[0] = false;
			} else if (firstVisibleItem - 1 == header_count + 7
					&& stat_status[1]) {
				stat_status[1] = false;
			}
			if (view.getItemAtPosition(firstVisibleItem - 1) instanceof BaseDisplayAd) {
				BaseDisplayAd topicTop = (BaseDisplayAd) view
						.getItemAtPosition(firstVisibleItem - 1);
				if (topicTop != null && topicTop.getDisplay_status() == DISPLAYING) {
					topicTop.setDisplay_status(UN_DISPLAY);
				}
			}
		}
		// The row just below the window is reset only when it lies within data_count.
		if (firstVisibleItem + visibleItemCount < data_count) {
			if (firstVisibleItem + visibleItemCount == header_count + 2
					&& stat_status[0]) {
				stat_status[0] = false;
			} else if (firstVisibleItem + visibleItemCount == header_count + 7
					&& stat_status[1]) {
				stat_status[1] = false;
			}
			if (view.getItemAtPosition(firstVisibleItem + visibleItemCount) instanceof BaseDisplayAd) {
				BaseDisplayAd topicBottom = (BaseDisplayAd) view
						.getItemAtPosition(firstVisibleItem + visibleItemCount);
				if (topicBottom != null
						&& topicBottom.getDisplay_status() == DISPLAYING) {
					topicBottom.setDisplay_status(UN_DISPLAY);
				}
			}
		}
	}

	/**
	 * Grid version with colum cells per row. Position p maps to lists.get(p - 3), and positions
	 * below 3 have no item. The first and last visible rows are skipped; for example, colum 3,
	 * firstVisibleItem 3 and 12 visible cells check positions 6 to 11, which are list items 3 to
	 * 8.
	 */
	protected void adDisplayFavoriteComic(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int type,
			List<Comic> lists, int colum) {
		for (int i = firstVisibleItem + colum; i < firstVisibleItem
				+ visibleItemCount - colum; i++) {
			BaseDisplayAd topic = null;
			if (i >= 3 && i - 3 < lists.size()) {
				topic = lists.get(i - 3);
			}
			if (topic != null && topic.getIs_ad() == 1
					&& topic.getDisplay_status() == UN_DISPLAY
					&& isVisible) {
				topic.setDisplay_status(DISPLAYING);
				List<String> list = topic.getImpression_track_url();
				if (list != null && list.size() > 0) {
					for (String url : list) {
						uploadAd(url);
					}
				}
				switch (type) {
				case 15:
					UmengUtilV3.favoriteComicListAdDisplay(getActivity());
					break;
				default:

					break;
				}
			}
		}
		// Resets the row of colum cells just above the window so that those ads can count again
		// when they return.
		if (firstVisibleItem >= colum) {
			for (int i = firstVisibleItem - colum; i < firstVisibleItem; i++) {
				BaseDisplayAd topicTop = null;
				if (i >= 3) {
					topicTop = lists.get(i - 3);
				}
				if (topicTop != null
						&& topicTop.getDisplay_status() == DISPLAYING) {
					topicTop.setDisplay_status(UN_DISPLAY);
				}
			}
		}
		// Resets the row of colum cells just below the window, but only when firstVisibleItem +
		// visibleItemCount is below lists.size().
		if (firstVisibleItem + visibleItemCount < lists.size()) {
			for (int i = firstVisibleItem + visibleItemCount; i < firstVisibleItem
					+ visibleItemCount + colum; i++) {
				BaseDisplayAd topicBottom = null;
				if (i >= 3) {
					topicBottom = lists.get(i - 3);
				}
				if (topicBottom != null
						&& topicBottom.getDisplay_status() == DISPLAYING) {
					topicBottom.setDisplay_status(UN_DISPLAY);
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Scroll-tab sync hook from ScrollTabHolderFragment; it does nothing here, and subclasses that
	 * follow a shared header override it.
	 */
	@Override
	public void adjustScroll(int scrollHeight) {
	}
}
