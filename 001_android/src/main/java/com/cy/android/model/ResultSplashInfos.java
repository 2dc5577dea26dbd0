/*
 * Holds a list of SplashInfo entries from the greendao package on top of ErrorCode; the list is
 * null until setSplash_screens is called.
 */
package com.cy.android.model;

import com.cy.android.greendao.SplashInfo;

import java.util.List;

public class ResultSplashInfos extends ErrorCode{

    /**
     * 闪屏实体类  List
     */
    private List<SplashInfo> splash_screens;

    public List<SplashInfo> getSplash_screens() {
        return splash_screens;
    }

    public void setSplash_screens(List<SplashInfo> splash_screens) {
        this.splash_screens = splash_screens;
    }

}
