/*
 * Shows a like-statistics screen for the User passed as the "user" serializable extra. onCreate
 * copies four per-kind like totals into statistic, findView binds the views and the grid adapter,
 * and update fills the header with the day count and overall total as enlarged bold numbers.
 * GridAdapter reads statistic and the same User as the grid draws its cells. Touches on the
 * content panel are consumed, so a tap outside it, or on the close icon, finishes the screen.
 */
package com.cy.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.android.model.User;

public class StatisticLikeActivity extends BaseFragmentActivity implements
View.OnClickListener {
	private GridView gridview;
	/**
	 * Grid order is article comments, topics, comic reviews, images; ViewHold.update labels each
	 * index in that order, and getCount returns this length, so the grid has four cells.
	 */
	private int[] statistic = new int[4];
	private LinearLayout linear_statistic;
	private TextView tvDays, tv_total_like;
	private ImageView iv_close;
	private User User;
	private RecyclerView recyclerView;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.statistic_like_activity);
		setResult(RESULT_CANCELED);
		if (getIntent() != null) {
			User = (User) getIntent().getSerializableExtra("user");
			// Without a user, onCreate returns before findView and update, leaving the views
			// unbound.
			if (User == null) {
				return;
			}
			statistic[0] = User.getA_comment_passive_up_total();
			statistic[1] = User.getTopic_passive_up_total();
			statistic[2] = User.getComic_review_passive_up_total();
			statistic[3] = User.getImg_passive_up_total();
		}
		findView();
		update();
	}

	/**
	 * Only touches that no child view consumed reach here, and each one finishes the activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	private void findView() {
		gridview = (GridView) findViewById(R.id.gridview);
		GridAdapter mAdapter = new GridAdapter();
		gridview.setAdapter(mAdapter);
		linear_statistic = (LinearLayout) findViewById(R.id.linear_statistic);
		// 拦截内容区域的触摸，避免触发整个页面的关闭
		linear_statistic.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		tvDays = (TextView) findViewById(R.id.tv_days);
		tv_total_like = (TextView) findViewById(R.id.tv_total_like);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
	}

	private void update() {
		// The day count sits between the first and last characters, so the spans cover [1,
		// length-1): for use_app_time 25, "第25天" has length 4 and the span [1,3) makes "25" bold
		// at three times the size.
		String num = "第" + User.getUse_app_time() + "天";
		SpannableString spannableString = new SpannableString(num);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(3f);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		spannableString.setSpan(sizeSpan, 1, num.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(styleSpan, 1, num.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvDays.setText(spannableString);
		// Here the number starts the string, so the spans run from 0: 120 likes gives "120赞" and
		// span [0,3), leaving the last character at normal size; the same span objects are reused.
		num = User.getPassive_up_all_total() + "赞";
		spannableString = new SpannableString(num);
		spannableString.setSpan(sizeSpan, 0, num.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(styleSpan, 0, num.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_total_like.setText(spannableString);
		tv_total_like.setTextColor(0xffff6f6f);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_close:
			StatisticLikeActivity.this.finish();
			break;

		default:
			break;
		}
	}

	class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return statistic.length;
		}

		@Override
		public Object getItem(int position) {
			return statistic[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewholder = null;
			// A row is inflated only when the grid has none to recycle. Its height is 116dp
			// converted to pixels, e.g. 232 px at density 2.0, and its ViewHold is stored as the
			// tag so recycled rows skip findViewById.
			if (convertView == null) {
				viewholder = new ViewHold();
				convertView = View.inflate(StatisticLikeActivity.this,
						R.layout.statistic_like_item, null);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue
								.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
										116, getResources().getDisplayMetrics()));
				convertView.setLayoutParams(params);
				viewholder.findView(convertView);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHold) convertView.getTag();
			}
			viewholder.update(position);
			return convertView;
		}

		class ViewHold {
			private TextView tv_like_number;
			private TextView tv_like_type;

			private void findView(View view) {
				tv_like_type = (TextView) view.findViewById(R.id.tv_like_type);
				tv_like_type.setTextColor(0xff888888);
				tv_like_number = (TextView) view
						.findViewById(R.id.tv_like_number);
			}

			public void update(int position) {
				// Same pattern at a smaller scale: 37 likes gives "37赞" with [0,2) bold and
				// doubled.
				String string = statistic[position] + "赞";
				SpannableString spannableString = new SpannableString(string);
				RelativeSizeSpan proportionSpan = new RelativeSizeSpan(2f);
				StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
				spannableString.setSpan(proportionSpan, 0,
						string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(styleSpan, 0, string.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_like_number.setText(spannableString);
				// Each label pairs the user's post count for that kind with its name, e.g.
				// position 0 with 5 article comments reads "5文章评论,收到"; positions follow the order
				// statistic was filled in onCreate.
				switch (position) {
				case 0:
					tv_like_type.setText(User.getA_comment_count() + "文章评论"
							+ ",收到");
					break;
				case 1:
					tv_like_type.setText(User.getTopic_count() + "帖子"
							+ ",收到");
					break;
				case 2:
					tv_like_type.setText(User.getComic_review_count() + "漫评"
							+ ",收到");
					break;
				case 3:
					tv_like_type.setText(User.getImg_count() + "图片"
							+ ",收到");
					break;

				default:
					break;
				}
			}
		}
	}
}
