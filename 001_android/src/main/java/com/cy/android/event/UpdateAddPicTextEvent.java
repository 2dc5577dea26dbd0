/*
 * Carries two counts, one already added and one still allowed, as a mutable event; both start at
 * zero until the constructor sets them.
 */
package com.cy.android.event;

public class UpdateAddPicTextEvent {
	int added_count = 0;// 已添加数量
	int remain_count = 0;// 可添加数量

	public UpdateAddPicTextEvent(int added_count, int remain_count) {
		this.added_count = added_count;
		this.remain_count = remain_count;
	}

	public int getAdded_count() {
		return added_count;
	}

	public void setAdded_count(int added_count) {
		this.added_count = added_count;
	}

	public int getRemain_count() {
		return remain_count;
	}

	public void setRemain_count(int remain_count) {
		this.remain_count = remain_count;
	}
}
