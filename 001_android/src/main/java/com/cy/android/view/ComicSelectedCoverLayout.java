/*
 * Shows up to four comic cover images from the inflated layout, or an empty placeholder when there
 * are none, and sizes the four images for one of three display modes. The mode comes from the
 * first styleable attribute or from setType. onMeasure applies the mode on every pass by asking
 * LayoutParamsSizeUtil for a cell width and matching params for each image. updateCovers loads
 * each cover through the supplied ImageLoader after building its URL with ImageUrlUtil, while
 * clearCovers blanks every image and shows the placeholder. setMetrics supplies the DisplayMetrics
 * passed to every LayoutParamsSizeUtil.getInstance call.
 */
package com.cy.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cy.android.R;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 4个封面图片
 */
public class ComicSelectedCoverLayout extends RelativeLayout
{
    public static final int TYPE_ME = 0;
    public static final int TYPE_MANAGER = 1;
    public static final int TYPE_SMALL = 2;

    private DisplayMetrics metrics;

    /**
     * Sizing mode read in onMeasure. Any value other than the three constants leaves the image
     * params untouched.
     */
    private int type = TYPE_MANAGER;

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;

    private ImageView ivEmpty;

    public ComicSelectedCoverLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComicSelectedCoverLayout);
        // -1 marks a missing attribute, which keeps the default TYPE_MANAGER and skips setType.
        int index_type = a.getInt(0, -1);
        if (index_type >= 0)
        {
            setType(index_type);
        }

        a.recycle();
    }

    public void setMetrics(DisplayMetrics metrics)
    {
        this.metrics = metrics;
    }

    public void setType(int type)
    {
        this.type = type;

        // Skipped in the layout editor preview, like every LayoutParamsSizeUtil call here. When
        // setType runs from the constructor, metrics has not been set yet.
        if (!isInEditMode())
        {
            LayoutParamsSizeUtil.getInstance(metrics).resetImageGridLayoutParams();
        }
    }

    public ComicSelectedCoverLayout(Context context)
    {
        this(context, null);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The layout's own content must supply these ids, because the cover methods use the fields
        // without null checks.
        iv1 = (ImageView) findViewById(R.id.image1);
        iv2 = (ImageView) findViewById(R.id.image2);
        iv3 = (ImageView) findViewById(R.id.image3);
        iv4 = (ImageView) findViewById(R.id.image4);

        ivEmpty = (ImageView) findViewById(R.id.empty_bg);
    }

    public void clearCovers()
    {
        iv1.setImageDrawable(null);
        iv2.setImageDrawable(null);
        iv3.setImageDrawable(null);
        iv4.setImageDrawable(null);

        ivEmpty.setVisibility(VISIBLE);
    }

    public void updateCovers(ImageLoader imageLoader, DisplayImageOptions options, String url1, String url2, String url3, String url4,
                             int widthType)
    {
        // The placeholder is hidden even if all four URLs turn out empty; the slots then simply
        // show nothing.
        ivEmpty.setVisibility(GONE);

        displayImage(imageLoader, ImageUrlUtil.getComicCoverImageDivide6(url1, widthType),iv1, options);
        displayImage(imageLoader, ImageUrlUtil.getComicCoverImageDivide6(url2, widthType),iv2, options);
        displayImage(imageLoader, ImageUrlUtil.getComicCoverImageDivide6(url3, widthType),iv3, options);
        displayImage(imageLoader, ImageUrlUtil.getComicCoverImageDivide6(url4, widthType),iv4, options);
    }

    private void displayImage(ImageLoader imageLoader,String url,ImageView iv,DisplayImageOptions options){
        // Clearing the drawable for an empty URL stops an image from an earlier call from staying
        // in that slot.
        if(TextUtils.isEmpty(url)){
            iv.setImageDrawable(null);
        }else{
            imageLoader.displayImage(url, iv, options);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // super measures the children first; their params are then replaced for the current type.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (type == TYPE_ME)
            updateLayoutParams();
        else if (type == TYPE_MANAGER)
            updateManagerLayoutParams();
        else if (type == TYPE_SMALL)
            updateSmallLayoutParams();
    }

    private void updateLayoutParams()
    {
        if (!isInEditMode())
        {
            // Each image gets its own lookup, and the width is recomputed for every call.
            setImageLayoutParams(iv1, LayoutParamsSizeUtil.getInstance(metrics).getImageGridLayoutParams(get3FixWidth()));
            setImageLayoutParams(iv2, LayoutParamsSizeUtil.getInstance(metrics).getImageGridLayoutParams(get3FixWidth()));
            setImageLayoutParams(iv3, LayoutParamsSizeUtil.getInstance(metrics).getImageGridLayoutParams(get3FixWidth()));
            setImageLayoutParams(iv4, LayoutParamsSizeUtil.getInstance(metrics).getImageGridLayoutParams(get3FixWidth()));
        }
    }

    private void updateManagerLayoutParams()
    {
        if (!isInEditMode())
        {
            setImageLayoutParams(iv1, LayoutParamsSizeUtil.getInstance(metrics).getManagerImageGridLayoutParams(get4FixWidth()));
            setImageLayoutParams(iv2, LayoutParamsSizeUtil.getInstance(metrics).getManagerImageGridLayoutParams(get4FixWidth()));
            setImageLayoutParams(iv3, LayoutParamsSizeUtil.getInstance(metrics).getManagerImageGridLayoutParams(get4FixWidth()));
            setImageLayoutParams(iv4, LayoutParamsSizeUtil.getInstance(metrics).getManagerImageGridLayoutParams(get4FixWidth()));
        }
    }

    private void updateSmallLayoutParams()
    {
        if (!isInEditMode())
        {
            setImageLayoutParams(iv1, LayoutParamsSizeUtil.getInstance(metrics).getSmallImageGridLayoutParams(getSmall4FixWidth()));
            setImageLayoutParams(iv2, LayoutParamsSizeUtil.getInstance(metrics).getSmallImageGridLayoutParams(getSmall4FixWidth()));
            setImageLayoutParams(iv3, LayoutParamsSizeUtil.getInstance(metrics).getSmallImageGridLayoutParams(getSmall4FixWidth()));
            setImageLayoutParams(iv4, LayoutParamsSizeUtil.getInstance(metrics).getSmallImageGridLayoutParams(getSmall4FixWidth()));
        }
    }

    private int get3FixWidth()
    {
        // Cell width for three across, minus the size util's getDip4 value. If the row width were
        // 300px and that value 12px, each cell would get 288px.
        return LayoutParamsSizeUtil.getInstance(metrics).getThreeComicCoverLayoutParamsWidth() - LayoutParamsSizeUtil.getInstance(metrics).getDip4();
    }

    private int get4FixWidth()
    {
        return LayoutParamsSizeUtil.getInstance(metrics).getFourComicCoverRelativeLayoutParamsWidth();
    }

    private int getSmall4FixWidth()
    {
        return LayoutParamsSizeUtil.getInstance(metrics).getSmallFourComicCoverRelativeLayoutParamsWidth();
    }

    private void setImageLayoutParams(ImageView iv, LinearLayout.LayoutParams layoutParams)
    {
        // The util returns LinearLayout.LayoutParams, which are set on the image unchanged.
        iv.setLayoutParams(layoutParams);
    }
}
