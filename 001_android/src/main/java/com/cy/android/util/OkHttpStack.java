package com.cy.android.util;

import com.android.volley.toolbox.HurlStack;

/*
 * Http请求模块，沿用 HurlStack 的实现
 */
public class OkHttpStack extends HurlStack {

}
