package com.cy.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.StubServer;

/**
 * The app's start, run the way its host runs it (see README): the launcher activity from the
 * manifest under Robolectric against the server stand-in, its clock run on, each activity the
 * app starts brought up in turn, and what each screen shows printed (and drawn to
 * target/screens/). Run with -Dstart.seconds=N to let the clock run longer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(0).useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        // The device has free storage (the host reports none unless told).
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is read from the manifest's launch intent, not named here.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The default is 8 seconds. The loop runs steps 0 to 8, which is nine one-second steps.
        int seconds = Integer.getInteger("start.seconds", 8);
        for (int step = 0; step <= seconds; step++) {
            show(activity, step);
            // The guide waits for the user. Without this the run would stay on it.
            if (activity instanceof com.cy.android.manping.GuideActivity) finishGuide(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Each step takes one started intent off the queue. Others started in the same second
            // wait for later steps.
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent without a component names no class to build, so it is skipped.
            if (next != null && next.getComponent() != null) {
                System.out.println("-> starts " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                show(activity, step);
            }
        }
        System.out.println("server saw " + server.requests.size() + " requests: " + server.requests);
        server.stop();
    }

    /** The user pages to the guide's last page and taps it. */
    private static void finishGuide(Activity guide) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        // Setting the page without smooth scrolling makes it current at once. The idle then lets
        // its view be made.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("   (the user pages to the guide's last page and taps it)");
        // Guide pages are tagged with their index, so the last is found by count - 1.
        pager.findViewWithTag(pager.getAdapter().getCount() - 1).performClick();
    }

    /**
     * This holds the last screen printed. A screen whose text has not changed is neither printed
     * nor drawn again.
     */
    private static String last = "";

    private static void show(Activity activity, int second) throws Exception {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        String screen = activity.getClass().getSimpleName() + ": " + text;
        if (screen.equals(last)) return;
        last = screen;
        System.out.println("[" + second + " s] " + screen);
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view is 0×0, and Bitmap.createBitmap rejects a zero size.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Files are named by second and class, for example "3-FragmentTabs.png".
            try (FileOutputStream out = new FileOutputStream(new File(dir, second + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view's whole subtree is skipped, so only what is on screen is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
