package com.cy.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cy.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 175;
  public static final String VERSION_NAME = "2.1.3";
  public static final String HTTP_API_URL = "http://api.video-host.example";
  public static final String HTTP_ACCOUNT_AIZHUIZHUI_URL = "http://account.reader-app.example";
  public static final String HTTP_AIZHUIZHUI_URL = "http://203.0.113.10:3002";
  public static final String HTTP_AQ_AIZHUIZHUI_URL = "http://aq.reader-app.example";
  public static final boolean IS_BAIDU_CHANNEL = true;
  public static final String SETTING_STRING = "设置";
  public static final String ZZ_GAME_URL = "http://api-game.games-host.example/";
  public static final boolean SUPPORT_WEIXIN = true;
}
