package com.cy.android.model;

import java.io.Serializable;

/**
 * Common part of every server response: "error_code" (0 on success; other values such as -4 for
 * a user who is not signed in are checked by the callers) and "errors", the message shown to the
 * user when a request fails. Response models extend this class and add their own payload.
 */
public class ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field names are the JSON keys and differ from the getter names. Rename a field only together
	 * with the server.
	 */
	private int error_code; // 错误码，0为成功
	private String errors; // 错误信息

	public int getErrorCode() {
		return error_code;
	}

	public String getErrors() {
		return errors;
	}
}
