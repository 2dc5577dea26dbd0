/*
 * Shows either a sign-in child fragment or the signed-in user fragment in user_center_content,
 * chosen by whether AccountUtil reports a signed-in user. signChanged re-runs that choice and
 * reloads favorites by user id, or by device id after sign-out.
 */
package com.cy.android.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;

public class UserCenterFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any views already in the container are removed before inflating. Inflation passes false,
        // so the fragment manager attaches the view.
        if(container.getChildCount() > 0){
            container.removeAllViews();
        }
        return inflater.inflate(R.layout.fragment_usercenter, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void updateFragment() {
        User user = AccountUtil.getSignInUser(getActivity());
        if (user == null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("signin");
            // The tag lookup stops the same child from being re-added. A child under the other tag
            // is swapped out by replace. commitAllowingStateLoss lets the swap run even after
            // state has been saved.
            if (fragment == null) {
                getChildFragmentManager().beginTransaction().replace(R.id.user_center_content, SignInFragment.newInstance(), "signin").commitAllowingStateLoss();
            }
        } else {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("signedin");
            if (fragment == null) {
                // This fragment's own arguments are passed on to the signed-in child.
                getChildFragmentManager().beginTransaction().replace(R.id.user_center_content, UserFragment.newInstance(getArguments()), "signedin").commitAllowingStateLoss();
            }
        }
    }


    public void signChanged(int user_id, String token) {
        updateFragment();
        // A non-zero user id means signed in, so favorites load by user id with an empty device
        // id. Zero means signed out, so they load by device id, and loading is skipped if there is
        // none.
        if (user_id != 0) {//已登陆
            getMyFavorites(user_id, "", token);
        } else {
            String device_id = AccountUtil.getDeviceId(getActivity());//退出也需要更新收藏
            if (!TextUtils.isEmpty(device_id)) {
                getMyFavorites(0, device_id, token);
            }
        }

    }


}
