/*
 * Holds a ContentList together with an integer favourite flag on top of ErrorCode, and offers a
 * boolean view of that flag.
 */
package com.cy.android.model;

import java.io.Serializable;

public class ResultContentList extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;
    private ContentList content_list;
    /**
     * Defaults to 0 when it is never set.
     */
    private int is_favorite = 0;// 1 表示已收藏

    /**
     * True only when the flag is exactly 1. Values such as 0, 2 or -1 all give false.
     */
    public boolean isFavorited() {
        return is_favorite == 1;
    }

    public ContentList getContent_list() {
        return content_list;
    }

    public void setContent_list(ContentList content_list) {
        this.content_list = content_list;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }
}
