/*
 * Shows the signed-in user's messages with pull-to-refresh and paged loading, and clears the
 * stored unread count once messages arrive. onCreate builds the data list and hands that same list
 * to MessageAdapter. onActivityCreated asks for page 1, refresh and retry restart at page 1, and
 * loadMore asks for the next page. Each of these paths ends in load(more, ...), whose
 * fetchAllMessagesV3 callbacks reset the loading state, merge rows into data, write counts to
 * shared preferences and post events.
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
import com.cy.android.model.Reply;
import com.cy.android.model.ResultReplies;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.view.CustomSwipeToRefresh;
import com.cy.android.viewholder.MessageViewHolder;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 * 
 */
public class MessageFragment extends ListBaseFragment {
	private List<Reply> data;
	private MessageAdapter messageAdapter;
	private ListView listView;
	private int user_id;
	private User signInUser;
	private String token;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter receives this same list object, so clear and addAll below change what it
		// shows without setting the adapter again.
		data = new ArrayList<Reply>();
		messageAdapter = new MessageAdapter(data);
	}
	
	private void load(){
		// This restart runs even with no account, sending user id 0 and a null token.
		pageNoData=false;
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
		return page==1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.message_layout, container, false);
		super.initProgressLayout(v);
		swipeRefreshLayout = (CustomSwipeToRefresh) v.findViewById(R.id.swipe_refresh_widget);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				load();
			}
		});
		
		listView = (ListView) v.findViewById(R.id.listview);
		listView.setAdapter(messageAdapter);
		// The fragment itself is passed as the scroll listener, so scroll-triggered paging comes
		// from its inherited scroll callbacks.
		listView.setOnScrollListener(this);
		listView.setDividerHeight(dipToPixels(8));
		initZeroView(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		signInUser = AccountUtil.getSignInUser(getActivity());
		if (this.signInUser != null) {
			this.user_id = this.signInUser.getId();
			this.token = this.signInUser.getToken();
		}
		// page 0 means nothing has loaded yet, so a recreated view does not fetch again after the
		// first load.
		if (!inLoading && page == 0) {
			page++;
			load(false, this.user_id, this.token);
		}
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		load(true, this.user_id, this.token);
	}
	
	private void load(final boolean more,int user_id,
			String token){
		// The page moves forward before the request and the error listener steps it back, so a
		// failed load-more asks for the same page next time.
		if(more)
			page++;
		inLoading=true;
		showProgress(R.string.loading);
		RequestManagerV3.fetchAllMessagesV3(getActivity(), user_id,
				token, page, new Response.Listener<ResultReplies>() {

					@Override
					public void onResponse(ResultReplies resultReplies) {
						try {
							inLoading=false;
							onSwipeRefreshComplete();
							hideProgress();
							// A missing list or adapter goes straight to the retry view through
							// the catch below.
							if(data==null||messageAdapter==null)
								throw new NeedRetryException();
							showRetryView(false);
							
							if(resultReplies==null){
								if(messageAdapter.getCount()>0){
									hideProgress();
									showToast(R.string.load_failed_empty);
								}else{
									showHint(R.string.load_failed_empty);
								}
							}else{
								//操作成功
								if(resultReplies.getErrorCode()==0){
									// The total is stored on every successful page before the
									// messages are checked, so an empty or null page still updates
									// it.
									SharedPreferencesUtil.putInt(getActivity(), "my_messages_count_key", resultReplies.getTotal());
									List<Reply> messages = resultReplies.getMessages();
									if(messages == null){
										pageNoData = true;
									}else{
										// An empty page sets pageNoData, yet on a first-page load
										// it still clears the old rows.
										if(messages.size()==0){
											pageNoData = true;
										}
										if(!more)
											data.clear();
										data.addAll(data.size(), messages);									
										messageAdapter.notifyDataSetChanged();
										
										// Any non-null page marks everything read. The stored
										// MessageCount gets unread 0, is saved back as JSON and is
										// broadcast in UpdateUnreadMessageCountEvent, and this
										// also happens for load-more pages.
										MessageCount messageCount = SharedPreferencesUtil.getMessageCount(getActivity());
										messageCount.setUnread(0);
										Gson gson = new Gson();
										SharedPreferencesUtil.putString(getActivity(), "unread_message_count_key",
												gson.toJson(messageCount));
										EventBus.getDefault().post(
												new UpdateUnreadMessageCountEvent(messageCount));
									}	
									
									// Unlike the like list, the zero view is updated even when
									// messages is null, and it shows the no-message text only
									// while data is empty.
									if(rlZero!=null){
										rlZero.setVisibility(data.size()==0?View.VISIBLE:View.GONE);
										if(rlZero.getVisibility()==View.VISIBLE){
											rlZero.setText(R.string.no_message);
										}else{
											rlZero.setText("");
										}
									}
									
								}else if(resultReplies.getErrorCode()==-4){//用户未登录
									// Code -4 clears the stored sign-in and posts
									// SignChangedEvent; other codes show the server's error text
									// in a toast, or a fixed fallback when that text is empty.
									BaseUtil.clearSignedInfo(getActivity());
									EventBus.getDefault().post(new SignChangedEvent(true,null));
								}else{
									if(TextUtils.isEmpty(resultReplies.getErrors())){
										showToast("获取列表失败");
									}else{
										showToast(resultReplies.getErrors());
									}
								}
							}
						} catch (NeedRetryException e) {
							showRetryView(true);
						}catch (Exception e) {
							e.printStackTrace();
						} 
					}
				},new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						showRetryView(true);
						inLoading=false;
						onSwipeRefreshComplete();
						if(more)
							page--;
						arg0.printStackTrace();
						hideProgress();
						showToast(getLoadDataError(arg0));
					}
				});
	}
	
	class MessageAdapter extends BaseAdapter {
		
		/**
		 * The empty starting list is replaced in the constructor by the fragment's data list.
		 */
		private List<Reply> list = new ArrayList<Reply>();
		
		public MessageAdapter(List<Reply> list) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MessageViewHolder messageViewHolder ;
			if (convertView == null) {
				// The holder is built and stored in the tag once per new row, together with the
				// user-info click listener, and recycled rows reuse it.
				messageViewHolder = new MessageViewHolder(MessageFragment.this.getActivity(),MessageFragment.this.userDisplayImageOptions,MessageFragment.this.imageLoader,onGotoUserInfoClickListener);
				convertView = View.inflate(getActivity(), R.layout.list_item_message, null);
				messageViewHolder.findViews(convertView,metrics);
				convertView.setTag(messageViewHolder);
			} else {
				messageViewHolder = (MessageViewHolder) convertView.getTag();
			}
			
			Object object = getItem(position);
			Reply msg = (Reply) object;
			
			if(messageViewHolder!=null){
				// Each bind passes the signed-in user and new spans that open comic or
				// content-list details.
				messageViewHolder.update(msg, MessageFragment.this.signInUser, MessageFragment.this.imageLoader,MessageFragment.this.comicCoverDisplayImageOptions,MessageFragment.this.metrics,new ComicClickableSpan(){
					@Override
					public void onClick(View widget) {
						gotoComicDetail(widget);
					}
				}, new ComicClickableSpan(){
					@Override
					public void onClick(View widget) {
						gotoContentListDetail(widget);
					}
				},communityDisplayImageOptions);
			}
			return convertView;
		}

	}
}
