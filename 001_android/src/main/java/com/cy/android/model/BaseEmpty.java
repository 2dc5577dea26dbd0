/*
 * Abstract base holding a result code; getHumanCode maps 10001 and 10002 to Chinese privacy
 * notices and every other code to an empty string.
 */
package com.cy.android.model;

public abstract class BaseEmpty {
	protected int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getHumanCode() {
		switch (code) {
		case 10001:
			return "用户设置了隐私，互相关注可见|･ω･｀)";
		case 10002:
			return "用户设置了隐私，内容不可见|･ω･｀)";
		default:
			return "";
		}
	}

}
