/*
 * Carries a list of Comic objects together with a content list id, both fixed at construction and
 * exposed only through getters.
 */
package com.cy.android.event;

import com.cy.android.model.Comic;

import java.util.List;

public class AddComicFromContentListEvent {
    private List<Comic> list;
    private int content_list_id;

    public AddComicFromContentListEvent(List<Comic> list, int id) {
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
