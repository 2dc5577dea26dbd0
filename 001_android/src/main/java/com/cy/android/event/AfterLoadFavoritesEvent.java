/*
 * Marker type whose class is the only data it carries.
 */
package com.cy.android.event;

public class AfterLoadFavoritesEvent {

}
