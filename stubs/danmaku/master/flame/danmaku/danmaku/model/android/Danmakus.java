/* Stand-in for DanmakuFlameMaster's Danmakus (not served by any registry): a parsed set of
 * danmakus, kept in a plain list. */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    public final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    public void addItem(BaseDanmaku danmaku) {
        items.add(danmaku);
    }
}
