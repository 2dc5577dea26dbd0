/*
 * Shows another user's full profile details from the serializable "user" argument. onCreateView
 * inflates the layout and caches the views, and onActivityCreated fills them from the user.
 * Without a user the screen closes itself through the hosting activity.
 */
package com.cy.android.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.model.User;
import com.cy.android.util.ViewUtils;

public class UserOtherDetailFragment extends BaseFragment implements View.OnClickListener {
	private User user;
	private ImageView ivAvatar;
	private TextView tvNote, tvGender, tvBirth, tvName, tvFrom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when there are no arguments or no "user" key.
		user = (User) (getArguments() == null ? null : getArguments().getSerializable("user"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user_other_detail, container, false);
		initTitleView(v, this, null, R.string.title_user_other_detail);
		v.findViewById(R.id.back).setOnClickListener(this);
		// Base-class helper applied to the inflated layout before the views are cached.
		updateByDarkView(v);
		initViews(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no user there is nothing to show, so the host is asked to go back.
		if (user == null) {
			back();
		} else {
			ViewUtils.updateUserAvatarBig(ivAvatar, user.getAvatar(), imageLoader, userOtherDisplayImageOptions);
			tvName.setText(user.getNameWithTag(getActivity(), metrics, 3));
			tvGender.setText(getStrongString(user.getGender()));
			tvBirth.setText(getStrongString(user.getBirthday()));
			tvFrom.setText(getStrongString(user.getFrom()));
			// A null or empty note shows the no_user_note string instead.
			if (TextUtils.isEmpty(user.getNote())) {
				tvNote.setText(R.string.no_user_note);
			} else {
				tvNote.setText(getStrongString(user.getNote()));
			}
		}
	}

	private void initViews(View v) {
		ivAvatar = (ImageView) v.findViewById(R.id.avatar);
		tvName = (TextView) v.findViewById(R.id.nickname);
		tvGender = (TextView) v.findViewById(R.id.gender);
		tvBirth = (TextView) v.findViewById(R.id.birth);
		tvFrom = (TextView) v.findViewById(R.id.from);
		tvNote = (TextView) v.findViewById(R.id.memo);
	}

	/**
	 * Casts the host to UserOtherDetailActivity; skipped when the fragment is detached and
	 * getActivity returns null.
	 */
	private void back() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((UserOtherDetailActivity) activity).back();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		default:
			break;
		}
	}
}
