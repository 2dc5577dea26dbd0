package com.cy.android.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 实现这个interface，要处理对应 的点击事件
 * 
 * 
 */
public interface ReadControl {
	/**
	 * Implementations receive the raw touch event here, with no filtering done before the call.
	 */
	void dispatch(MotionEvent event);//分发select事件
	void toggleDouble(View view);//切换单页、双页显示
	void showToastFromRead(int resId);//显示提示信息
	void closeMenu();//关闭menu
}
