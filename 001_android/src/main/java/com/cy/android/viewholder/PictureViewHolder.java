/*
 * Holds the views of one picture row, filled by ButterKnife from the @Bind ids through findView,
 * and resets their text and images. findView must run before update or clear, since both use the
 * bound fields.
 */
package com.cy.android.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cy.android.R;
import com.cy.android.util.ViewUtils;

public class PictureViewHolder {

	@Bind(R.id.tv_like_count)
	TextView tvLikeCount;

	@Bind(R.id.tv_comic_name)
	TextView tvComicName;

	@Bind(R.id.tv_user_name)
	TextView tvUserName;
	
	@Bind(R.id.tv_datetime)
	TextView tvDatetime;
	
	@Bind(R.id.tv_picture_type)
	TextView tvPictureType;

	@Bind(R.id.tv_picture_comment)
	TextView tvPictureComment;
	
	@Bind(R.id.imageview)
	ImageView ivPicture;
	
	@Bind(R.id.iv_like)
	ImageView ivLike;

	@Bind(R.id.iv_user)
	ImageView ivuser;

	@Bind(R.id.iv_back)
	ImageView ivBack;

	public PictureViewHolder() {

	}

	public void findView(View convert_view) {

		ButterKnife.bind(this, convert_view);
	}
	
	/**
	 * Blanks the like count, date, comment and user name; the comic name, type and images keep
	 * their content.
	 */
	public void update(){

		tvLikeCount.setText("");
		tvDatetime.setText("");
		tvLikeCount.setText("");
		tvPictureComment.setText("");
		tvUserName.setText("");
	}
	
	/**
	 * Empties all six text views and clears the four images through ViewUtils, so a reused row
	 * shows nothing from before.
	 */
	public void clear() {

		tvLikeCount.setText("");
		tvDatetime.setText("");
		tvComicName.setText("");
		tvPictureComment.setText("");
		tvUserName.setText("");
		tvPictureType.setText("");
		
		ViewUtils.clearComicCover(ivBack);
		ViewUtils.clearComicCover(ivLike);
		ViewUtils.clearComicCover(ivPicture);
		ViewUtils.clearComicCover(ivuser);
	}
}
