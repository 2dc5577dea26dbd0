package com.cy.android.greendao;

/**
 * One topic search keyword stored in the TOPIC_SEARCH_HISTORY table.
 */
public class TopicSearchHistory {
	/**
	 * Null until the row is inserted; the DAO then sets the generated key.
	 */
	private Long id;
	private String history;

	public TopicSearchHistory() {
	}

	public TopicSearchHistory(Long id, String history) {
		this.id = id;
		this.history = history;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

}
