/*
 * Fills one row that shows a content list: title, author line, comic count, up to four cover
 * images and a best badge. findView must run first. It binds the fields through the generated
 * binder, stores the display metrics and configures the cover grid, and every later method relies
 * on those fields and metrics. update and updateManPing copy a ContentList into the views, and
 * fall back to clear when the item is null. Covers come from the first four list entries, and an
 * empty string fills any missing slot.
 */
package com.cy.android.viewholder;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cy.android.R;
import com.cy.android.model.ContentList;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.view.ComicSelectedCoverLayout;
import com.cy.android.view.TagsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContentListViewHolder extends BaseViewHolder {

    @Bind(R.id.title)
    TextView tvTitle;

    @Bind(R.id.from)
    TextView tvFrom;

    @Bind(R.id.sub_title)
    TextView tvSubTitle;

    @Bind(R.id.image_grid)
    ComicSelectedCoverLayout comicSelectedCoverLayout;

    @Bind(R.id.tags)
    TagsView tagsView;

    @Bind(R.id.front)
    TextView tvFront;

    @Bind(R.id.is_best)
    ImageView ivBest;

    /**
     * Stays null until findView stores it, and the cover grid sizing and layout-param lookups all
     * read it.
     */
    DisplayMetrics metrics;

    public void findView(View v, DisplayMetrics metrics) {
        this.metrics = metrics;
        ButterKnife.bind(this, v);
        comicSelectedCoverLayout.setMetrics(metrics);
        comicSelectedCoverLayout.setType(1);
        comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getFourComicCoverRelativeLayoutParams());
    }

    /**
     * Applies compact styling through the two-argument setContentListLayoutParams, passing the
     * metrics saved by findView.
     */
    public void setSamllLayout(View v) {
        setContentListLayoutParams(v, metrics);
    }

    /**
     * The badge is made INVISIBLE rather than GONE, so it keeps its space in the layout. Covers
     * and tvFront are not touched here.
     */
    public void clear() {
        tvTitle.setText("");
        tvFrom.setText("");
        tvSubTitle.setText("");
        tagsView.setTags(null);
        ivBest.setVisibility(View.INVISIBLE);
    }

    /**
     * Full-size update, the same as the five-argument overload with isSmall false.
     */
    public void update(ContentList contentList, ImageLoader imageLoader, DisplayImageOptions comicCoverDisplayImageOptions, int user_id) {
        updateFourCover(contentList, imageLoader, comicCoverDisplayImageOptions, false, user_id);
    }

    public void update(ContentList contentList, ImageLoader imageLoader, DisplayImageOptions comicCoverDisplayImageOptions, int user_id, boolean isSmall) {
        updateFourCover(contentList, imageLoader, comicCoverDisplayImageOptions, isSmall, user_id);
    }

    /**
     * item_layout and arrow are looked up in v directly because they are not bound fields. The row
     * gets 4dp horizontal and 6dp vertical padding, the arrow is hidden, the title becomes a 14sp
     * single line with end ellipsis, and the subtitle and author become 11sp.
     */
    public void setContentListLayoutParams(View v) {
        RelativeLayout item_layout = (RelativeLayout) v.findViewById(R.id.item_layout);
        ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
        item_layout.setPadding(dipToPixels(metrics, 4), dipToPixels(metrics, 6), dipToPixels(metrics, 4), dipToPixels(metrics, 6));
        arrow.setVisibility(View.GONE);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextSize(14);
        tvSubTitle.setTextSize(11);
        tvFrom.setTextSize(11);
    }

    /**
     * A null list resets the row through clear. Otherwise the author line comes from
     * getFrom(user_id), and the subtitle wraps the comic count as 共N本, so a count of 12 reads
     * 共12本.
     */
    private void updateFourCover(ContentList contentList, ImageLoader imageLoader, DisplayImageOptions comicCoverDisplayImageOptions, boolean isSmall, int user_id) {
        if (contentList == null)
            clear();
        else {
            ivBest.setVisibility(contentList.isBest() ? View.VISIBLE : View.INVISIBLE);
            tvTitle.setText(contentList.getTitle());
            tvFrom.setText(contentList.getFrom(user_id));
            tvSubTitle.setText("共" + contentList.getComic_count() + "本");
            // Inside this branch url1 is always set, and the later size guards fill slots 2 to 4
            // only when there are enough covers. For example, a list of two covers gives url3 and
            // url4 as empty strings. A null or empty list runs clearCovers instead.
            if (contentList.getCovers() != null && contentList.getCovers().size() > 0) {
                String url1 = "";
                if (contentList.getCovers().size() > 0)
                    url1 = contentList.getCovers().get(0);
                String url2 = "";
                if (contentList.getCovers().size() > 1)
                    url2 = contentList.getCovers().get(1);
                String url3 = "";
                if (contentList.getCovers().size() > 2)
                    url3 = contentList.getCovers().get(2);
                String url4 = "";
                if (contentList.getCovers().size() > 3)
                    url4 = contentList.getCovers().get(3);
                comicSelectedCoverLayout.updateCovers(imageLoader, comicCoverDisplayImageOptions, url1, url2, url3, url4, metrics.widthPixels);
            } else {
                comicSelectedCoverLayout.clearCovers();
            }
            // Small mode sets the badge to GONE, overriding the visibility set above. It also
            // keeps the author on one line and switches the grid to the small params and type 2.
            // The other branch restores the full-size params but leaves the grid's type as it was.
            if (isSmall) {
                ivBest.setVisibility(View.GONE);
                tvFrom.setSingleLine();
                comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getSmallFourComicCoverRelativeLayoutParams());
                comicSelectedCoverLayout.setType(2);
            } else {
                comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getFourComicCoverRelativeLayoutParams());
            }
        }
    }

    /**
     * Takes the author id from the list's own user_info instead of a caller-supplied id, and
     * leaves tvFrom unchanged when user_info is null. The ManPing grid params are applied only
     * when covers exist. With no covers, the grid keeps whatever params it had before.
     */
    public void updateManPing(ContentList contentList, ImageLoader imageLoader, DisplayImageOptions comicCoverDisplayImageOptions) {
        if (contentList == null)
            clear();
        else {
            ivBest.setVisibility(contentList.isBest() ? View.VISIBLE : View.INVISIBLE);
            tvTitle.setText(contentList.getTitle());
            if (contentList.getUser_info() != null)
                tvFrom.setText(contentList.getFrom(contentList.getUser_info().getId()));
            tvSubTitle.setText("共" + contentList.getComic_count() + "本");
            if (contentList.getCovers() != null && contentList.getCovers().size() > 0) {
                String url1 = "";
                if (contentList.getCovers().size() > 0)
                    url1 = contentList.getCovers().get(0);
                String url2 = "";
                if (contentList.getCovers().size() > 1)
                    url2 = contentList.getCovers().get(1);
                String url3 = "";
                if (contentList.getCovers().size() > 2)
                    url3 = contentList.getCovers().get(2);
                String url4 = "";
                if (contentList.getCovers().size() > 3)
                    url4 = contentList.getCovers().get(3);
                comicSelectedCoverLayout.updateCovers(imageLoader, comicCoverDisplayImageOptions, url1, url2, url3, url4, metrics.widthPixels);
                comicSelectedCoverLayout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getManPingFourComicCoverRelativeLayoutParams());
            } else {
                comicSelectedCoverLayout.clearCovers();
            }
        }
    }

}
