/*
 * A download button made of a horizontal ProgressBar with a centred status label drawn over it.
 * Callers drive it with updateStatus, passing one of the status constants and a percentage. Paused
 * and downloading states show progress through updateProgress, while the other states set a fixed
 * label and colour with a full or empty bar. updateProgress hands a value of 100 back to
 * updateStatus as COMPLETE, so reaching 100% switches the button to its install state.
 */
package com.cy.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;

import java.lang.reflect.Field;

public class GameProgressView extends RelativeLayout {
    /**
     * The codes are not contiguous; updateStatus shows any code it does not list the same way as
     * START.
     */
    public static final int START = 1;//开始
    public static final int PAUSE = 12;//暂停
    public static final int DWONLOADING = 11;//下载中
    public static final int COMPLETE = 16;//下载完成
    public static final int INSTALLED = 6;//已安装
    public static final int UPDATE = 5;//可更新

    public static final int DOWNLOAD_STATUS_CONNECT_TIMEOUT = 20;// 下载超时
    public static final int DOWNLOAD_STATUS_WIFI_DISCONNECTED = 15;//wifi断开

    /**
     * The last code passed to updateStatus or setDownload_status; storing it does not change the
     * display by itself.
     */
    private int download_status;

    private LayoutInflater layoutInflater;
    private DisplayMetrics displayMetrics;
    private ProgressBar progressBar;
    private TextView tvStatus;
    private int current;

    public GameProgressView(Context context) {
        super(context);
        // The three- and four-argument constructors do not build the children, so views made through
        // them have a null progressBar and tvStatus, and updateStatus throws.
        if (!isInEditMode()) {
            layoutInflater = LayoutInflater.from(context);
            displayMetrics = getDisplayMetrics();
            initView();
        }
    }

    public GameProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            layoutInflater = LayoutInflater.from(context);
            displayMetrics = getDisplayMetrics();
            initView();
        }
    }

    public GameProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView() {


        progressBar = new ProgressBar(getContext());

        // The bar is 55×30dp. dipToPixels reads displayMetrics, so it must be set before initView
        // runs, or these sizes come out 0.
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(dipToPixels(55), dipToPixels(30)));

        // A max of 100 makes progress values direct percentages.
        progressBar.setMax(100);
        setProgressHorizontal();

        tvStatus = new TextView(getContext());
        tvStatus.setText("下载");
        tvStatus.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        tvStatus.setLayoutParams(params);
        // The label is capped at 80dp wide and ellipsized at the end.
        tvStatus.setMaxWidth(dipToPixels(80));
        tvStatus.setEllipsize(TextUtils.TruncateAt.END);
        // The bar is added first and the label second, so the label draws over the bar.
        addView(progressBar);
        addView(tvStatus);
    }

    /**
     * Returns 0 while displayMetrics is null, as in edit mode, and truncates fractional pixels.
     */
    protected int dipToPixels(int dip) {
        int px = 0;
        if (displayMetrics != null) {
            float floatPx = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
            px = (int) floatPx;
        }
        return px;
    }

    private DisplayMetrics getDisplayMetrics() {
        // Falls back to system resources when there is no context, and caches the result.
        if (displayMetrics == null) {
            Context c = getContext();
            Resources r;
            if (c == null) {
                r = Resources.getSystem();
            } else {
                r = c.getResources();
            }
            displayMetrics = r.getDisplayMetrics();
        }
        return displayMetrics;
    }

    private void setProgressHorizontal() {
        try {
            // getDeclaredField looks only in the exact runtime class, so a ProgressBar subclass
            // would not find this field. A missing field is printed and the setup still continues.
            // Clearing the flag lets the following setIndeterminate(false) take effect on a bar
            // that would otherwise stay indeterminate.
            Field field = progressBar.getClass().getDeclaredField("mOnlyIndeterminate");
            field.setAccessible(true);
            field.set(progressBar, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        progressBar.setIndeterminate(false);
        Drawable draw = getResources().getDrawable(R.drawable.game_progress_drawable);
        Drawable drawable = getResources().getDrawable(R.drawable.game_progress_current);
        // Both drawables are applied only when the progress drawable resolved.
        if (draw != null) {
            progressBar.setProgressDrawable(draw);
            progressBar.setIndeterminateDrawable(drawable);
        }
        // The bar starts full, matching the initial label.
        progressBar.setProgress(100);
    }

    public void updateProgress(int current) {
        // A value of 100 becomes COMPLETE, which shows the install label and a full bar instead of
        // "100%".
        if (current == 100) {
            updateStatus(COMPLETE, 100);
            return;
        }
        if (progressBar != null) {
            progressBar.setProgress(current);
        }
        // For example 42 shows as "42%". tvStatus is used without the check applied to
        // progressBar, so the children must exist.
        tvStatus.setText(current + "%");
    }

    /**
     * status picks the label, colour and bar fill; current is read only by the paused, timeout,
     * disconnect and downloading branches.
     */
    public void updateStatus(int status, int current) {
        this.download_status = status;
        switch (status) {
            case START:
                tvStatus.setText("下载");
                tvStatus.setTextColor(Color.WHITE);
                progressBar.setProgress(100);
                break;
            case COMPLETE:
                tvStatus.setText("安装");
                tvStatus.setTextColor(Color.WHITE);
                progressBar.setProgress(100);
                break;
            case INSTALLED:
                tvStatus.setText("打开");
                // The installed state uses an empty bar and opaque ARGB text colour 0xFFFF6F6F.
                tvStatus.setTextColor(0xFFFF6F6F);
                progressBar.setProgress(0);
                break;
            case UPDATE:
                tvStatus.setText("更新");
                tvStatus.setTextColor(Color.WHITE);
                progressBar.setProgress(100);
                break;
            case PAUSE:
            case DOWNLOAD_STATUS_CONNECT_TIMEOUT:
            case DOWNLOAD_STATUS_WIFI_DISCONNECTED:
                // updateProgress runs first and its percent text is then overwritten with the
                // resume label, so only the bar shows the progress. For current 100, the nested
                // COMPLETE call stores COMPLETE as the status, yet the label ends as the black
                // resume text.
                updateProgress(current);
                tvStatus.setText("继续");
                tvStatus.setTextColor(Color.BLACK);
                break;

            case DWONLOADING:
                // Colour is set before updateProgress; at 100 the COMPLETE branch turns the text
                // white again.
                tvStatus.setTextColor(Color.BLACK);
                updateProgress(current);
                break;

            default:
                tvStatus.setText("下载");
                tvStatus.setTextColor(Color.WHITE);
                progressBar.setProgress(100);
                break;
        }
    }

    public int getDownload_status() {
        return download_status;
    }

    /**
     * Changes only the stored code; the display stays as it is until updateStatus is called.
     */
    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }
}
