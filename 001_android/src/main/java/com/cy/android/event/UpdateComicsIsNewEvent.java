/*
 * Empty marker event: it has no fields, so its type alone is the signal.
 */
package com.cy.android.event;

public class UpdateComicsIsNewEvent {
}
