/*
 * Plays the bundled intro video full screen over the game and closes itself when playback ends, so
 * the user falls back to the activity that launched it. If the video cannot play, it hands a web
 * link to whatever app handles it and closes.
 */
package com.obralin.labyrinth;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class SplashActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        videoView = new VideoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(videoView, params);
        setContentView(layout);
        // An android.resource URI addresses a raw resource by package name and resource id.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
        videoView.setVideoURI(video);
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                SplashActivity.this.finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Intent videoClient = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=gP7fHlUSLTw&feature=youtu.be"));
                startActivity(videoClient);
                SplashActivity.this.finish();
                // Returning true marks the error as handled; with false, MediaPlayer would also
                // call the completion listener.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts here, once the view is on screen, and start is called again each time
        // the activity resumes.
        videoView.start();
    }

}
