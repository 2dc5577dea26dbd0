/*
 * Carries two ints, a comment id and a main floor id, each with a getter and a setter.
 */
package com.cy.android.event;

public class AfterDeleteInsideFloorEvent {
    private int comment_id;
    private int main_floor_id;

    /**
     * Both parameters are ints, so swapping them at a call site still compiles.
     */
    public AfterDeleteInsideFloorEvent(int comment_id, int main_floor_id) {
        this.comment_id = comment_id;
        this.main_floor_id = main_floor_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getMain_floor_id() {
        return main_floor_id;
    }

    public void setMain_floor_id(int main_floor_id) {
        this.main_floor_id = main_floor_id;
    }
}
