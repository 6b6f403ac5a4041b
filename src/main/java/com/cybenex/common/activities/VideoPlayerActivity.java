/*
 * Takes a video URL from its intent, fills the screen with a VideoView built in code and starts
 * playback at once; no media controller is attached.
 */
package com.cybenex.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays a video from its URL.
 */
public class VideoPlayerActivity extends Activity {
    public static final String EXTRA_VIDEO_URL = "extra_video_url";

    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        // start always puts this extra; Uri.parse needs a non-null string.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
        video.start();
    }
}
