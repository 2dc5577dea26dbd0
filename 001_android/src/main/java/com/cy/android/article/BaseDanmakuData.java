/*
 * Read-only view of one danmaku: avatar, text, color, user, show time and type.
 */
package com.cy.android.article;

public interface BaseDanmakuData {

	String getUserAvater();

	String getDanmaText();

	int getDanmaColor();

	int getUserId();

	float getDanmaShowTime();

	/**
	 * 弹幕的类型
	 * 
	 * @return
	 */
	int getDanmaType();
}
