package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ads shown at the end of a comic volume, with the third-party SDK order to fall back on
 * when there are none.
 */
public class ResultSectionAd extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Advertisement> ads; // 广告列表
	/**
	 * Used only when ads is empty, in the listed order.
	 */
	private List<Integer> ad_client_sdk_rank; // 广告SDK排名顺序

	public List<Advertisement> getAds() {
		return ads;
	}

	public List<Integer> getAd_client_sdk_rank() {
		return ad_client_sdk_rank;
	}
}
