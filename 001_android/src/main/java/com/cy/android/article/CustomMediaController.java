package com.cy.android.article;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cy.android.R;
import com.pili.pldroid.player.IMediaController;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Controls of the article video player: a bar along the bottom of the video with play/pause, the
 * played time, a seek bar, the total time, the danmaku switch (landscape only) and the full-screen
 * switch. The bar is built in code and put over the video when the player view hands itself over
 * in setMediaPlayer.
 * <p>
 * Views of the article page can be tied to it: a control view (the title bar over the video)
 * that is shown and hidden with the bar, the big play button in the middle of the video, which
 * shows while the video is paused, and a thin progress bar (max 1000) that shows the progress
 * while the controls are hidden.
 * <p>
 * show() brings the controls up; while playing they go away again after 3 seconds without a
 * touch, while paused they stay. Progress is refreshed twice a second between
 * startUpdateProgress() and stopUpdateProgress().
 */
public class CustomMediaController extends FrameLayout implements IMediaController {

    /**
     * While playing, the controls hide this long after the last show(); each show() restarts the
     * wait.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final long PROGRESS_INTERVAL = 500;
    /** Seek bar and thin progress bar both run from 0 to this value. */
    private static final int PROGRESS_MAX = 1000;
    /** Step of the rewind / fast-forward buttons. */
    private static final long SKIP_MS = 15000;

    private final boolean useFastForward;
    private final boolean disableProgressBar;

    private MediaPlayerControl mPlayer;
    /**
     * Created on the main looper, so messages run on the UI thread whatever thread built the
     * controller.
     */
    private final MessageHandler mHandler = new MessageHandler(this);

    private LinearLayout mBar;
    private ImageView mPauseButton;
    private TextView mCurrentTime;
    private SeekBar mSeekBar;
    private TextView mEndTime;
    private ImageView mDanmuButton;
    private TextView mFullScreenButton;

    private View mControlView;
    private ImageView mPlayView;
    private ProgressBar mProgressBar;

    private View.OnClickListener mFullScreenClick;
    private View.OnClickListener mDanmuClick;

    private boolean mShowing;
    private boolean mDragging;
    private boolean mUpdating;

    /**
     * @param useFastForward     adds rewind and fast-forward buttons (15 seconds) beside play/pause
     * @param disableProgressBar the seek bar only shows the progress and cannot be dragged
     */
    public CustomMediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        this.useFastForward = useFastForward;
        this.disableProgressBar = disableProgressBar;
        initControllerView(context);
    }

    /**
     * E.g. dp(4) is 12 px at density 3.
     */
    private int dp(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }

    private void initControllerView(Context context) {
        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 0x99 of 0xff, so the video shows through the bar.
        mBar.setBackgroundColor(0x99000000);
        mBar.setPadding(dp(4), 0, dp(8), 0);
        // Touches on the bar belong to the controls, not to the video below.
        mBar.setClickable(true);
        // Children go left to right in the order added: [rewind] play/pause [fast-forward], time,
        // seek bar, total time, danmaku, full screen.
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));

        if (useFastForward) {
            ImageView rew = createButton(context, android.R.drawable.ic_media_rew);
            rew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip(-SKIP_MS);
                }
            });
            mBar.addView(rew, new LinearLayout.LayoutParams(dp(36), dp(36)));
        }

        mPauseButton = createButton(context, android.R.drawable.ic_media_play);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playViewClick();
            }
        });
        mBar.addView(mPauseButton, new LinearLayout.LayoutParams(dp(36), dp(36)));

        if (useFastForward) {
            ImageView ffwd = createButton(context, android.R.drawable.ic_media_ff);
            ffwd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip(SKIP_MS);
                }
            });
            mBar.addView(ffwd, new LinearLayout.LayoutParams(dp(36), dp(36)));
        }

        mCurrentTime = createTimeText(context);
        mBar.addView(mCurrentTime, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(PROGRESS_MAX);
        // When disabled, the seek bar still shows progress but ignores touches.
        mSeekBar.setEnabled(!disableProgressBar);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mBar.addView(mSeekBar, seekParams);

        mEndTime = createTimeText(context);
        mBar.addView(mEndTime, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mDanmuButton = createButton(context, R.drawable.danmu_hide);
        // Hidden until showDanmu(true).
        mDanmuButton.setVisibility(View.GONE);
        mDanmuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDanmuClick != null) {
                    mDanmuClick.onClick(v);
                }
                // Like every control here, a tap restarts the 3 second timeout.
                show();
            }
        });
        LinearLayout.LayoutParams danmuParams = new LinearLayout.LayoutParams(dp(36), dp(36));
        danmuParams.leftMargin = dp(4);
        mBar.addView(mDanmuButton, danmuParams);

        mFullScreenButton = new TextView(context);
        mFullScreenButton.setTextColor(Color.WHITE);
        mFullScreenButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mFullScreenButton.setGravity(Gravity.CENTER);
        mFullScreenButton.setPadding(dp(8), dp(8), 0, dp(8));
        mFullScreenButton.setText("全屏");
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullScreenClick != null) {
                    mFullScreenClick.onClick(v);
                }
                show();
            }
        });
        mBar.addView(mFullScreenButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Hidden until show().
        setVisibility(View.GONE);
    }

    private ImageView createButton(Context context, int resId) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(resId);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setPadding(dp(6), dp(6), dp(6), dp(6));
        return iv;
    }

    private TextView createTimeText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding(dp(4), 0, dp(4), 0);
        tv.setText(stringForTime(0));
        return tv;
    }

    /**
     * Called by the player view when this controller is given to it. The bar is put over the
     * video: at the bottom of the player's parent when that is a FrameLayout or RelativeLayout,
     * otherwise at the bottom of the player view itself.
     */
    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        // Only the first call attaches the controller; later calls just swap the player. If the
        // player is no View, or its parent is neither layout and it is no ViewGroup, the
        // controller is added nowhere.
        if (getParent() == null && player instanceof View) {
            View playerView = (View) player;
            ViewParent parent = playerView.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).addView(this, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout) parent).addView(this, lp);
            } else if (playerView instanceof ViewGroup) {
                ((ViewGroup) playerView).addView(this, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
        updatePausePlay();
    }

    /**
     * The title bar over the video; it is shown and hidden together with the controls.
     */
    public void associateViewWithControl(View view) {
        mControlView = view;
    }

    /**
     * The big play button over the video: shown (with the play picture) while the video is
     * paused, hidden while it plays. Its click is handled by the page, which calls
     * playViewClick().
     */
    public void associateViewWithPlay(ImageView view) {
        mPlayView = view;
    }

    /**
     * Thin progress bar (max 1000) that shows the progress while the controls are hidden.
     */
    public void associateViewWithProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        if (mProgressBar != null) {
            // Must share the seek bar's range, since both get the same 0..1000 value.
            mProgressBar.setMax(PROGRESS_MAX);
        }
    }

    public void setmFullScreenClick(View.OnClickListener listener) {
        mFullScreenClick = listener;
    }

    public void setOnDanmuClick(View.OnClickListener listener) {
        mDanmuClick = listener;
    }

    /**
     * Shows or hides the danmaku switch in the bar (it is offered in landscape only).
     */
    public void showDanmu(boolean show) {
        mDanmuButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the danmaku switch picture: closed (danmaku hidden) or open.
     */
    public void updateDanmuStatus(boolean closed) {
        mDanmuButton.setImageResource(closed ? R.drawable.danmu_hide : R.drawable.danmu_show);
    }

    /**
     * Sets the full-screen switch for the current mode: in full screen it offers to leave it.
     */
    public void switchScreen(boolean fullScreen) {
        mFullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
    }

    /**
     * Play/pause: pauses a playing video, otherwise starts it; then shows the controls.
     */
    public void playViewClick() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
        show();
    }

    public void startUpdateProgress() {
        mUpdating = true;
        // Removing first keeps a single refresh chain, so repeated calls do not refresh faster.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    public void stopUpdateProgress() {
        mUpdating = false;
        mHandler.removeMessages(SHOW_PROGRESS);
        // A last refresh, so the controls show where playback stopped (e.g. at the end).
        setProgress();
        updatePausePlay();
    }

    /**
     * Shows the controls and the tied title bar, and hides the thin progress bar. While the video
     * plays they hide again after 3 seconds.
     */
    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    private void show(int timeout) {
        // Visibility changes only on the hidden-to-shown step, but the timeout below restarts on
        // every call.
        if (!mShowing) {
            setProgress();
            setVisibility(View.VISIBLE);
            if (mControlView != null) {
                mControlView.setVisibility(View.VISIBLE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            mShowing = true;
        }
        updatePausePlay();
        mHandler.removeMessages(FADE_OUT);
        // A timeout of 0 sets no timer, so the controls stay up, as while dragging.
        if (timeout > 0) {
            mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
        }
    }

    private void hide() {
        if (!mShowing) {
            return;
        }
        mHandler.removeMessages(FADE_OUT);
        setVisibility(View.GONE);
        if (mControlView != null) {
            // INVISIBLE, not GONE, so the title bar keeps its space in the layout.
            mControlView.setVisibility(View.INVISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mShowing = false;
    }

    /**
     * Timeout of show(): hides while playing; a paused video keeps its controls.
     */
    private void fadeOut() {
        // No hiding during a drag; releasing the bar calls show() again, which starts a new timer.
        if (mDragging) {
            return;
        }
        // With the video paused, or no player, the controls stay.
        if (mPlayer != null && mPlayer.isPlaying()) {
            hide();
        }
    }

    private void skip(long delta) {
        if (mPlayer == null) {
            return;
        }
        long duration = mPlayer.getDuration();
        long pos = mPlayer.getCurrentPosition() + delta;
        // Clamped to 0..duration; with an unknown duration (0 or less), only the lower bound
        // applies.
        if (pos < 0) {
            pos = 0;
        }
        if (duration > 0 && pos > duration) {
            pos = duration;
        }
        mPlayer.seekTo(pos);
        setProgress();
        show();
    }

    /**
     * Puts the player's position on the seek bar, the thin progress bar and the time texts.
     */
    private long setProgress() {
        // Returns 0 with no player or during a drag. While dragging, the finger owns the bar, and
        // reading the player's position would pull the thumb back.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        int progress = 0;
        if (duration > 0) {
            // Done in long. A position past the end counts as 1000. E.g. 90 s of 360 s: 1000 *
            // 90000 / 360000 = 250.
            progress = (int) (PROGRESS_MAX * Math.min(position, duration) / duration);
        }
        mSeekBar.setProgress(progress);
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    /**
     * Bar button shows pause while playing and play while paused. The big play button appears
     * only for a loaded video that is paused; before a video is loaded the page decides.
     */
    private void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        // A duration above 0 stands for a loaded video; until then the big button is left as the
        // page set it.
        if (mPlayView != null && mPlayer != null && mPlayer.getDuration() > 0) {
            if (playing) {
                mPlayView.setVisibility(View.GONE);
            } else {
                mPlayView.setImageResource(R.drawable.video_play);
                mPlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    private static String stringForTime(long timeMs) {
        // E.g. 65000 ms gives 01:05 and 3725000 ms gives 1:02:05; negative times give 00:00. The
        // hours part appears only from one hour on.
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stay up while dragging, and let the drag, not the player, move the bar.
            show(0);
            // mDragging makes setProgress leave the bar alone and stops the refresh chain from
            // rescheduling; release restarts it.
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only a finger moves the time text, and the player is not sought until release. E.g.
            // progress 250 of a 600 s video shows 02:30.
            if (!fromUser || mPlayer == null) {
                return;
            }
            long newPosition = mPlayer.getDuration() * progress / PROGRESS_MAX;
            mCurrentTime.setText(stringForTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Same scale as the preview: duration * progress / 1000.
            if (mPlayer != null) {
                long newPosition = mPlayer.getDuration() * bar.getProgress() / PROGRESS_MAX;
                mPlayer.seekTo(newPosition);
            }
            // Cleared before setProgress, which would otherwise return at once.
            mDragging = false;
            setProgress();
            updatePausePlay();
            show();
            // The chain stopped when the drag began, so it is started again here.
            if (mUpdating) {
                mHandler.removeMessages(SHOW_PROGRESS);
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts refreshes cut off by an earlier detach, as long as updating was not stopped.
        if (mUpdating) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: no more progress refreshes or fade-outs.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static with a weak reference, so queued refreshes do not keep a closed page alive.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<CustomMediaController> controllerReference;

        MessageHandler(CustomMediaController controller) {
            super(Looper.getMainLooper());
            controllerReference = new WeakReference<CustomMediaController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // The controller may already be collected; the message is then dropped.
            CustomMediaController controller = controllerReference.get();
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    controller.fadeOut();
                    break;
                case SHOW_PROGRESS:
                    controller.setProgress();
                    controller.updatePausePlay();
                    // Playback that started without a tap on the controls still lets them fade.
                    if (controller.mShowing && !hasMessages(FADE_OUT)
                            && controller.mPlayer != null && controller.mPlayer.isPlaying()) {
                        sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
                    }
                    // Reschedules itself; the chain ends once updating stops or a drag begins.
                    if (controller.mUpdating && !controller.mDragging) {
                        sendEmptyMessageDelayed(SHOW_PROGRESS, PROGRESS_INTERVAL);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
