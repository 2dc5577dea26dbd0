/*
 * Carries a list of Comic objects and a content list id, keeping the list reference it is given
 * and offering no setters.
 */
package com.cy.android.event;

import com.cy.android.model.Comic;

import java.util.List;

public class RemoveComicFromContentListEvent {
    private List<Comic> list;
    private int content_list_id;

    public RemoveComicFromContentListEvent(List<Comic> list, int id) {
        this.list = list;
        this.content_list_id = id;


    }

    public List<Comic> getList() {
        return list;
    }

    public int getContent_list_id() {
        return content_list_id;


    }
}
