/* Stand-in for the Pili player SDK's PLVideoTextureView (not served by any registry): a plain
 * FrameLayout that decodes nothing. setVideoPath records the path (PATHS) and prepares on the main
 * looper; playing advances the position every 100 ms up to DURATION_MS (setting
 * stubs.pili-player.durationMs, default 10000), then calls the completion listener. The first start
 * after a prepare reports info 3 (rendering started). With ERROR_CODE (stubs.pili-player.errorCode)
 * other than 0 the prepare fails with that code instead. AVOptions "start-on-prepared" 0 keeps it
 * paused after the prepare. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static long DURATION_MS = Long.getLong("stubs.pili-player.durationMs", 10000L);
    public static int ERROR_CODE = Integer.getInteger("stubs.pili-player.errorCode", 0);
    public static final List<String> PATHS = new ArrayList<String>();
    private static final long TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer player = new PLMediaPlayer();
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaController controller;
    private View bufferingIndicator;
    private AVOptions options = new AVOptions();
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private long duration;
    private long position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + TICK_MS, duration);
            if (position < duration) {
                handler.postDelayed(this, TICK_MS);
                return;
            }
            playing = false;
            rendered = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        }
    };

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        PATHS.add(path);
        showBuffering(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                showBuffering(false);
                if (ERROR_CODE != 0) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(player, ERROR_CODE);
                    }
                    return;
                }
                prepared = true;
                duration = DURATION_MS;
                if (options.getInteger("start-on-prepared", 1) != 0) {
                    start();
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        handler.postDelayed(tick, TICK_MS);
        if (!rendered) {
            rendered = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(player, 3, 0);
            }
        }
    }

    @Override
    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void seekTo(long pos) {
        position = Math.max(0, Math.min(pos, duration));
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        rendered = false;
        duration = 0;
        position = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show();
        }
        return controller != null || super.onTouchEvent(event);
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
