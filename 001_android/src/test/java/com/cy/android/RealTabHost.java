package com.cy.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost as a device has it: Robolectric's default shadow keeps tabs in a list of
 * its own (no indicator views in the TabWidget, getTabWidget() looked up through the activity),
 * which the app's TabHost screens (my messages, my comics) cannot run on. This shadow replaces
 * it and implements nothing, so the framework's TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Its tab specs, likewise: the framework's, which make the tabs' indicator views. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
