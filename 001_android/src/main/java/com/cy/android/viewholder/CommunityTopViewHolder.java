/*
 * Shows a topic on one line, headed by the TOP image tag and followed by the title, or by the body
 * text when the title is empty. findViewTop must run before update or clear. update clears the
 * line first, so a topic with neither a title nor text leaves it blank.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.manping.ImageTextSpanForTops;
import com.cy.android.model.Topic;

public class CommunityTopViewHolder {

    private static final String TOP = "顶";

    private TextView tvTitle;
    private TextView tvLine;

    public void findViewTop(View convertView) {
        tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        tvLine = (TextView) convertView.findViewById(R.id.tv_line);
    }

    public TextView getTvLine() {
        return tvLine;
    }

    public void update(Topic topic, Context context, DisplayMetrics metrics) {
        clear();

        if (topic != null) {
            String title = topic.getTitle();
            String content = topic.getContentText();
            String src = title;
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(content)) {
                    return;
                } else {
                    src = content;
                }
            }

            // The text is TOP, two spaces, then the topic text; the image span covers only the
            // first character.
            SpannableString ssTag = new SpannableString(TOP + "  " + src);
            ImageTextSpanForTops its = new ImageTextSpanForTops(context, R.drawable.tag_square_solid, metrics, 0xFFFF8F8F, true);
            its.setStr(TOP, -1);
            ssTag.setSpan(its, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ssTag);
        }
    }

    public void clear() {
        tvTitle.setText("");
    }
}
