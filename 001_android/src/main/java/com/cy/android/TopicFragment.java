/*
 * Shows one topic or one content list with its paged comments, and lets the signed-in user post,
 * reply, like and delete. Arguments read in onCreate choose the mode. Content-list mode
 * (TYPE_CONTENT_LIST or TYPE_CONTENT_LIST_REPLY) loads comments by the content list's id.
 * Otherwise loadTopic fetches by topic id, and its response also refreshes the topic header, which
 * only topic mode places above the list. Both loaders fill the data list that CommonAdapter
 * renders: page 1 replaces it and later pages append, using the page, inLoading and pageNoData
 * state inherited from ListBaseFragment. Posts, likes and deletes go through RequestManager with
 * Volley listeners, and results are broadcast on EventBus, which this fragment also listens to
 * from onCreate to onDestroy, so its own posts and sign-in changes flow back into its onEvent
 * handlers.
 */
package com.cy.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.event.AfterDeleteTopicEvent;
import com.cy.android.event.AfterPostCommentEvent;
import com.cy.android.event.AfterPostContentListCommentEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateContentListEvent;
import com.cy.android.event.UpdateTopicEvent;
import com.cy.android.fragment.CommentDeleteConfirmAlertFragment;
import com.cy.android.fragment.ContentListCommentDeleteConfirmAlertFragment;
import com.cy.android.fragment.TopicDeleteConfirmAlertFragment;
import com.cy.android.model.Comic;
import com.cy.android.model.Comment;
import com.cy.android.model.Comments;
import com.cy.android.model.ContentList;
import com.cy.android.model.ResultComment;
import com.cy.android.model.ResultContentList;
import com.cy.android.model.ResultTopic;
import com.cy.android.model.Topic;
import com.cy.android.model.TopicComment;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.AnimationUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.NoUnderLineClickableSpan;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.TextViewFixTouchConsume;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends ListBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list instance, so each change here becomes visible after
     * notifyDataSetChanged. It is created in onCreate and so outlives view recreation.
     */
    private List<Comment> data;
    private ListView pullToRefreshListView;
    private CommonAdapter commonAdapter;
    private Comic comic;
    private Topic topic;
    private ContentList contentList;
    /**
     * Topic id from the arguments, used for loading when no Topic object was passed; 0 when there
     * are no arguments.
     */
    private int id;
    /**
     * Id of the comment being replied to, sent as text with every post. It starts from the
     * arguments, changes when another user's comment is tapped, and stays 0 when neither happens.
     */
    private int reply_id = 0;
    private User signInUser;
    /**
     * Author shown in the topic header when the topic has no user info. It starts from the
     * arguments and is replaced by the loaded topic's author.
     */
    private User data_user;
    /**
     * Cached from signInUser together with token; 0 and an empty token mean signed out, and the
     * like listener treats 0 as a reason to open sign-in.
     */
    private int user_id;
    private String token;

    /**
     * Count shown in the title and in the first row's heading. It is seeded from the passed topic
     * or content list, then taken from each successful load.
     */
    private int total;

    private LinearLayout bottomLinearLayout;
    private RelativeLayout listviewRelativeLayout;
    private ImageView ivNotFound;
    private EditText etContent;
    private TextView button;
    private HeaderViewHolder viewHolder;
    /**
     * Comment passed in TYPE_CONTENT_LIST_REPLY mode; only its author's name is used, for the
     * input hint.
     */
    private TopicComment replyComment;

    /**
     * One of the TYPE_ constants, or -1 without arguments. -1 matches no case in onActivityCreated
     * and selects topic mode.
     */
    private int type;

    /**
     * TYPE_CONTENT_LIST and TYPE_CONTENT_LIST_REPLY select content-list mode through
     * isContentList. The other three load a topic and differ only in whether the input gets focus.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_CONTENT_LIST = 3;
    public static final int TYPE_CONTENT_LIST_REPLY = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so loaded comments survive when the view is
        // torn down and rebuilt.
        data = new ArrayList<>();
        commonAdapter = new CommonAdapter(getActivity(), data);
        // Each argument lookup falls back to null, 0 or -1 when the fragment was created without
        // arguments.
        comic = (Comic) (getArguments() == null ? null : getArguments().getSerializable("comic"));
        topic = (Topic) (getArguments() == null ? null : getArguments().getSerializable("topic"));
        contentList = (ContentList) (getArguments() == null ? null : getArguments().getSerializable("content_list"));
        data_user = (User) (getArguments() == null ? null : getArguments().getSerializable("user"));
        id = getArguments() == null ? 0 : getArguments().getInt("id");
        type = getArguments() == null ? -1 : getArguments().getInt("type");
        reply_id = getArguments() == null ? 0 : getArguments().getInt("reply_id");

        // Registered for the whole fragment lifetime and unregistered in onDestroy, so events that
        // arrive while the view is gone still reach the onEvent handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes views already in the container before this layout is inflated without attaching,
        // so earlier children are not left beside this fragment's view.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        View v = inflater.inflate(R.layout.fragment_comments, container, false);
        updateByDarkView(v);

        pullToRefreshListView = (ListView) v.findViewById(R.id.listview);
        pullToRefreshListView.setOnItemClickListener(this);
        // This compiles only because ListBaseFragment supplies the scroll-listener interface; the
        // scroll handling lives there.
        pullToRefreshListView.setOnScrollListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-reads the account first, so a sign-in made elsewhere is used
                // for the reload. It then restarts at page 1, where the loaders clear the list
                // before adding rows.
                signInUser = AccountUtil.getSignInUser(getActivity());
                if (signInUser == null) {
                    user_id = 0;
                    token = "";
                } else {
                    user_id = signInUser.getId();
                    token = signInUser.getToken();
                }
                page = 1;
                if (isContentList()) {
                    loadContentListComments(false, contentList.getId());
                } else if (topic == null) {
                    loadTopic(false, id);
                } else {
                    loadTopic(false, topic.getId());
                }
            }
        });

        initProgressLayout(v);

        bottomLinearLayout = (LinearLayout) v.findViewById(R.id.bottom_bar);
        listviewRelativeLayout = (RelativeLayout) v.findViewById(R.id.listview_layout);
        ivNotFound = (ImageView) v.findViewById(R.id.not_found);

        etContent = (EditText) v.findViewById(R.id.comment_content);
        button = (TextView) v.findViewById(R.id.submit);
        button.setOnClickListener(this);
        initZeroView(v);

        // contentList must be present in content-list mode, because its id and count are read here
        // and in the loaders without a null check.
        if (isContentList()) {
            total = contentList.getComment_count();
        } else {
            total = topic == null ? 0 : topic.getMain_all_comment_count();
        }
        // The title is the count plus a fixed suffix, e.g. 12 gives "12评论"; every later title
        // update uses the same form.
        initTitleView(v, this, null, total + "评论");

        v.findViewById(R.id.back).setOnClickListener(this);
        tvTitleBarRightButon = (TextView) v.findViewById(R.id.title_bar_right_button);
        // Hidden until ownership is known. The text is set once here; afterwards only visibility
        // and the listener change.
        tvTitleBarRightButon.setVisibility(View.INVISIBLE);
        tvTitleBarRightButon.setText("删除");
        return v;
    }

    /**
     * Either shows the delete button with this fragment as its click handler, or hides it and
     * drops the listener, so an invisible button cannot reach showTopicDeleteAlertDialog.
     */
    private void updateTitleBarRightButton(boolean show) {
        if (show) {
            tvTitleBarRightButon.setOnClickListener(this);
            tvTitleBarRightButon.setVisibility(View.VISIBLE);
        } else {
            tvTitleBarRightButon.setOnClickListener(null);
            tvTitleBarRightButon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The account is read again here because onCreate does not read it, and the first load
        // below needs user_id and token.
        signInUser = AccountUtil.getSignInUser(getActivity());
        if (signInUser == null) {
            user_id = 0;
            token = "";
        } else {
            user_id = signInUser.getId();
            token = signInUser.getToken();
        }

        // The delete button is shown only to the topic's author. With no topic yet, for example
        // when only an id was passed, it stays hidden until the loaded topic names its author.
        if (signInUser != null && topic != null) {
            updateTitleBarRightButton(signInUser.getId() == topic.getUser_id());
        } else {
            updateTitleBarRightButton(false);
        }

        // Must exist before getHeaderView, which fills its fields; loadTopic later writes the
        // loaded topic into the same holder.
        viewHolder = new HeaderViewHolder();

        if (!isContentList()) {
            // The header is added before setAdapter, an order older ListView versions require. It
            // exists only in topic mode, so in content-list mode list positions map straight to
            // data indices.
            pullToRefreshListView.addHeaderView(getHeaderView(topic));

        }
        pullToRefreshListView.setAdapter(commonAdapter);

        // page 0 means nothing has been loaded yet, so page becomes 1 and the matching loader
        // starts. When the view is rebuilt with page already set, only the empty-state image is
        // refreshed from the kept data.
        if (!inLoading && page == 0) {
            page++;
            if (isContentList()) {
                loadContentListComments(false, contentList.getId());
            } else if (topic == null) {
                loadTopic(false, id);
            } else {
                loadTopic(false, topic.getId());
            }
        } else {
            ivZero.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        }
        // TYPE_REPLY and TYPE_COMMENT only focus the input; a topic reply target is found from
        // reply_id after loading. TYPE_CONTENT_LIST_REPLY sets the hint at once from the passed
        // comment.
        switch (type) {
            case TYPE_NORMAL:
                break;
            case TYPE_REPLY:
                etContent.requestFocus();
                break;
            case TYPE_COMMENT:
                etContent.requestFocus();
                break;
            case TYPE_CONTENT_LIST_REPLY:
                // Hint and focus are applied only when the passed comment and its author both
                // exist; otherwise the input keeps its default hint.
                replyComment = getArguments() == null ? null : (TopicComment) getArguments().getSerializable("content_list_comment");
                if (replyComment != null && replyComment.getUser_info() != null) {
                    etContent.setHint("回复" + getStrongString(replyComment.getUser_info().getName()) + "：");
                    etContent.requestFocus();
                }
                break;
            case TYPE_CONTENT_LIST:
                break;
        }
    }

    @Override
    public void onStart() {
        // Begin and end calls are paired across onStart and onStop. Each picks its helper by mode,
        // and type is assigned only in onCreate, so both calls pick the same helper.
        super.onStart();
        if (isContentList()) {
            UmengUtilV3.ContentListCommentBegin(getActivity());
        } else {
            UmengUtil.TopicInfoBegin(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isContentList()) {
            UmengUtilV3.ContentListCommentEnd(getActivity());
        } else {
            UmengUtil.TopicInfoEnd(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // Asks RequestManager to cancel pending requests tied to the activity before the views are
        // released.
        RequestManager.cancelAll(getActivity());
        super.onDestroyView();

        // The keyboard is hidden after teardown because the input may still hold focus.
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onCreate; clearing data also empties the list the adapter
        // holds.
        EventBus.getDefault().unregister(this);
        if (data != null) {
            data.clear();
        }
    }

    /**
     * EventBus calls this by method name and parameter type. On a change it refreshes the cached
     * account, rechecks ownership for the delete button, and reloads from page 1 with the new
     * credentials.
     */
    public void onEvent(SignChangedEvent event) {
        if (event.isChanged()) {
            signInUser = event.getUser();
            if (signInUser == null) {
                user_id = 0;
                token = "";
            } else {
                user_id = signInUser.getId();
                token = signInUser.getToken();
            }
            // Unlike onActivityCreated, the checks are folded into one expression; a null user or
            // a missing topic hides the button.
            updateTitleBarRightButton(signInUser != null && topic != null && signInUser.getId() == topic.getUser_id());
            page = 1;
            if (isContentList()) {
                loadContentListComments(false, contentList.getId());
            } else if (topic == null) {
                loadTopic(false, id);
            } else {
                loadTopic(false, topic.getId());
            }
        }
    }

    /**
     * Receives posts from any screen, including postComment here. A matching topic id puts the new
     * comment at the top, and the title is set again from total as it currently stands.
     */
    public void onEvent(AfterPostCommentEvent event) {
        if (topic != null && topic.getId() == event.getId()) {
            Comment comment = event.getComment();
            if (comment != null) {
                data.add(0, comment);
                commonAdapter.notifyDataSetChanged();
                if (tvTitle != null) {
                    tvTitle.setText(total + "评论");
                }
            }
        }
    }

    /**
     * Same as the topic handler but matched by content list id. postContentListComment depends on
     * this to show its new comment, since it does not reload.
     */
    public void onEvent(AfterPostContentListCommentEvent event) {
        if (contentList != null && contentList.getId() == event.getContent_list_id()) {
            Comment comment = event.getComment();
            if (comment != null) {
                data.add(0, comment);
                commonAdapter.notifyDataSetChanged();
                if (tvTitle != null) {
                    tvTitle.setText(total + "评论");
                }
            }
        }
    }

    /**
     * viewHolder must already exist, since findViews fills it. With no topic the header shows
     * blanks, the default avatar and a zero like count until loadTopic fills it.
     */
    private View getHeaderView(Topic topic) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_topic, null, false);

        viewHolder.findViews(v);
        if (topic == null) {
            viewHolder.tvName.setText("");
            viewHolder.tvContent.setText("");
            viewHolder.tvDateTime.setText("");
            viewHolder.tvFloor.setText("");
            viewHolder.iv.setImageResource(R.drawable.user_icon);
            viewHolder.iv.setTag(null);
            viewHolder.iv.setOnClickListener(null);
            viewHolder.ivTop.setVisibility(View.GONE);
            viewHolder.ivBest.setVisibility(View.GONE);
            viewHolder.tvLike.setText("0");
        } else {
            // Falls back to the user passed in the arguments when the topic object has no author.
            User user = topic.getUser_info();
            if (user == null) {
                updateUserInfo(data_user, viewHolder);
            } else {
                updateUserInfo(user, viewHolder);
            }
        }
        return v;
    }

    /**
     * Reads the topic field rather than a parameter, so that field must be non-null; getHeaderView
     * calls this only in its non-null branch, and loadTopic only after assigning a loaded topic. A
     * null user gives a blank name and the default avatar, while the topic text and details still
     * show.
     */
    private void updateUserInfo(User user, HeaderViewHolder viewHolder) {
        // The avatar is tagged and clickable even when user is null, so the shared click listener
        // then receives a null tag.
        viewHolder.iv.setTag(user);
        viewHolder.iv.setOnClickListener(onGotoUserInfoClickListener);
        if (user == null) {
            viewHolder.tvName.setText("");
            viewHolder.iv.setImageResource(R.drawable.user_icon);
        } else {
            viewHolder.tvName.setText(getStrongString(user.getName()));
            ViewUtils.updateUserAvatar(viewHolder.iv, user.getAvatar(), imageLoader, userDisplayImageOptions);
        }
        viewHolder.tvContent.setText(getStrongString(topic.getContentText()));
        // Floor number plus a fixed suffix, e.g. floor 3 gives "3楼".
        viewHolder.tvFloor.setText(String.valueOf(topic.getFloor()) + "楼");
        // With a named comic, the date line gets a tappable comic title; otherwise it shows only
        // the formatted time.
        if (comic != null && !TextUtils.isEmpty(comic.getName())) {
            String datetime_str = BaseUtil.formatDateTimeForTopic(topic.getCreate_timestr());
            // A space and three fixed characters come after the time, so the span starts at time
            // length + 4 and covers the name plus both brackets. For a 5-character time and name
            // "AB", it runs from 9 to 13.
            SpannableString spannableString = new SpannableString(datetime_str + " 吐槽在" + "《" + comic.getName() + "》");
            spannableString.setSpan(new ComicClickableSpan() {
                @Override
                public void onClick(View widget) {
                    gotoComicDetail(widget);
                }
            }, datetime_str.length() + 4, datetime_str.length() + 4
                    + comic.getName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The comic is tagged on the TextView, so the span's onClick, which receives this
            // view, can hand it to gotoComicDetail. The movement method makes the span respond to
            // taps.
            viewHolder.tvDateTime.setTag(comic);
            viewHolder.tvDateTime.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            viewHolder.tvDateTime.setText(spannableString);
        } else {
            viewHolder.tvDateTime.setText(BaseUtil.formatDateTimeForTopic(topic.getCreate_timestr()));
        }
        // official badge next to the name
        if (user != null) {
            ViewUtils.updateIsOfficialView(viewHolder.tvName, user.isOfficial(), user.getTempTag());
        }

        // The best badge shows only when best == 1; the top badge shows for any positive level or
        // inner level.
        viewHolder.ivBest.setVisibility(topic.getBest() == 1 ? View.VISIBLE : View.GONE);
        viewHolder.ivTop.setVisibility(topic.getLevel() > 0 || topic.getInner_level() > 0 ? View.VISIBLE : View.GONE);

        // The topic is tagged on the like view, but the listener reads the topic field, not the
        // tag.
        viewHolder.tvLike.setTag(topic);
        viewHolder.tvLike.setOnClickListener(onTopicUpDownClickListener);
        updateLikeView(viewHolder.tvLike, topic);
    }

    /**
     * Toggles the like on the topic. user_id 0 opens sign-in, upped == 1 sends a down request, and
     * any other value sends an up request.
     */
    View.OnClickListener onTopicUpDownClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (user_id == 0) {
                GotoUtil.gotoSignIn(getActivity());
            } else if (topic != null) {
                if (topic.getUpped() == 1) {
                    RequestManager.postTopicDownV2(getActivity(), topic.getId(), user_id, token
                            , new Response.Listener<ResultTopic>() {
                        @Override
                        public void onResponse(ResultTopic response) {
                            // A null response or topic ends the callback with no change. A
                            // non-zero error code shows the server's message only when it has one.
                            if (topic == null || response == null) {
                                return;
                            }
                            if (response.getErrorCode() == 0) {
                                // Only up_count is copied from the server's topic. The rest of the
                                // local topic is kept, and upped is set to the new state here, not
                                // read from the response.
                                Topic topicNew = response.getTopic();
                                if (topicNew != null) {
                                    topic.setUp_count(topicNew.getUp_count());
                                    topic.setUpped(0);
                                    EventBus.getDefault().post(new UpdateTopicEvent(topic));

                                    // The host must be a TopicActivity; any other activity makes
                                    // this cast throw ClassCastException.
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        ((TopicActivity) activity).setTopicResult(topic);
                                    }
                                    if (viewHolder != null) {
                                        updateLikeView(viewHolder.tvLike, topic);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.getErrors())) {
                                    showToast(response.getErrors());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failures show a hint from getTopicDownError, and the
                            // like state stays as it was.
                            error.printStackTrace();
                            String hint = getTopicDownError(error);
                            showToast(hint);
                        }
                    });
                } else {
                    RequestManager.postTopicUpV2(getActivity(), topic.getId(), user_id, token
                            , new Response.Listener<ResultTopic>() {
                        @Override
                        public void onResponse(ResultTopic response) {
                            if (topic == null || response == null) {
                                return;
                            }
                            if (response.getErrorCode() == 0) {
                                Topic topicNew = response.getTopic();
                                if (topicNew != null) {
                                    // Only the up path animates, and only when AnimationUtil
                                    // allows it.
                                    if (AnimationUtil.canAnimation()) {
                                        AnimationUtil.likeAnimation(v);
                                    }

                                    topic.setUp_count(topicNew.getUp_count());
                                    topic.setUpped(1);
                                    EventBus.getDefault().post(new UpdateTopicEvent(topic));

                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        ((TopicActivity) activity).setTopicResult(topic);
                                    }
                                    if (viewHolder != null) {
                                        updateLikeView(viewHolder.tvLike, topic);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.getErrors())) {
                                    showToast(response.getErrors());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            String hint = getTopicUpError(error);
                            showToast(hint);
                        }
                    });
                }
            }
        }
    };

    /**
     * Shows the count and chooses the filled or empty icon above the text from upped. Does nothing
     * when either argument is null, e.g. before the header exists.
     */
    private void updateLikeView(TextView tv, Topic topic) {
        if (tv != null && topic != null) {
            tv.setText(String.valueOf(topic.getUp_count()));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, topic.getUpped() == 1 ? R.drawable.like : R.drawable.unlike, 0, 0);
        }
    }

    /**
     * With more set, page advances before the request; a refresh or first load keeps page as
     * already set (1). On success, more false replaces the list and more true appends, so page N's
     * comments follow page N-1's.
     */
    private void loadContentListComments(final boolean more, final int id) {
        if (more) {
            page++;
        }
        // inLoading stays true until a callback clears it, which stops onActivityCreated from
        // starting a second first load.
        inLoading = true;
        showProgress(R.string.loading);
        RequestManager.fetchContentListCommentsV2(getActivity(), id, user_id, token, page
                , new Response.Listener<Comments>() {
            @Override
            public void onResponse(Comments comments) {
                inLoading = false;
                onSwipeRefreshComplete();
                hideProgress();

                // A null adapter or list means the fragment has been torn down, so nothing is
                // touched.
                if (commonAdapter == null || data == null) {
                    return;
                }

                // A null body becomes a toast when rows are already shown, or the full-screen hint
                // when the list is empty.
                if (comments == null) {
                    if (commonAdapter.getCount() > 0) {
                        hideProgress();
                        showToast(R.string.load_failed_empty);
                    } else {
                        showHint(R.string.load_failed_empty);
                    }
                } else {
                    if (comments.getErrorCode() == 0) {
                        List<Comment> result = comments.getComments();
                        // total comes from the response even when the page has no comments, so the
                        // title follows the server count.
                        total = comments.getTotal();
                        // A null or empty page marks the end of the data. With more false, an
                        // empty page still clears the old rows first, while a null page keeps
                        // them.
                        if (result == null) {
                            pageNoData = true;
                        } else {
                            if (!more) {
                                data.clear();
                            }
                            if (result.size() == 0) {
                                pageNoData = true;
                            } else {
                                // Rows are appended at the current end without checking for ones
                                // already present.
                                data.addAll(data.size(), result);
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                        if (tvTitle != null) {
                            tvTitle.setText(total + "评论");
                        }
                        if (ivZero != null) {
                            ivZero.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                        // Only a fresh first page scrolls to the top; load-more keeps the scroll
                        // position.
                        if (!more && pullToRefreshListView != null) {
                            pullToRefreshListView.setSelection(0);
                        }
                        // Looks for reply_id's comment among the rows loaded so far, so a target
                        // on a later page sets no hint. The author's name is read without a null
                        // check, so the matching comment must carry user info.
                        if (reply_id != 0) {
                            for (Comment comment : data) {
                                if (comment.getId() == reply_id) {
                                    if (etContent != null) {
                                        etContent.setHint("回复" + getStrongString(comment.getUser_info().getName()) + "：");
                                        etContent.requestFocus();
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(comments.getErrors())) {
                            // An error code without a message shows an empty toast string.
                            showToast("");
                        } else {
                            showToast(comments.getErrors());
                        }
                    }
                }

                // Runs after every response that got past the null-adapter check, including a null
                // body, so a pageNoData set earlier also focuses the input and shows the keyboard.
                if (pageNoData) {
                    etContent.requestFocus();
                    showSoftInput(etContent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                inLoading = false;
                onSwipeRefreshComplete();
                // Undoes the increment from a load-more, so the next attempt asks for the same
                // page: if page 3 fails it returns to 2, and a retry raises it to 3 again.
                if (more) {
                    page--;
                }
                error.printStackTrace();

                // A non-empty list keeps its rows and shows a toast; an empty list shows the hint
                // in their place.
                if (commonAdapter != null && commonAdapter.getCount() > 0) {
                    hideProgress();
                    showToast(getLoadDataError(error));
                } else {
                    showHint(getLoadDataError(error));
                }
            }
        });
    }

    /**
     * Loads the topic and one page of its comments in one request. The comment handling matches
     * loadContentListComments; in addition, a returned topic replaces the topic field and
     * refreshes the header, delete button, comic and author.
     */
    private void loadTopic(final boolean more, int id) {
        if (more) {
            page++;
        }
        inLoading = true;
        showProgress(R.string.loading);
        RequestManager.fetchCommentsV2(getActivity(), id, user_id, token, page, new Response.Listener<Comments>() {
            @Override
            public void onResponse(Comments comments) {
                inLoading = false;
                onSwipeRefreshComplete();
                hideProgress();

                if (commonAdapter == null || data == null) {
                    return;
                }

                if (comments == null) {
                    if (commonAdapter.getCount() > 0) {
                        hideProgress();
                        showToast(R.string.load_failed_empty);
                    } else {
                        showHint(R.string.load_failed_empty);
                    }
                } else {
                    if (comments.getErrorCode() == 0) {
                        // A response without a topic leaves the header and ownership as they were,
                        // and the comments are still processed.
                        Topic topic_in = comments.getTopic();
                        if (topic_in != null) {
                            topic = topic_in;
                            // Ownership is checked again against the loaded topic; this is how the
                            // delete button appears when only an id was passed.
                            updateTitleBarRightButton(signInUser != null && signInUser.getId() == topic.getUser_id());
                            // Comic and author are replaced only when the response has them, so
                            // values from the arguments survive otherwise.
                            if (topic.getComic_info() != null) {
                                comic = topic.getComic_info();
                            }
                            if (topic.getUser_info() != null) {
                                data_user = topic.getUser_info();
                            }
                            // Both branches pass data_user, which may still be null;
                            // updateUserInfo shows a blank name in that case.
                            if (data_user == null) {
                                updateUserInfo(data_user, viewHolder);
                            } else {
                                updateUserInfo(data_user, viewHolder);
                            }
                        }

                        List<Comment> result = comments.getComments();
                        total = comments.getTotal();
                        if (result == null) {
                            pageNoData = true;
                        } else {
                            if (!more) {
                                data.clear();
                            }
                            if (result.size() == 0) {
                                pageNoData = true;
                            } else {
                                data.addAll(data.size(), result);
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                        if (tvTitle != null) {
                            tvTitle.setText(total + "评论");
                        }
                        if (ivZero != null) {
                            ivZero.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                        if (!more && pullToRefreshListView != null) {
                            pullToRefreshListView.setSelection(0);
                        }
                        // Same reply-target lookup as in loadContentListComments, limited to the
                        // rows loaded so far.
                        if (reply_id != 0) {
                            for (Comment comment : data) {
                                if (comment.getId() == reply_id) {
                                    if (etContent != null) {
                                        etContent.setHint("回复" + getStrongString(comment.getUser_info().getName()) + "：");
                                        etContent.requestFocus();
                                    }
                                    break;
                                }
                            }
                        }
                    } else if (comments.getErrorCode() == 5) {
                        bottomLinearLayout.setVisibility(View.INVISIBLE);
                        listviewRelativeLayout.setVisibility(View.INVISIBLE);
                        ivNotFound.setImageResource(R.drawable.topic_be_deleted);
                        ivNotFound.setVisibility(View.VISIBLE);
                    } else {
                        if (TextUtils.isEmpty(comments.getErrors())) {
                            showToast("");
                        } else {
                            showToast(comments.getErrors());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                inLoading = false;
                onSwipeRefreshComplete();
                if (more) {
                    page--;
                }
                error.printStackTrace();

                if (commonAdapter != null && commonAdapter.getCount() > 0) {
                    hideProgress();
                    showToast(getLoadDataError(error));
                } else {
                    showHint(getLoadDataError(error));
                }
            }
        });
    }

    @Override
    protected void loadMore() {
        // Load-more starts only once the object to load is known; in topic mode with only an id
        // and no successful load yet, nothing is requested.
        super.loadMore();
        if (isContentList()) {
            if (contentList != null) {
                loadContentListComments(true, contentList.getId());
            }
        } else {
            if (topic != null) {
                loadTopic(true, topic.getId());
            }
        }
    }

    /**
     * Mode test used throughout. type is set only in onCreate, so the answer is the same for the
     * fragment's whole lifetime.
     */
    private boolean isContentList() {
        return type == TYPE_CONTENT_LIST || type == TYPE_CONTENT_LIST_REPLY;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title (scroll to top), back, submit and delete buttons, told
        // apart by view id.
        switch (v.getId()) {
            case R.id.title:
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.smoothScrollToPosition(0);
                }
                break;
            case R.id.back:
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ((TopicActivity) activity).back();
                }
                break;
            case R.id.submit:
                // inPost blocks a second submit while one is running. Each path that stops before
                // a request, and each request outcome, sets it back to false.
                if (!inPost) {
                    inPost = true;
                    try {
                        UmengUtil.submit_comment(getActivity());
                        hideSoftInput();
                        String content = etContent.getText().toString();
                        // Empty text stops here; text made only of spaces is not empty and gets
                        // posted.
                        if (TextUtils.isEmpty(content)) {
                            inPost = false;
                            break;
                        }

                        // The account is read fresh rather than from the cached fields, so a
                        // sign-out since the last refresh opens sign-in.
                        User user = AccountUtil.getSignInUser(getActivity());
                        if (user == null) {
                            inPost = false;
                            GotoUtil.gotoSignIn(getActivity());
                        } else {
                            if (isContentList()) {
                                postContentListComment(String.valueOf(user.getId()), String.valueOf(contentList.getId()), content, user.getToken());
                            } else {
                                postComment(String.valueOf(user.getId()), String.valueOf(topic.getId()), content, user.getToken());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while preparing the post, such as a missing topic or
                        // content list, releases inPost so the button works again.
                        inPost = false;
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.title_bar_right_button:
                showTopicDeleteAlertDialog();
                break;
        }
    }

    public void showCommentDeleteAlertDialog(int comment_id) {
        // The comment id travels inside the confirmation dialog, which is shown under a fixed
        // fragment tag.
        DialogFragment dialogFragment = CommentDeleteConfirmAlertFragment.newInstance(R.string.comment_delete_title, R.string.comment_delete_message, comment_id);
        dialogFragment.show(getFragmentManager(), "comment delete");
    }

    public void doCommentDeletePositiveClick(final int comment_id) {
        // Deletes the comment on the server; on success the first row with that id is removed.
        // total is not adjusted here.
        RequestManager.deleteComment(getActivity(), comment_id, user_id, token
                , new Response.Listener<ResultTopic>() {
            @Override
            public void onResponse(ResultTopic response) {
                if (response.getErrorCode() == 0) {
                    showToast("评论删除成功");
                    // The break right after remove ends the scan, so the indices shifted by the
                    // removal are never walked.
                    for (int i = 0; i < data.size(); i++) {
                        Comment comment = data.get(i);
                        if (comment.getId() == comment_id) {
                            data.remove(comment);
                            commonAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(response.getErrors())) {
                        showToast("评论删除失败");
                    } else {
                        showToast(response.getErrors());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

                e.printStackTrace();
                String str = getRemoveCommentError(e);
                if (!TextUtils.isEmpty(str)) {
                    showToast(str);
                }
            }
        });
    }

    public void doCommentDeleteNegativeClick(int comment_id) {

    }

    public void showTopicDeleteAlertDialog() {
        // The dialog carries no id; the handler below reads the current topic field.
        DialogFragment dialogFragment = TopicDeleteConfirmAlertFragment.newInstance(R.string.topic_delete_title, R.string.topic_delete_message);
        dialogFragment.show(getFragmentManager(), "topic delete");
    }

    public void doPositiveClick() {
        // Returns when no topic is loaded. On success, AfterDeleteTopicEvent carries the id
        // captured before the request, and the host TopicActivity is then asked to go back.
        if (topic == null) {
            return;
        }

        // The id is captured once, so the event names the topic the request was sent for.
        final int topic_id = topic.getId();
        RequestManager.deleteTopic(getActivity(), topic.getId(), user_id, token
                , new Response.Listener<ResultTopic>() {
            @Override
            public void onResponse(ResultTopic response) {
                if (response.getErrorCode() == 0) {
                    EventBus.getDefault().post(new AfterDeleteTopicEvent(topic_id));
                    showToast("吐槽删除成功");
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ((TopicActivity) activity).back();
                    }
                } else {
                    if (TextUtils.isEmpty(response.getErrors())) {
                        showToast("吐槽删除失败");
                    } else {
                        showToast(response.getErrors());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                String str = getRemoveTopicError(e);
                if (!TextUtils.isEmpty(str)) {
                    showToast(str);
                }
            }
        });
    }

    public void doNegativeClick() {

    }


    public void showContentListCommentDeleteAlertDialog(int comment_id) {
        // Content-list version of the comment deletion prompt, shown under the same fragment tag
        // as the topic one.
        DialogFragment dialogFragment = ContentListCommentDeleteConfirmAlertFragment.newInstance(R.string.comment_delete_title, R.string.comment_delete_message, comment_id);
        dialogFragment.show(getFragmentManager(), "comment delete");
    }

    public void doContentListCommentDeletePositiveClick(int id) {
        // No request is sent when there is no content list.
        if (contentList != null) {
            postDeleteContentListComment(id);
        }
    }

    public void doContentListCommentDeleteNegativeClick(int id) {

    }

    private void postDeleteContentListComment(final int id) {
        // Same as doCommentDeletePositiveClick but calls the content-list endpoint; failures reuse
        // the comment error text.
        RequestManager.deleteContentListComment(getActivity(), id, user_id, token, new Response.Listener<ResultContentList>() {
            @Override
            public void onResponse(ResultContentList response) {
                if (response.getErrorCode() == 0) {
                    showToast("评论删除成功");
                    for (int i = 0; i < data.size(); i++) {
                        Comment comment = data.get(i);
                        if (comment.getId() == id) {
                            data.remove(comment);
                            commonAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(response.getErrors())) {
                        showToast("评论删除失败");
                    } else {
                        showToast(response.getErrors());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

                e.printStackTrace();
                String str = getRemoveCommentError(e);
                if (!TextUtils.isEmpty(str)) {
                    showToast(str);
                }
            }
        });
    }

    /**
     * Hides the submit button and shows progress while the request runs; both callbacks restore
     * the button, hide progress and release inPost. On success it raises the local count,
     * broadcasts the new comment and the updated list, clears the input and resets paging flags,
     * without reloading.
     */
    private void postContentListComment(String user_id, String id, String content, String token) {
        if (button != null) {
            button.setVisibility(View.INVISIBLE);
        }

        showProgress("评论提交中...");

        RequestManager.postContentListCommentV2(getActivity(), user_id, content
                , id, String.valueOf(reply_id), token, new Response.Listener<ResultComment>() {
            @Override
            public void onResponse(ResultComment resultComment) {
                try {
                    // An early return still runs the finally block, so the button and inPost are
                    // restored.
                    if (contentList == null || resultComment == null) {
                        return;
                    }

                    if (resultComment.getErrorCode() == 0) {
                        // The count goes up by one locally, e.g. 7 becomes 8, and is sent out
                        // through UpdateContentListEvent; total, shown in the title, is not
                        // touched.
                        int comment_count = contentList.getComment_count();
                        comment_count = comment_count + 1;
                        contentList.setComment_count(comment_count);
                        EventBus.getDefault().post(new AfterPostContentListCommentEvent(contentList.getId(), resultComment.getComment()));
                        EventBus.getDefault().post(new UpdateContentListEvent(contentList));

                        showToast(R.string.comment_post_success);
                        hideSoftInput();
                        page = 1;
                        pageNoData = false;
                        if (etContent != null) {
                            etContent.setText("");
                        }
                    } else if (resultComment.getErrorCode() == -4) {
                        // Code -4 clears the stored sign-in and posts SignChangedEvent with a null
                        // user, which also reaches this fragment's onEvent, then opens sign-in.
                        BaseUtil.clearSignedInfo(getActivity());
                        EventBus.getDefault().post(new SignChangedEvent(true, null));
                        GotoUtil.gotoSignIn(getActivity());
                    } else {
                        if (TextUtils.isEmpty(resultComment.getErrors())) {
                            showToast("提交评论失败");
                        } else {
                            showToast(resultComment.getErrors());
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response shows the generic failure text;
                    // finally still restores the form.
                    e.printStackTrace();
                    showToast("提交评论失败");
                } finally {
                    inPost = false;
                    if (button != null) {
                        button.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                inPost = false;
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
                hideProgress();
                error.printStackTrace();
                showToast(getPostCommentDataError(error));
            }
        });
    }

    private void postComment(String user_id, String topic_id, String content, String token) {
        if (button != null) {
            button.setVisibility(View.INVISIBLE);
        }

        showProgress("评论提交中...");

        // Same flow as postContentListComment, with two additions on success: the updated topic
        // goes to TopicActivity, and page 1 is reloaded.
        RequestManager.postCommentV2(getActivity(), user_id, content
                , topic_id, String.valueOf(reply_id), token, new Response.Listener<ResultComment>() {
            @Override
            public void onResponse(ResultComment resultComment) {
                try {
                    if (topic == null || resultComment == null) {
                        return;
                    }

                    if (resultComment.getErrorCode() == 0) {
                        // Adds one comment to the topic object, e.g. 7 becomes 8, which
                        // setTopicResult and UpdateTopicEvent then carry.
                        int comment_count = topic.getMain_all_comment_count();
                        comment_count = comment_count + 1;
                        topic.setMain_all_comment_count(comment_count);
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            ((TopicActivity) activity).setTopicResult(topic);
                        }
                        // EventBus delivers to onEvent on this thread, so the new comment is
                        // inserted at the top here; loadTopic below then clears and refills the
                        // list from page 1.
                        EventBus.getDefault().post(new AfterPostCommentEvent(resultComment.getComment(), topic.getId()));
                        EventBus.getDefault().post(new UpdateTopicEvent(topic));

                        showToast(R.string.comment_post_success);
                        hideSoftInput();
                        page = 1;
                        pageNoData = false;
                        if (etContent != null) {
                            etContent.setText("");
                        }
                        // The reload starts while inPost is still true; finally clears inPost when
                        // this callback returns, not when the reload finishes.
                        loadTopic(false, topic.getId());
                    } else if (resultComment.getErrorCode() == -4) {
                        BaseUtil.clearSignedInfo(getActivity());
                        EventBus.getDefault().post(new SignChangedEvent(true, null));
                        GotoUtil.gotoSignIn(getActivity());
                    } else {
                        if (TextUtils.isEmpty(resultComment.getErrors())) {
                            showToast("提交评论失败");
                        } else {
                            showToast(resultComment.getErrors());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("提交评论失败");
                } finally {
                    inPost = false;
                    if (button != null) {
                        button.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                inPost = false;
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
                hideProgress();
                error.printStackTrace();
                showToast(getPostCommentDataError(error));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In topic mode, position 0 is the header, added with addHeaderView(View) and so holding
        // null data, which this check skips. Tapping another user's comment, or any comment while
        // signed out, makes it the reply target; tapping your own comment offers deletion; a
        // comment without an author does nothing.
        Comment comment = (Comment) parent.getItemAtPosition(position);
        if (comment != null) {

            User comment_user = comment.getUser_info();
            if (comment_user != null && (signInUser == null || signInUser.getId() != comment_user.getId())) {
                // The generic hint and reply_id 0 are set first, then replaced by the target's id
                // and name below, after the keyboard is shown.
                etContent.setHint("评论几句吧：");
                reply_id = 0;
                etContent.requestFocus();
                showSoftInput(etContent);

                reply_id = comment.getId();
                etContent.setHint("回复" + getStrongString(comment_user.getName()) + "：");
            } else {
                if (comment_user != null) {
                    if (isContentList()) {
                        showContentListCommentDeleteAlertDialog(comment.getId());
                    } else {
                        showCommentDeleteAlertDialog(comment.getId());
                    }
                }
            }
        }
    }

    /**
     * Caches a row's list_item_comments views once per inflated row; the holder is kept in the
     * row's tag for reuse.
     */
    static class ViewHolder {
        TextView tvName;
        TextViewFixTouchConsume tvContent;
        TextView tvDateTime;
        TextView tvFloor;
        ImageView iv;
        TextView tvLine;
        TextView tvCommentTitle;
        ViewGroup viewGroupTitle;

        public void findViews(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.user_name);
            tvContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.content);
            tvDateTime = (TextView) convertView.findViewById(R.id.datetime);
            tvFloor = (TextView) convertView.findViewById(R.id.floor);
            iv = (ImageView) convertView.findViewById(R.id.avatar);
            tvLine = (TextView) convertView.findViewById(R.id.line);
            tvCommentTitle = (TextView) convertView.findViewById(R.id.comment_title);
            viewGroupTitle = (ViewGroup) convertView.findViewById(R.id.box_top_title);
        }
    }

    /**
     * Renders the fragment's data list and reads total and signInUser from the fragment, so a
     * change to either shows at the next notifyDataSetChanged or redraw.
     */
    class CommonAdapter extends BaseAdapter {
        private final List<Comment> data;
        private final LayoutInflater inflater;

        public CommonAdapter(Context context, List<Comment> list) {
            data = list;
            inflater = LayoutInflater.from(context);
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
            // The position serves as the id, so ids shift when rows are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows bring their holder in the tag; new rows are inflated and get a new
            // holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_comments, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.findViews(convertView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Comment comment = (Comment) getItem(position);

            // Only the first row shows the heading with the total count, and every row except the
            // last shows the divider, so a single-row list shows the heading and no divider.
            viewHolder.viewGroupTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            viewHolder.tvCommentTitle.setText(total + "评论");
            viewHolder.tvLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            if (comment == null) {
                viewHolder.tvName.setText("");
                viewHolder.tvContent.setText("");
                viewHolder.tvDateTime.setText("");
                viewHolder.tvFloor.setText("");
                viewHolder.iv.setImageResource(R.drawable.user_icon);
            } else {
                User user = comment.getUser_info();
                // When the author is the signed-in user, the local account object is shown
                // instead, so name and avatar come from the current account rather than the
                // comment's copy.
                if (user != null && signInUser != null && user.getId() == signInUser.getId()) {
                    user = signInUser;
                }
                // Tags and listeners are cleared for a missing author because a recycled row may
                // still hold the previous row's user.
                if (user == null) {
                    viewHolder.tvName.setText("");
                    viewHolder.iv.setImageResource(R.drawable.user_icon);
                    viewHolder.iv.setTag(null);
                    viewHolder.iv.setOnClickListener(null);
                    viewHolder.tvName.setTag(null);
                    viewHolder.tvName.setOnClickListener(null);
                } else {
                    ViewUtils.updateIsOfficialView(viewHolder.tvName, user.isOfficial(), user.getTempTag());

                    viewHolder.tvName.setText(getStrongString(user.getName()));
                    ViewUtils.updateUserAvatar(viewHolder.iv, user.getAvatar(), imageLoader, userDisplayImageOptions);

                    viewHolder.iv.setTag(user);
                    viewHolder.iv.setOnClickListener(onGotoUserInfoClickListener);
                    viewHolder.tvName.setTag(user);
                    viewHolder.tvName.setOnClickListener(onGotoUserInfoClickListener);
                }
                // Plain comments clear the tag and click listener, since the row may be reused
                // from a reply row.
                if (comment.getReply() == null) {
                    viewHolder.tvContent.setText(getStrongString(comment.getContent()));
                    viewHolder.tvContent.setTag(null);
                    viewHolder.tvContent.setOnClickListener(null);
                } else {
                    User reply_user = comment.getReply().getUser_info();
                    String user_name = "";
                    if (reply_user != null) {
                        user_name = reply_user.getName();
                    }
                    if (TextUtils.isEmpty(user_name)) {
                        user_name = "";
                    }
                    // Reply rows start with a fixed two-character label and the replied-to name,
                    // then a colon. The span covers only the name, from 2 to name length + 2, e.g.
                    // name "Li" spans 2 to 4; a missing or empty name gives a zero-length span.
                    SpannableString spannableString = new SpannableString("回复" + user_name + ":" + comment.getContent());
                    spannableString.setSpan(new NoUnderLineClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            gotoUserInfo(widget);
                        }
                    }, 2, user_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvContent.setText(spannableString);
                    // The replied-to user is tagged on the TextView, which the span's onClick
                    // receives as widget and passes to gotoUserInfo.
                    viewHolder.tvContent.setTag(comment.getReply().getUser_info());
                    viewHolder.tvContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                }
                viewHolder.tvDateTime.setText(BaseUtil.formatDateTimeForTopic(comment.getCreate_timestr()));
                User comment_user = comment.getUser_info();
                // Because of operator precedence, this reads as "missing author, or the signed-in
                // user's own comment". Own comments show the delete label and icon, a missing
                // author shows empty text and no icon, and everyone else's comments show the reply
                // label and icon.
                if (comment_user == null || signInUser != null && comment_user.getId() == signInUser.getId()) {
                    viewHolder.tvFloor.setText(comment_user == null ? "" : "删除");
                    viewHolder.tvFloor.setCompoundDrawablesWithIntrinsicBounds(comment_user == null ? 0 : R.drawable.comment_delete, 0, 0, 0);
                } else {
                    viewHolder.tvFloor.setText(R.string.top_bar_button_reply);
                    viewHolder.tvFloor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reply_icon, 0, 0, 0);
                }
            }
            return convertView;
        }
    }

    /**
     * View cache for the single topic header; getHeaderView fills it once, and each later
     * updateUserInfo reuses it.
     */
    static class HeaderViewHolder {
        TextView tvName;
        TextView tvContent;
        TextView tvDateTime;
        TextView tvFloor;
        TextView tvLike;
        ImageView iv;
        ImageView ivTop;
        ImageView ivBest;

        public void findViews(View v) {
            tvName = (TextView) v.findViewById(R.id.user_name);
            tvLike = (TextView) v.findViewById(R.id.like);
            tvContent = (TextView) v.findViewById(R.id.content);
            tvDateTime = (TextView) v.findViewById(R.id.datetime);
            tvFloor = (TextView) v.findViewById(R.id.floor);
            iv = (ImageView) v.findViewById(R.id.avatar);
            ivTop = (ImageView) v.findViewById(R.id.top);
            ivBest = (ImageView) v.findViewById(R.id.best);
        }
    }
}
