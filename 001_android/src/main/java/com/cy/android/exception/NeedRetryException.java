/*
 * Checked exception with no members of its own; only its type carries meaning.
 */
package com.cy.android.exception;

public class NeedRetryException extends Exception {
}
