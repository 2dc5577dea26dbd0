/*
 * Shows the signed-in user's like messages as a paged list with pull-to-refresh, loading at the
 * end of the list and tap-through navigation. onActivityCreated reads the account and asks for
 * page 1. Refresh and retry restart paging through load(), and reaching the end of the list calls
 * loadMore(). All of these end in load(more, ...), which sends a single fetchUpMessagesV3 request.
 * The response replaces or extends the data list that the inner adapter reads directly, while
 * page, inLoading and pageNoData keep one request in flight and stop paging after an empty page.
 */
package com.cy.android.manping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.ListBaseFragment;
import com.cy.android.R;
import com.cy.android.TopicActivity;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.exception.NeedRetryException;
import com.cy.android.model.ReplyV3;
import com.cy.android.model.ResultRepliesV3;
import com.cy.android.model.User;
import com.cy.android.model.Welfare;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.UriUtil;
import com.cy.android.view.CustomSwipeToRefresh;
import com.cy.android.viewholder.LikeViewHolder;
import com.cy.android.welfare.WelfareImageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LikeMessageFragment extends ListBaseFragment{
	
	private ImageView ivLeft;
	private ListView listView;
	private LikeMessageAdapter LikeMessageAdapter;
	/**
	 * Token and user id of the signed-in account, set in onActivityCreated; they stay null and 0
	 * when no user is signed in.
	 */
	private String token;
	private int user_id;
	/**
	 * Backing rows for the adapter; the list is cleared and refilled in place and never
	 * reassigned, so the adapter always reads the current rows.
	 */
	private List<ReplyV3> data = new ArrayList<ReplyV3>();
	protected User signInUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LikeMessageAdapter = new LikeMessageAdapter();
	}
	
	private void load(){
		// Without an account, refresh and retry return here, and onSwipeRefreshComplete is not
		// called on this path.
		if(this.user_id==0||TextUtils.isEmpty(this.token))
			return;
		// Restarting at page 1 and clearing pageNoData lets scroll loading resume after an earlier
		// empty page, and load(false, ...) replaces the rows instead of appending to them.
		page = 1;
		pageNoData=false;
		load(false,user_id,token);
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
		View v = inflater.inflate(R.layout.like_message_layout, container,false);
		super.initProgressLayout(v);
		listView = (ListView) v.findViewById(R.id.listview);
		swipeRefreshLayout = (CustomSwipeToRefresh) v.findViewById(R.id.swipe_refresh_widget);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				load();
			}
		});
		listView.setAdapter(LikeMessageAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ReplyV3 msg = data.get(position);
				if(msg!=null){
					Intent intent = null;
					Bundle b = new Bundle();
					// Types 1, 4, 5 and 6 open the topic, 2 the welfare image, 3 the content list
					// and 7 the article URL; any other type, or a missing target object, does
					// nothing.
					int type = msg.getContent_type();
					switch (type) {
					// A liked topic or comment opens the topic it belongs to.
					case 1:
					case 4:
					case 5:
					case 6:
						if (msg.getTopic() != null) {
							intent = new Intent(getActivity(), TopicActivity.class);
							b.putSerializable("topic", msg.getTopic());
							b.putSerializable("comic", msg.getTopic().getComic_info());
							intent.putExtras(b);
							startActivity(intent);
						}
						break;
					case 2:
						Welfare welfare = msg.getWelfare();
						if(welfare!=null){
							intent = new Intent(getActivity(),WelfareImageActivity.class);
							intent.putExtra("welfare", welfare);
							startActivity(intent);
						}
						break;
					case 3:
						// The content list travels on the clicked row's tag into
						// gotoContentListDetail, which receives only the view and the user.
						view.setTag(msg.getContent_list());
						gotoContentListDetail(view, signInUser);
						break;
					case 7:
						if(msg.getArticle()!=null){
							UriUtil.openUrl(getActivity(), msg.getArticle().getArticle_url());
						}
						break;
					default:
						break;
					}
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Paging starts only when the list overflows the screen and its last row is
				// visible: 20 rows with 8 visible and last visible position 19 calls loadMore,
				// while 5 rows that all fit never do.
				if(totalItemCount>visibleItemCount){
					if(view.getLastVisiblePosition()>=totalItemCount-1){
						// onScroll fires repeatedly, so inLoading blocks duplicate requests and
						// pageNoData stops requests after an empty page.
						if(!inLoading&&!pageNoData){
							loadMore();
						}
					}
				}
			}
		});
		listView.setDividerHeight(dipToPixels(8));
		initZeroView(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		signInUser=AccountUtil.getSignInUser(getActivity());
		if(this.signInUser!=null){
			this.user_id=this.signInUser.getId();
			this.token=this.signInUser.getToken();
		}
		// page 0 marks a fragment that has never loaded, so recreating the view later does not
		// fetch again; unlike load(), this path sends the request even when no account was found.
		if(!inLoading&&page==0){
			page++;
			load(false,this.user_id,this.token);
		}
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		load(true,this.user_id,this.token);
	}

	private void initView(View v) {
		ivLeft = (ImageView) v.findViewById(R.id.back);
		tvTitle = (TextView) v.findViewById(R.id.title);
		tvTitleRight = (TextView) v.findViewById(R.id.title_bar_right_button);
		tvTitle.setText("赞消息列表");
	}
	
	private void load(final boolean more,int user_id,String token){
		// The page moves forward before the request so that it names the page being fetched. On
		// failure the error listener steps it back: 2 becomes 3 for the request and returns to 2,
		// so the next scroll asks for page 3 again.
		if(more)
			page++;
		inLoading=true;
		showProgress(R.string.loading);
		RequestManagerV3.fetchUpMessagesV3(getActivity(), user_id, token,page, new Response.Listener<ResultRepliesV3>() {
			
			@Override
			public void onResponse(ResultRepliesV3 resultReplies) {
				try {
					inLoading=false;
					onSwipeRefreshComplete();
					hideProgress();
					// Throwing here jumps to the catch below, which shows the retry view instead
					// of handling the result.
					if(data==null&&LikeMessageAdapter==null)
						throw new NeedRetryException();
					showRetryView(false);
					
					// A null result keeps the existing rows and only shows a toast; with no rows
					// it shows a hint instead.
					if(resultReplies==null){
						if(LikeMessageAdapter.getCount()>0){
							hideProgress();
							showToast(R.string.load_failed_empty);
						}else{
							showHint(R.string.load_failed_empty);
						}
					}else{
						//操作成功
						if(resultReplies.getErrorCode()==0){
						
							List<ReplyV3> messages = resultReplies.getMessages();
							// A null or empty page sets pageNoData so scrolling stops asking for
							// more. An empty first page still clears the list and shows the zero
							// view.
							if(messages == null){
								pageNoData = true;
							}else{
								if(messages.size()==0){
									pageNoData = true;
								}
								if(!more)
									data.clear();
								data.addAll(data.size(), messages);
								LikeMessageAdapter.notifyDataSetChanged();
								// The zero view is visible with the no-likes text only while data
								// is empty; otherwise its text is cleared.
								if(rlZero!=null){
									rlZero.setVisibility(data.size()==0?View.VISIBLE:View.GONE);
									if(rlZero.getVisibility()==View.VISIBLE){
										rlZero.setText(R.string.no_like);
									}else{
										rlZero.setText("");
									}
								}
							}
						}else if(resultReplies.getErrorCode()==-4){//用户未登录
							// Code -4 clears the stored sign-in and posts SignChangedEvent,
							// leaving the list as it is.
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
	
	
	class LikeMessageAdapter extends BaseAdapter {

		public LikeMessageAdapter() {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LikeViewHolder vh = null;
			// A row is inflated and its LikeViewHolder stored in the tag only once; recycled rows
			// reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.like_item_five, null);
				vh = new LikeViewHolder(LikeMessageFragment.this.getActivity(),LikeMessageFragment.this.userDisplayImageOptions,LikeMessageFragment.this.imageLoader,metrics);
				vh.findViews(convertView, metrics);
				convertView.setTag(vh);
			} else {
				vh = (LikeViewHolder) convertView.getTag();
			}
			ReplyV3 msg = data.get(position);
			
			// New spans are built on each bind: the first opens comic details and the second opens
			// content-list details from the clicked view.
			vh.update(msg, new ComicClickableSpan(){
				@Override
				public void onClick(View widget) {
					gotoComicDetail(widget);
				}
			}, new ComicClickableSpan(){
				@Override
				public void onClick(View widget) {
					gotoContentListDetail(widget);
				}
			}, comicCoverDisplayImageOptions,communityDisplayImageOptions);
			
			
			return convertView;
		}

	}

}
