/*
 * Fills the content area with a sign-in screen when no account is stored and with the settings
 * screen otherwise, and swaps between them whenever a sign-in change event arrives. It registers
 * with EventBus in onCreate and unregisters in onDestroy, so events reach it for its whole life.
 */
package com.cy.android.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.User;
import com.cy.android.settings.SettingFragment;
import com.cy.android.util.AccountUtil;

import de.greenrobot.event.EventBus;

public class MyTabFramgent extends BaseFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		v = inflater.inflate(R.layout.activity_placeholder, container, false); 
		
		// The screen is chosen from the stored account each time the view is built.
		User user = AccountUtil.getSignInUser(getActivity());
		if (user == null) {
			SignInFragment signInFragment = new SignInFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("fromActivity", false);
			signInFragment.setArguments(bundle);
			// The signin and my_account tags name the current screen in the activity's fragment
			// manager; commitAllowingStateLoss lets the swap go through even after the activity
			// has saved its state.
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, signInFragment, "signin").commitAllowingStateLoss();
		} else {
			SettingFragment settingFragment = new SettingFragment();
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, settingFragment, "my_account").commitAllowingStateLoss();
		}
		
		return v;
	}
	
/**
 * Same choice as onCreateView, but driven by the event's user, where null means signed out.
 */
public void onEvent(SignChangedEvent event){
		
		User user = event.getUser();
		if( user == null ){
			SignInFragment signInFragment = new SignInFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("fromActivity", false);
			signInFragment.setArguments(bundle);
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, signInFragment, "signin").commitAllowingStateLoss();
		}else{
			SettingFragment settingFragment = new SettingFragment();
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, settingFragment, "my_account").commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
