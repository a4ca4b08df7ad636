/*
 * Walks from the home cards to the Extras list, taps the second video and checks the intent that
 * starts VideoViewerActivity. The test then builds that activity and drives its YouTube player to
 * readiness by hand. The player's WebView is found by a depth-first search. The test calls the
 * JavaScript bridge itself, and the last script or loaded URL must then hold the loadVideo call
 * for the chosen id.
 */
package zalrinix.com.germanarticlebuster.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalrinix.germanarticlebuster_next.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.home.HomeActivity;
import zalrinix.com.germanarticlebuster.video.VideoViewerActivity;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    /** Home -> Extras -> second video: the viewer starts with its id and loads it from 0 s when ready. */
    @Test
    public void videoEntryOpensViewerThatLoadsTheVideo() {
        App.getApp().getStudyManager().setShowIntro(false);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.list_home);
        // Child 2 is the third card, Extras, following the order StartTest checks.
        cards.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView videos = activity.findViewById(R.id.list_videos);
        assertEquals("Articles of word endings", videos.getAdapter().getItem(1));
        // Clicking position 1 runs ExtrasFragment's listener, which launches the viewer with
        // video_ids[1].
        videos.performItemClick(videos.getChildAt(1), 1, 1);

        // Read from the same array the fragment uses, so the test follows any change to the
        // resource.
        String videoId = activity.getResources().getStringArray(R.array.video_ids)[1];
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(videoId, started.getStringExtra("EXTRA_VIDEO_ID"));

        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, started).setup().get();
        YouTubePlayerView playerView = viewer.findViewById(R.id.youtube_player_view);
        // The player sets itself up when the device reports a network.
        viewer.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(playerView);
        // The player page calls the bridge when the player is ready; no network here, so the test does.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        // Idling lets the work the player posted after the ready calls run before the script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The last evaluated script and the last loaded URL are joined, so the check passes if
        // either holds the call. The joined string is also the failure message.
        String js = shadowOf(web).getLastEvaluatedJavascript() + " " + shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.contains("loadVideo('" + videoId + "', 0.0)"));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The ViewGroup check sits in the loop condition, so a leaf that is not a WebView skips
        // the loop and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = findWebView(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }
}
