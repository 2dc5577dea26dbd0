/*
 * Serializable holder for two integer settings, show_read_of and maximum_show_times, each read and
 * written only through its plain getter and setter; both default to 0.
 */
package com.cy.android.model;

import java.io.Serializable;

public class ReadComicAdSetting implements Serializable{
	private int show_read_of;
	private int maximum_show_times;
	public int getShow_read_of() {
		return show_read_of;
	}
	public void setShow_read_of(int show_read_of) {
		this.show_read_of = show_read_of;
	}
	public int getMaximum_show_times() {
		return maximum_show_times;
	}
	public void setMaximum_show_times(int maximum_show_times) {
		this.maximum_show_times = maximum_show_times;
	}
	
	
}
