/*
 * Shows one article's detail screen: a list header holding either a WebView body or a video
 * player, a like button, related articles and an ad, followed by a paged comment list, a bottom
 * comment bar and optional scrolling danmaku built from those comments. onCreate resolves the
 * article id and kind from the arguments, onCreateView builds the views and picks the player or
 * the WebView, and onActivityCreated calls loadDetail, whose response fills the header, the shared
 * comment list and the danmaku layer. The comment list keeps page 1's hot comments first, with
 * hot_count marking where the ordinary comments begin, and each further page is appended. The
 * fragment posts and receives EventBus events for likes, comments, favourites and sign-in changes.
 * Its lifecycle callbacks pause and resume the player, the danmaku and the WebView, saving the
 * playback position under the article id.
 */
package com.cy.android.article;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.ListBaseFragment;
import com.cy.android.R;
import com.cy.android.ad.ADFactory;
import com.cy.android.ad.CommonADLoadListener;
import com.cy.android.dialog.ShareOrFavouritePopupWindow;
import com.cy.android.event.AfterArticleCommentUpOrDownEvent;
import com.cy.android.event.AfterArticleUpOrDownEvent;
import com.cy.android.event.AfterPostArticleCommentEvent;
import com.cy.android.event.AfterRemoveFavouriteArticleEvent;
import com.cy.android.event.AfterShareSuccessEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateFavouriteArticleEvent;
import com.cy.android.exception.NeedRetryException;
import com.cy.android.fragment.CancelTopicCreateFragment;
import com.cy.android.manping.ImagesPreviewActivity;
import com.cy.android.model.Advertisement;
import com.cy.android.model.ArticleComment;
import com.cy.android.model.Articles;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.ExtraInfo;
import com.cy.android.model.ImagesPreview;
import com.cy.android.model.MoreTitleInfo;
import com.cy.android.model.ResultArticleComment;
import com.cy.android.model.ResultArticleComments;
import com.cy.android.model.ResultFavourite;
import com.cy.android.model.ThemeHtmlImage;
import com.cy.android.model.TopicComment;
import com.cy.android.model.TopicContent;
import com.cy.android.model.User;
import com.cy.android.statistics.StatisticsAdUtils;
import com.cy.android.statistics.StatisticsUtils;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.AnimationUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.GradientDrawableUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.NoUnderLineClickableSpan;
import com.cy.android.util.RequestManager;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.cy.android.util.Utils;
import com.cy.android.util.ViewUtils;
import com.cy.android.v2.InformationActivity;
import com.cy.android.v4.util.WebViewUtil;
import com.cy.android.view.BadgerLayoutForManPing;
import com.cy.android.view.ScrollListView;
import com.cy.android.view.TextViewFixTouchConsume;
import com.cy.android.viewholder.BaseViewHolder;
import com.cy.android.viewholder.InformationViewHolder;
import com.cy.android.viewholder.UserViewHolder;
import com.cy.android.welfare.WelfareImageActivity;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Uses state it inherits through ListBaseFragment, such as page, pageNoData, inLoading, metrics,
 * imageLoader, tvTitle and swipeRefreshLayout; loadDetail and the list's scroll listener read and
 * write that shared paging state directly.
 */
public class ArticleDetailAFragment extends ListBaseFragment {
    protected String device_id;
    /**
     * -1 means unknown. It is filled from the arguments, else from the URL's last path segment,
     * else from the first detail response. Adding or removing a favourite does nothing while it is
     * -1, and its string form is the SharedPreferences key for the saved video position.
     */
    public int article_id = -1;
    private View v;
    private HeaderViewHolder headerViewHolder;
    private WebView webView;
    private User signInUser;
    private int user_id;
    private String token;
    private LinearLayout header;
    private ScrollListView listView;
    /**
     * Backing list of the comment adapter. After a page-1 load it holds the hot comments, flagged
     * with comment type 1, followed by the ordinary comments. Later pages are appended, and a
     * freshly posted comment is inserted at index hot_count, the top of the ordinary part.
     */
    private List<ArticleComment> data;
    /**
     * Page 1's hot comments, kept so that createParser and drawingFinished can strip them out of
     * data and turn only ordinary comments into danmaku.
     */
    private List<ArticleComment> hots;
    private CommentsAdapter commentsAdapter;
    private LinearLayout linear_no_comment;
    private View article_no_comment;
    /**
     * Number of hot comments in the first page. It is the index where the ordinary part of data
     * begins, which the row section headers and postComment rely on.
     */
    private int hot_count;
    /**
     * Total comment count shown in the section header and the reply badge; postComment raises it
     * by one locally after a successful post.
     */
    private int total_count;
    private boolean is_favourited;
    private ImageView iv_favourites;
    private ImageView iv_title_bar_share;
    /**
     * Joins two asynchronous finishes, the WebView's page load and the detail response. Whichever
     * arrives first flips this to true; the second one sees true, ends the swipe-refresh spinner
     * and clears the flag. load resets it to false before starting both.
     */
    private boolean allRefresh = false;
    private ProgressBar progressbar;
    private LinearLayout layout_share;
    private View linearRely;
    private TextView tvClick;
    private TextView tvPublish;
    private View linear_bottom_comment;
    private TextView footer_tv_load_more;
    private EditText etComment;
    private TextView tv_extra;
    private BadgerLayoutForManPing reply_badger_layout;
    private BadgerLayoutForManPing like_badger_layout;
    private ImageView ivBottomBarLike;
    private ImageView ivReply;
    private ImageView iv_loading_video;
    private ImageView iv_share;
    private ImageView iv_danmu;
    private ImageView iv_sy_qzone, iv_sy_friend, iv_sy_weibo;
    /**
     * Comment passed in the arguments; when present, onActivityCreated opens the reply box aimed
     * at it.
     */
    private TopicComment replyComment;
    private String url;
    private Articles article;
    private ImageView ivLoading;
    /**
     * Set in onResume and cleared in onPause; the danmaku proxy blanks a released item's text only
     * while this is true.
     */
    private boolean isResumed = true;
    /**
     * Counts finished header loads, one per WebView page finish and one per detail response. The
     * scroll listener counts ad impressions only once this reaches should_update_count.
     */
    private int update_count = 0;
    private LinearLayout linear_video, linear_ad;
    private FrameLayout video_layout;
    private TextView video_title, video_intro;
    private RelativeLayout title_bar, title_layout;
    /**
     * Number of header loads to wait for before ad tracking starts: 2 when a WebView body and the
     * detail response both arrive, 1 for a video article, which has no WebView.
     */
    private int should_update_count = 2;
    /**
     * Whether the header currently shows an ad; updateAD sets it, and the scroll listener skips
     * impression tracking while it is false.
     */
    private boolean hasAd = true;
    /**
     * Whether the ad is currently counted as on screen. It stops the scroll listener from
     * reporting the same impression again until the ad has left the visible band.
     */
    private boolean isDisplay;
    /**
     * Danmaku on/off switch, loaded from and saved to the "show_danmu" preference; it only has an
     * effect for articles whose show_danmaku is 1.
     */
    private boolean isShow;
    private PLVideoTextureView mSurfaceView;
    private CustomMediaController mMediaController;
    private RelativeLayout.LayoutParams video_layoutParams;
    /**
     * Whether the player has been given the video URL. On mobile data it stays false until the
     * user taps play, so the first tap loads the stream and later taps only toggle playback.
     */
    private boolean isSetVideoUrl;
    private IDanmakuView mDanmakuView;
    private DanmakuContext mContext;
    private BaseDanmakuParser mParser;
    /**
     * Target side length, in pixels, of a danmaku avatar. initDanmu sets it to 20 dp, and
     * getDefaultBitmap scales every avatar to a square of this size.
     */
    private float danmu_user_h_w;
    // 弹幕头像的异步加载
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        // Called by the danmaku cache for each item about to be drawn. It starts a LoadImageTask
        // that fetches the avatar in the background, then replaces the item's text and invalidates
        // it; the task ignores the "" argument.
        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            new LoadImageTask(danmaku).execute("");
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // Blanks a released item's text only while the fragment is resumed; items released
            // while paused keep their text.
            if (isResumed) {
                danmaku.text = "";
            }
        }
    };
    /**
     * Shared circular placeholder avatar, built once by addDanmaku and dropped in onDestroy.
     */
    private Drawable defaultDrawable;
    /**
     * Whether the video was playing when the screen was last paused. onResume restarts playback
     * only when this is true, and the render-start callback pauses again when it is false.
     */
    private boolean isVideoPlay = true;
    private int list_header_h;
    private int read_h;
    private int webView_h;
    /**
     * Request code for the share/favourite popup; onActivityResult handles only results that carry
     * this code.
     */
    public static final int REQUEST_CODE_POPUP_WINDOW = 0;
    /**
     * Icon for the un-favourited state. findVideoView swaps it for a white variant on the dark
     * video title bar, and loadDetail and removeMyFavourite read it when drawing the icon.
     */
    private int UNFAVORITE_RES_ID = R.drawable.bottom_unfavourited;
    /**
     * True when the screen was opened from a video-looking URL without an article object;
     * loadDetail resolves it once the article's category is known, then clears it.
     */
    private boolean fromUrl;
    /**
     * Reset on every loadDetail call and set when the first entry of the response's SDK rank list
     * is 5. While true, a missing server ad makes updateAD request one through ADFactory instead
     * of hiding the ad block.
     */
    private boolean loadObdabex;
    /**
     * Ad object delivered by loadDetailAd; the scroll listener registers the header's ad image
     * with it when the ad comes into view.
     */
    private AdvancedApi advancedApi;
    /**
     * Playback position: saved in onPause, restored when rendering starts, and set to 0 when
     * playback completes.
     */
    private long current_position;
    /**
     * Player options shared by findVideoView and the completion handler, which turns off
     * start-on-prepared.
     */
    private AVOptions options = new AVOptions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            article_id = bundle.getInt("article_id", -1);
            is_favourited = bundle.getBoolean("is_favourited");
            url = bundle.getString("url");
            article = (Articles) bundle.getSerializable("article");
            replyComment = (TopicComment) bundle.getSerializable("comment");
            // A URL containing "video" with no article object is treated as a possible video
            // article. The player frame is shown now, and the player itself is built after the
            // detail response confirms the category; any other category gets its body then.
            if (article == null && url.contains("video")) {
                fromUrl = true;
            }
            // An id of -1 means none was passed, so the trailing numeric path segment of the URL is
            // used. A non-numeric segment leaves the id at -1.
            if (article_id == -1) {
                // For example, a URL ending in "/new/4521" gives the segment "4521" and article_id
                // 4521.
                int n = url.lastIndexOf("/");
                String ss = url.substring(n + 1);
                if (BaseUtil.isNumeric(ss)) {
                    article_id = Integer.parseInt(ss);
                }
            }
        } else {
            // Without arguments there is no article or URL to show, so the host activity is
            // finished.
            getActivity().finish();
        }
        // Created here, before onCreateView, because findView attaches this adapter to the list
        // and the event handlers read data.
        data = new ArrayList<>();
        commentsAdapter = new CommentsAdapter();
        // Subscribes the onEvent methods below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // 处理横屏
        if (getActivity() != null
                && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // A screen left in sensor-landscape is put back to portrait, so setup starts from the
            // portrait layout that changeScreen and the player's info callback treat as the
            // default.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Inflates the layout and wires the title bar, list, header and bottom bar through findView,
     * then builds the header body. A passed article already known to be video gets the player, a
     * normal article gets the WebView, and a video-looking URL whose category is still unknown
     * gets only a sized player frame.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.article_detail_layout, container, false);
        initProgressLayout(v);
        initTitleBarBack(v, this);
        updateByDarkView(v);
        findView();

        // Category 1 is treated as video everywhere in this class. The player is built only on Ice
        // Cream Sandwich or later; on older versions a video article falls through to the WebView.
        if (Utils.hasIceCreamSandwich()
                && article != null
                && article.getCategory() == 1) {
            should_update_count = 1;
            findVideoView();
        } else if (!fromUrl) {
            initWebView();
        }

        if (fromUrl) {
            video_layout = (FrameLayout) v.findViewById(R.id.video_layout);
            video_layout.setVisibility(View.VISIBLE);
            mSurfaceView = (PLVideoTextureView) video_layout.findViewById(R.id.SurfaceView);

            // The player frame takes a third of the screen height, e.g. 640 px on a display 1920
            // px tall, centred in its parent.
            video_layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            metrics.heightPixels / 3);
            video_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            video_layout.setLayoutParams(video_layoutParams);
        }
        return v;
    }

    /**
     * Builds the video header for the current article, which must be non-null. It switches the
     * title bar to white icons, shows the title and intro under the player, and wires the
     * PLVideoTextureView to a CustomMediaController, a poster image and a play button. It is
     * called once, from onCreateView or from loadDetail after a URL-opened article turns out to be
     * video.
     */
    private void findVideoView() {
        video_layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        metrics.heightPixels / 3);
        video_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (getActivity() != null && getActivity().getWindow() != null) {
            // Keeps the screen on while this window is visible.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The bar title stays hidden in portrait, where video_title shows the title under the
        // player; it becomes visible only in landscape.
        tvTitle.setText(article.getTitle());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setVisibility(View.GONE);

        UNFAVORITE_RES_ID = R.drawable.article_favorite_white;
        iv_title_bar_share.setImageResource(R.drawable.article_share_white);

        title_layout = (RelativeLayout) v.findViewById(R.id.title_layout);
        title_bar = (RelativeLayout) v.findViewById(R.id.title_bar);
        ivBack.setImageResource(R.drawable.button_reader_back_normal);
        title_layout.setBackgroundResource(R.drawable.video_control_bg);

        linear_video = (LinearLayout) v.findViewById(R.id.linear_video);
        linear_video.setVisibility(View.VISIBLE);

        video_layout = (FrameLayout) v.findViewById(R.id.video_layout);
        video_title = (TextView) v.findViewById(R.id.video_title);

        video_title.getPaint().setFakeBoldText(true);
        video_title.setText(article.getTitle());
        video_intro = (TextView) v.findViewById(R.id.video_intro);

        video_layout.setVisibility(View.VISIBLE);
        mSurfaceView = (PLVideoTextureView) video_layout.findViewById(R.id.SurfaceView);

        // Reacts to player info codes; only code 3 is acted on.
        mSurfaceView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                switch (what) {
                    // video rendering started
                    case 3:
                        // Rendering has begun, so the poster is hidden and the progress updater is
                        // restarted from a clean state.
                        iv_loading_video.setVisibility(View.GONE);
                        mMediaController.stopUpdateProgress();
                        mMediaController.startUpdateProgress();

                        // Reads back the position onPause stored under this article's id before
                        // seeking; with an unknown id the in-memory current_position is used
                        // instead.
                        if (article_id != -1) {
                            current_position = SharedPreferencesUtil.getLong(getActivity(), String.valueOf(article_id));
                        }
                        mSurfaceView.seekTo(current_position);

                        // Reapplies the full-screen or portrait chrome for the current
                        // orientation, since rendering can begin after a rotation; the two
                        // branches mirror those of changeScreen.
                        if (getActivity() != null) {
                            if (getActivity().getRequestedOrientation() ==
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                                mMediaController.showDanmu(true);
                                mMediaController.updateDanmuStatus(!isShow);
                                linear_bottom_comment.setVisibility(View.GONE);
                                tv_extra.setVisibility(View.GONE);
                                title_bar.setBackgroundColor(Color.BLACK);
                                title_bar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                                // The title is 14/25 of the longer screen side in landscape, e.g.
                                // 1920 × 14 / 25 = 1075 px, and of the shorter side in portrait,
                                // e.g. 1080 × 14 / 25 = 604 px.
                                tvTitle.setMaxWidth(
                                        (metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels
                                                : metrics.widthPixels) * 14 / 25);
                                tvTitle.setVisibility(View.VISIBLE);
                            } else {
                                if (article.getShow_comments() == 1) {
                                    linear_bottom_comment.setVisibility(View.VISIBLE);
                                }
                                ExtraInfo extra_info = article.getExtra_info();
                                if (extra_info != null) {
                                    if (!TextUtils.isEmpty(extra_info.getUrl_name()) && !TextUtils.isEmpty(extra_info.getUrl())) {
                                        tv_extra.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_extra.setVisibility(View.INVISIBLE);
                                    }
                                }
                                mMediaController.showDanmu(false);
                                title_bar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                title_bar.setBackgroundColor(Color.WHITE);
                                tvTitle.setMaxWidth(
                                        (metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels
                                                : metrics.widthPixels) * 14 / 25);
                                tvTitle.setVisibility(View.GONE);
                            }
                        }
                        // If the video was not playing when the screen was last paused, it is
                        // paused again here and the controls are shown.
                        if (!isVideoPlay) {
                            mSurfaceView.pause();
                            mMediaController.show();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Every player error is consumed with no further action.
        mSurfaceView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                return true;
            }
        });
        video_layout.setLayoutParams(video_layoutParams);//设置播放器宽高
        View loadingView = video_layout.findViewById(R.id.LoadingView);

        iv_loading_video = (ImageView) video_layout.findViewById(R.id.iv_loading_video);
        progressbar = (ProgressBar) video_layout.findViewById(R.id.progressbar);
        // The progress bar runs on a 0–1000 scale.
        progressbar.setMax(1000);
        iv_loading_video.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels / 3));
        iv_loading_video.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final ImageView iv_play = (ImageView) video_layout.findViewById(R.id.iv_play);
        // The first tap supplies the URL: immediately on Wi-Fi, only after the confirmation dialog
        // on mobile data, and not at all without a network. Once the URL is set, taps go straight
        // to the controller's play toggle.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSetVideoUrl) {
                    if (BaseUtil.isWifi(getActivity())) {
                        mSurfaceView.setVideoPath(article.getVideo_url());
                        isSetVideoUrl = true;
                        mMediaController.playViewClick();
                    } else if (!BaseUtil.isNetInvalid(getActivity())) {
                        CancelTopicCreateFragment ctc = CancelTopicCreateFragment.newInstance("温馨提示", "当前不在WIFI，是否播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mSurfaceView.setVideoPath(article.getVideo_url());
                                isSetVideoUrl = true;
                            }
                        }, 1);
                        ctc.show(getActivity().getSupportFragmentManager(), "loading_video");
                    }
                } else {
                    mMediaController.playViewClick();
                }
            }
        });

        // The first preview image, when present, serves as the poster until rendering starts.
        List<ThemeHtmlImage> list = article.getVideo_preview();
        if (list != null && list.size() > 0) {
            imageLoader.displayImage(list.get(0).getU(), iv_loading_video);
        }
        // The controller drives the title overlay, play button and progress bar; its full-screen
        // button toggles the orientation through changeScreen.
        mMediaController = new CustomMediaController(getActivity(), false, false);
        mMediaController.associateViewWithControl(title_layout);
        mMediaController.associateViewWithPlay(iv_play);
        mMediaController.associateViewWithProgressBar(progressbar);
        mMediaController.setmFullScreenClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreen();
            }
        });
        // The controller's danmaku button acts only in landscape. It refreshes the button with the
        // current state, then clicks iv_danmu, whose handler does the actual toggle and saves the
        // preference.
        mMediaController.setOnDanmuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity().getRequestedOrientation() ==
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    if (article != null && article.getShow_danmaku() == 1) {
                        mMediaController.updateDanmuStatus(isShow);
                    }
                    iv_danmu.performClick();
                }
            }
        });
        // At the end of playback the stored position is deleted and start-on-prepared is turned
        // off, so a replay starts from 0 and waits for the play button. The poster and play button
        // come back.
        mSurfaceView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                mMediaController.stopUpdateProgress();
                options.setInteger("start-on-prepared", 0);
                mSurfaceView.setAVOptions(options);
                current_position = 0;
                if (article_id != -1) {
                    SharedPreferencesUtil.remove(getActivity(), String.valueOf(article_id));
                }

                iv_play.setVisibility(View.VISIBLE);
                iv_play.setImageResource(R.drawable.video_play);
                iv_loading_video.setVisibility(View.VISIBLE);
            }
        });
        mSurfaceView.setMediaController(mMediaController);
        mSurfaceView.setBufferingIndicator(loadingView);
        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("mediacodec", 1);
        mSurfaceView.setAVOptions(options);

        // The stream loads automatically only on Wi-Fi; otherwise it waits for the play button.
        if (BaseUtil.isWifi(getActivity())) {
            Log.w("ArticleDetail", article.getVideo_url());
            mSurfaceView.setVideoPath(article.getVideo_url());
            isSetVideoUrl = true;
        } else {
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles between portrait and sensor-landscape. Portrait shrinks the player back to a third
     * of the screen height, brings back the comment bar (when comments are shown) and the extra
     * link, and hides the bar title. Landscape gives the player the whole screen, hides the
     * comment bar and extra link, and shows the danmaku controls and a black bar with the title.
     * The back button also calls this to leave full screen.
     */
    public void changeScreen() {
        if (getActivity() != null) {
            if (getActivity().getRequestedOrientation() ==
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (article.getShow_comments() == 1) {
                    linear_bottom_comment.setVisibility(View.VISIBLE);
                }

                mMediaController.switchScreen(false);

                // In portrait the player is a third of metrics.heightPixels, the same size
                // onCreateView gave it.
                video_layoutParams.height = metrics.heightPixels / 3;
                video_layout.setLayoutParams(video_layoutParams);//设置播放器宽高
                iv_loading_video.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels / 3));

                ExtraInfo extra_info = article.getExtra_info();
                if (extra_info != null) {
                    if (!TextUtils.isEmpty(extra_info.getUrl_name()) && !TextUtils.isEmpty(extra_info.getUrl())) {
                        tv_extra.setVisibility(View.VISIBLE);
                    } else {
                        tv_extra.setVisibility(View.INVISIBLE);
                    }
                }
                mMediaController.showDanmu(false);
                title_bar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                title_bar.setBackgroundColor(Color.WHITE);
                tvTitle.setMaxWidth(
                        (metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels
                                : metrics.widthPixels) * 14 / 25);
                tvTitle.setVisibility(View.GONE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                linear_bottom_comment.setVisibility(View.GONE);
                tv_extra.setVisibility(View.GONE);
                mMediaController.switchScreen(true);
                // From Jelly Bean on, MATCH_PARENT fills the landscape screen; before that the
                // longer side of metrics is set as an explicit height, e.g. 1920 px on a 1080 ×
                // 1920 display.
                if (Utils.hasJellyBean()) {
                    video_layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    video_layoutParams.height =
                            metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels
                                    : metrics.widthPixels;
                }
                video_layout.setLayoutParams(video_layoutParams);//设置播放器宽高
                iv_loading_video.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mMediaController.showDanmu(true);
                mMediaController.updateDanmuStatus(!isShow);
                title_bar.setBackgroundColor(Color.BLACK);
                title_bar.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tvTitle.setMaxWidth((metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels
                        : metrics.widthPixels) * 14 / 25);
                tvTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restores the danmaku switch, opens the reply box when the screen was started from a comment,
     * reads the signed-in user's id and token, and requests page 1 of the detail and comments. The
     * id and token must be read before loadDetail, which sends them with the request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isShow = SharedPreferencesUtil.getBoolean(getContext(), "show_danmu", false);
        iv_danmu.setImageResource(isShow ? R.drawable.danmu_show : R.drawable.danmu_hide);
        UmengUtilV3.articleDanmuStatus(getContext(), isShow);

        if (replyComment != null) {
            reply(tvClick, replyComment);
            // The keyboard is shown after 500 ms, later than the 100 ms after which reply swaps
            // the bottom bar for the reply box.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(etComment);
                }
            }, 500);
        }

        signInUser = AccountUtil.getSignInUser(getActivity());
        if (signInUser != null) {
            user_id = signInUser.getId();
            token = signInUser.getToken();
        }
        page = 1;
        loadDetail(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        UmengUtilV3.articleDetailBegin(getActivity());
    }

    /**
     * Reports the stat_position counter through StatisticsAdUtils.onEvent8 and resets it to 0. On
     * this fragment's first stop one is subtracted, so a count of 3 is reported as 2; later stops
     * report the count unchanged.
     */
    @Override
    public void onStop() {
        super.onStop();
        UmengUtilV3.articleDetailEnd(getActivity());
        if (isfirst) {
            isfirst = false;
            StatisticsAdUtils.onEvent8(getActivity(), 8, 0, stat_position[0] - 1);
        } else {
            StatisticsAdUtils.onEvent8(getActivity(), 8, 0, stat_position[0]);
        }
        stat_position[0] = 0;
    }

    /**
     * True only until the first onStop.
     */
    private boolean isfirst = true;
    /**
     * Reacts to sign-in changes: takes the new user's id and token, or clears them after sign-out,
     * then reloads page 1 so that like, favourite and comment state match the current account.
     */
    public void onEvent(SignChangedEvent event) {
        if (event != null && event.isChanged()) {
            this.signInUser = event.getUser();
            if (signInUser != null) {
                user_id = signInUser.getId();
                this.token = signInUser.getToken();
            } else {
                user_id = 0;
                token = "";
            }
            page = 1;
            loadDetail(false);
        }
    }

    /**
     * Replaces every entry with the event comment's id rather than just the first, so a comment
     * listed among both hot and ordinary comments is refreshed in both rows. The event's comment
     * must not be null.
     */
    public void onEvent(AfterArticleCommentUpOrDownEvent event) {
        if (event != null) {
            ArticleComment comment = event.getArticleComment();
            for (int i = 0; i < data.size(); i++) {
                if (comment.getId() == data.get(i).getId()) {
                    data.set(i, comment);
                }
            }
            commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes a like made anywhere, including this screen's own header, back into the header's like
     * button and count.
     */
    public void onEvent(AfterArticleUpOrDownEvent event) {
        if (event != null) {
            Articles articles = event.getArticles();
            if (articles != null) {
                headerViewHolder.updateLike(articles);
            }
        }
    }

    /**
     * Reports a completed share with the article id and the signed-in user's id, or an empty user
     * id when signed out.
     */
    public void onEvent(AfterShareSuccessEvent event) {
        Context context = getContext();
        if (context != null) {
            StatisticsUtils.onEvent11(context,
                    String.valueOf(article_id),
                    device_id, (signInUser == null ? "" : String.valueOf(signInUser.getId())));
        }
    }

    /**
     * Handles the share/favourite popup's result: extra position -3 toggles the favourite and -2
     * copies share_url to the clipboard. Other positions and a cancelled result do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CODE_POPUP_WINDOW:
                    if (data != null) {
                        int position = data.getIntExtra("position", 0);
                        String share_url = data.getStringExtra("share_url");
                        switch (position) {
                            case -3:
                                UmengUtilV3.articlePopupwindowFavoriteClick(getActivity());
                                if (is_favourited) {
                                    removeMyFavourite();
                                } else {
                                    addToMyFavourite();
                                }
                                break;
                            case -2:
                                if (TextUtils.isEmpty(share_url)) {
                                    showToast("复制失败");
                                    break;
                                }
                                // Below Honeycomb only android.text.ClipboardManager exists; later
                                // versions use android.content.ClipboardManager.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                    ClipboardManager clipboardManager
                                            = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboardManager.setText(share_url);
                                } else {//3.0版本之后
                                    android.content.ClipboardManager clipboardManager
                                            = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboardManager.getPrimaryClip();
                                    clipboardManager.setText(share_url);
                                }
                                UmengUtilV3.articleCopyUrlClick(getActivity());
                                showToast("已复制到剪切板");
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Click handler for the views registered with this fragment. The back arrow leaves full screen
     * first in landscape and finishes the activity only in portrait.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (getActivity().getRequestedOrientation() ==
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    changeScreen();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.iv_favourites:
                UmengUtilV3.H5ShareFavourite(getActivity());
                UmengUtilV3.articleTitleFavoriteClick(getActivity());
                if (is_favourited) {
                    removeMyFavourite();
                } else {
                    addToMyFavourite();
                }
                break;
            // The share popup needs the loaded article, so the click is ignored until an article
            // is available. Before opening it, the keyboard is hidden, the bottom bar restored and
            // the reply box hidden.
            case R.id.iv_setting_bar:
            case R.id.title_bar_right_button:
                UmengUtilV3.articleTitleShareClick(getContext());
                hideSoftInput();
                if (article != null) {
                    linear_bottom_comment.setVisibility(View.VISIBLE);
                    linearRely.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), ShareOrFavouritePopupWindow.class);
                    intent.putExtra("is_favourited", is_favourited);
                    intent.putExtra("type", 111);
                    intent.putExtra("article", article);
                    getActivity().startActivityForResult(intent, REQUEST_CODE_POPUP_WINDOW);
                }
                break;
            // Toggles danmaku for articles that allow them. The first switch-on builds the danmaku
            // layer through initDanmu, and later ones only resume and show it. The new state is
            // saved so that onActivityCreated and onResume pick it up.
            case R.id.iv_danmu:
                UmengUtilV3.articleBottomDanmuClick(getActivity());
                if (article != null && article.getShow_danmaku() == 1) {
                    if (isShow) {
                        if (mDanmakuView != null) {
                            mDanmakuView.pause();
                            mDanmakuView.hide();
                        }
                        isShow = false;
                        iv_danmu.setImageResource(R.drawable.danmu_hide);
                        showToast("已关闭弹幕");
                    } else {
                        if (mParser == null) {
                            initDanmu();
                        } else {
                            mDanmakuView.resume();
                            mDanmakuView.show();
                        }
                        isShow = true;
                        iv_danmu.setImageResource(R.drawable.danmu_show);
                        showToast("已开启弹幕");
                    }
                    SharedPreferencesUtil.putBoolean(getContext(), "show_danmu", isShow);
                } else {
                    showToast("该资讯不支持弹幕");
                }

                break;
            // The tag is the extra-info URL that loadDetail stored together with the link's text.
            case R.id.tv_extra:
                if (v.getTag() != null) {
                    UriUtil.openUrl(getContext(), (String) v.getTag());
                }
                break;
            // The footer's load-more text fetches only while more pages remain.
            case R.id.tv_load_more:
                if (!pageNoData) {
                    loadMore();
                }
                break;
            case R.id.iv_like:
                // The bottom bar's like likes the article, as the header's like does.
                headerViewHolder.iv_like.performClick();
                break;
        }
    }

    /**
     * Full refresh used by swipe-to-refresh and the retry button. It resets the two-load
     * bookkeeping and the ad load counter, reloads the WebView body when there is one, and
     * requests page 1 again.
     */
    private void load() {
        allRefresh = false;
        update_count = 0;
        if (webView != null) {
            webView.loadUrl(BaseUtil.getPathForUrl(getActivity(), url, null));
        }
        page = 1;
        pageNoData = false;
        loadDetail(false);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        load();
    }

    /**
     * Page 1 counts as the first page for the base fragment.
     */
    @Override
    protected boolean isFirstPage() {
        return page == 1;
    }

    /**
     * Binds the title bar, swipe refresh, the comment list with its header and footer, and the
     * bottom comment bar. The header is added before setAdapter, an order older ListView versions
     * require, and headerViewHolder exists before any response arrives.
     */
    private void findView() {
        tvTitle = (TextView) v.findViewById(R.id.title);
        tvTitle.setOnClickListener(this);
        // The title may take 14/25 of the screen width, e.g. 1080 × 14 / 25 = 604 px.
        tvTitle.setMaxWidth(metrics.widthPixels * 14 / 25);
        tvTitle.setText("文章详情");
        iv_title_bar_share = (ImageView) v.findViewById(R.id.iv_setting_bar);
        iv_title_bar_share.setImageResource(R.drawable.article_share);
        iv_title_bar_share.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        iv_favourites = (ImageView) v.findViewById(R.id.iv_favourites);
        ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
        iv_favourites.setVisibility(View.VISIBLE);
        iv_favourites.setOnClickListener(this);
        listView = (ScrollListView) v.findViewById(R.id.listview);

        // The footer holds both the empty-comments notice and the load-more or end text that
        // loadDetail toggles.
        article_no_comment = View.inflate(getActivity(), R.layout.manping_no_comment, null);
        footer_tv_load_more = (TextView) article_no_comment.findViewById(R.id.tv_load_more);
        footer_tv_load_more.setOnClickListener(this);
        footer_tv_load_more.setVisibility(View.GONE);
        linear_no_comment = (LinearLayout) article_no_comment.findViewById(R.id.linear_no_comment);
        listView.addFooterView(article_no_comment);

        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by the one header view: the header maps to -1 and the
                // footer to data.size(), and both are ignored. Tapping a comment opens a reply to
                // it once the user is signed in.
                int p = position - listView.getHeaderViewsCount();
                if (p != -1 && p < data.size()) {
                    if (signInUser == null) {
                        GotoUtil.gotoSignIn(getActivity());
                        return;
                    }
                    reply(view, (ArticleComment) parent.getItemAtPosition(position));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dragging the list with a finger cancels any reply in progress.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    afterTouchScrollListView(view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last item is visible, unless a load is already
                // running or paging has ended. A list holding only the header and footer never
                // pages; with one of each, totalItemCount 2 returns early.
                if (totalItemCount >= visibleItemCount) {
                    if (view.getLastVisiblePosition() >= totalItemCount - 1) {
                        if (!inLoading && !pageNoData) {
                            if (totalItemCount <= listView.getFooterViewsCount() + listView.getHeaderViewsCount()) {
                                return;
                            }
                            loadMore();
                        }
                    }
                }

                if (firstVisibleItem == 0 && layout_share != null) {
                    View child = listView.getChildAt(0);
                    if (child == null) {
                        return;
                    }

                    if (stat_status[0] == false
                            && layout_share.getTop() + child.getTop() >= 0
                            && layout_share.getBottom() + child.getTop() < listView.getHeight() - 150) {
                        stat_status[0] = true;
                        stat_position[0]++;
                    }
                    if (stat_status[0]
                            && layout_share.getTop() + child.getTop() > listView.getHeight() - 150) {
                        stat_status[0] = false;
                    }
                    if (stat_status[0]
                            && layout_share.getBottom() + child.getTop() < 0) {
                        stat_status[0] = false;
                    }
                } else if (stat_status[0] && firstVisibleItem == 1) {
                    stat_status[0] = false;
                }

                // Ad impression tracking, active only once the header has loaded and contains an
                // ad. While the header is the first visible row, the ad's top and bottom in list
                // coordinates are its offsets inside the header plus the header's top. It counts
                // as seen when its top is at or below the list's top and its bottom is more than
                // 150 px above the list's bottom. Example: list height 1600, header top -200 and
                // ad at 900–1300 give 700–1100, inside 0–1450, so an impression is reported.
                if (hasAd && update_count >= should_update_count) {
                    if (firstVisibleItem == 0 && linear_ad != null) {
                        View child = listView.getChildAt(0);
                        if (child == null) {
                            return;
                        }
                        if (isDisplay == false
                                && linear_ad.getTop() + child.getTop() >= 0
                                && linear_ad.getBottom() + child.getTop() < listView.getHeight() - 150) {
                            isDisplay = true;
                            // The ad object is the tag updateAD stored; each of its impression
                            // tracking URLs is sent through uploadAd.
                            Advertisement advertisement = (Advertisement) linear_ad.getTag();

                            if (advertisement == null) {
                                return;
                            }

                            List<String> list = advertisement.getImpression_track_url();
                            String url;
                            if (list != null && list.size() > 0) {
                                for (Iterator<String> et = list.iterator(); et.hasNext(); ) {
                                    url = et.next();
                                    uploadAd(url);
                                }
                            }
                            if (advancedApi != null) {
                                advancedApi.register(getActivity(), headerViewHolder.iv_ad);
                            }
                            // When stat_position[0] is 1 the ad view is still registered, but the
                            // UmengUtilV3 call is skipped.
                            if (stat_position[0] == 1) {
                                return;
                            }
                            UmengUtilV3.articleDetailAdDisplay(getActivity());
                        }
                        // Leaving the visible band downward or upward, or scrolling the header
                        // off, rearms tracking so that the next appearance is reported again.
                        if (isDisplay && linear_ad.getTop() + child.getTop() > listView.getHeight() - 150) {
                            isDisplay = false;
                        }
                        if (isDisplay
                                && linear_ad.getBottom() + child.getTop() < 0) {
                            isDisplay = false;
                        }
                    } else if (isDisplay && firstVisibleItem == 1) {
                        isDisplay = false;
                    }
                }
            }
        });
        linear_bottom_comment = v.findViewById(R.id.linear_bottom_comment);
        linear_bottom_comment.setOnClickListener(this);
        tvPublish = (TextView) v.findViewById(R.id.tv_publish);
        // Publish button background: colour 0xFF99CB4B with 5 dp corners.
        tvPublish.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFF99CB4B, true, dipToPixels(5), metrics));
        tvClick = (TextView) v.findViewById(R.id.tv_click);
        tv_extra = (TextView) v.findViewById(R.id.tv_extra);
        tv_extra.setOnClickListener(this);
        // The publish button's tag names the comment being answered, set by reply(), and its id
        // becomes reply_id. Without a tag, for instance after clearData or a list drag, the
        // comment is posted at top level with reply_id 0.
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int reply_id = 0;
                hideSoftInput();
                if (v.getTag() != null) {
                    if (v.getTag() instanceof TopicComment) {
                        TopicComment topicComment = ((TopicComment) v.getTag());
                        reply_id = topicComment.getId();
                    } else if (v.getTag() instanceof ArticleComment) {
                        ArticleComment ac = (ArticleComment) v.getTag();
                        reply_id = ac.getId();
                    }
                }
                postComment(reply_id);
            }
        });
        etComment = (EditText) v.findViewById(R.id.et_comment);
        // Tapping the text field hides the bottom bar so that the reply box can take its place.
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_bottom_comment.setVisibility(View.GONE);
            }
        });
        linearRely = v.findViewById(R.id.linear_reply);
        linearRely.setOnClickListener(this);
        findAboutComment(v);
        header = (LinearLayout) View.inflate(getActivity(), R.layout.more_article_layout, null);
        headerViewHolder = new HeaderViewHolder();
        headerViewHolder.findView();
        listView.addHeaderView(header);
        listView.setAdapter(commentsAdapter);
    }

    /**
     * Hides the keyboard unless it is already hidden and forgets the reply target and hint. 100 ms
     * later it swaps the reply box back for the bottom bar when the article allows comments.
     */
    private void afterTouchScrollListView(AbsListView view) {
        if (getActivity().getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            hideSoftInput();
        }
        tvPublish.setTag(null);
        etComment.setHint("");
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (linearRely.getVisibility() == View.VISIBLE) {
                    linearRely.setVisibility(View.GONE);
                }
                if (linear_bottom_comment.getVisibility() == View.GONE
                        && article != null && article.getShow_comments() == 1) {
                    linear_bottom_comment.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }

    /**
     * Binds the bottom comment bar: the reply and like badges, which stay hidden until counts
     * arrive, the reply, like, share and danmaku buttons, and the three sync-share toggles. The
     * badges and the share button forward their clicks to other views instead of acting
     * themselves.
     */
    private void findAboutComment(View v) {
        reply_badger_layout = (BadgerLayoutForManPing) v.findViewById(R.id.reply_badger_layout);
        like_badger_layout = (BadgerLayoutForManPing) v.findViewById(R.id.like_badger_layout);
        reply_badger_layout.showBadger(false);
        like_badger_layout.showBadger(false);
        ivReply = (ImageView) v.findViewById(R.id.iv_reply);
        tvClick = (TextView) v.findViewById(R.id.tv_click);
        ivBottomBarLike = (ImageView) v.findViewById(R.id.iv_like);
        iv_share = (ImageView) v.findViewById(R.id.iv_share);
        iv_share.setImageResource(R.drawable.article_share);
        iv_danmu = (ImageView) v.findViewById(R.id.iv_danmu);
        iv_sy_qzone = (ImageView) v.findViewById(R.id.iv_sy_qzone);
        iv_sy_friend = (ImageView) v.findViewById(R.id.iv_sy_friend);
        iv_sy_weibo = (ImageView) v.findViewById(R.id.iv_sy_weibo);
        iv_danmu.setOnClickListener(this);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.like_badger_layout:
                        ivBottomBarLike.performClick();
                        break;
                    case R.id.reply_badger_layout:
                        ivReply.performClick();
                        break;
                    case R.id.iv_reply:
                        UmengUtilV3.articleBottomReplyCountClick(getActivity());
                        // Position 1 is the first row after the header, which is the top of the
                        // comments.
                        listView.setSelection(1);
                        break;
                    case R.id.iv_share:
                        UmengUtilV3.articleBottomShareClick(getContext());
                        iv_title_bar_share.performClick();
                        break;
                    // Starts a top-level comment; as in reply(), the bottom bar gives way to the
                    // reply box 100 ms after the keyboard is requested.
                    case R.id.tv_click:
                        UmengUtilV3.articleBottomReplyClick(getActivity());
                        etComment.requestFocus();
                        etComment.setHint("评论来一发");
                        showSoftInput(etComment);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                linear_bottom_comment.setVisibility(View.GONE);
                                linearRely.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        break;
                    // The three sync toggles form one optional choice held in sy_select_position:
                    // iv_sy_qzone is 0, iv_sy_weibo 1 and iv_sy_friend 2. Tapping the selected
                    // toggle clears the choice to -1, and tapping another one selects it and
                    // resets the other two icons. synchronizedShare maps the choice to a share
                    // type after a successful comment.
                    case R.id.iv_sy_qzone:
                        if (sy_select_position == 0) {
                            iv_sy_qzone.setImageResource(R.drawable.sy_qqzone_normal);
                            sy_select_position = -1;
                        } else {
                            iv_sy_qzone.setImageResource(R.drawable.sy_qqzone_select);
                            iv_sy_friend.setImageResource(R.drawable.sy_friend_normal);
                            iv_sy_weibo.setImageResource(R.drawable.sy_weibo_normal);
                            sy_select_position = 0;
                        }
                        break;
                    case R.id.iv_sy_friend:
                        if (sy_select_position == 2) {
                            iv_sy_friend.setImageResource(R.drawable.sy_friend_normal);
                            sy_select_position = -1;
                        } else {
                            iv_sy_friend.setImageResource(R.drawable.sy_friend_select);
                            iv_sy_weibo.setImageResource(R.drawable.sy_weibo_normal);
                            iv_sy_qzone.setImageResource(R.drawable.sy_qqzone_normal);
                            sy_select_position = 2;
                        }
                        break;
                    case R.id.iv_sy_weibo:
                        if (sy_select_position == 1) {
                            iv_sy_weibo.setImageResource(R.drawable.sy_weibo_normal);
                            sy_select_position = -1;
                        } else {
                            iv_sy_weibo.setImageResource(R.drawable.sy_weibo_select);
                            iv_sy_friend.setImageResource(R.drawable.sy_friend_normal);
                            iv_sy_qzone.setImageResource(R.drawable.sy_qqzone_normal);
                            sy_select_position = 1;
                        }
                        break;
                }
            }
        };
        // The bottom-bar like goes through the fragment's onClick, which clicks the header's like.
        ivBottomBarLike.setOnClickListener(this);
        iv_share.setOnClickListener(onClickListener);
        ivReply.setOnClickListener(onClickListener);
        tvClick.setOnClickListener(onClickListener);
        like_badger_layout.setOnClickListener(onClickListener);
        reply_badger_layout.setOnClickListener(onClickListener);
        iv_sy_qzone.setOnClickListener(onClickListener);
        iv_sy_friend.setOnClickListener(onClickListener);
        iv_sy_weibo.setOnClickListener(onClickListener);
    }

    /**
     * Sync-share choice: -1 for none, otherwise 0, 1 or 2 as set by the toggles; postComment
     * resets it to -1 after sharing.
     */
    private int sy_select_position = -1;

    /**
     * Sets up the header WebView for a non-video article: wide viewport, zoom, JavaScript, a
     * suffix on the default user agent, and a client that sends site links, images and app URLs
     * out of the WebView. Page-load completion feeds the refresh and ad bookkeeping.
     */
    private void initWebView() {
        webView = (WebView) header.findViewById(R.id.webview);
        WebViewUtil.fixedWebView(webView);
        webView.setVisibility(View.VISIBLE);
        webView.setFocusable(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        String user_agent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(user_agent + " ComicReader/2.1.3");

        // Honeycomb and later use the normal cache mode; older versions bypass the cache.
        if (Utils.hasHoneycomb()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.setWebViewClient(new WebViewClient() {
            // Decides in order. Site links open in the app through parserUrl, and image URLs
            // (.jpg, .png, .jpeg, .webp or .gif, in any case) open the image preview. A URL that
            // UriUtil turns into an intent launches that activity, and anything else is reloaded
            // through BaseUtil.getPathForUrl. It always returns true, so the WebView never follows
            // a link on its own, and an empty URL is simply swallowed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (parserUrl(url)) {
                        return true;
                    }
                    if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png")
                            || url.toLowerCase().endsWith(".jpeg") || url.toLowerCase().endsWith(".webp")
                            || url.toLowerCase().endsWith(".gif")) {
                        gotoPreviewImg(url);
                        return true;
                    }
                    Intent intent = UriUtil.getOverideUrl(url);
                    if (intent == null) {
                        view.loadUrl(BaseUtil.getPathForUrl(getActivity(), url, intent));
                    } else {
                        // A failed launch, such as an intent no activity can handle, is only
                        // logged.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }

            // Copies the page title into the video title when there is one, then does its half of
            // the allRefresh handshake and counts one header load for ad tracking.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().equals("about:blank")
                        && video_title != null) {
                    video_title.setText(view.getTitle());
                }
                if (allRefresh) {
                    onSwipeRefreshComplete();
                    allRefresh = false;
                } else {
                    allRefresh = true;
                }
                update_count++;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error ends the refresh spinner at once without waiting for the other
                // half.
                onSwipeRefreshComplete();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && !view.getTitle().equals("about:blank")
                        && video_title != null) {
                    video_title.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The cache is cleared and about:blank loaded before the article URL, which goes through
        // BaseUtil.getPathForUrl like every other load in this WebView.
        webView.clearCache(true);
        webView.loadUrl("about:blank");
        webView.loadUrl(BaseUtil.getPathForUrl(getActivity(), url, null));
    }

    private boolean parserUrl(String url) {
        boolean isShouldOverride = false;
        if (url.startsWith("http://www.comic-site.example/mp/") || url.startsWith("http://www.comic-site.example:8088/mp/")
                || url.startsWith("http://comic-site.example/mp/") || url.startsWith("http://comic-site.example:8088/mp/")) {
            int n = url.lastIndexOf("/");
            String id = url.substring(n + 1);
            UriUtil.openUrl(getActivity(), "zzcomic://mp.com/" + id);
            isShouldOverride = true;
        } else if (url.startsWith("http://www.comic-site.example/topic/") || url.startsWith("http://www.comic-site.example:8088/topic/")
                || url.startsWith("http://comic-site.example/topic/") || url.startsWith("http://comic-site.example:8088/topic/")) {
            int n = url.lastIndexOf("/");
            String id = url.substring(n + 1);
            UriUtil.openUrl(getActivity(), "zzComic://T.com/" + id);
            isShouldOverride = true;
        } else if (url.startsWith("http://www.comic-site.example/new/") || url.startsWith("http://www.comic-site.example:8088/new/")
                || url.startsWith("http://comic-site.example/new/") || url.startsWith("http://comic-site.example:8088/new/")) {
            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            isShouldOverride = true;
        }
        return isShouldOverride;
    }

    /**
     * Adapter over the shared data list; item ids are simply positions.
     */
    class CommentsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard view-holder reuse: a row is inflated once, its CommentViewHolder is kept in the
         * view's tag, and update() rebinds it for each position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = View.inflate(getActivity(), R.layout.article_detail_list_item, null);
                holder.findView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            ArticleComment userComment = data.get(position);
            holder.update(userComment, position);
            return convertView;
        }

        /**
         * Holds one comment row's views. Listeners are attached once in findView and read the
         * comment from view tags, which update() sets on every bind.
         */
        class CommentViewHolder extends BaseViewHolder {
            ImageView ivUser, ivLike;
            TextView tvFloorTotal, tvLikeCount, tvDatetime, tvFloorCurrent, tvReply;
            TextViewFixTouchConsume tvReplyContent, tvCommentContent;
            UserViewHolder userViewHolder;
            ImageView ivReply;
            TextView tvReportOrDelete;
            View linearShowFloor, linear_divide;
            View content_list_layout, comic_layout;
            View tv_floor_line_group;

            public void findView(View v) {
                if (userViewHolder == null) {
                    userViewHolder = new UserViewHolder();
                }
                userViewHolder.findView(v);
                tvFloorTotal = (TextView) v.findViewById(R.id.tv_floor_total);
                tvFloorTotal.getPaint().setFakeBoldText(true);
                tvLikeCount = (TextView) v.findViewById(R.id.tv_like_count);
                tvFloorCurrent = (TextView) v.findViewById(R.id.tv_floor_current);
                tvReply = (TextView) v.findViewById(R.id.tv_manping_reply);
                ivReply = (ImageView) v.findViewById(R.id.iv_manping_reply);
                tvReportOrDelete = (TextView) v.findViewById(R.id.tv_manping_report_or_delete);
                // Replying requires a signed-in user; reporting opens the report screen for the
                // comment the last update() tagged.
                View.OnClickListener replyAndReportClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_manping_reply:
                                if (signInUser == null) {
                                    GotoUtil.gotoSignIn(getActivity());
                                    return;
                                }
                                UmengUtilV3.articleCommentReply(getActivity());
                                reply(v, (ArticleComment) v.getTag());
                                break;
                            case R.id.tv_manping_report_or_delete:
                                if (tvReportOrDelete.getTag() != null) {
                                    ArticleComment comment = (ArticleComment) tvReportOrDelete.getTag();
                                    GotoUtil.gotoUserReportArticleComment(getActivity(), comment.getId());
                                }
                                break;
                        }
                    }
                };
                tvDatetime = (TextView) v.findViewById(R.id.tv_date_time);
                tvCommentContent = (TextViewFixTouchConsume) v.findViewById(R.id.tv_comment_content);
                tvReplyContent = (TextViewFixTouchConsume) v.findViewById(R.id.tv_reply_content);
                ivUser = (ImageView) v.findViewById(R.id.iv_user);
                ivLike = (ImageView) v.findViewById(R.id.iv_like);
                linear_divide = v.findViewById(R.id.linear_divide);
                linearShowFloor = v.findViewById(R.id.linear_show_floor);
                comic_layout = v.findViewById(R.id.comic_layout);
                content_list_layout = v.findViewById(R.id.content_list_layout);
                tv_floor_line_group = v.findViewById(R.id.tv_floor_line_group);
                tvReply.setOnClickListener(replyAndReportClick);
                tvReportOrDelete.setOnClickListener(replyAndReportClick);
                tvReportOrDelete.setText("举报");
                // Likes the comment tagged on the button. It requires a signed-in user and refuses
                // a comment that is already liked. On success the same object gets upped 1 and one
                // more like, and an AfterArticleCommentUpOrDownEvent is posted, which this
                // fragment's handler uses to replace the matching rows and refresh the list.
                ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (v.getTag() != null) {
                            if (user_id == 0) {
                                GotoUtil.gotoSignIn(getActivity());
                                return;
                            }
                            final ArticleComment articleComment = (ArticleComment) v.getTag();
                            if (articleComment.getUpped() == 1) {
                                showToast("已经点过赞了");
                                return;
                            }
                            // Comment type 1 marks hot comments; loadDetail sets it on page 1's
                            // hot list.
                            if (articleComment.getComment_type() == 1) {
                                UmengUtilV3.articleHotCommentLikeClick(getActivity());
                            } else {
                                UmengUtilV3.articleAllCommentLikeClick(getActivity());
                            }
                            RequestManagerV3.articleCommentUp(getActivity(), user_id, token,
                                    articleComment.getId(), new Response.Listener<ResultArticleComment>() {
                                        @Override
                                        public void onResponse(ResultArticleComment errorCode) {
                                            if (errorCode != null) {
                                                if (errorCode.getErrorCode() == 0) {
                                                    if (articleComment != null) {
                                                        if (AnimationUtil.canAnimation()) {
                                                            AnimationUtil.likeAnimation(v);
                                                        }
                                                        articleComment.setUpped(1);
                                                        articleComment.setUp_count(articleComment.getUp_count() + 1);
                                                        EventBus.getDefault().post(new AfterArticleCommentUpOrDownEvent(articleComment));
                                                    }
                                                } else if (!TextUtils.isEmpty(errorCode.getErrors())) {
                                                    showToast(errorCode.getErrors());
                                                }
                                            }
                                        }
                                    }, new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            volleyError.printStackTrace();
                                            String hint = getTopicUpError(volleyError);
                                            showToast(hint);
                                        }
                                    });
                        }
                    }
                });
            }

            /**
             * Binds one comment, after clear() has reset everything a previous bind may have
             * shown. Section headers appear at two positions: row 0 shows the hot header when
             * hot_count > 0 and the all-comments header otherwise, and row hot_count shows the
             * all-comments header. Example: with 3 hot comments, row 0 reads hot (3) and row 3
             * reads all (total); with none, only row 0 has a header.
             */
            public void update(ArticleComment userComment, int position) {
                if (userComment != null) {
                    clear();
                    if (position == 0) {
                        linear_divide.setVisibility(View.VISIBLE);
                        linearShowFloor.setVisibility(View.VISIBLE);
                        tvFloorTotal.setVisibility(View.VISIBLE);
                        if (hot_count > 0) {
                            tvFloorTotal.setText("热门评论(" + hot_count + ")");
                        } else {
                            tvFloorTotal.setText("全部评论(" + total_count + ")");
                        }
                    } else if (hot_count == position) {
                        linear_divide.setVisibility(View.VISIBLE);
                        linearShowFloor.setVisibility(View.VISIBLE);
                        tvFloorTotal.setVisibility(View.VISIBLE);
                        tvFloorTotal.setText("全部评论(" + total_count + ")");
                    }
                    User user = userComment.getUser_info();
                    if (user != null) {
                        userViewHolder.update(user, metrics, null);
                        userViewHolder.showLevel(false);
                        ivUser.setTag(user);
                        ViewUtils.updateUserAvatar(ivUser, user.getAvatar(), imageLoader, userDisplayImageOptions);
                    } else {// 匿名评论
                        // A comment without user info shows the default icon and loses the avatar
                        // tag and click listener.
                        userViewHolder.clear();
                        ivUser.setImageResource(R.drawable.user_icon);
                        ivUser.setTag(null);
                        ivUser.setOnClickListener(null);
                    }

                    tvDatetime.setText(userComment.getHumanCreateTime());
                    // A quoted reply appears above the comment as prefix, author name and text,
                    // and quotes of 100 characters or more are cut to 100 plus "...". The prefix
                    // is two characters long, so the clickable span covers the name at 2 to 2 +
                    // length and the smaller text runs to 3 + length to include the colon. For a
                    // 4-letter name that gives 2–6 and 0–7.
                    if (userComment.getReply() == null) {
                        tvReplyContent.setVisibility(View.GONE);
                    } else {
                        tvReplyContent.setVisibility(View.VISIBLE);
                        ArticleComment printComment = userComment.getReply();
                        User reply_user_info = printComment.getUser_info();
                        String replyUsername = reply_user_info != null ? reply_user_info.getName() : "";
                        if (TextUtils.isEmpty(replyUsername)) {
                            replyUsername = "";
                        }
                        tvReplyContent.setTag(reply_user_info);
                        String replyContent = printComment.getContent();
                        if (replyContent.length() >= 100) {
                            replyContent = replyContent.substring(0, 100) + "...";
                        }
                        SpannableString spannableString = new SpannableString("引用" + replyUsername + ":\n" + replyContent);
                        spannableString.setSpan(new NoUnderLineClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                            }
                        }, 2, 2 + replyUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 3 + replyUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        setKeyWordClickable(getActivity(), tvReplyContent, spannableString, URL_PATTERN);
                        tvCommentContent.setTag(reply_user_info);
                    }
                    // The comment body goes through getStrongString, then URL_PATTERN makes its
                    // links clickable.
                    SpannableString spannableString = new SpannableString(getStrongString(userComment.getContent()));
                    setKeyWordClickable(getActivity(), tvCommentContent, spannableString, URL_PATTERN);
                    tvLikeCount.setText("点赞" + userComment.getUp_count());
                    tvFloorCurrent.setText(userComment.getFloor() + "楼");
                    ivLike.setImageResource(userComment.getUpped() == 1 ? R.drawable.like : R.drawable.unlike);
                    ivLike.setTag(userComment);
                    // Enlarges the touch areas of the like, reply and report views by a few dp on
                    // each side.
                    BaseUtil.expandViewTouchDelegate(ivLike, dipToPixels(metrics, 15), dipToPixels(metrics, 15), dipToPixels(metrics, 20), dipToPixels(metrics, 15));
                    BaseUtil.expandViewTouchDelegate(tvReply, dipToPixels(metrics, 5), dipToPixels(metrics, 5), dipToPixels(metrics, 10), dipToPixels(metrics, 0));
                    BaseUtil.expandViewTouchDelegate(tvReportOrDelete, dipToPixels(metrics, 8), dipToPixels(metrics, 8), dipToPixels(metrics, 10), dipToPixels(metrics, 20));
                    tvReportOrDelete.setTag(userComment);
                    tvReply.setTag(userComment);
                }
            }

            /**
             * Resets a recycled row. Section headers start hidden, and update() shows them again
             * for positions 0 and hot_count.
             */
            public void clear() {
                ViewUtils.clearImage(ivUser);
                ViewUtils.clearImage(ivLike);
                tvReply.setVisibility(View.VISIBLE);
                ivReply.setVisibility(View.VISIBLE);
                userViewHolder.clear();
                tvFloorTotal.setText("");
                tvLikeCount.setText("");
                tvDatetime.setText("");
                tvCommentContent.setText("");
                tvFloorCurrent.setText("");
                linearShowFloor.setVisibility(View.GONE);
                linear_divide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header's related-articles title, list and ad from a page-1 response.
     */
    private void updateHeaderView(ResultArticleComments resultArticleComments) {
        if (resultArticleComments != null) {
            MoreTitleInfo more_title_info =
                    resultArticleComments.getMore_title_info();
            List<Articles> lists = resultArticleComments.getMore_articles();
            Advertisement ad = resultArticleComments.getAd();
            headerViewHolder.updateMoreTitle(more_title_info);
            headerViewHolder.updateMoreArticles(lists);
            headerViewHolder.updateAD(ad);
        }
    }

    /**
     * Posts a comment, or a reply when reply_id is non-zero; it needs a signed-in user and
     * non-empty text. On success the comment goes to the top of the ordinary part of data, the
     * list scrolls to it, and the count badge rises. A danmaku is added when they are on, the
     * input is cleared, and any chosen sync-share runs with the posted text. Error code -4 signs
     * the user out and opens sign-in.
     */
    private void postComment(int reply_id) {
        if (signInUser == null) {
            GotoUtil.gotoSignIn(getActivity());
            return;
        }
        // Read before the request, so the text is still available to synchronizedShare after
        // clearData has emptied the field.
        final String content = etComment.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("输入内容不能为空哦");
            return;
        }
        showProgress("评论提交中...");
        RequestManager.postThemeCommentV2(getActivity(), String.valueOf(article_id), content, user_id, reply_id,
                token, new Response.Listener<ResultArticleComment>() {
                    @Override
                    public void onResponse(ResultArticleComment resultComment) {
                        hideProgress();
                        if (resultComment == null) {
                            return;
                        }
                        try {
                            if (resultComment.getErrorCode() == 0) {
                                ArticleComment comment = resultComment.getComment();
                                if (comment != null) {
                                    total_count++;
                                    // Index hot_count is the first ordinary comment, and hot_count
                                    // + 1 is its list position after the header; with 2 hot
                                    // comments the new one lands at index 2, list row 3.
                                    data.add(hot_count, comment);
                                    commentsAdapter.notifyDataSetChanged();
                                    listView.setSelection(hot_count + 1);
                                    reply_badger_layout.updateBadgerText("" + total_count);
                                    if (article.getShow_danmaku() == 1 && isShow) {
                                        if (mParser == null) {
                                            initDanmu();
                                        } else {
                                            // Position 1 schedules it 800 ms after the danmaku
                                            // view's current time. When danmaku were never built,
                                            // initDanmu builds them from data, which already holds
                                            // the new comment.
                                            addDanmaku(false, comment, 1);
                                        }
                                    }
                                }
                                linear_no_comment.setVisibility(View.GONE);
                                showToast("评论成功");
                                hideSoftInput();
                                clearData();
                                linearRely.setVisibility(View.GONE);
                                linear_bottom_comment.setVisibility(View.VISIBLE);
                                if (sy_select_position != -1) {
                                    synchronizedShare(content);
                                    sy_select_position = -1;
                                    iv_sy_qzone.setImageResource(R.drawable.sy_qqzone_normal);
                                    iv_sy_friend.setImageResource(R.drawable.sy_friend_normal);
                                    iv_sy_weibo.setImageResource(R.drawable.sy_weibo_normal);
                                    UmengUtilV3.synchronizeCommentSuccess(getActivity());
                                }
                                // Announces on EventBus that this article received a comment.
                                EventBus.getDefault().post(new AfterPostArticleCommentEvent(article.getId()));
                            } else if (resultComment.getErrorCode() == -4) {
                                // Treats -4 as an expired session: local sign-in data is cleared,
                                // a sign-out SignChangedEvent is posted (this fragment reloads on
                                // it) and the sign-in screen opens.
                                BaseUtil.clearSignedInfo(getActivity());
                                EventBus.getDefault().post(new SignChangedEvent(true, null));
                                GotoUtil.gotoSignIn(getActivity());
                            } else if (TextUtils.isEmpty(resultComment.getErrors())) {
                                showToast("提交评论失败");
                            } else {
                                showToast(resultComment.getErrors());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("提交评论失败");
                        } finally {
                            hideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        hideProgress();
                        showToast(getPostCommentDataError(volleyError));
                    }
                });
    }

    // 评论成功后同步分享到选中的平台
    private void synchronizedShare(String content) {
        // Shares the article to the chosen target after a successful comment. sy_select_position 0
        // maps to share type 4, 1 to type 0 and 2 to type 2. Type 0 goes to shareWeiBoDirect
        // together with the comment text, and the other types go to onShareItemClick. The first
        // cover is the share image, with a fixed default when there is none, and the host must be
        // an ArticleDetailActivity.
        String title = article.getTitle();
        String url = article.getArticle_url();
        int type = 0;
        List<ThemeHtmlImage> covers = article.getCovers();
        String share_img;
        if (covers != null && covers.size() > 0) {
            share_img = covers.get(0).getU();
        } else {
            share_img = "http://image.comic-img.example/activity/share.jpg";
        }
        switch (sy_select_position) {
            case 0:
                type = 4;
                break;
            case 1:
                type = 0;
                break;
            case 2:
                type = 2;
                break;
            default:
                break;
        }
        ArticleDetailActivity activity = (ArticleDetailActivity) getActivity();
        if (activity != null) {
            if (type == 0) {
                activity.shareWeiBoDirect(url, title, content, share_img);
            } else {
                activity.onShareItemClick(type, url, title, share_img);
            }
        }
    }

    /**
     * Adds the article to favourites. It does nothing while the id is unknown and opens sign-in
     * when there is no user id or token. Success sets is_favourited, updates the icon and posts
     * UpdateFavouriteArticleEvent with 1; error -4 ends the session as in postComment.
     */
    private void addToMyFavourite() {
        if (article_id == -1) {
            return;
        }
        if (user_id != 0 && !TextUtils.isEmpty(token)) {
            showProgress("正在收藏");
            RequestManagerV3.articleFavouriteAdd(getActivity(), user_id, token, article_id, null,
                    new Response.Listener<ResultFavourite>() {
                        @Override
                        public void onResponse(ResultFavourite resultFavourite) {
                            hideProgress();
                            if (resultFavourite == null) {
                                return;
                            }
                            try {
                                if (resultFavourite.getErrorCode() == 0) {
                                    is_favourited = true;
                                    iv_favourites.setImageResource(R.drawable.bottom_favorited);
                                    showToast("收藏成功");
                                    EventBus.getDefault().post(new UpdateFavouriteArticleEvent(article_id, 1));
                                } else if (resultFavourite.getErrorCode() == -4) {
                                    BaseUtil.clearSignedInfo(getActivity());
                                    EventBus.getDefault().post(new SignChangedEvent(true, null));
                                    GotoUtil.gotoSignIn(getActivity());
                                } else if (TextUtils.isEmpty(resultFavourite.getErrors())) {
                                    showToast("收藏失败");
                                } else {
                                    showToast(resultFavourite.getErrors());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("收藏失败");
                            } finally {
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                            hideProgress();
                            showToast(getPostCommentDataError(volleyError));
                        }
                    });
        } else {
            GotoUtil.gotoSignIn(getActivity());
        }
    }

    /**
     * Mirror of addToMyFavourite: success clears is_favourited, restores UNFAVORITE_RES_ID, and
     * posts UpdateFavouriteArticleEvent with 0 and AfterRemoveFavouriteArticleEvent.
     */
    private void removeMyFavourite() {
        if (article_id == -1) {
            return;
        }
        if (user_id != 0 && !TextUtils.isEmpty(token)) {
            showProgress("正在取消收藏");
            RequestManagerV3.articleFavouriteRemove(getActivity(), user_id, token, article_id, null,
                    new Response.Listener<ResultFavourite>() {
                        @Override
                        public void onResponse(ResultFavourite resultFavourite) {
                            hideProgress();
                            if (resultFavourite == null) {
                                return;
                            }
                            try {
                                if (resultFavourite.getErrorCode() == 0) {
                                    is_favourited = false;
                                    iv_favourites.setImageResource(UNFAVORITE_RES_ID);
                                    showToast("取消收藏成功");
                                    EventBus.getDefault().post(new UpdateFavouriteArticleEvent(article_id, 0));
                                    EventBus.getDefault().post(new AfterRemoveFavouriteArticleEvent(article_id));
                                } else if (resultFavourite.getErrorCode() == -4) {
                                    BaseUtil.clearSignedInfo(getActivity());
                                    EventBus.getDefault().post(new SignChangedEvent(true, null));
                                    GotoUtil.gotoSignIn(getActivity());
                                } else if (TextUtils.isEmpty(resultFavourite.getErrors())) {
                                    showToast("取消收藏失败");
                                } else {
                                    showToast(resultFavourite.getErrors());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("取消收藏失败");
                            } finally {
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            volleyError.printStackTrace();
                            hideProgress();
                            showToast(getPostCommentDataError(volleyError));
                        }
                    });
        } else {
            GotoUtil.gotoSignIn(getActivity());
        }
    }

    /**
     * Binds the list header: the related-articles title and rows, the ad block, and the article's
     * like button with its count. Its views come from the header layout inflated in findView.
     */
    class HeaderViewHolder extends BaseViewHolder {
        TextView tv_more_title;
        ImageView iv_arrow;
        LinearLayout more_article_linear;
        LinearLayout linear_divide;
        RelativeLayout rl_more_title;
        private ImageView iv_ad;
        private TextView tv_ad, tv_like_count;

        private ImageView iv_like, iv_weixin, iv_friend, iv_weibo, iv_qzone, iv_qq;

        private void setHeightAndWidth(View view) {
            int w = metrics.widthPixels / 8;
            int h = metrics.widthPixels / 8;
            view.setLayoutParams(new LinearLayout.LayoutParams(w,
                    h));
        }

        private void findView() {
            tv_more_title = (TextView) header.findViewById(R.id.tv_more_title);
            tv_more_title.getPaint().setFakeBoldText(true);
            iv_arrow = (ImageView) header.findViewById(R.id.iv_arrow);
            more_article_linear = (LinearLayout) header.findViewById(R.id.more_article_linear);
            linear_divide = (LinearLayout) header.findViewById(R.id.linear_divide);
            rl_more_title = (RelativeLayout) header.findViewById(R.id.rl_more_title);
            // The tag is the media id from updateMoreTitle, and the row is enabled only when
            // more_entry is 1.
            rl_more_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        UmengUtilV3.moreArticleClick(getActivity());
                        int id = (Integer) v.getTag();
                        Intent intent = new Intent(getActivity(), InformationActivity.class);
                        intent.putExtra("media_id", id);
                        startActivity(intent);
                    }
                }
            });
            linear_ad = (LinearLayout) header.findViewById(R.id.linear_ad);
            iv_ad = (ImageView) header.findViewById(R.id.iv_ad);
            tv_ad = (TextView) header.findViewById(R.id.tv_ad);
            tv_like_count = (TextView) header.findViewById(R.id.tv_like_count);
            iv_like = (ImageView) header.findViewById(R.id.iv_like);

            // Shared by the like icon and the like count, whose tag is the article set by
            // updateLike; an untagged view does nothing. Liking requires sign-in and is refused
            // for an already liked article. On success the tagged object gains a like and
            // AfterArticleUpOrDownEvent is posted, which comes back through onEvent to updateLike
            // to redraw the button.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (article != null) {
                        String article_title = article.getTitle();
                        String url = article.getArticle_url();
                        List<ThemeHtmlImage> covers = article.getCovers();
                        String share_img = "";
                        if (covers != null && covers.size() > 0) {
                            share_img = covers.get(0).getU();
                        }
                        switch (v.getId()) {
                            case R.id.iv_like:
                            case R.id.tv_like_count:
                                if (v.getTag() != null) {
                                    final Articles arti = (Articles) v.getTag();
                                    if (user_id == 0) {
                                        GotoUtil.gotoSignIn(getActivity());
                                        return;
                                    }

                                    if (arti.getUpped() == 1) {
                                        showToast("已经点过赞了");
                                    } else {
                                        UmengUtilV3.articleBottomLikeClick(getActivity());
                                        final Articles finalArticle = arti;
                                        RequestManagerV3.articleUp(getActivity(), user_id,
                                                token, arti.getId(), new Response.Listener<ErrorCode>() {
                                                    @Override
                                                    public void onResponse(ErrorCode errorCode) {
                                                        if (errorCode != null) {
                                                            if (errorCode.getErrorCode() == 0) {
                                                                if (finalArticle != null) {
                                                                    if (AnimationUtil.canAnimation()) {
                                                                        AnimationUtil.likeAnimation(v);
                                                                    }
                                                                    finalArticle.setUp_count(finalArticle.getUp_count() + 1);
                                                                    finalArticle.setUpped(1);
                                                                    EventBus.getDefault().post(new AfterArticleUpOrDownEvent(finalArticle, 1));
                                                                }
                                                            } else if (!TextUtils.isEmpty(errorCode.getErrors())) {
                                                                showToast(errorCode.getErrors());
                                                            }
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError volleyError) {
                                                        volleyError.printStackTrace();
                                                        String hint = getTopicUpError(volleyError);
                                                        showToast(hint);
                                                    }
                                                });
                                    }
                                    break;
                                }
                                return;
                            default:
                                break;
                        }
                        UmengUtilV3.articleContentShareClick(getContext());
                        ArticleDetailActivity activity = (ArticleDetailActivity) getActivity();
                    }
                }
            };
            iv_like.setOnClickListener(onClickListener);
            tv_like_count.setOnClickListener(onClickListener);
        }

        /**
         * Draws the liked or unliked state: liked uses white text on the liked background, unliked
         * uses 0xFFFFC800 text. The article is stored as the tag of both views for the click
         * handler.
         */
        public void updateLike(Articles article) {
            iv_like.setTag(article);
            tv_like_count.setTag(article);
            iv_like.setImageResource(article.getUpped() == 1 ? R.drawable.article_like_v2 : R.drawable.article_unlike_v2);
            tv_like_count.setBackgroundResource(article.getUpped() == 1 ? R.drawable.article_liked : R.drawable.article_unliked);
            tv_like_count.setTextColor(article.getUpped() == 1 ? Color.WHITE : 0xFFFFC800);
            tv_like_count.setText("" + article.getUp_count());
        }

        /**
         * Null info hides the "more" row and its divider. Otherwise the arrow shows, and the row
         * is clickable, only when more_entry is 1.
         */
        private void updateMoreTitle(MoreTitleInfo more_title_info) {
            if (more_title_info == null) {
                rl_more_title.setVisibility(View.GONE);
                linear_divide.setVisibility(View.GONE);
            } else {
                rl_more_title.setVisibility(View.VISIBLE);
                linear_divide.setVisibility(View.VISIBLE);
                tv_more_title.setText(more_title_info.getTitle());
                iv_arrow.setVisibility(more_title_info.getMore_entry() == 1 ? View.VISIBLE : View.GONE);
                rl_more_title.setEnabled(more_title_info.getMore_entry() == 1);
                rl_more_title.setTag(more_title_info.getMedia_id());
            }
        }

        /**
         * Rebuilds the related-articles rows from scratch on each call. Each row opens a new
         * detail screen with that article's id, favourite flag and URL, and like taps inside a row
         * are forwarded to the bottom-bar like.
         */
        private void updateMoreArticles(List<Articles> lists) {
            more_article_linear.removeAllViews();

            if (lists != null && lists.size() > 0) {
                InformationViewHolder informationViewHolder;
                View convertView;

                for (Articles article : lists) {
                    informationViewHolder = new InformationViewHolder(imageLoader, getResources().getDisplayMetrics(),
                            communityDisplayImageOptions, getContext());
                    convertView = View.inflate(getActivity(), R.layout.information_item_one_small, null);
                    convertView.setTag(article);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                Articles article = (Articles) v.getTag();
                                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                                intent.putExtra("article_id", article.getId());
                                intent.putExtra("is_favourited", article.getFavorited() == 1);
                                intent.putExtra("url", article.getArticle_url());
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    informationViewHolder.findView(convertView, article.getCover_type(), true);
                    informationViewHolder.update(article, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ivBottomBarLike.performClick();
                        }
                    }, 2);
                    more_article_linear.addView(convertView);
                }
            }
        }

        /**
         * Requests an ad for slot 54 through ADFactory. Only a result from source 5 is used: its
         * image and description become an Advertisement, which updateAD applies on the UI thread
         * before the list is refreshed.
         */
        private void loadDetailAd() {
            ADFactory.getInstance().loadObdabex(getActivity(), 54, new CommonADLoadListener() {
                @Override
                public void onZhuizhuiFinished(int come, Object object) {

                }

                @Override
                public void onThirdFinished(int come, final Object object) {
                    // Keeps the AdvancedApi object so that the scroll listener can register the ad
                    // view with it when the ad is seen.
                    if (come == 5) {
                        if (object != null) {
                            advancedApi = (AdvancedApi) object;
                            final Advertisement advertisement = new Advertisement();
                            ThemeHtmlImage cover = new ThemeHtmlImage();
                            cover.setU(advancedApi.getImgUrl());
                            advertisement.setTitle(advancedApi.getDesc1());
                            advertisement.setCover(cover);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateAD(advertisement);
                                    commentsAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onZhuizhuiFailed(int come) {

                }

                @Override
                public void onThirdFailed(int come) {

                }
            });
        }

        /**
         * A null ad starts the ADFactory fallback when loadObdabex is set; otherwise it hides the
         * block and clears hasAd. A non-null ad shows the block, sizes iv_ad, loads the cover and
         * resizes iv_ad using the bitmap's width and height. Both views are tagged with the ad for
         * impression tracking.
         */
        private void updateAD(Advertisement advertisement) {
            if (advertisement == null) {
                if (loadObdabex) {
                    loadDetailAd();
                } else {
                    hasAd = false;
                    linear_ad.setVisibility(View.GONE);
                    iv_ad.setTag(null);
                }
            } else {
                hasAd = true;
                linear_ad.setVisibility(View.VISIBLE);
                LayoutParamsSizeUtil.getInstance(metrics).setArticleDetailAdParam(iv_ad);
                ThemeHtmlImage cover = advertisement.getCover();
                if (cover != null) {
                    imageLoader.loadImage(cover.getU(), bannerDisplayImageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }


                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                LayoutParamsSizeUtil.getInstance(metrics).adjustSizeForJessgoImg(iv_ad, bitmap.getWidth(), bitmap.getHeight());
                                iv_ad.setVisibility(View.VISIBLE);
                                iv_ad.setImageBitmap(bitmap);
                                iv_ad.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailedFrom(String s, View view, FailReason failReason, LoadedFrom loadedFrom) {

                        }

                        @Override
                        public void onLoadingCompleteFrom(String s, View view, Bitmap bitmap, LoadedFrom loadedFrom) {

                        }
                    });
                }
                tv_ad.setText(advertisement.getTitle());
                iv_ad.setTag(advertisement);
                linear_ad.setTag(advertisement);
            }
        }

        private void onItemClickADButton(final Advertisement advertisement) {
            switch (advertisement.getDownloadStatus()) {
                case 18:
                    List<String> list = advertisement.getClick_track_url();
                    String url;
                    if (list != null && list.size() > 0) {
                        for (Iterator<String> et = list.iterator(); et.hasNext(); ) {
                            url = et.next();
                            uploadAd(url);
                        }
                    }
                    UmengUtilV3.articleDetailAdClick(getActivity());
                    Intent intent = UriUtil.getOpenUrlIntent(getActivity(), advertisement.getUrl());
                    if (intent != null) {
                        intent.putExtra("type_id", advertisement.getId());
                        intent.putExtra("third_id", advertisement.getIs_third_ad());
                        intent.putExtra("download_type", 37);
                        startActivity(intent);
                    }
                    break;
            }
        }

    }

    /**
     * Fetches one page of detail plus comments; more is true for the next page. The page counter
     * rises before the request and falls back on a network error, so a failed load-more asks for
     * the same page next time. Page 1 also refreshes the article, header, hot comments and
     * danmaku.
     */
    private void loadDetail(final boolean more) {
        if (more) {
            page++;
        }
        inLoading = true;
        loadObdabex = false;
        showProgress(R.string.loading);
        RequestManagerV3.fetchArticleDetailComments(getActivity(), user_id, token,
                article_id, null, page, new Response.Listener<ResultArticleComments>() {
                    @Override
                    public void onResponse(ResultArticleComments resultArticleComments) {
                        try {
                            // Without a WebView there is no second load to wait for, so the
                            // spinner stops here.
                            if (webView == null) {
                                onSwipeRefreshComplete();
                            }
                            if (allRefresh) {
                                onSwipeRefreshComplete();
                                allRefresh = false;
                            } else {
                                allRefresh = true;
                            }
                            inLoading = false;
                            if (ivLoading != null) {
                                ivLoading.setVisibility(View.GONE);
                            }
                            hideProgress();
                            // A null body reaches the retry view through NeedRetryException.
                            if (resultArticleComments == null || commentsAdapter == null) {
                                throw new NeedRetryException();
                            }
                            showRetryView(false);
                            if (resultArticleComments.getErrorCode() == 0) {
                                if (page == 1) {
                                    List<Integer> ads = resultArticleComments.getAd_client_sdk_rank();
                                    // A first entry of 5 in the SDK rank list turns on the ad
                                    // fallback in updateAD, which runs just below.
                                    if (ads != null && ads.size() > 0 && ads.get(0).intValue() == 5) {
                                        loadObdabex = true;
                                    }
                                    // The response's article replaces the one from the arguments,
                                    // and every later click and share uses it.
                                    article = resultArticleComments.getArticle();
                                    updateHeaderView(resultArticleComments);
                                    hot_count = resultArticleComments.getHot_total();
                                    // handle extra info
                                    if (article != null) {
                                        ExtraInfo extra_info = article.getExtra_info();
                                        // The extra link is shown only when it has both a name and
                                        // a URL; the name is its text and the URL its tag, which
                                        // onClick opens.
                                        if (extra_info != null && !TextUtils.isEmpty(extra_info.getUrl_name()) && !TextUtils.isEmpty(extra_info.getUrl())) {
                                            tv_extra.setText(extra_info.getUrl_name());
                                            tv_extra.setTag(extra_info.getUrl());
                                            tv_extra.setVisibility(View.VISIBLE);
                                        }

                                        // handle video logic: a URL that only looked like a
                                        // video gets its body in the WebView instead.
                                        if (fromUrl) {
                                            if (article.getCategory() == 1) {
                                                should_update_count = 1;
                                                findVideoView();
                                            } else {
                                                video_layout.setVisibility(View.GONE);
                                                initWebView();
                                            }
                                            fromUrl = false;
                                        }

                                        if (video_intro != null) {
                                            video_intro.setText(article.getIntro());
                                        }
                                    }
                                }

                                // The badge is shown only for a positive total, formatted by
                                // BaseUtil.formatCount.
                                total_count = resultArticleComments.getTotal();
                                if (total_count > 0) {
                                    reply_badger_layout.showBadger(true);
                                    reply_badger_layout.updateBadgerText(BaseUtil.formatCount(total_count));
                                }
                                if (page == 1) {
                                    hots = resultArticleComments.getHots();
                                    if (hots != null) {
                                        for (ArticleComment ac : hots) {
                                            // Marks these as hot, which the comment like handler
                                            // checks to choose its UmengUtilV3 call.
                                            ac.setComment_type(1);
                                        }
                                    }
                                }
                                List<ArticleComment> comments = resultArticleComments.getComments();

                                if (article != null) {
                                    // An id still unknown after the URL check is taken from the
                                    // article.
                                    if (article_id == -1) {
                                        article_id = article.getId();
                                    }
                                    is_favourited = (article.getFavorited() == 1);
                                    headerViewHolder.updateLike(article);
                                    iv_favourites.setImageResource(
                                            !is_favourited ? UNFAVORITE_RES_ID : R.drawable.bottom_favorited);
                                    if (like_badger_layout != null) {
                                        like_badger_layout.showBadger(article.getUp_count() != 0);
                                        like_badger_layout.updateBadgerText(article.getUp_count() + "");
                                    }
                                }
                                // A page-1 load replaces the list, and load-more appends to it.
                                if (!more) {
                                    data.clear();
                                }
                                // An empty page ends paging and shows the end text. On page 1 of
                                // an article with comments enabled, the no-comment notice also
                                // appears; an article with comments disabled hides the bottom bar.
                                if (comments == null || comments.size() == 0) {
                                    if (article != null && article.getShow_comments() == 0) {
                                        linear_bottom_comment.setVisibility(View.GONE);
                                        pageNoData = true;
                                        footer_tv_load_more.setText("没有啦");
                                        footer_tv_load_more.setVisibility(View.VISIBLE);
                                    } else {
                                        pageNoData = true;
                                        footer_tv_load_more.setText("没有啦");
                                        footer_tv_load_more.setVisibility(View.VISIBLE);
                                        if (page == 1) {
                                            linear_no_comment.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    footer_tv_load_more.setVisibility(View.GONE);

                                    // The bottom bar reappears only in portrait; in landscape it
                                    // stays hidden.
                                    if (getActivity().getRequestedOrientation() ==
                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                        linear_bottom_comment.setVisibility(View.VISIBLE);
                                    } else {
                                        linear_bottom_comment.setVisibility(View.GONE);
                                    }

                                    // Hot comments are added only on page 1, ahead of that page's
                                    // ordinary comments.
                                    if (resultArticleComments.getHot_total() > 0 && page == 1) {
                                        data.addAll(data.size(), hots);
                                    }
                                    data.addAll(data.size(), comments);
                                    commentsAdapter.notifyDataSetChanged();

                                    if (article != null) {
                                        if (article.getShow_danmaku() == 1) {
                                            if (isShow) {
                                                iv_danmu.setImageResource(R.drawable.danmu_show);
                                                // On page 1 the danmaku are rebuilt from the fresh
                                                // list: an existing view is released and its context
                                                // and parser dropped before initDanmu creates new
                                                // ones.
                                                if (page == 1) {
                                                    if (mParser == null) {
                                                        initDanmu();
                                                    } else {
                                                        mDanmakuView.release();
                                                        mContext = null;
                                                        mParser = null;
                                                        initDanmu();
                                                    }
                                                }
                                            } else {
                                                iv_danmu.setImageResource(R.drawable.danmu_hide);
                                            }
                                        } else {
                                            iv_danmu.setImageResource(R.drawable.danmu_hide);
                                        }
                                    }
                                }
                            } else if (resultArticleComments.getErrorCode() == 5) {
                                // Error code 5 hides the whole refreshable list.
                                swipeRefreshLayout.setVisibility(View.INVISIBLE);
                            } else {
                                if (TextUtils.isEmpty(resultArticleComments.getErrors())) {
                                    showToast("获取列表失败");
                                } else {
                                    showToast(resultArticleComments.getErrors());
                                }
                            }
                        } catch (NeedRetryException e) {
                            showRetryView(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("获取列表失败");
                        } finally {
                            // Counts this response as one header load for ad tracking, whatever
                            // its outcome.
                            update_count++;
                            hideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showRetryView(true);
                        if (ivLoading != null) {
                            ivLoading.setVisibility(View.GONE);
                        }
                        inLoading = false;
                        hideProgress();
                        onSwipeRefreshComplete();
                        // Undoes the page increment so that the next load-more requests the same
                        // page.
                        if (more) {
                            page--;
                        }
                        volleyError.printStackTrace();
                        showToast(getLoadDataError(volleyError));
                    }
                }
        );
    }

    /**
     * Opens the reply box aimed at a list comment. The publish button's tag carries the target for
     * postComment, the hint names its author, and after 100 ms the bottom bar is swapped for the
     * reply box.
     */
    private void reply(View v, ArticleComment articleComment) {
        tvPublish.setTag(articleComment);
        if (articleComment != null && articleComment.getUser_info() != null) {
            etComment.setHint("回复:" + articleComment.getUser_info().getName());
        } else {
            etComment.setHint("我想说…");
        }
        etComment.requestFocus();
        showSoftInput(etComment);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                linear_bottom_comment.setVisibility(View.GONE);
                linearRely.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Same as the ArticleComment overload, for the TopicComment passed in the arguments;
     * postComment reads either type from the tag.
     */
    private void reply(View v, TopicComment articleComment) {
        tvPublish.setTag(articleComment);
        if (articleComment != null && articleComment.getUser_info() != null) {
            etComment.setHint("回复:" + articleComment.getUser_info().getName());
        } else {
            etComment.setHint("我想说…");
        }
        etComment.requestFocus();
        showSoftInput(etComment);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                linear_bottom_comment.setVisibility(View.GONE);
                linearRely.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Builds the danmaku layer. It configures stroked text, speed and text scale of 1.2, no
     * duplicate merging, the avatar-loading cache proxy, at most three scrolling lines and no
     * overlap, then prepares the view with a parser built from the current non-hot comments. Once
     * prepared the view starts, and each time drawing finishes every non-hot comment is queued
     * again 800 ms apart.
     */
    private void initDanmu() {
        danmu_user_h_w = dipToPixelsF(20);
        mDanmakuView = (IDanmakuView) v.findViewById(R.id.sv_danmaku);
        mDanmakuView.setVisibility(View.VISIBLE);

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, false);
        mContext = DanmakuContext.create();
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
                // 设置弹幕滚动速度系数,只对滚动弹幕有效
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new BackgroundCacheStuffer(metrics, user_id), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        if (mDanmakuView != null) {
            mParser = createParser();
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                    // Hot comments are removed, so only ordinary comments are queued; each one's
                    // index in the remaining list sets its delay.
                    List<ArticleComment> notHot = new ArrayList<ArticleComment>(data);
                    if (hot_count > 0) {
                        notHot.removeAll(hots);
                    }
                    for (int i = 0; i < notHot.size(); i++) {
                        ArticleComment articleComment = notHot.get(i);
                        addDanmaku(false, articleComment, i);
                    }
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser, mContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * 图文混排的方式
     */
    private SpannableStringBuilder createSpannable(Drawable drawable, BaseDanmaku danmaku) {
        // Puts the avatar drawable over the six-character "bitmap" placeholder at the start of the
        // danmaku text. Text built by addDanmaku already starts with that placeholder; an empty
        // text is first set to "bitmaps" so the span has characters to cover.
        String text = "bitmap";
        if (TextUtils.isEmpty(danmaku.text)) {
            danmaku.text = text + "s";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(danmaku.text);
        CenteredImageSpan span = new CenteredImageSpan(drawable, metrics);
        spannableStringBuilder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 图文混排的方式
     */
    private SpannableStringBuilder createSpannable(Drawable drawable) {
        String text = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        CenteredImageSpan span = new CenteredImageSpan(drawable, metrics);
        spannableStringBuilder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("图文混排");
        return spannableStringBuilder;
    }

    /**
     * Scales a bitmap to a danmu_user_h_w square, whatever its proportions: a 120 × 90 avatar with
     * a 60 px target scales by 0.5 and 0.667 to 60 × 60. Returns null for null input.
     */
    private Bitmap getDefaultBitmap(Bitmap bitmap) {
        Bitmap mDefaultBitmap = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleW = danmu_user_h_w / w;
            float scaleH = danmu_user_h_w / h;
            matrix.postScale(scaleW, scaleH);
            mDefaultBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return mDefaultBitmap;
    }

    /**
     * Builds a danmaku parser from the non-null ordinary comments in data, passed through
     * ModelSource into ZZDanmakuParser.
     */
    private BaseDanmakuParser createParser() {
        List<BaseDanmakuData> list = new ArrayList<BaseDanmakuData>();
        List<ArticleComment> notHot = new ArrayList<ArticleComment>(data);
        if (hot_count > 0) {
            notHot.removeAll(hots);
        }
        for (ArticleComment articleComment : notHot) {
            if (articleComment != null) {
                list.add(articleComment);
            }
        }
        ModelSource modelSource = new ModelSource(list);
        ZZDanmakuParser parser = new ZZDanmakuParser(getResources());
        parser.load(modelSource);
        return parser;
    }

    /**
     * Queues one comment as a right-to-left scrolling danmaku. Its text is the "bitmap"
     * placeholder followed by the comment, with the placeholder covered by a 30 dp default avatar
     * that LoadImageTask later swaps for the real one. Each item is shown position × 800 ms after
     * the view's current time, so position 3 waits 2.4 s. Text size is 12 × (density − 0.6), which
     * is 28.8 at density 3.
     */
    private void addDanmaku(boolean islive, BaseDanmakuData baseDanmakuData, int position) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        // The default avatar is built once and reused; the decoded source is recycled once its
        // scaled copy exists.
        if (defaultDrawable == null) {
            Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon);
            defaultDrawable = new CircleDrawable(getDefaultBitmap(bp));
            defaultDrawable.setBounds(0, 0, dipToPixels(30), dipToPixels(30));
            if (!bp.isRecycled()) {
                bp.recycle();
            }
        }
        CenteredImageSpan span = new CenteredImageSpan(defaultDrawable, metrics);
        String text = "bitmap";

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text + baseDanmakuData.getDanmaText());
        spannableStringBuilder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        danmaku.text = spannableStringBuilder;
        danmaku.padding = dipToPixels(12);
        danmaku.priority = 1;  // 一定会显示
        danmaku.time = mDanmakuView.getCurrentTime() + position * 800;
        danmaku.textSize = 12 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = 0;
        danmaku.isLive = islive;
        danmaku.userId = baseDanmakuData.getUserId();
        // userHash carries the avatar URL that LoadImageTask loads.
        danmaku.userHash = baseDanmakuData.getUserAvater();
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * 加载图片
     */
    class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Loads one danmaku's avatar in the background from the URL in userHash. Back on the UI
         * thread it wraps the bitmap, or the default icon when none came back, in a 30 dp circle,
         * rebuilds the text with createSpannable and asks the view to redraw that item.
         */
        BaseDanmaku danmaku;

        public LoadImageTask(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }

        @Override
        protected Bitmap doInBackground(final String... params) {
            Bitmap bp = null;
            if (danmaku != null && !TextUtils.isEmpty(danmaku.userHash)) {
                bp = imageLoader.loadImageSync(danmaku.userHash);
            }
            return bp;
        }

        @Override
        protected void onPostExecute(Bitmap bp) {
            super.onPostExecute(bp);
            CircleDrawable _drawable = null;

            if (bp == null) {
                // The fallback icon needs the fragment's resources, so it is skipped once the
                // fragment is detached, leaving the item unchanged.
                if (isAdded()) {
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon);
                    _drawable =  new CircleDrawable(getDefaultBitmap(b));
                }
            } else {
                _drawable =  new CircleDrawable(getDefaultBitmap(bp));
            }

            if (_drawable != null) {
                _drawable.setBounds(0, 0, dipToPixels(30), dipToPixels(30));
                SpannableStringBuilder spannable = createSpannable(_drawable, danmaku);
                danmaku.text = spannable;
                if (mDanmakuView != null) {
                    mDanmakuView.invalidateDanmaku(danmaku, false);
                }
            }
        }
    }

    /**
     * Empties the input and forgets the reply target, so the next post goes out at top level.
     */
    public void clearData() {
        etComment.setText("");
        etComment.setHint("");
        tvPublish.setTag(null);
    }

    /**
     * Appends the following page to data.
     */
    @Override
    protected void loadMore() {
        super.loadMore();
        loadDetail(true);
    }

    /**
     * Restarts the video only if it was playing at the last pause, and resumes the progress
     * updater. It then applies any change to the "show_danmu" preference made elsewhere while
     * paused, resumes paused danmaku, and resumes the WebView and its timers.
     */
    @Override
    public void onResume() {
        if (mSurfaceView != null && isVideoPlay) {
            mSurfaceView.start();
        }
        if (mMediaController != null) {
            mMediaController.startUpdateProgress();
        }
        super.onResume();

        // The preference differs from isShow only when it was changed on another screen. For
        // articles without danmaku the flag is simply taken over, without touching the view.
        if (isShow != SharedPreferencesUtil.getBoolean(getContext(),
                "show_danmu", false)) {
            if (article != null && article.getShow_danmaku() == 1) {
                if (isShow) {
                    if (mDanmakuView != null) {
                        mDanmakuView.pause();
                        mDanmakuView.hide();
                    }
                    isShow = false;
                    iv_danmu.setImageResource(R.drawable.danmu_hide);
                } else {
                    if (mParser == null) {
                        initDanmu();
                    } else {
                        mDanmakuView.resume();
                        mDanmakuView.show();
                    }
                    isShow = true;
                    iv_danmu.setImageResource(R.drawable.danmu_show);
                }
                SharedPreferencesUtil.putBoolean(getContext(), "show_danmu", isShow);
            } else {
                isShow = SharedPreferencesUtil.getBoolean(getContext(), "show_danmu");
            }
        }
        // Danmaku paused in onPause resume here once the view is prepared.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        isResumed = true;
        if (webView != null) {
            if (Utils.hasHoneycomb()) {
                webView.onResume();
            }
            webView.resumeTimers();
        }
    }

    /**
     * Records whether the video was playing and where, stores a non-zero position under the
     * article id for the render-start callback, then pauses the player, progress updater, danmaku
     * and WebView.
     */
    @Override
    public void onPause() {
        if (mSurfaceView != null) {
            isVideoPlay = mSurfaceView.isPlaying();
            current_position = mSurfaceView.getCurrentPosition();
            if (article_id != -1 && current_position != 0) {
                SharedPreferencesUtil.putLong(getActivity(), String.valueOf(article_id), current_position);
            }
            mSurfaceView.pause();
        }

        if (mMediaController != null) {
            mMediaController.stopUpdateProgress();
        }
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        isResumed = false;
        if (webView != null) {
            if (Utils.hasHoneycomb()) {
                webView.onPause();
            }
            webView.pauseTimers();
        }
    }

    /**
     * Stops playback, unsubscribes from EventBus, releases the danmaku view and posts the
     * WebView's destruction to its own queue. It finally deletes the saved position, so a position
     * survives only within this screen's lifetime.
     */
    @Override
    public void onDestroy() {
        if (mSurfaceView != null) {
            mSurfaceView.stopPlayback();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
        defaultDrawable = null;
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.destroy();
                    } catch (Exception e) {
                    }
                }
            });
        }
        if (article_id != -1) {
            SharedPreferencesUtil.remove(getActivity(), String.valueOf(article_id));
        }
    }

    /**
     * Opens an image tapped in the WebView. When the article lists its images, all of them go to
     * ImagesPreviewActivity starting at the one whose URL matches, with .gif entries typed as gif.
     * Otherwise only the tapped URL goes to WelfareImageActivity, and without an article nothing
     * opens.
     */
    private void gotoPreviewImg(String url) {
        if (article != null) {
            List<String> html_imgs = article.getHtml_imgs();
            if (html_imgs != null && html_imgs.size() > 0) {
                ImagesPreview imagesPreview = new ImagesPreview();
                List<TopicContent> list = new ArrayList<>();
                String s;
                for (int i = 0; i < html_imgs.size(); i++) {
                    s = html_imgs.get(i);
                    if (url.equals(s)) {
                        imagesPreview.setCurrent(i);
                    }
                    TopicContent topicContent = new TopicContent();
                    topicContent.setUrl(s);
                    if (s.toLowerCase().endsWith(".gif")) {
                        topicContent.setImgtype("gif");
                    }
                    list.add(topicContent);
                }
                imagesPreview.setList(list);
                Intent intent = new Intent(getActivity(), ImagesPreviewActivity.class);
                intent.putExtra("images", imagesPreview);
                intent.putExtra("type", 7);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), WelfareImageActivity.class);
                intent.putExtra("h5_url", url);
                startActivity(intent);
            }
        }
    }
}
