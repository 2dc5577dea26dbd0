/* Stand-in for DanmakuFlameMaster's DanmakuTimer (not served by any registry): the danmaku view's
 * clock in milliseconds. */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
