/*
 * Whenever an intent arrives, runs StatisticsLog.check with the application context on the
 * IntentService worker thread.
 */
package com.cy.android.statistics;

import android.app.IntentService;
import android.content.Intent;

public class DelayService extends IntentService {

    public DelayService() {
        super("DelayService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        StatisticsLog.check(getApplicationContext());
    }
}
