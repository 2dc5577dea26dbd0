/*
 * Holder for a comic row that shows the name, author, type, status, last update and cover, with an
 * optional selection icon. findViews stores the display metrics, image loader and options and
 * binds the fields, so it must run first. update fills the normal list layout, while updateManPing
 * uses smaller text and another cover size and restyles the text block. clear empties the text and
 * cover for reuse.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.model.Comic;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ComicViewHolder {

    @Bind(R.id.image)
    ImageView ivCover;//封面
    @Bind(R.id.status)
    ImageView ivStatus;//选择按钮

    @Bind(R.id.content_author)
    TextView tvAuthor;//作者
    @Bind(R.id.name)
    TextView tvName;//名字
    @Bind(R.id.content_type)
    TextView tvType;//类型
    @Bind(R.id.content_update)
    public TextView tvUpdate;//更新日期
    @Bind(R.id.content_status)
    public TextView tvStatus;//当前状态

    private DisplayImageOptions displayImageOptions;
    private DisplayMetrics metrics;
    private ImageLoader imageLoader;
    /**
     * Used only to read the finished and updated status colours.
     */
    private Context context;

    public void findViews(View view, Context context, DisplayMetrics displayMetrics, ImageLoader loader, DisplayImageOptions displayImageOptions) {
        this.displayImageOptions = displayImageOptions;
        this.metrics = displayMetrics;
        this.imageLoader = loader;
        this.context = context;
        ButterKnife.bind(this, view);
    }

    /**
     * A null select map leaves the selection icon as the layout sets it. Otherwise the icon is
     * shown and drawn as selected when the map holds true for the comic's id; missing ids read as
     * false.
     */
    public void update(Comic comic, SparseBooleanArray mSelectMap) {
        tvName.setText(comic.getName());
        tvAuthor.setText(getComicAuthor(comic));
        tvType.setText(getComicType(comic));
        tvStatus.setText(getComicStatus(comic));
        tvStatus.setTextColor(getComicStatusColor(comic));
        tvUpdate.setText(getVolumeUpdate(comic.getLast_volume_updated_at()));
        ViewUtils.updateComicCover(ivCover, LayoutParamsSizeUtil.getInstance(metrics).useWhichLayoutOnListView(metrics), comic.getCover_img(), imageLoader, displayImageOptions);
        if (mSelectMap != null) {
            ivStatus.setVisibility(View.VISIBLE);
            updateStatus(mSelectMap.get(comic.getId()));
        }
    }

    public void updateManPing(Resources resources, Comic comic, SparseBooleanArray mSelectMap) {
        tvName.setText(comic.getName());

        tvName.setTextSize(14f);
        tvAuthor.setTextSize(11f);
        tvStatus.setTextSize(11f);
        tvType.setTextSize(11f);

        tvAuthor.setText(getComicAuthor(comic));
        tvType.setText(getComicType(comic));

        // When have_resource equals 1, the content status is filled in; for any other value, the
        // update time and topic count go to updateVolumeUpdate instead.
        if (comic.getHave_resource() == 1) {
            BaseFragment.updateComicContent(resources, tvStatus, comic.getHave_resource(), comic.getFinished(), comic.getLast_volume());
        } else {
            BaseFragment.updateVolumeUpdate(resources, tvStatus, comic.getLast_volume_updated_at(), comic.getHave_resource(), comic.getTopic_count());
        }

        ViewUtils.updateComicCover(ivCover, LayoutParamsSizeUtil.getInstance(metrics).getManPingComicCoverLayoutParams(), comic.getCover_img(), imageLoader, displayImageOptions);
        if (mSelectMap != null) {
            ivStatus.setVisibility(View.VISIBLE);
            updateStatus(mSelectMap.get(comic.getId()));
        }

        // The name's parent must be a RelativeLayout inside a LinearLayout. Its margins are
        // cleared and 8 dp padding and a light grey background are added. update does not undo
        // this, so a row restyled here stays restyled.
        RelativeLayout v = (RelativeLayout) tvName.getParent();
        if (v != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            v.setLayoutParams(params);
            v.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics)
                    , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics)
                    , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics)
                    , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics));
            v.setBackgroundColor(0xFFF5F5F5);
        }

        tvUpdate.setVisibility(View.GONE);
    }

    public void clear() {
        tvName.setText("");
        tvAuthor.setText("");
        tvType.setText("");
        tvStatus.setText("");
        tvUpdate.setText("");
        ViewUtils.clearComicCover(ivCover);
    }

    public void updateStatus(boolean isSelect) {
        ivStatus.setImageResource(isSelect ? R.drawable.download_selected : R.drawable.download_normal);
    }


    protected String getComicAuthor(Comic comic) {
        return comic == null ? "" : "作者：" + getStrongString(comic.getAuthor());
    }

    protected String getComicType(Comic comic) {
        return comic == null ? "" : "类型：" + getStrongString(comic.getCategory_name());
    }

    /**
     * Unlike the author and type helpers, this needs a non-null comic.
     */
    protected String getComicStatus(Comic comic) {
        String new_volume = getStrongString(comic.getLast_volume());
        return getComicStatus(comic.getFinished(), new_volume);
    }

    /**
     * finished equal to 1 gives "已完结"; any other value gives "更新至" plus the latest volume, which
     * may be empty.
     */
    protected String getComicStatus(int finished, String new_volume) {
        return finished == 1 ? "已完结" : ("更新至" + new_volume);
    }

    protected int getComicStatusColor(Comic comic) {
        return comic.getFinished() == 1 ? context.getResources().getColor(R.color.finished) : context.getResources().getColor(R.color.updated);
    }

    /**
     * prev is parsed with BaseUtil. An empty string, or a parsed value of 0, leaves only the "更新："
     * label.
     */
    protected String getVolumeUpdate(String prev) {
        long volume_update = 0;
        if (!TextUtils.isEmpty(prev)) {
            volume_update = BaseUtil.formatComicVolumUpdate(prev);
        }

        return "更新：" + (volume_update == 0 ? "" : BaseUtil.formatDate(volume_update));
    }

    protected String getStrongString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
