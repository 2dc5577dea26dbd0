/*
 * Holds two ThemeItem values for one row of a two-column list; it is not Serializable, and either
 * item stays null until set.
 */
package com.cy.android.model;

/**
 * ListView双列数据
 */
public class ThemeItemTwo {
    private ThemeItem themeItem1;
    private ThemeItem themeItem2;

    public ThemeItem getThemeItem1() {
        return themeItem1;
    }

    public void setThemeItem1(ThemeItem themeItem1) {
        this.themeItem1 = themeItem1;
    }

    public ThemeItem getThemeItem2() {
        return themeItem2;
    }

    public void setThemeItem2(ThemeItem themeItem2) {
        this.themeItem2 = themeItem2;
    }
}
