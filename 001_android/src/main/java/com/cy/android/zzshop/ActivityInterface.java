/*
 * Lets a host activity handle back navigation requested by a fragment.
 */
package com.cy.android.zzshop;

public interface ActivityInterface {
    void back();
}
