/*
 * Shows one search-history entry as a full-width single line with an end ellipsis. findView must
 * run before update, and update ignores a null entry or a missing text view.
 */
package com.cy.android.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.greendao.TopicSearchHistory;

public class HistoryViewHolder extends BaseViewHolder {

    TextView textView;

    public void findView(View v) {
        textView = (TextView) v.findViewById(R.id.text1);
        // These params are LinearLayout ones, so the text view's parent must be a LinearLayout.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void update(TopicSearchHistory topicSearchHistory) {
        if (topicSearchHistory != null && textView != null)
            textView.setText(topicSearchHistory.getHistory());
    }
}
