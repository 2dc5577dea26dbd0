/*
 * Reading-layout hints: a cut flag that starts true, three heights h, h1 and h2, and a
 * double_image flag that starts false, each with plain accessors and no checks.
 */
package com.cy.android.model;

public class BaseRead {
	private boolean cut = true;
	private int h1;
	private int h2;
	private boolean double_image = false;

	private int h;

	public void setCut(boolean cut) {
		this.cut = cut;
	}

	public boolean isCut() {
		return cut;
	}

	public int getH1() {
		return h1;
	}

	public void setH1(int h1) {
		this.h1 = h1;
	}

	public int getH2() {
		return h2;
	}

	public void setH2(int h2) {
		this.h2 = h2;
	}

	public boolean isDouble_image() {
		return double_image;
	}

	public void setDouble_image(boolean double_image) {
		this.double_image = double_image;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

}
