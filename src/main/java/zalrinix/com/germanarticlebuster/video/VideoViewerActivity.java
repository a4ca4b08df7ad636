/*
 * Shows a single YouTube video full-screen, with no title bar. Callers start it through launch,
 * which puts the video id into the intent. onCreate reads that id back, then loads the video once
 * the player reports it is ready. The player view also observes the activity lifecycle.
 */
package zalrinix.com.germanarticlebuster.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalrinix.germanarticlebuster_next.R;

public class VideoViewerActivity extends AppCompatActivity
{
    private YouTubePlayerView mPlayerView;

    public static void launch(Context context, String videoId)
    {
        Intent intent = new Intent(context, VideoViewerActivity.class);
        // This key must match the one onCreate reads back; getStringExtra returns null if the
        // extra is absent.
        intent.putExtra("EXTRA_VIDEO_ID", videoId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  // before setContentView()
        // Hides the status bar; window flags set before setContentView take effect when the layout
        // is first shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_viewer);

        String videoId = this.getIntent().getStringExtra("EXTRA_VIDEO_ID");
        mPlayerView = findViewById(R.id.youtube_player_view);

        // Start playing the video from the beginning once the player is ready
        mPlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener()
        {
            @Override
            public void onReady(YouTubePlayer youTubePlayer)
            {
                // loadVideo is only valid after onReady, so the video starts here, at zero
                // seconds.
                youTubePlayer.loadVideo(videoId, 0.0F);
            }
        });

        // The player view follows this activity's lifecycle events instead of being paused or
        // released by hand.
        getLifecycle().addObserver(mPlayerView);
    }

}
