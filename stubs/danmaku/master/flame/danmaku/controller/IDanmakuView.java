/* Stand-in for DanmakuFlameMaster's IDanmakuView (not served by any registry): the calls the app
 * makes on its danmaku view; master.flame.danmaku.ui.widget.DanmakuView implements it. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void setVisibility(int visibility);

    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void start();

    void pause();

    void resume();

    boolean isPaused();

    void show();

    void hide();

    void release();

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    long getCurrentTime();

    void addDanmaku(BaseDanmaku danmaku);

    void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure);
}
