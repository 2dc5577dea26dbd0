/*
 * Wraps a list of Group objects in the field my_groups, keeping the reference passed in rather
 * than a copy.
 */
package com.cy.android.event;

import com.cy.android.model.Group;

import java.util.List;

public class AfterGetMyGroupsEvent {
    private List<Group> my_groups;

    public AfterGetMyGroupsEvent(List<Group> groups) {
        this.my_groups = groups;
    }

    public List<Group> getMy_groups() {
        return my_groups;
    }

    public void setMy_groups(List<Group> my_groups) {
        this.my_groups = my_groups;
    }
}
