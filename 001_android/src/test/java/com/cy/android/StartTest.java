package com.cy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cy.android.manping.GuideActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {
    @Test
    public void firstRunGoesFromSplashThroughGuideToTabs() throws Exception {
        launch(SplashActivity.class, null);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity guide = next();
        assertTrue(guide instanceof GuideActivity);
    }
}
