/*
 * Drives one comic slot inside a category row: it binds the slot's child views, shows a comic's
 * name and cover, and sizes the slot. It is not a RecyclerView holder itself; BaseComicsViewHolder
 * keeps up to four of them. findByView must run before update or updateLowerLayout, because it
 * sets the layout and views and reads the display metrics from the view's context, and both
 * methods depend on them.
 */
package com.cy.android.v2.user;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.model.Comic;
import com.cy.android.model.DownloadComic;
import com.cy.android.model.Recent;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ComicViewHolderV2 {
    protected ViewGroup layout;
    protected ImageView iv;
    protected TextView tvName;
    protected TextView tvTag;
    protected TextView tvDownload;
    protected ViewGroup viewGroupDownload;
    protected ProgressBar progressBar;
    protected ImageLoader imageLoader;
    protected Context context;
    protected DisplayMetrics metrics;
    protected DisplayImageOptions topicComicCoverDisplayImageOptions;

    public ComicViewHolderV2(ImageLoader imageLoader,
                             DisplayImageOptions topicComicCoverDisplayImageOptions) {
        this.imageLoader = imageLoader;
        this.topicComicCoverDisplayImageOptions = topicComicCoverDisplayImageOptions;
    }


    /**
     * The cast needs v to be a ViewGroup; ids not present in v leave those fields null.
     */
    public void findByView(View v) {
        layout = (ViewGroup) v;

        iv = (ImageView) v.findViewById(R.id.avatar);
        tvName = (TextView) v.findViewById(R.id.text_name);
        tvTag = (TextView) v.findViewById(R.id.tag_new);
        progressBar = (ProgressBar) v.findViewById(R.id.download_progress);
        tvDownload = (TextView) v.findViewById(R.id.download_status);
        viewGroupDownload = (ViewGroup) v.findViewById(R.id.download_layout);

        context = v.getContext();
        if (context != null) {
            metrics = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * 更新下边是否有其他控件
     */
    public void updateLowerLayout(boolean comicNext) {
        // True picks the lower-layout params and false the plain ones; layout must be bound first,
        // or this throws a NullPointerException.
        layout.setLayoutParams(comicNext ?
                LayoutParamsSizeUtil.getInstance(metrics).getEmptyLowerLayoutParams() :
                LayoutParamsSizeUtil.getInstance(metrics).getEmptyLayoutParams());
    }

    public void update(Comic comic, LinearLayout.LayoutParams layoutParams) {
        // A null comic hides the slot with INVISIBLE, which keeps its space so the other slots in
        // the row stay in place.
        if (comic == null) {
            layout.setVisibility(View.INVISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            tvName.setText(comic.getName());

            // The cover address is derived from the comic's cover_img and the screen width in
            // pixels, so metrics must be set; the given layoutParams are passed through to size
            // the cover.
            ViewUtils.updateComicCover(iv,
                    layoutParams,
                    ImageUrlUtil.getComicCoverImageDivide4(
                            comic.getCover_img(),
                            metrics.widthPixels),
                    imageLoader,
                    topicComicCoverDisplayImageOptions);
        }
    }

    /**
     * These three hooks do nothing here; subclasses that show recent, favorite or downloaded
     * comics can override them with their own layout params.
     */
    protected void updateRecent(Recent recent,
                                LinearLayout.LayoutParams layoutParams,
                                LinearLayout.LayoutParams avatarLayoutParams) {
    }

    protected void updateFavorite(Comic comic,
                                  LinearLayout.LayoutParams layoutParams,
                                  LinearLayout.LayoutParams coverLayoutParams) {
    }

    protected void updateDownloadComic(DownloadComic downloadComic,
                                       LinearLayout.LayoutParams layoutParams,
                                       RelativeLayout.LayoutParams comicRelativeLayoutParams,
                                       LinearLayout.LayoutParams coverLayoutParams) {
    }
}
