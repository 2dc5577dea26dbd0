/* Stand-in for DanmakuFlameMaster's IDataSource (not served by any registry): the data a parser
 * loads. */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
