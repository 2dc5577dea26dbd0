/* Stand-in for DanmakuFlameMaster's DrawHandler (not served by any registry): only the callback
 * that the stand-in DanmakuView calls (prepared, then each tick's timer, shown danmakus, and
 * drawingFinished once every danmaku has passed). */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
