/*
 * Holds three cover strings, w360, w640 and w800, each with a plain getter and setter and no
 * fallback between them.
 */
package com.cy.android.model;

import java.io.Serializable;

public class CoverSize implements Serializable {
	private String w360;
	private String w640;
	private String w800;

	public String getW360() {
		return w360;
	}

	public void setW360(String w360) {
		this.w360 = w360;
	}

	public String getW640() {
		return w640;
	}

	public void setW640(String w640) {
		this.w640 = w640;
	}

	public String getW800() {
		return w800;
	}

	public void setW800(String w800) {
		this.w800 = w800;
	}

}
