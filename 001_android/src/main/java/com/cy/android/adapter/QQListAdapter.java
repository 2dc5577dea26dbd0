/*
 * Binds a list of QQGroup entries to rows that show an icon, a title and a subtitle. getView
 * reuses row views through a ViewHolder kept as the view's tag. It loads each icon through
 * ViewUtils, using the image loader and display options passed to the constructor.
 */
package com.cy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.model.QQGroup;
import com.cy.android.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QQListAdapter extends BaseAdapter {

	private final List<QQGroup> data;
	private final LayoutInflater inflater;

	public QQListAdapter(Context context, List<QQGroup> data,
			ImageLoader imageLoader, DisplayImageOptions userDisplayImageOptions) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.userDisplayImageOptions = userDisplayImageOptions;
	}

	private ImageLoader imageLoader;// 图片下载类
	private DisplayImageOptions userDisplayImageOptions;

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
		// The position doubles as the id, so an id follows a row's place in the list, not its
		// group.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no view is offered for reuse. Its child views are looked up
		// once and cached in the tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_app, parent,
					false);
			holder = new ViewHolder();
			holder.findViews(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		QQGroup object = (QQGroup) getItem(position);
		// A null entry clears every field, so a reused row does not keep the previous item's text
		// or image.
		if (object == null) {
			holder.tvTitle.setText("");
			holder.tvText.setText("");
			ViewUtils.clearImage(holder.ivIcon);
		} else {
			ViewUtils.updateGroupList(holder.ivIcon, object.getGroup_icon(),
					imageLoader, userDisplayImageOptions);
			// getStrongString turns a null title or subtitle into an empty string before it
			// reaches setText.
			holder.tvTitle.setText(AdapterUtil
					.getStrongString(object.getTitle()));
			holder.tvText.setText(AdapterUtil.getStrongString(object
					.getSubtitle()));
		}
		return convertView;
	}

	/**
	 * Holds the three child views of one row; findViews must run on the inflated row before any
	 * field is read.
	 */
	static class ViewHolder {

		TextView tvTitle, tvText;
		ImageView ivIcon;

		public void findViews(View convertView) {
			tvTitle = (TextView) convertView.findViewById(R.id.title);
			tvText = (TextView) convertView.findViewById(R.id.text);
			ivIcon = (ImageView) convertView.findViewById(R.id.icon);
		}

	}

}
