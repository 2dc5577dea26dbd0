/* Stand-in for DanmakuFlameMaster's IDisplayer (not served by any registry): the style constant
 * the app passes and the display density the app reads. */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
