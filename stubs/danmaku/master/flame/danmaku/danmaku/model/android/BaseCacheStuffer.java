/* Stand-in for DanmakuFlameMaster's BaseCacheStuffer (not served by any registry): the base of the
 * app's cache stuffer and the Proxy type the app implements (the stand-in view draws nothing, so it
 * never calls the proxy). */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public interface Proxy {
        void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        void releaseResource(BaseDanmaku danmaku);
    }
}
