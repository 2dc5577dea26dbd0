/*
 * Callbacks ADFactory uses to deliver comic-end and volume-end results, rating data, or failure.
 */
package com.cy.android.ad;

import com.cy.android.model.Comic;

import java.util.List;

/**
 * 带有业务逻辑的接口
 */
public interface ADLoadListener {
    void onFailed();

    void onFinished(int come, Object obj);


    void onFinishedLastComic(List<Comic> comics);

    void onFinishedPingFen(int have_my_score, int my_score, int my_comic_review_id);
}
