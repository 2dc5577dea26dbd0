/*
 * Callback with three hooks for an image load: preparing, success and failure.
 */
package com.cy.android.view;

public interface LoadImageCallback {
    public void onSuccess();

    public void onFailed();

    public void onPrepare();
}
