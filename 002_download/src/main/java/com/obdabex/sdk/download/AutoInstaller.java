package com.obdabex.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdabex.sdk.core.util.Logger2;

import java.util.HashSet;
import java.util.Set;

/**
 * 自动打开：登记的应用安装完成后立即启动它
 */
public class AutoInstaller extends BroadcastReceiver {
    /**
     * Lives as long as the process and stays registered, so it holds the application context.
     */
    private static AutoInstaller instance;
    private final Context context;
    private final Set<String> packages = new HashSet<String>();

    private AutoInstaller(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public static synchronized AutoInstaller getInstance(Context context) {
        // Synchronized so only one receiver is ever registered.
        if (instance == null) instance = new AutoInstaller(context.getApplicationContext());
        return instance;
    }

    public synchronized void install(String pkg) {
        packages.add(pkg);
    }

    @Override
    public synchronized void onReceive(Context c, Intent intent) {
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        // Removal means each registration opens the app once. Later installs are ignored until
        // registered again. A null package matches nothing.
        if (packages.remove(pkg)) {
            // Null when the package has no launcher activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
            Logger2.log("AutoInstaller open " + pkg + " " + launch);
            if (launch != null) {
                // Needed to start an activity from a non-activity context.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
