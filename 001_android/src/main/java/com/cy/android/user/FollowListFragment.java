/*
 * Shows a paged list of users who follow, or are followed by, the user whose id comes in the
 * fragment arguments, and lets the signed-in reader follow or unfollow each row. onActivityCreated
 * reads the signed-in account and starts page 1 through initLoadData; later pages come through
 * loadMore. Both end in load, which fetches one page from RequestManager and replaces or extends
 * the shared data list that the adapter draws. The inherited page and inLoading fields track the
 * request in flight. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, and on the reader's own list it posts each page's total as a count event.
 */
package com.cy.android.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.cy.android.ListBaseFragment;
import com.cy.android.R;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateFollowersCountEvent;
import com.cy.android.event.UpdateFollowingsCountEvent;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.User;
import com.cy.android.model.Users;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowListFragment extends ListBaseFragment {
	/**
	 * Built over the same data list instance, so load only has to change data and call
	 * notifyDataSetChanged.
	 */
	private SubjectListAdapter listAdapter;
	private ListView listView;
	/**
	 * Id of the user whose follow list is shown; 0 when the fragment has no arguments.
	 */
	private int id;
	private List<User> data ;
	/**
	 * Current account, or null when signed out; replaced on sign-in change events, and used both
	 * for request credentials and to hide the follow button on the reader's own row.
	 */
	private User signInUser;
	private int type;//0:followers 1:followings
	private LinearLayout.LayoutParams avatarLayoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The list must exist before the adapter is built, because the adapter keeps this exact
		// reference.
		data = new ArrayList<User>();
		listAdapter = new SubjectListAdapter(getActivity(), data);

		// Missing arguments fall back to id 0 and type 0, the followers list.
		id = getArguments() == null ? 0 : getArguments().getInt("id");
		type = getArguments() == null ? 0 : getArguments().getInt("type");

		// Computed once here and reused by every row's avatar.
		avatarLayoutParams = LayoutParamsSizeUtil.getInstance(metrics).getFollowListAvatarLayoutParams();
		// Registered for the fragment's whole life, not just its view, and paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list_no_title_bar, container, false);
		
		initZeroView(v);
		initListView(v);
		initProgressLayout(v);
		
		return v;
	}

	private void initListView(View v) {
		listView = (ListView) v.findViewById(R.id.listview);
		listView.setOnScrollListener(speedScrollListener);
		listView.setOnItemClickListener(onGotoUserInfoItemClickListener);
		listView.setAdapter(listAdapter);

		swipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_refresh_widget);
		// Pull to refresh restarts from page 1 rather than loading more.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initLoadData();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		signInUser = AccountUtil.getSignInUser(getActivity());
		updateZeroBg(isUserOther(), type);

		// page stays 0 only until initLoadData sets it to 1, so a recreated view does not refetch
		// after a load has started or finished.
		if(!inLoading && page == 0) {
			initLoadData();
		}
	}

	
	/**
	 * True when signed out or when the list belongs to someone else; for example a signed-in id of
	 * 5 with id 5 gives false, meaning the list is the reader's own.
	 */
	private boolean isUserOther() {
		return signInUser == null || signInUser.getId() != id;
	}

	/**
	 * Resets to page 1 and loads without the more flag, so the response replaces data; a
	 * signed-out reader sends user id 0 and an empty token.
	 */
	private void initLoadData() {
		page = 1;
		if(signInUser == null) {
			load(false, 0, "");
		} else {
			load(false, signInUser.getId(), signInUser.getToken());
		}
	}

	@Override
	public void onDestroyView() {
		// Pending requests for the activity are cancelled when the view goes away, and clearing
		// inLoading lets onActivityCreated start a new load if the view comes back.
		inLoading  = false;
		RequestManager.cancelAll(getActivity());
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Only empties the list; the adapter still holds the same, now empty, reference.
		if(data != null) {
			data.clear();
		}
	}

	/**
	 * A sign-in or sign-out changes both the credentials sent and each row's follow state, so the
	 * list reloads from page 1.
	 */
	public void onEvent(SignChangedEvent event) {
		signInUser = event.getUser();
		updateZeroBg(signInUser == null, type);
		initLoadData();
	}
	
	/**
	 * Chooses the empty-list text: for another user's list, type 0 gives no_follower_to_other and
	 * type 1 other_no_follower; for the reader's own, type 1 gives me_no_follower, and any other
	 * type keeps no_follower_to_me. The text is set only when rlZero already exists.
	 */
	public void updateZeroBg(boolean user_other, int type){
		int resId = R.string.no_follower_to_me;
		if(user_other){
			if(type == 0){
				resId = R.string.no_follower_to_other;
			}else if(type == 1){
				resId = R.string.other_no_follower;
			}
		}else{
			if(type == 0){
				resId = R.string.no_follower_to_me;
			}else if(type == 1){
				resId = R.string.me_no_follower;
			}
		}
		if(rlZero != null){
			rlZero.setText(resId);
		}
	}
	
	/**
	 * Fetches one page for this list; more bumps page first, so a load-more after page 2 requests
	 * page 3. user_id and user_token identify the reader, not the listed user, and inLoading stays
	 * true until one of the two callbacks runs.
	 */
	private void load(final boolean more, int user_id, String user_token){
		if(more){
			page++;
		}
		
		showProgress(R.string.loading);
		inLoading = true;
		RequestManager.fetchFollowers(getActivity(), type, id, user_id, user_token, page , new Response.Listener<Users>(){
			@Override
			public void onResponse(Users users) {
				inLoading = false;
				onSwipeRefreshComplete();
				if(data == null || listAdapter == null){
					return;
				}
				
				// A null body counts as a failed load: with rows already shown it becomes a toast,
				// otherwise a hint in place of the list.
				if(users == null){
					if(listAdapter.getCount() > 0){
						hideProgress();
						showToast(R.string.load_failed_empty);
					}else{
						showHint(R.string.load_failed_empty);
					}
					return;
				}
				hideProgress();
				
				// Only the reader's own list reports totals: type 1 posts a followings count and
				// type 0 a followers count.
				if(!isUserOther()){
					if(type == 1){
						EventBus.getDefault().post(new UpdateFollowingsCountEvent(users.getTotal()));
					}else if(type == 0){
						EventBus.getDefault().post(new UpdateFollowersCountEvent(users.getTotal()));
					}
				}
			
				List<User> result = users.getUsers();
				if(result != null){
					// An empty page sets pageNoData; a first-page load clears old rows before
					// appending, while a load-more appends after the rows already shown.
					pageNoData = result.size() == 0;
					
					if(!more){
						data.clear();
					}
					data.addAll(data.size(), result);
					listAdapter.notifyDataSetChanged();
				}
				// The empty view shows only when no rows remain after this response.
				if(rlZero != null){
					rlZero.setVisibility(data.size() == 0? View.VISIBLE : View.GONE);
				}
			}
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				inLoading = false;
				onSwipeRefreshComplete();
				
				// Undoing the increment lets the next load-more ask for the same page again; a
				// failed request for page 3 leaves page at 2.
				if(more){
					page--;
				}
				error.printStackTrace();
				String error_string = getLoadDataError(error);
				// Same split as the null-body case: a toast over existing rows, otherwise the
				// empty view is hidden and the error fills the list area.
				if(listAdapter != null && listAdapter.getCount() > 0){
					hideProgress();
					showToast(error_string);
				}else{
					rlZero.setVisibility(View.GONE);
					showHint(error_string);
				}
			}
			
		});
	}

	//关注按钮点击
	View.OnClickListener onClickListener = new View.OnClickListener(){

		// Shared by every row's follow button; the row's User comes from the button tag set in
		// updateButton, and a signed-out reader is sent to sign in instead.
		@Override
		public void onClick(View v) {
			final FragmentActivity activity = getActivity();
			if(activity == null){ return; }
			
			if(signInUser == null){
				GotoUtil.gotoSignIn(activity);
			}else{
				Object object = v.getTag();
				if(object == null){
					return;
				}
				final User user = (User)object;
				// The current follow state picks the action: a followed user gets an unfollow
				// request, anyone else a follow request.
				if(user.hasFollowing()){
					//取关
					UmengUtil.UserOtherRemoveFollowClick(activity);
					
					RequestManager.postRemoveFollow(activity, user.getId(), signInUser.getId(), signInUser.getToken(), new Response.Listener<ErrorCode>() {
						@Override
						public void onResponse(ErrorCode arg0) {
							if(arg0 != null){
								// Error code 0 is success: the row's state is changed in place and
								// redrawn without reloading the page. Other codes show the
								// server's error text when there is any.
								if(arg0.getErrorCode() == 0){
									showToast("取关成功");
									user.setIs_followed(0);
									listAdapter.notifyDataSetChanged();
								}else{
									if(!TextUtils.isEmpty(arg0.getErrors())){
										showToast(arg0.getErrors());
									}
								}
							}
						
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							e.printStackTrace();
							String str = getRemoveFollowError(e);
							if(!TextUtils.isEmpty(str)){
								showToast(str);
							}
						}
					});
				}else{
					//关注
					UmengUtil.UserOtherAddFollowClick(activity);
					
					RequestManager.postAddFollow(activity, user.getId(), signInUser.getId(), signInUser.getToken(), new Response.Listener<ErrorCode>() {
						@Override
						public void onResponse(ErrorCode arg0) {
							if(arg0 != null){
								if(arg0.getErrorCode() == 0){
									showToast("关注成功");
									
									// On the reader's own followers list a successful follow sets
									// is_faned as well as is_followed; on any other list only
									// is_followed changes.
									if(isFollowersList() && isSignInUser()){
										user.setIs_followed(1);
										user.setIs_faned(1);
									}else{
										user.setIs_followed(1);
									}
									
									listAdapter.notifyDataSetChanged();
								}else{
									if(!TextUtils.isEmpty(arg0.getErrors())){
										showToast(arg0.getErrors());
									}
								}
							}
						
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							e.printStackTrace();
							String str = getAddFollowError(e);
							if(!TextUtils.isEmpty(str)){
								showToast(str);
							}
						}
					});
				}
			}
		}
	}; 
	
	/**
	 * Type 0 is the followers list.
	 */
	private boolean isFollowersList(){
		return type == 0;
	}
	
	private boolean isFolloweingsList() {
		return type == 1;
	}
	
	/**
	 * True only when signed in and the listed user is the reader.
	 */
	private boolean isSignInUser(){
		return signInUser != null && id == signInUser.getId();
	}
	
	/**
	 * Same credential choice as initLoadData, but with more set, so page advances and results are
	 * appended.
	 */
	@Override
	protected void loadMore() {
		super.loadMore();
		if(signInUser == null){
			load(true, 0, "");
		}else{
			load(true, signInUser.getId(), signInUser.getToken());
		}
	}

	/**
	 * Keeps a row's child views so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		ImageView iv;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tvButton;
		ViewGroup viewGroupButton;

		public void findViews(View convertView){
			iv = (ImageView) convertView.findViewById(R.id.image);
			tv1 = (TextView) convertView.findViewById(R.id.text1);
			tv2 = (TextView) convertView.findViewById(R.id.text2);
			tv3 = (TextView) convertView.findViewById(R.id.text3);
			tvButton = (TextView) convertView.findViewById(R.id.button);
			viewGroupButton =  (ViewGroup) convertView.findViewById(R.id.button_layout);
		}
	}

	/**
	 * As an inner class it reads the fragment's signInUser, imageLoader and metrics directly while
	 * drawing rows.
	 */
	class SubjectListAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final List<User> data;

		public SubjectListAdapter(Context context, List<User> list){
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
			// The position serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows inflate and keep their holder in the view tag; recycled rows reuse it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_follow, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.findViews(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			User user = (User) getItem(position);
			// A null entry still clears every field, since a recycled row would otherwise keep
			// showing the previous user.
			if (user == null) {
				viewHolder.tv1.setText("");
				viewHolder.tv2.setText("");
				viewHolder.tv3.setText("");
				viewHolder.viewGroupButton.setVisibility(View.INVISIBLE);
				viewHolder.iv.setImageResource(R.drawable.user_icon);
			} else {
				ViewUtils.updateUserAvatar(viewHolder.iv, avatarLayoutParams, user.getAvatar(), imageLoader, userDisplayImageOptions);
				viewHolder.tv1.setText(user.getNameWithTag(getActivity(), metrics));
				viewHolder.tv2.setText(user.getCounts());
				// An empty note falls back to the user's placeholder note text.
				if(TextUtils.isEmpty(user.getNote())){
					viewHolder.tv3.setText(user.getEmptyNoteText());
				}else{
					viewHolder.tv3.setText(user.getNoteText());
				}
				updateButton(viewHolder, user, signInUser);
			}

			return convertView;
		}
		
		/**
		 * isMe is given id 0 when signed out. A followed user gets grey text and no icon, anyone
		 * else white text with the add-follow icon, and the reader's own row has the button
		 * disabled and invisible.
		 */
		private void updateButton(ViewHolder viewHolder, User user, User currentSignInUser) {
			boolean is_sign_in_user = user.isMe(currentSignInUser == null?0:currentSignInUser.getId());
			viewHolder.viewGroupButton.setEnabled(!is_sign_in_user);
			viewHolder.tvButton.setText(user.getIsFollowerHuman());
			if(user.hasFollowing()){
				viewHolder.viewGroupButton.setBackgroundResource(R.drawable.button_tucao);
				viewHolder.tvButton.setTextColor(0xFF666666);
				viewHolder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else{
				viewHolder.viewGroupButton.setBackgroundResource(R.drawable.button_reading);
				viewHolder.tvButton.setTextColor(getResources().getColor(R.color.white));
				viewHolder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_follow_icon, 0, 0, 0);
			}
			
			viewHolder.viewGroupButton.setVisibility(is_sign_in_user ? View.INVISIBLE : View.VISIBLE);
			// The tag hands this user to onClickListener; it is set on every bind, so a recycled
			// button acts on the user it now shows.
			viewHolder.viewGroupButton.setTag(user);
			viewHolder.viewGroupButton.setOnClickListener(onClickListener);
		}
	}

	/**
	 * A title tap scrolls back to the top; back calls the hosting activity, which the cast
	 * requires to be a FollowActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title:
				if(listView != null){
					listView.smoothScrollToPosition(0);
				}
				break;
			case R.id.back: {
				((FollowActivity)getActivity()).back();
			}
			break;
			default:
				break;
		}
	}
}
