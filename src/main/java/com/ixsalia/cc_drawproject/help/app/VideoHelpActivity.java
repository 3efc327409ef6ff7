/*
 * Streams one fixed tutorial video over HTTP into a VideoView with standard playback controls as
 * soon as the activity is created. Like the other help screens, it registers with MainApplication
 * and with analytics.
 */
package com.ixsalia.cc_drawproject.help.app;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.umeng.analytics.MobclickAgent;

public class VideoHelpActivity extends AppCompatActivity {


    private void setupVideo(){
        VideoView videoView = findViewById(R.id.videoview);
        String url = "http://media.example/1501824628.mp4";
        Uri uri = Uri.parse(url);
        //初始化MediaController
        MediaController mc = new MediaController(this);
        // The MediaController gives the user play, pause and seek controls anchored to the video
        // view.
        videoView.setMediaController(mc);
        // Completion is listened for but does nothing, so playback simply stops at the end.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        videoView.setVideoURI(uri);
        // start can be called before the stream is prepared, because VideoView begins playback
        // once preparation finishes.
        videoView.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_help);

        MainApplication.getInstance().addActivity(VideoHelpActivity.this);
        setupVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(VideoHelpActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
