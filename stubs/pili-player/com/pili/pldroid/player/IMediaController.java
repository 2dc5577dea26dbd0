/* Stand-in for the Pili player SDK's IMediaController (not served by any registry): what a media
 * controller given to PLVideoTextureView.setMediaController must offer; the view hands itself to
 * it as the MediaPlayerControl and asks it to show on a touch. */
package com.pili.pldroid.player;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();
    }
}
