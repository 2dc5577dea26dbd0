package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's system messages, with the total count.
 */
public class ResultSysMessage extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<SysMessage> messages; // 系统消息列表
	/**
	 * Count of all system messages, which can exceed this page.
	 */
	private int total; // 消息总数

	public List<SysMessage> getMessages() {
		return messages;
	}

	public int getTotal() {
		return total;
	}
}
