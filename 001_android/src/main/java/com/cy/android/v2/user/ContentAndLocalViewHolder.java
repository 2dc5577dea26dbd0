/*
 * Binds one list row holding two category entries, the content list and local reading, by wrapping
 * each child view in its own CategoryViewHolder. Both entries get a fixed title and line settings
 * once, at construction. After that, only the content-list entry is refreshed, through
 * updateContentListCount.
 */
package com.cy.android.v2.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cy.android.R;
import com.cy.android.model.Category;
import com.cy.android.viewholder.CategoryViewHolder;

public class ContentAndLocalViewHolder extends RecyclerView.ViewHolder {

	CategoryViewHolder contentListViewHolder;
	CategoryViewHolder localReadViewHolder;

	public ContentAndLocalViewHolder(View itemView) {
		super(itemView);
		findView(itemView);

	}

	private void findView(View v) {
		contentListViewHolder = new CategoryViewHolder();
		contentListViewHolder.findByView(v
				.findViewById(R.id.content_list_category));
		contentListViewHolder.setViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		localReadViewHolder = new CategoryViewHolder();
		localReadViewHolder.findByView(v
				.findViewById(R.id.local_read_category));
		localReadViewHolder.setViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		Category category = new Category();
		category.setName("漫画专辑");
		contentListViewHolder.updateView(category);

		category = new Category();
		category.setName("本地阅读");
		localReadViewHolder.updateView(category);

		contentListViewHolder.showLine(true);
		localReadViewHolder.showBottomLinst(false);
	}

	/**
	 * Only the content-list entry carries a count. The local-reading entry keeps whatever its
	 * holder was given at construction.
	 */
	public void updateContentListCount(int count) {
		contentListViewHolder.updateCount(count);
	}

}
