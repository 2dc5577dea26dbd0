/*
 * Activity with no content of its own; onCreate only runs the base setup.
 */
package com.cy.android;

import android.os.Bundle;

public class EmptyActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
