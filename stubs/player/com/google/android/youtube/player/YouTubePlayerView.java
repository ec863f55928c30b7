// Stand-in for the YouTube Android Player API's player view. It plays nothing: it shows as text
// what its player holds (the cued video, playing or paused, fullscreen or not).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    private String videoId = "";
    private boolean playing;
    private boolean fullscreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Answers on the main looper after this call returns, as the real player does. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private void show() {
        setText("cued: " + videoId + "\n" + (playing ? "playing" : "paused")
                + (fullscreen ? ", fullscreen" : ""));
    }

    private class Player implements YouTubePlayer {
        @Override
        public void cueVideo(String id) {
            videoId = id;
            playing = false;
            show();
        }

        @Override
        public void setFullscreen(boolean on) {
            fullscreen = on;
            show();
        }

        @Override
        public void play() {
            playing = true;
            show();
        }

        @Override
        public void pause() {
            playing = false;
            show();
        }
    }
}
