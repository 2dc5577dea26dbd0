/* Stand-in for DanmakuFlameMaster's DanmakuUtils (not served by any registry): fillText sets a
 * danmaku's text. */
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {

    public static void fillText(BaseDanmaku danmaku, String text) {
        danmaku.text = text;
    }
}
