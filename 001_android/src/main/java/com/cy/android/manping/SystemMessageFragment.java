/*
 * Shows the signed-in user's system messages in a paged list with pull-to-refresh, load-more and a
 * retry view. onCreate builds the message list and its adapter, which share one list object;
 * onCreateView wires that adapter and the refresh listener into the inflated layout, and
 * onActivityCreated reads the user id and token that every request sends. loadSysMsg starts the
 * first fetch once, a swipe or retry reloads page 1, and loadMore fetches the next page. Each
 * successful response replaces or extends the list, zeroes the stored unread count and posts
 * events; a failed load-more rolls back its page step.
 */
package com.cy.android.manping;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.ListBaseFragment;
import com.cy.android.R;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateUnreadMessageCountEvent;
import com.cy.android.exception.NeedRetryException;
import com.cy.android.model.MessageCount;
import com.cy.android.model.ResultSysMessage;
import com.cy.android.model.SysMessage;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.view.CustomSwipeToRefresh;
import com.cy.android.viewholder.SysMessageViewHolder;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述： 系统消息
 */
public class SystemMessageFragment extends ListBaseFragment {

    /**
     * Backing list, shared by reference with messageAdapter, so clearing or appending here changes
     * what the list view shows once notifyDataSetChanged runs.
     */
    private List<SysMessage> data;
    private ListView listView;
    private SysMessageAdapter messageAdapter;
    /**
     * Guards loadSysMsg so its first-page fetch runs at most once per fragment instance.
     */
    private boolean isFirst = true;
    /**
     * Read in onActivityCreated and also handed to each row's view holder when it binds a message.
     */
    private User signInUser;
    /**
     * Copied from signInUser in onActivityCreated; token stays null and user_id stays 0 when
     * nobody is signed in, and both are sent as they are with each request.
     */
    private String token;
    private int user_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because onCreateView hands messageAdapter to the list
        // view and must not see null.
        data = new ArrayList<>();
        messageAdapter = new SysMessageAdapter(data);
    }

    /**
     * Full reload from page 1: clears the no-more-data flag so paging can resume, and passes
     * more=false so the response replaces the list instead of appending.
     */
    private void load() {
        pageNoData = false;
        page = 1;
        load(false, user_id, token);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        load();
    }

    @Override
    protected boolean isFirstPage() {
        // load() and loadSysMsg set page to 1 before a non-append fetch, so page 1 marks the first
        // page.
        return page == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_layout, container, false);
        initProgressLayout(v);
        swipeRefreshLayout = (CustomSwipeToRefresh) v.findViewById(R.id.swipe_refresh_widget);
        // Pull-to-refresh always restarts from page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        listView = (ListView) v.findViewById(R.id.listview);
        listView.setAdapter(messageAdapter);
        listView.setOnScrollListener(this);
        // Converts 8 dp to pixels so the gap between rows keeps the same physical size at any
        // screen density.
        listView.setDividerHeight(dipToPixels(8));
        initZeroView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no user is signed in, user_id and token keep their defaults of 0 and null.
        signInUser = AccountUtil.getSignInUser(getActivity());
        if (signInUser != null) {
            user_id = signInUser.getId();
            token = signInUser.getToken();
        }
    }

    /**
     * Starts the first-page fetch only if it has not run yet, no request is in flight and page is
     * still 0; it moves page to 1 and clears isFirst, so any later call does nothing.
     */
    public void loadSysMsg() {
        if (isFirst && !inLoading && page == 0) {
            page++;
            load(false, user_id, token);
            isFirst = false;
        }
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Appends the next page; load(true, ...) advances page before sending, e.g. from 2 to 3.
        load(true, user_id, token);
    }

    /**
     * Sends one request for the current page. With more=true page is incremented first and the
     * error listener decrements it again; with more=false the caller must already have set page.
     */
    private void load(final boolean more, int user_id, String token) {
        if (more) {
            page++;
        }
        // Marks the request as in flight until either listener clears it; loadSysMsg checks this
        // flag.
        inLoading = true;
        showProgress(R.string.loading);
        RequestManagerV3.fetchSystemsMessages(getActivity(), user_id, token, page, new Response.Listener<ResultSysMessage>() {
            @Override
            public void onResponse(ResultSysMessage resultReplies) {
                // The whole handler sits inside try, so an exception while applying the result is
                // printed rather than thrown out of the response callback.
                try {
                    inLoading = false;
                    onSwipeRefreshComplete();
                    hideProgress();
                    if (null != data || messageAdapter != null) {
                        showRetryView(false);
                    } else {
                        throw new NeedRetryException();
                    }

                    // A null result is reported as a toast when rows are already shown, otherwise
                    // as a hint in the empty area.
                    if (resultReplies == null) {
                        if (messageAdapter.getCount() > 0) {
                            hideProgress();
                            showToast(R.string.load_failed_empty);
                        } else {
                            showHint(R.string.load_failed_empty);
                        }
                    } else {
                        if (resultReplies.getErrorCode() == 0) {
                            // Stores the result's total in shared preferences under this key on
                            // every successful page.
                            SharedPreferencesUtil.putInt(getActivity(), "my_messages_count_key", resultReplies.getTotal());
                            List<SysMessage> messages = resultReplies.getMessages();
                            // A null or empty page marks that no more data remains; an empty list
                            // still goes through the clear and append steps, so a refresh that
                            // returns nothing empties the list.
                            if (null == messages) {
                                pageNoData = true;
                            } else {
                                if (messages.size() == 0) {
                                    pageNoData = true;
                                }
                                // A refresh replaces the list; a load-more appends after the
                                // existing rows.
                                if (!more) {
                                    data.clear();
                                }
                                data.addAll(data.size(), messages);
                                messageAdapter.notifyDataSetChanged();
                                // 未读消息数清零并通知更新
                                MessageCount messageCount = SharedPreferencesUtil.getMessageCount(getActivity());
                                // Reached only when the page carried a non-null message list, so a
                                // null list leaves the stored unread count as it was.
                                messageCount.setUnread(0);
                                Gson gson = new Gson();
                                // The zeroed count is saved as JSON under this key before the
                                // event is posted, so listeners and later reads of the preference
                                // see the same value.
                                SharedPreferencesUtil.putString(getActivity(), "unread_message_count_key", gson.toJson(messageCount));
                                EventBus.getDefault().post(new UpdateUnreadMessageCountEvent(messageCount));
                            }

                            // Shows the no-messages text only when the list is empty after this
                            // response; otherwise hides the view and clears its text.
                            if (rlZero != null) {
                                rlZero.setVisibility(data.size() != 0 ? View.GONE : View.VISIBLE);
                                if (rlZero.getVisibility() == View.VISIBLE) {
                                    rlZero.setText(R.string.no_sysmessage);
                                } else {
                                    rlZero.setText("");
                                }
                            }
                        } else if (resultReplies.getErrorCode() == -4) {
                            // Error code -4 clears the stored sign-in and posts a sign-change
                            // event instead of touching the list.
                            BaseUtil.clearSignedInfo(getActivity());
                            EventBus.getDefault().post(new SignChangedEvent(true, null));
                        } else {
                            // Any other error code shows the result's error text, or a fixed
                            // fallback text when that is empty.
                            if (TextUtils.isEmpty(resultReplies.getErrors())) {
                                showToast("获取列表失败");
                            } else {
                                showToast(resultReplies.getErrors());
                            }
                        }
                    }
                } catch (NeedRetryException e) {
                    // 需要显示重试按钮
                    showRetryView(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failure: shows the retry view and ends the loading and refreshing state
                // before rolling back page.
                showRetryView(true);
                inLoading = false;
                onSwipeRefreshComplete();
                // Undoes the increment made for a load-more, e.g. page 4 back to 3, so the next
                // attempt asks for the same page; a full reload keeps page at 1.
                if (more) {
                    page--;
                }
                error.printStackTrace();
                hideProgress();
                showToast(getLoadDataError(error));
            }
        });
    }

    /**
     * Adapter over the fragment's data list; row views are recycled through a SysMessageViewHolder
     * kept as the view tag.
     */
    class SysMessageAdapter extends BaseAdapter {

        /**
         * The initial empty list is replaced by the constructor argument, so the adapter reads the
         * caller's list directly.
         */
        private List<SysMessage> list = new ArrayList<>();

        public SysMessageAdapter(List<SysMessage> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids change when rows are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SysMessageViewHolder messageViewHolder = null;
            // A new row is inflated and its holder created and attached only when there is no view
            // to recycle; a recycled view reuses the holder from its tag.
            if (convertView == null) {
                messageViewHolder = new SysMessageViewHolder(getActivity(), userDisplayImageOptions, imageLoader, onGotoUserInfoClickListener);
                convertView = View.inflate(getActivity(), R.layout.list_item_message, null);
                messageViewHolder.findViews(convertView, metrics);
                convertView.setTag(messageViewHolder);
            } else {
                if (convertView.getTag() instanceof SysMessageViewHolder) {
                    messageViewHolder = (SysMessageViewHolder) convertView.getTag();
                }
            }

            Object object = getItem(position);
            SysMessage msg = (SysMessage) object;
            // Every bind passes two fresh click spans: one opens comic detail and the other
            // content list detail, for the widget that was clicked.
            messageViewHolder.update(msg, signInUser, imageLoader, comicCoverDisplayImageOptions, metrics, new ComicClickableSpan() {

                @Override
                public void onClick(View widget) {
                    gotoComicDetail(widget);
                }
            }, new ComicClickableSpan() {

                @Override
                public void onClick(View widget) {
                    gotoContentListDetail(widget);
                }
            }, communityDisplayImageOptions);
            return convertView;
        }
    }

}
