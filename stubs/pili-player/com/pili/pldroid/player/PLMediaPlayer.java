/* Stand-in for the Pili player SDK's PLMediaPlayer (not served by any registry): only the
 * listener types the app implements; the stand-in video view passes one of these to them. */
package com.pili.pldroid.player;

public class PLMediaPlayer {

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }
}
