/*
 * Marker type that defines no fields or methods.
 */
package com.cy.android.event;

public class RefreshWelfaresEvent {
}
