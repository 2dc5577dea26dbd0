/*
 * Declares an empty class with no fields or behavior.
 */
package com.cy.android.viewholder;

public class ManPingViewHolder {

}
