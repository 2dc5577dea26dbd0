/*
 * Holds a list of PrivacySetting entries on top of ErrorCode; the getter and setter pass the list
 * reference through as is, with no copying.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class ResultPrivacySetting extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<PrivacySetting> settings;

	public List<PrivacySetting> getSettings() {
		return settings;
	}

	public void setSettings(List<PrivacySetting> settings) {
		this.settings = settings;
	}

}
