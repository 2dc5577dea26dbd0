/*
 * Renders one comic-update row. findView binds the views and reads the display metrics. update
 * then clears the row and fills in the name, author and tag, plus a cover sized to a third of the
 * usable screen width. findView must run before update, because update reads the metrics and the
 * bound views. The cover's layout parameters are computed once per holder and reused on later
 * updates.
 */
package com.cy.android.v2;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cy.android.R;
import com.cy.android.model.Comic;
import com.cy.android.util.GradientDrawableUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.viewholder.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ComicUpdateViewHolder extends BaseViewHolder {
    @Bind(R.id.tv_comic_name)
    TextView tv_comic_name;
    @Bind(R.id.tv_tag)
    TextView tv_tag;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.iv_comic_cover)
    ImageView iv_comic_cover;

    /**
     * Set in findView; update needs it to size the cover.
     */
    private DisplayMetrics metrics;
    /**
     * Cached on the first non-null update, so later updates reuse the same width, height and
     * margins.
     */
    private RelativeLayout.LayoutParams oneSmallImageInformationRelativeLayoutParams;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public ComicUpdateViewHolder(ImageLoader imageLoader,DisplayImageOptions displayImageOptions){
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
    }

    public void findView(View view) {
        ButterKnife.bind(this, view);
        metrics = view.getResources().getDisplayMetrics();
        tv_tag.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFFFF6F6F, true, dipToPixels(metrics, 10), metrics));
    }

    public void update(Comic comic) {
        // Blanking first keeps a recycled row from showing the previous comic when comic is null.
        clear();
        if(comic != null) {
            tv_comic_name.setText("《" + comic.getName() + "》更新至" + comic.getLast_volume());
            tv_author.setText(comic.getAuthor());
            tv_tag.setText("漫画更新");

            iv_comic_cover.setVisibility(View.VISIBLE);
            // Example: if widthPixels is 1080 and dipToPixels returns 96 for 32, s_width is 984, w
            // is 328, and h is 328/3*2 = 109*2 = 218, because the integer division happens first.
            int s_width = metrics.widthPixels - dipToPixels(metrics, 16 * 2);
            int w = s_width / 3;
            int h = w / 3 * 2;
            if (oneSmallImageInformationRelativeLayoutParams == null) {
                // This is the ImageView's own parameter object; it is changed in place and then
                // set back.
                oneSmallImageInformationRelativeLayoutParams = (RelativeLayout.LayoutParams) iv_comic_cover.getLayoutParams();
                oneSmallImageInformationRelativeLayoutParams.width = w;
                oneSmallImageInformationRelativeLayoutParams.height = h;
                oneSmallImageInformationRelativeLayoutParams.leftMargin = dipToPixels(metrics, 2);
                oneSmallImageInformationRelativeLayoutParams.rightMargin = dipToPixels(metrics, 2);
            }
            iv_comic_cover.setLayoutParams(oneSmallImageInformationRelativeLayoutParams);
            iv_comic_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewUtils.updateComicCover(iv_comic_cover,comic.getNewest_volume_picture(),imageLoader,displayImageOptions);
        }
    }

    private void clear() {
        tv_comic_name.setText("");
        tv_tag.setText("");
        tv_author.setText("");
        iv_comic_cover.setImageDrawable(null);
    }
}
