package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics with the total count (the older list API; ResultTopics is the newer one).
 */
public class Topics extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Topic> topics; // 帖子列表
	/**
	 * Total on the server, not topics.size().
	 */
	private int total; // 帖子总数

	public List<Topic> getTopics() {
		return topics;
	}

	public int getTotal() {
		return total;
	}
}
