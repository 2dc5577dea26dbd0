/*
 * Marker type with no fields, so its class alone carries the information.
 */
package com.cy.android.event;

public class AfterAddMultiFavoritesEvent {
}
