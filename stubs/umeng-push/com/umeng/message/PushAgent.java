/* Stand-in for the Umeng push SDK's PushAgent (not served by any registry): records what the app
 * asks (start, enable, intent service class, aliases) and answers from settings; no network.
 * Settings: registered (-Dstubs.umeng-push.registered, default true: the device counts as
 * registered), aliasResult (-Dstubs.umeng-push.aliasResult, default true: addAlias succeeds). */
package com.umeng.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushAgent {

    public static boolean registered = Boolean.parseBoolean(
            System.getProperty("stubs.umeng-push.registered", "true"));
    public static boolean aliasResult = Boolean.parseBoolean(
            System.getProperty("stubs.umeng-push.aliasResult", "true"));

    public static String resourcePackageName;
    public static Class<?> pushIntentServiceClass;
    public static boolean appStarted;
    public static boolean enabled;
    /** Each addAlias call as {alias, type}. */
    public static final List<String[]> aliases = new ArrayList<String[]>();

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void onAppStart() {
        appStarted = true;
    }

    public void enable() {
        enabled = true;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean addAlias(String alias, String type) {
        synchronized (aliases) {
            aliases.add(new String[]{alias, type});
        }
        return aliasResult;
    }
}
