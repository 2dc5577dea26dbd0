package com.cy.android;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts MyComicPagerFragment. The "tab" extra (0 recent, 1 downloads, 2 favourites) reaches the
 * fragment through its arguments; with no extras at all the fragment opens on downloads.
 */
public class MyComicActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);

        MyComicPagerFragment fragment = new MyComicPagerFragment();
        // getExtras() is null when the intent carries none; the fragment then gets no arguments.
        fragment.setArguments(getIntent().getExtras());
        // replace, not add, so a recreated activity still holds a single fragment;
        // commitAllowingStateLoss does not throw once state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "my_comic").commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause for the analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void back() {
        finish();
    }
}
