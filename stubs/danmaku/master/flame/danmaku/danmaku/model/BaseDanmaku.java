/* Stand-in for DanmakuFlameMaster's BaseDanmaku (not served by any registry): one danmaku as a
 * plain record of the fields the app sets and reads. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;

    public CharSequence text;
    public long time;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;
    public int priority;
    public int index;
    public boolean isLive;
    public int userId;
    public String userHash;
    public float paintWidth;
    public float paintHeight;
    private DanmakuTimer timer;

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }
}
