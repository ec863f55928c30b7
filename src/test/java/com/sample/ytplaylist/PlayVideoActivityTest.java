/*
 * Robolectric tests of PlayVideoActivity opened from Home's first row. The player view here shows
 * its state as text: "cued: <id>", then a line with "playing" or "paused", plus ", fullscreen"
 * when set, so the tests read player state from that text. They cover the cued video and list,
 * taps on list rows, rotation, calls made before the player is ready, pause and resume, and failed
 * ad loads.
 */
package com.sample.ytplaylist;

import static com.sample.ytplaylist.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pphannadev.actionbollywoodmovie.R;
import com.sample.ytplaylist.view.PlayVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    private ActivityController<PlayVideoActivity> controller;
    private Activity activity;
    private TextView player;
    private RecyclerView rows;
    private List<String[]> videos;

    /** Opens the player as the app does: by a tap on Home's first row. */
    @Before
    public void openFirstVideoFromHome() throws Exception {
        videos = HomeTest.videos();
        Activity home = Start.launch();
        RecyclerView homeRows = home.findViewById(R.id.tab_fragment_latest_recycleview);
        idleUntil(() -> homeRows.getChildCount() > 0);
        homeRows.getChildAt(0).performClick();
        // Robolectric records a started activity without running it, so the player is built from
        // the intent Home's tap produced, carrying that row's extras.
        controller = Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
        player = activity.findViewById(R.id.youtube_player_view);
        rows = activity.findViewById(R.id.fra_property_recycleview);
        // The player answers its initialisation later on the main looper, so setup waits for a
        // cued video and for at least three list rows, which the row-2 tap needs.
        idleUntil(() -> player.getText().toString().startsWith("cued: ") && rows.getChildCount() > 2);
    }

    @Test
    public void playerCuesTheOpenedVideoAboveTheFirstPage() {
        // The opened video is cued but not played, and the list holds the first page's nine
        // titles.
        assertTrue(player.getText().toString().startsWith("cued: " + videos.get(0)[0] + "\npaused"));
        assertEquals(HomeTest.titles(videos.subList(0, 9), ""), HomeTest.titles(rows));
    }

    @Test
    public void tappingAListedRowCuesItsVideo() {
        View row = rows.getChildAt(2);
        // A down and an up at the row's centre, 50 ms apart, form a single tap for the list's
        // touch handling rather than a click on the row view.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(player.getText().toString().startsWith("cued: " + videos.get(2)[0] + "\n"));
    }

    @Test
    public void landscapeGoesFullscreenWithoutAdsAndPortraitUndoesIt() {
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        assertTrue(player.getText().toString().endsWith("fullscreen"));
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer2).getVisibility());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertFalse(player.getText().toString().endsWith("fullscreen"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adContainer1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adContainer2).getVisibility());
    }

    @Test
    public void aRotationAndATapBeforeThePlayerIsReadyTakeEffectOnceItIs() throws Exception {
        // Only created: the player's initialisation is still queued on the main looper.
        ActivityController<PlayVideoActivity> early = Robolectric.buildActivity(PlayVideoActivity.class, controller.getIntent()).create();
        TextView earlyPlayer = early.get().findViewById(R.id.youtube_player_view);
        Configuration turned = new Configuration(early.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        early.configurationChange(turned);
        // playYoutube takes the title first and the id second; the expected text shows that this
        // cue and the earlier rotation both take effect once initialisation runs, ending paused.
        early.get().playYoutube(videos.get(2)[1], videos.get(2)[0]);
        idleUntil(() -> earlyPlayer.getText().toString().equals("cued: " + videos.get(2)[0] + "\npaused, fullscreen"));
    }

    @Test
    public void pausePausesThePlayerAndResumePlaysIt() {
        // The lifecycle calls must reach the player: pause leaves it paused, resume sets it
        // playing.
        controller.pause();
        assertTrue(player.getText().toString().endsWith("paused"));
        controller.resume();
        assertTrue(player.getText().toString().endsWith("playing"));
    }

    @Test
    public void adsThatFailToLoadLeaveBothScreensWorking() throws Exception {
        // The counts cover logs from every activity this test started, Home included; the player
        // screen must stay open with no banner view added.
        idleUntil(() -> errors("interstitial") == 1 && errors("native banner") == 2);
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.adContainer1)).getChildCount());
        assertFalse(activity.isFinishing());
    }

    private static long errors(String ad) {
        // Matches the "<kind>: " prefix FacebookAdsUtil puts on each failure.
        return ShadowLog.getLogsForTag("FacebookAdsUtil").stream().filter(log -> log.msg.startsWith(ad + ": ")).count();
    }
}
