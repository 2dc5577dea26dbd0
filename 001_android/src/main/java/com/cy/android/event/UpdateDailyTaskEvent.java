/*
 * Holds one unfinished count; the -1 field default is always overwritten, because the only
 * constructor sets it.
 */
package com.cy.android.event;

/**
 * 把每日任务的未完成数量传出去
 * 
 */
public class UpdateDailyTaskEvent {
	private int unfinished = -1;

	public UpdateDailyTaskEvent(int unfinished) {
		this.unfinished = unfinished;
	}

	public int getUnfinished() {
		return unfinished;
	}

	public void setUnfinished(int unfinished) {
		this.unfinished = unfinished;
	}
}
