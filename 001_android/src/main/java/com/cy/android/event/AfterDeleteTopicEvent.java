/*
 * Describes a deleted topic by id, optionally with its topic type, comic id and game id; the
 * one-argument constructor leaves those three at 0.
 */
package com.cy.android.event;

public class AfterDeleteTopicEvent {
    private int id;
    private int comic_id;
    private int topicType;
    private int game_id;

    public AfterDeleteTopicEvent(int id) {
        this.id = id;
    }

    /**
     * Parameter order is id, topicType, comic_id, game_id, which differs from the field
     * declaration order; all four are ints, so a mix-up still compiles.
     */
    public AfterDeleteTopicEvent(int id, int topicType, int comic_id, int game_id) {
        this.id = id;
        this.comic_id = comic_id;
        this.topicType = topicType;
        this.game_id = game_id;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }
}
