/*
 * A Serializable ErrorCode subtype that declares no members of its own.
 */
package com.cy.android.statistics;

import com.cy.android.model.ErrorCode;

import java.io.Serializable;

public class ResultUploadLog extends ErrorCode implements Serializable {

}
