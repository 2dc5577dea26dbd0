/*
 * Response that adds two lists of the same BlackHouseInfo type, one under level_info and one under
 * reason_info; both are null unless set.
 */
package com.cy.android.model;

import java.util.List;

public class ResultBlackHouseInfo extends ErrorCode {
    private List<BlackHouseInfo> level_info;
    private List<BlackHouseInfo> reason_info;

    public List<BlackHouseInfo> getLevel_info() {
        return level_info;
    }

    public void setLevel_info(List<BlackHouseInfo> level_info) {
        this.level_info = level_info;
    }

    public List<BlackHouseInfo> getReason_info() {
        return reason_info;
    }

    public void setReason_info(List<BlackHouseInfo> reason_info) {
        this.reason_info = reason_info;
    }
}
