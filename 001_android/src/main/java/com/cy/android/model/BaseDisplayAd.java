/*
 * Contract for displayable ad items: an ad flag, a readable and writable display status, a URL and
 * an impression-tracking list.
 */
package com.cy.android.model;

import java.util.List;

public interface BaseDisplayAd {

	public int getIs_ad();

	public int getDisplay_status();
	public void setDisplay_status(int status);

	public String getUrl();

	public List<String> getImpression_track_url();

}
