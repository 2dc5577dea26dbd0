/*
 * Reports a directional move to a position, success for a position, or an error.
 */
package com.cy.android.view;

public interface Callback {

    void moveToPosition(boolean forward,int selectPosition);
    void onSuccess(int selectPosition);
    void  onError();

}
