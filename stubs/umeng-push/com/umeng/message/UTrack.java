/* Stand-in for the Umeng push SDK's UTrack (not served by any registry): keeps the messages the
 * app reports as clicked in a list instead of sending them. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {

    public static final List<UMessage> clicked = new ArrayList<UMessage>();

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
        synchronized (clicked) {
            clicked.add(msg);
        }
    }
}
