package com.cy.android.pingfen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Main-thread end of the blurred ("模糊") header background: VagueUtil blurs the avatar on a worker
 * thread and sends the result here, and this handler puts it on the view set with setMohuView.
 * Message 0 carries the blurred bitmap in obj; message 1 means there is nothing to blur and the
 * view gets the plain header colour. The view is held weakly, so a pending message does not keep
 * a closed screen alive; messages that arrive after it is gone are dropped.
 */
public class MoHuHandler extends Handler {

    /** Plain header colour, the same the user header uses when nobody is signed in. */
    private static final int DEFAULT_BG_COLOR = 0xff99cb4b;

    private WeakReference<View> mohuViewReference;

    public MoHuHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
        super(Looper.getMainLooper());
    }

    public void setMohuView(View view) {
        // Passing null drops the target; messages still pending are then ignored.
        mohuViewReference = view == null ? null : new WeakReference<View>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        View view = mohuViewReference == null ? null : mohuViewReference.get();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                // A recycled bitmap cannot be drawn, so it falls back to the plain colour like
                // message 1.
                if (msg.obj instanceof Bitmap && !((Bitmap) msg.obj).isRecycled()) {
                    view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), (Bitmap) msg.obj));
                } else {
                    view.setBackgroundColor(DEFAULT_BG_COLOR);
                }
                break;
            case 1:
                view.setBackgroundColor(DEFAULT_BG_COLOR);
                break;
            default:
                break;
        }
    }
}
