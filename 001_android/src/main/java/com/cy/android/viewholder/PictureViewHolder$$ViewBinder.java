/*
 * Connects the ten view fields of PictureViewHolder to the views with matching ids under a source
 * view, and clears them again. bind looks up each id through the ButterKnife Finder as a required
 * view, then casts it to the field's type. unbind sets the same ten fields to null.
 * PictureViewHolder.findView reaches this class through ButterKnife.bind.
 */
package com.cy.android.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.cy.android.R;

public class PictureViewHolder$$ViewBinder<T extends com.cy.android.viewholder.PictureViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		
		View view;
		
		// The description string names the target field, so a missing or wrongly typed view is
		// reported against that field.
		view = (View) finder.findRequiredView(source, R.id.imageview, "field 'ivPicture'");
		target.ivPicture = finder.castView(view, R.id.imageview, "field 'ivPicture'");
		
		view = (View) finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
		target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'");
		target.tvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'tvLikeCount'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_comic_name, "field 'tvComicName'");
		target.tvComicName = finder.castView(view, R.id.tv_comic_name, "field 'tvComicName'");
		
		view = (View) finder.findRequiredView(source, R.id.iv_user, "field 'ivuser'");
		target.ivuser = finder.castView(view, R.id.iv_user, "field 'ivuser'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
		target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
		
		view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
		target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_datetime, "field 'tvDatetime'");
		target.tvDatetime = finder.castView(view, R.id.tv_datetime, "field 'tvDatetime'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_picture_type, "field 'tvPictureType'");
		target.tvPictureType = finder.castView(view, R.id.tv_picture_type, "field 'tvPictureType'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_picture_comment, "field 'tvPictureComment'");
		target.tvPictureComment = finder.castView(view, R.id.tv_picture_comment, "field 'tvPictureComment'");
	}

	@Override
	public void unbind(T target) {
		
		// Releases exactly the fields that bind assigned, so the holder keeps no views from its
		// row.
		target.ivPicture = null;
		target.ivLike = null;
		target.tvLikeCount = null;
		target.tvComicName = null;
		target.ivuser = null;
		target.tvUserName = null;
		target.ivBack = null;
		target.tvDatetime = null;
		target.tvPictureType = null;
		target.tvPictureComment = null;
	}

}
