/*
 * Shows another user's favorite comics in a grid, with results fetched page by page through
 * RequestManager.fetchOtherFavoriteV2 and the signed-in user's id and token when one exists. Every
 * fetch goes through the private load(more, showDialog, id), which moves the inherited page
 * counter and later fills the shared data list that RankingAdapter reads. onActivityCreated starts
 * the first fetch only when nothing is loading and page is still 0; swipe refresh, retry and
 * loadMore start the later ones. Response handling updates the parent tab title, the zero-state
 * text, or a retry view, depending on the error code.
 */
package com.cy.android;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.exception.NeedRetryException;
import com.cy.android.model.Comic;
import com.cy.android.model.Comics;
import com.cy.android.model.User;
import com.cy.android.user.UserOtherFragment;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteOtherFragment extends ListBaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * String resource shown in rlZero when a successful load leaves the list empty.
	 */
	private final int ZERO_BG_RES_ID = R.string.no_favourite_to_other;
	/**
	 * The same list instance is handed to RankingAdapter, so the response handler changes it in
	 * place and then calls notifyDataSetChanged.
	 */
	private List<Comic> data;
	private RankingAdapter mAdapter;
	private GridView pullToRefreshGridView;
	/**
	 * Cover width and height in pixels, computed once in onCreate from the screen width.
	 */
	private int size;
	private int sizeH;
	private int margin;
	private int marginLeft;
	private int marginMiddle;
	private int marginRight;
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams layoutParamsGridLeft;
	private LinearLayout.LayoutParams layoutParamsGridRight;
	private LinearLayout.LayoutParams layoutParamsGridMiddle;
	/**
	 * User whose favorites are listed, read from the "id" argument; it is -1 when the fragment has
	 * no arguments.
	 */
	private int other_user_id;
	/**
	 * May be null, and then the request sends empty user_id and token strings.
	 */
	private User signInUser;

	/**
	 * Caches the child lookups of one grid cell so that recycled views skip findViewById.
	 */
	static class ViewHolder {
		public ImageView iv;
		public TextView tvName;
		public TextView tvTag;
		public ImageView ivTagImage;

		public void findViews(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.name);
			tvTag = (TextView) convertView.findViewById(R.id.tag);
			iv = (ImageView) convertView.findViewById(R.id.image);

		}
	}

	class RankingAdapter extends BaseAdapter {

		private final List<Comic> data;
		private final LayoutInflater inflater;

		public RankingAdapter(Context context, List<Comic> data) {
			this.data = data;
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
			return position;
		}

		/**
		 * Views are recycled, so every call sets the cover params, both text margins and gravity,
		 * and the text and image again, so nothing from a cell's previous position is left behind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_other_favorite_comic, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.findViews(convertView);
				viewHolder.iv.setLayoutParams(layoutParams);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final Comic comic = (Comic) getItem(position);

			// position % 3 picks the slot: 0 is left, 2 is right, anything else is middle. For
			// example, position 7 gives 1, so the cell gets the middle params and a 6dp text
			// margin.
			if (position % 3 == 0) {
				viewHolder.iv.setLayoutParams(layoutParamsGridLeft);
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.tvName
						.getLayoutParams();
				layoutParams1.leftMargin = marginLeft;
				layoutParams1.gravity = Gravity.LEFT;
				viewHolder.tvName.setLayoutParams(layoutParams1);

				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.tvTag
						.getLayoutParams();
				layoutParams2.leftMargin = marginLeft;
				layoutParams2.gravity = Gravity.LEFT;
				viewHolder.tvTag.setLayoutParams(layoutParams2);

			} else if (position % 3 == 2) {
				viewHolder.iv.setLayoutParams(layoutParamsGridRight);

				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.tvName
						.getLayoutParams();
				layoutParams1.gravity = Gravity.LEFT;
				layoutParams1.leftMargin = marginRight;
				viewHolder.tvName.setLayoutParams(layoutParams1);

				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.tvTag
						.getLayoutParams();
				layoutParams2.leftMargin = marginRight;
				layoutParams2.gravity = Gravity.LEFT;
				viewHolder.tvTag.setLayoutParams(layoutParams2);
			} else {
				viewHolder.iv.setLayoutParams(layoutParamsGridMiddle);

				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.tvName
						.getLayoutParams();
				layoutParams1.gravity = Gravity.LEFT;
				layoutParams1.leftMargin = marginMiddle;
				viewHolder.tvName.setLayoutParams(layoutParams1);

				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.tvTag
						.getLayoutParams();
				layoutParams2.leftMargin = marginMiddle;
				layoutParams2.gravity = Gravity.LEFT;
				viewHolder.tvTag.setLayoutParams(layoutParams2);
			}

			// A null entry clears the cell instead of leaving a recycled comic's name and cover.
			if (comic == null) {
				viewHolder.tvName.setText("");
				viewHolder.tvTag.setText("");
				viewHolder.iv.setImageDrawable(null);
			} else {
				updateComicName(viewHolder.tvName, comic.getName(),
						comic.getFinished());
				updateComicNewVolume(viewHolder.tvTag, comic);
				// The cover URL is requested for the screen width, and the shared imageLoader
				// loads it with rounded display options.
				ViewUtils.updateComicCover(viewHolder.iv,
						ImageUrlUtil.getComicCoverImage(
								getComicCover(comic), metrics.widthPixels),
						imageLoader, roundedDisplayImageOptions);
			}
			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = new ArrayList<Comic>();
		mAdapter = new RankingAdapter(getActivity(), data);

		// Three equal columns after 40dp of total spacing. For example, 1080px wide at density 3
		// gives (1080 - 120) / 3 = 320px, and sizeH = 320 * 4 / 3 = 426 after integer division.
		size = (int) ((metrics.widthPixels - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, metrics)) / 3);
		sizeH = size * 4 / 3;
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, metrics);
		marginLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
		marginMiddle = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
		marginRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, metrics);

		// One LayoutParams per slot: only the left one has a leftMargin and only the right one has
		// a rightMargin (4dp each), so the outer cells are inset from the grid edges.
		layoutParams = new LinearLayout.LayoutParams(size, sizeH);
		layoutParamsGridLeft = new LinearLayout.LayoutParams(size, sizeH);
		layoutParamsGridLeft.leftMargin = margin;
		layoutParamsGridMiddle = new LinearLayout.LayoutParams(size, sizeH);
		layoutParamsGridRight = new LinearLayout.LayoutParams(size, sizeH);
		layoutParamsGridRight.rightMargin = margin;

		other_user_id = getArguments() == null ? -1 : getArguments().getInt(
				"id");
	}

	/**
	 * Full reload from page 1. more is false, so a successful response replaces data instead of
	 * appending to it.
	 */
	private void load() {
		page = 1;
		load(false, data.size() <= 0, other_user_id);
	}

	@Override
	protected void onRetryClick(View view) {
		super.onRetryClick(view);
		load();
	}

	@Override
	protected boolean isFirstPage() {
		return page == 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_favorite,
				container, false);
		pullToRefreshGridView = (GridView) v
				.findViewById(R.id.favorite_gridview);
		pullToRefreshGridView.setSelector(new ColorDrawable(0));
		pullToRefreshGridView.setOnScrollListener(this);
		pullToRefreshGridView.setOnItemClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load();
			}
		});
		initProgressLayout(v);

		initZeroView(v);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pullToRefreshGridView.setAdapter(mAdapter);
		viewGroupProgress.setVisibility(View.GONE);

		signInUser = AccountUtil.getSignInUser(getActivity());
		// When a load is running or page has already moved past 0 (for example, when the view is
		// recreated), only the zero-state text is refreshed. Otherwise page goes from 0 to 1 and
		// the first fetch starts.
		if (inLoading || page != 0) {
			rlZero.setVisibility(data.size() > 0 ? View.INVISIBLE : View.VISIBLE);
			if (rlZero.getVisibility() == View.VISIBLE) {
				rlZero.setText(ZERO_BG_RES_ID);
			} else {
				rlZero.setText("");
			}
		} else {
			page++;
			load(false, data.size() <= 0, other_user_id);
		}
	}

	@Override
	public void onDestroyView() {
		// Clearing inLoading and cancelling the activity's requests keeps later loads from being
		// blocked after the view is gone.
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
	 * more = true advances page before the request. The error listener undoes that step, so a
	 * failed page 3 returns page to 2 and the next loadMore asks for page 3 again.
	 */
	private void load(boolean more, boolean showDialog, int other_user_id) {
		if (more) {
			page++;
		}

		showProgress(R.string.loading);
		inLoading = true;
		String user_id = "";
		String token = "";

		if (signInUser != null) {
			user_id = String.valueOf(signInUser.getId());
			token = signInUser.getToken();
		}

		RequestManager.fetchOtherFavoriteV2(getActivity(), String.valueOf(other_user_id),
				page, user_id, token, new Response.Listener<Comics>() {
					@Override
					public void onResponse(Comics comics) {
						try {
							inLoading = false;
							onSwipeRefreshComplete();
							hideProgress();
							// Missing state goes to the NeedRetryException catch, which shows the
							// retry view instead of rendering.
							if (data == null || mAdapter == null) {
								throw new NeedRetryException();
							}

							showRetryView(false);

							// A null body is reported as a toast when items are already shown, and
							// as a hint when the grid is empty.
							if (comics == null) {
								if (mAdapter.getCount() > 0) {
									hideProgress();
									showToast(R.string.load_failed_empty);
								} else {
									showHint(R.string.load_failed_empty);
								}
							} else {
								if (comics.getErrorCode() == 0) {
									// The total favorite count is pushed to tab 0 of the parent
									// only when the parent is a UserOtherFragment.
									Fragment fragment = getParentFragment();
									if (fragment != null && fragment instanceof UserOtherFragment) {
										((UserOtherFragment) fragment).updateTabName(0,
												getFavoriteCountContent(comics.getTotal()));
									}
									List<Comic> result = comics.getComics();
									if (result != null) {
										// An empty page sets pageNoData. The list is still cleared
										// when more is false, so a refresh that returns nothing
										// shows the zero state.
										if (result.size() == 0) {
											pageNoData = true;
										}
										if (!more) {
											data.clear();
										}

										// Appends the page after the existing items.
										data.addAll(data.size(), result);
										mAdapter.notifyDataSetChanged();

										if (rlZero != null) {
											rlZero.setVisibility(data.size() > 0 ? View.INVISIBLE : View.VISIBLE);
											if (rlZero.getVisibility() == View.VISIBLE) {
												rlZero.setText(ZERO_BG_RES_ID);
											} else {
												rlZero.setText("");
											}
										}
									}
								} else if (comics.getErrorCode() == 10002) {
									// The two privacy error codes replace the zero-state text with
									// a privacy message and leave the current list as it is.
									if (rlZero != null) {
										rlZero.setVisibility(View.VISIBLE);
										rlZero.setText(R.string.full_user_privacy);
									}
								} else if (comics.getErrorCode() == 10001) {
									if (rlZero != null) {
										rlZero.setVisibility(View.VISIBLE);
										rlZero.setText(R.string.each_other_user_privacy);
									}
								} else {
									// Any other error code shows the server's error text as a
									// toast, or an empty toast when there is none.
									if (TextUtils.isEmpty(comics.getErrors())) {
										showToast("");
									} else {
										showToast(comics.getErrors());
									}
								}
							}
						} catch (NeedRetryException exception) {
							showRetryView(true);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						inLoading = false;
						showRetryView(true);
						if (rlZero != null) {
							rlZero.setVisibility(View.GONE);
						}
						onSwipeRefreshComplete();
						// Undoes the page++ made for a load-more request.
						if (more) {
							page--;
						}
						error.printStackTrace();
						hideProgress();
						showToast(getLoadDataError(error));
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Comic comic = (Comic) parent.getItemAtPosition(position);
		// Records the click with source code 19 before opening the comic detail screen.
		UmengUtilV3.comicDetailSourceStatistic(getActivity(), 19);
		gotoComicDetail(comic);
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Requests the next page without the dialog flag, appending to the data already shown.
		load(true, false, other_user_id);
	}

}
