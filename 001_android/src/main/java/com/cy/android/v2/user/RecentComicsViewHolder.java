/*
 * Fills the recent-reading row of the personal page: a header built as a type-11 Category plus
 * four fixed cover slots bound to layout1 through layout4. update takes a CategoryComics, sets the
 * lock, line, count and bubble, and hands its Recent list to updateRecentsView, which fills the
 * slots in order and blanks the rest. findByView must run before update, because it creates the
 * four slot holders that updateRecent forwards to.
 */
package com.cy.android.v2.user;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.cy.android.R;
import com.cy.android.model.Category;
import com.cy.android.model.Recent;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.v2.CategoryComics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecentComicsViewHolder extends BaseComicsViewHolder {

    private View.OnClickListener onRecentClickListener;

    public RecentComicsViewHolder(View itemView, ImageLoader imageLoader, DisplayImageOptions topicComicCoverDisplayImageOptions, DisplayMetrics metrics, View.OnClickListener onRecentClickListener) {
        super(itemView, imageLoader, topicComicCoverDisplayImageOptions, metrics);
        this.onRecentClickListener = onRecentClickListener;
    }

    @Override
    protected void findByView(View v) {
        super.findByView(v);
        // Each slot is an inner-class instance, so it can reach this holder's metrics and
        // onRecentClickListener.
        comicViewHolder1 = new RecentComicViewHolder(imageLoader, topicComicCoverDisplayImageOptions);
        comicViewHolder2 = new RecentComicViewHolder(imageLoader, topicComicCoverDisplayImageOptions);
        comicViewHolder3 = new RecentComicViewHolder(imageLoader, topicComicCoverDisplayImageOptions);
        comicViewHolder4 = new RecentComicViewHolder(imageLoader, topicComicCoverDisplayImageOptions);


        comicViewHolder1.findByView(v.findViewById(R.id.layout1));
        comicViewHolder2.findByView(v.findViewById(R.id.layout2));
        comicViewHolder3.findByView(v.findViewById(R.id.layout3));
        comicViewHolder4.findByView(v.findViewById(R.id.layout4));
        Category category = new Category();
        category.setName("最近阅读");
        category.setType(11);
        updateView(category);
        updateNewComicLayout();
    }

    @Override
    protected void update(CategoryComics categoryComics) {
        super.update(categoryComics);
        // A null CategoryComics leaves the row as the base update left it.
        if (categoryComics != null) {
            showLock(categoryComics.isShow_lock());
            List<Recent> recentList = categoryComics.getRecentList();
            showLine(true);
            updateRecentsView(recentList,
                    LayoutParamsSizeUtil.getInstance(metrics).getComicLayoutParams(),
                    LayoutParamsSizeUtil.getInstance(metrics).getComicCoverLayoutParams());
            updateCount(categoryComics.getCount());
            updateBubble(categoryComics.getBubble());
        }
    }

    /**
     * One cover slot; a null Recent blanks it and a non-null one shows its name and cover.
     */
    private class RecentComicViewHolder extends ComicViewHolderV2 {
        public RecentComicViewHolder(ImageLoader imageLoader, DisplayImageOptions topicComicCoverDisplayImageOptions) {
            super(imageLoader, topicComicCoverDisplayImageOptions);
        }

        @Override
        public void updateRecent(Recent recent, LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams coverParams) {
            if (layout != null) {
                // INVISIBLE keeps the slot's width, so the covers that remain stay in their
                // columns. The listener and tag are cleared so a hidden slot cannot be tapped and
                // holds no stale Recent.
                if (recent == null) {
                    layout.setVisibility(View.INVISIBLE);
                    layout.setLayoutParams(layoutParams);
                    layout.setOnClickListener(null);
                    layout.setTag(null);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    // The tag carries the Recent, so the shared onRecentClickListener can tell
                    // which comic was tapped.
                    layout.setTag(recent);
                    layout.setLayoutParams(layoutParams);
                    layout.setOnClickListener(onRecentClickListener);
                    tvName.setText(recent.getComic_name());
                    // Cover size comes from LayoutParamsSizeUtil rather than coverParams, and the
                    // image URL is derived from the cover and the screen width.
                    ViewUtils.updateComicCover(iv,
                            LayoutParamsSizeUtil.getInstance(metrics).getComicCoverRelativeLayoutParams(),
                            ImageUrlUtil.getComicCoverImageDivide4(recent.getComic_cover(), metrics.widthPixels),
                            imageLoader, topicComicCoverDisplayImageOptions);
                }
            }
        }
    }

    /**
     * Passes null coverParams, which the empty-slot branch never reads.
     */
    public void clearRecentView() {
        for(int i = 0; i < 4; i++) {
            updateRecent(i, null, LayoutParamsSizeUtil.getInstance(metrics).getComicLayoutParams(), null);
        }
        updateLowerLayout(true);
        showEmptyView(true);
    }

    public void updateRecentsView(List<Recent> recentList, LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams coverParams) {
        if(recentList == null || recentList.size() == 0) {
            clearRecentView();
        } else {
            updateLowerLayout(false);
            showEmptyView(false);

            int count = recentList.size();
            // With two recents, slots 0 and 1 are filled and slots 2 and 3 are blanked by the next
            // loop. Indices beyond 3 match no case in updateRecent, so a list longer than four
            // shows only its first four entries.
            for(int i = 0; i < count; i++) {
                updateRecent(i, recentList.get(i), layoutParams, coverParams);
            }
            for(int i = count; i < 4; i++) {
                updateRecent(i, null, layoutParams, coverParams);
            }
        }
    }

    /**
     * The null checks skip slots when findByView has not yet created them.
     */
    private void updateRecent(int position, Recent recent, LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams coverParams) {
        switch(position) {
            case 0:
                if(comicViewHolder1 != null) {
                    comicViewHolder1.updateRecent(recent, layoutParams, coverParams);
                }
                break;
            case 1:
                if(comicViewHolder2 != null) {
                    comicViewHolder2.updateRecent(recent, layoutParams, coverParams);
                }
                break;
            case 2:
                if(comicViewHolder3 != null) {
                    comicViewHolder3.updateRecent(recent, layoutParams, coverParams);
                }
                break;
            case 3:
                if(comicViewHolder4 != null) {
                    comicViewHolder4.updateRecent(recent, layoutParams, coverParams);
                }
                break;
        }
    }
}
