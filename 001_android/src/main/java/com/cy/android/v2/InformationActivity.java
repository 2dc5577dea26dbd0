/*
 * Shows a single InformationFragment that fills R.id.content, passing the launching intent's
 * extras as its arguments, and reports resume and pause to MobclickAgent.
 */
package com.cy.android.v2;

import android.os.Bundle;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.InformationFragment;
import com.cy.android.R;
import com.umeng.analytics.MobclickAgent;

public class InformationActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        updateByNightMode(getWindow().getDecorView());

        if (getIntent() != null){
            gotoFragment(getIntent().getExtras());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    private void gotoFragment(Bundle bundle) {
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of the change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,
                fragment, "information_fragment").commitAllowingStateLoss();
    }
}
