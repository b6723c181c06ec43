/*
 * Plays the video at the launching intent's URI with standard media controls. The playback
 * position is kept in private preferences under position. It is saved in onPause and sought to in
 * onResume, so playback continues where it stopped.
 */
package me.belratro.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import me.belratro.LayoutIds;
import me.belratro.ViewIds;

public class VideoPlayer extends Activity {

    private VideoView videoView;
    private MediaController mediaController;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getPreferences(MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // Position resets to 0 when the player is first created, so a new video starts from the
        // beginning. Pause and resume, and a recreation such as a rotation, keep it.
        if (savedInstanceState == null) {
            preferencesEditor.putInt("position", 0);
            preferencesEditor.commit();
        }

        setContentView(LayoutIds.a_video_player);

        // The intent's data URI is passed directly to the view.
        Uri uri = getIntent().getData();
        videoView = (VideoView) findViewById(ViewIds.video);
        videoView.setVideoURI(uri);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback always starts on resume, from the saved position or 0.
        videoView.seekTo(preferences.getInt("position", 0));
        videoView.start();
        // Controls are shown at once whenever the player resumes.
        mediaController.show();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Written synchronously with commit, so the position is stored before the activity may be
        // stopped.
        preferencesEditor.putInt("position", videoView.getCurrentPosition());
        preferencesEditor.commit();
    }
}
