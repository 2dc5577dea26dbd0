/*
 * Holder for a category row. findByView looks up the row's views and must run before any other
 * method, since most of the rest use those fields without checks. The updateView overloads fill
 * the name and count from a Category, from two joined strings, or from a name, a rule and a role
 * that may grey out and recolour the text. The other setters toggle the lock icon, bubble,
 * divider, arrow, click handler and padding.
 */
package com.cy.android.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.model.Category;

public class CategoryViewHolder extends BaseViewHolder {
    private ViewGroup viewGroup;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvBubble;
    private ImageView arrow;
    private RelativeLayout category_layout;

    private TextView tvLine;
    private View frameLayout;

    /**
     * Keeps the root view as viewGroup so that updateView can tag it and setViewClick can attach
     * the listener. The inner line starts hidden until showLine turns it on.
     */
    public void findByView(View view) {
        this.viewGroup = (ViewGroup) view;
        tvName = (TextView) view.findViewById(R.id.category_name);
        tvCount = (TextView) view.findViewById(R.id.count_text);
        tvBubble = (TextView) view.findViewById(R.id.bubble);
        arrow = (ImageView) view.findViewById(R.id.arrow);

        tvLine = (TextView) view.findViewById(R.id.category_line);
        category_layout = (RelativeLayout) view.findViewById(R.id.category_layout);
        frameLayout = view.findViewById(R.id.line);
        tvLine.setVisibility(View.GONE);
    }

    /**
     * Puts the lock drawable to the left of the count text, or clears all of its compound
     * drawables.
     */
    public void showLock(boolean show) {
        if (show) {
            tvCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.privacy_tag, 0, 0, 0);
        } else {
            tvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void updateLineLayoutParams(LinearLayout.LayoutParams layoutParams) {
        tvLine.setLayoutParams(layoutParams);
    }

    public void showLine(boolean show) {
        tvLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A zero count shows nothing instead of "0". The category type is stored as the root view's
     * tag.
     */
    public void updateView(Category category) {
        tvName.setText(category.getName());
        if (category.getCount() == 0) {
            tvCount.setText("");
        } else {
            tvCount.setText(String.valueOf(category.getCount()));
        }
        viewGroup.setTag(category.getType());
    }

    /**
     * name and book are joined without a separator.
     */
    public void updateView(String name, String book) {
        tvName.setText(name + book);
    }

    public void updateView(String name, String rule, int identity_role) {
        tvName.setText(name);
        tvCount.setText(rule);
        // A role of 10 or above greys out both texts. For role 11 the combined text is recoloured
        // from index 11 to name.length()-1 and from name.length()+6 to the end. Both offsets
        // assume fixed-length text; the first span is skipped if name is shorter than 12 characters
        // and the second if rule is shorter than 6.
        if (identity_role >= 10) {
            tvName.setTextColor(0xFFA8A8A8);
            tvCount.setTextColor(0xFFA8A8A8);

            if (identity_role == 11) {//斑竹
                SpannableString ss = new SpannableString(name + rule);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF6F6F);
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xFFFF6F6F);
                if (name.length() >= 12) {
                    ss.setSpan(colorSpan, 11, name.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (rule.length() >= 6) {
                    ss.setSpan(colorSpan2, name.length() + 6, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvName.setText(ss);
                tvCount.setText("");
            }
        }
    }



    /**
     * Same as findByView but also hides the arrow; singleLine is not read.
     */
    public void findByView(View view, boolean singleLine) {
        findByView(view);
        arrow.setVisibility(View.GONE);
    }

    /**
     * 设置count
     */
    public void updateCount(int count) {
        // The null check covers calls made before findByView. A count of zero or below leaves the
        // text empty.
        if (tvCount != null) {
            if (count > 0) {
                tvCount.setText(String.valueOf(count));
            } else {
                tvCount.setText("");
            }
        }
    }

    /**
     * 红点
     */
    public void updateBubble(int count) {
        // INVISIBLE keeps the bubble's space in the layout, so nearby views do not shift when it
        // hides.
        if (tvBubble != null) {
            if (count > 0) {
                tvBubble.setText(String.valueOf(count));
                tvBubble.setVisibility(View.VISIBLE);
            } else {
                tvBubble.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 是否显示底部分割线
     */
    public void showBottomLinst(boolean show) {
        frameLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showArrow(boolean show) {
        arrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setViewClick(View.OnClickListener onClickListener) {
        if (viewGroup != null && onClickListener != null) {
            viewGroup.setOnClickListener(onClickListener);
        }
    }

    /**
     * Stretches the name to fill the row up to the arrow's left edge. The name's layout params
     * must be RelativeLayout params.
     */
    public void setTvNameText(SpannableString spannableString) {
        if (tvName != null) {
            tvName.setText(spannableString);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            tvName.setLayoutParams(params);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        category_layout.setPadding(left, top, right, bottom);
    }
}
