/* Stand-in for the Umeng push SDK's UmengBaseIntentService (not served by any registry): a plain
 * Service that hands every Intent it is started with to onMessage(Context, Intent), on the main
 * thread, then stops itself. A push is delivered by starting the app's subclass with an Intent
 * whose String extra "body" holds the message JSON (the extra the app's onMessage reads). */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengBaseIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void onMessage(Context context, Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
