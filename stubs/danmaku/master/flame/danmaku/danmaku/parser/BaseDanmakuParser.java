/* Stand-in for DanmakuFlameMaster's BaseDanmakuParser (not served by any registry): the base of the
 * app's parser. load() keeps the data source; the stand-in DanmakuView calls setConfig() with its
 * context and clock before parse(). */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    protected DanmakuTimer mTimer;
    protected float mDispDensity;

    public void load(IDataSource<?> source) {
        mDataSource = source;
    }

    public void setConfig(DanmakuContext config, DanmakuTimer timer) {
        mContext = config;
        mTimer = timer;
        mDispDensity = config.getDisplayer().getDensity();
    }

    public IDisplayer getDisplayer() {
        return mContext.getDisplayer();
    }

    public abstract Danmakus parse();
}
