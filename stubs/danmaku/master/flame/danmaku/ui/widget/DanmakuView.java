/* Stand-in for DanmakuFlameMaster's DanmakuView (not served by any registry): a plain View that
 * draws nothing. prepare() keeps the parser and context, puts what the parser parses into the
 * public list danmakus and posts callback.prepared(); once started, its clock advances 100 ms a
 * tick on the main looper, reporting each danmaku whose time passes (danmakuShown) and
 * drawingFinished when none is left ahead. show()/hide() set the view visible/invisible. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long TICK_MS = 100;

    public BaseDanmakuParser parser;
    public DanmakuContext config;
    public final List<BaseDanmaku> danmakus = new ArrayList<BaseDanmaku>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long from = timer.currMillisecond;
            timer.currMillisecond += TICK_MS;
            boolean pending = false;
            for (int i = 0; i < danmakus.size(); i++) {
                BaseDanmaku danmaku = danmakus.get(i);
                if (danmaku.time >= from && danmaku.time < timer.currMillisecond && callback != null) {
                    callback.danmakuShown(danmaku);
                }
                pending |= danmaku.time >= timer.currMillisecond;
            }
            if (callback != null) {
                callback.updateTimer(timer);
            }
            handler.postDelayed(this, TICK_MS);
            if (!pending && !finished) {
                finished = true;
                if (callback != null) {
                    callback.drawingFinished();
                }
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.parser = parser;
        this.config = config;
        parser.setConfig(config, timer);
        danmakus.addAll(parser.parse().items);
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    @Override
    public void resume() {
        if (started && paused) {
            start();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        started = false;
        paused = false;
        finished = false;
        timer.currMillisecond = 0;
        danmakus.clear();
    }

    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        danmaku.setTimer(timer);
        danmakus.add(danmaku);
        finished = false;
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        invalidate();
    }
}
