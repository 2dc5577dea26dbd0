/*
 * Provides an abstract base for fragments. Each subclass supplies a layout id and a title and
 * turns features on through the support hooks. onCreate registers with EventBus and builds image
 * options for the enabled features. onCreateView captures the display metrics, inflates the layout
 * and wires the title bar, progress layout and empty-content view according to the same hooks.
 * onActivityCreated then caches the signed-in user. The class also holds shared paging state that
 * onScroll uses to trigger loadMore, and it queues toasts requested while the fragment is detached
 * until the next attach.
 */
package com.cy.android.zzshop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.android.R;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.view.NoContentView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

public abstract class BaseFragmentV2 extends Fragment {
    private Toast mToast;
    /**
     * Holds the latest toast text requested while detached. A newer request overwrites it, and
     * onAttach shows it and then clears it.
     */
    private String mPendingToastText;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions bannerDisplayImageOptions;
    public DisplayImageOptions userDisplayImageOptions;

    /**
     * Paging state: page starts at 1, pageNoData stops further loadMore calls, and inLoading
     * blocks them while a load runs. resetPage restores all three.
     */
    protected int page = 1;
    protected boolean pageNoData = false;
    protected boolean inLoading = false;

    protected LinearLayoutManager linearLayoutManager;
    protected NoContentView rlZero;
    protected ProgressBar mProgressBar;
    protected TextView tvHint;
    protected ViewGroup viewGroupProgress;

    protected User signInUser;

    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvTitleRight;

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when that resource
     * does not exist.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected abstract int getLayoutId();

    /**
     * These feature hooks are all off by default, and a subclass overrides the ones it needs.
     * supportEventBus must return the same answer in onCreate and onDestroy so that registration
     * and unregistration pair up.
     */
    protected boolean supportEventBus() {
        return false;
    }

    protected boolean supportBanner() {
        return false;
    }

    protected boolean supportUserAvatar() {
        return false;
    }

    protected boolean supportProgressBar() {
        return false;
    }

    protected boolean supportZeroView() {
        return false;
    }

    protected boolean supportTitleBar() {
        return false;
    }

    /**
     * Caches the signed-in user's id, as a string, and token. With no signed-in user the previous
     * values are kept, which are null on the first load.
     */
    public void loadSignInUserInfo() {
        signInUser = AccountUtil.getSignInUser(getContext());
        if (signInUser != null) {
            user_id = String.valueOf(signInUser.getId());
            token = signInUser.getToken();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (supportEventBus()) {
            EventBus.getDefault().register(this);
        }

        if (supportBanner()) {
            // Banner images are cached in memory and on disk and decoded as RGB_565, which uses
            // two bytes per pixel instead of four.
            bannerDisplayImageOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .delayBeforeLoading(50)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        if (supportUserAvatar()) {
            userDisplayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.user_icon)
                    .showImageForEmptyUri(R.drawable.user_icon)
                    .cacheInMemory(true)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .delayBeforeLoading(50)
                    .displayer(new RoundedBitmapDisplayer(LayoutParamsSizeUtil.getInstance(metrics).getDip30()))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the host activity exists, so a context is available for reading the stored
        // account.
        loadSignInUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (supportEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected String user_id;
    protected String token;

    protected DisplayMetrics metrics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // metrics is set here, before initViews, so dipToPixels gives real values from this point
        // on; before this it returns 0.
        metrics = getResources().getDisplayMetrics();

        View v = inflater.inflate(getLayoutId(), container, false);
        initViews(v);
        return v;
    }

    /**
     * A subclass that overrides this should call super to keep the title bar, progress and zero
     * views wired according to the feature hooks.
     */
    protected void initViews(View view) {
        if (supportTitleBar()) {
            initTitleBar(view);
        }
        if (supportProgressBar()) {
            initProgressLayout(view);
        }
        if (supportZeroView()) {
            initZeroView(view);
        }
    }

    /**
     * Routes back taps to close, title taps to onClickTitleButton and right-button taps to
     * onClickTitleBarRightButton. The layout must contain back, title and title_bar_right_button
     * views.
     */
    private void initTitleBar(View view) {
        initTitleBarBack(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        initTitleView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleButton();
            }
        }, null,getTitleString());

        initTitleBarRightButton(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTitleBarRightButton();
            }
        });
    }

    protected void onClickTitleBarRightButton() {}

    protected void onClickTitleButton() {}

    protected abstract String getTitleString();

    /**
     * These helpers need the views assigned by initTitleBarBack and initTitleBarRightButton, which
     * initTitleBar calls only when supportTitleBar is true.
     */
    protected void updateTitleBarRightButton(String text) {
        tvTitleRight.setText(text);
    }

    protected void updateTitleBarBackButtonVisible(int visible) {
        ivBack.setVisibility(visible);
    }

    protected void updateTitleBarRightButtonVisible(int visible) {
        tvTitleRight.setVisibility(visible);
    }

    protected void initTitleBarBack(View v, View.OnClickListener onClickListener) {
        ivBack = (ImageView) v.findViewById(R.id.back);
        ivBack.setOnClickListener(onClickListener);
        ivBack.setVisibility(View.VISIBLE);
    }

    protected void initTitleView(View v, View.OnClickListener onClickListener,View.OnLongClickListener onLongClickListener, String title) {
        tvTitle = (TextView) v.findViewById(R.id.title);
        tvTitle.setOnClickListener(onClickListener);
        tvTitle.setOnLongClickListener(onLongClickListener);

        tvTitle.setText(title);
    }

    /**
     * Unlike the right-button helpers, this does nothing when the title view was never set up.
     */
    protected void updateTitle(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    /**
     * Resizes the title to 100 by 22 dp before setting the background, for example 150 by 33
     * pixels at density 1.5. The cast requires the title's parent to be a RelativeLayout.
     */
    protected void updateTitleBg(int id) {
        if (tvTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutParams.height = dipToPixels(22);
            layoutParams.width = dipToPixels(100);

            tvTitle.setLayoutParams(layoutParams);

            tvTitle.setBackgroundResource(id);
        }
    }

    protected void initTitleBarRightButton(View v, View.OnClickListener onClickListener) {
        tvTitleRight = (TextView) v.findViewById(R.id.title_bar_right_button);
        tvTitleRight.setOnClickListener(onClickListener);
    }

    /**
     * Delegates navigation to the host. If the fragment is detached or the host does not implement
     * ActivityInterface, nothing happens.
     */
    protected void close() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ActivityInterface) {
            ((ActivityInterface)activity).back();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A message queued by showToast or showLongToast while detached is shown here as a long
        // toast, then cleared so it appears only once.
        if (!TextUtils.isEmpty(mPendingToastText)) {
            Toast.makeText(context, mPendingToastText, Toast.LENGTH_LONG).show();
            mPendingToastText = "";
        }
    }

    public void showToast(String message) {
        Context context = getContext();
        if (context != null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            // With no context, only the newest message is kept, replacing any earlier pending one.
            mPendingToastText = message;
        }
    }

    public void showLongToast(String message) {
        Context context = getContext();
        if (context != null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            mToast.show();
        } else {
            mPendingToastText = message;
        }
    }

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected void onSwipeRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    protected void onSwipeRefreshComplete() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected TextView getTvTitleRight() {
        return tvTitleRight;
    }

    protected void initProgressLayout(View v) {
        viewGroupProgress = (ViewGroup) v.findViewById(R.id.progress_layout);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        tvHint = (TextView) v.findViewById(R.id.hint);
    }

    /**
     * All three views come from initProgressLayout, so without supportProgressBar the show and
     * hide calls do nothing.
     */
    private boolean hasProgress() {
        return viewGroupProgress != null && mProgressBar != null && tvHint != null;
    }

    protected void hideProgress()  {
        if(hasProgress()) {
            viewGroupProgress.setVisibility(View.GONE);
            // The bar is left visible and the hint emptied, so the next showProgress starts from a
            // clean state.
            mProgressBar.setVisibility(View.VISIBLE);
            tvHint.setText("");
        }
    }

    public void showProgress(int hint)   {
        if(hasProgress()) {
            viewGroupProgress.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            tvHint.setText(hint);
        }
    }

    public void showProgress(String hint)   {
        if(hasProgress()) {
            viewGroupProgress.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            tvHint.setText(hint);
        }
    }

    protected void resetPage() {
        page = 1;
        pageNoData = false;
        inLoading = false;
    }

    public static final int SHOPPINT_CART = 1;//购物车
    public static final int INDENT_LIST = 2;//订单列表
    public static final int MY_FAVORITE_LIST = 3;//我的收藏列表

    /**
     * Empty by default. Nothing in this class sets inLoading or advances page, so an override must
     * do both to avoid repeated calls.
     */
    protected void loadMore() {
    }

    protected void onScroll() {
        if (linearLayoutManager != null) {
            int totalItemCount = linearLayoutManager.getItemCount();
            int visibleItemCount = (linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()) + 1;
            // Loads more only when the list overflows the screen, the last item is visible and no
            // load is running. For example, 20 items with positions 12 to 19 visible give 8
            // visible: 20 > 8 and 19 >= 19, so loadMore runs unless pageNoData is set. Five items
            // that all fit on screen never trigger it.
            if (totalItemCount > visibleItemCount && linearLayoutManager.findLastVisibleItemPosition() >= (totalItemCount - 1) && !inLoading) {
                if (!pageNoData) {
                    loadMore();
                }
            }
        }
    }


    /**
     * Converts dp to pixels using the screen density, truncating the result. For example, 22 dp
     * gives 44 at density 2.0 and 29 at 1.33.
     */
    protected int dipToPixels(int dip) {
        if (metrics == null) {
            return 0;
        }
        float value = dip;
        int flag = TypedValue.COMPLEX_UNIT_DIP;
        float result = TypedValue.applyDimension(flag, value, metrics);
        return (int) result;
    }

    interface OnUiThread {
        void onDo();
    }

    /**
     * Posts the callback to the host's UI thread. If the fragment is detached, the callback is
     * silently dropped.
     */
    public void onUiThread(final OnUiThread onUiThread) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUiThread.onDo();
                }
            });
        }
    }

    protected void initZeroView(View v) {
        rlZero = (NoContentView) v.findViewById(R.id.zero_rl);
    }

    /**
     * Needs supportZeroView so that rlZero is set. Hiding the view also clears its text.
     */
    protected void showZero(final int type, boolean show) {
        if (show) {
            rlZero.setVisibility(View.VISIBLE);
        } else {
            rlZero.setVisibility(View.GONE);
            rlZero.setText("");
        }
    }
}
