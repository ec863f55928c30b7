/*
 * Robolectric tests of the Home and Search screens, run against the local Data API server that
 * Start.launch starts. Each test launches the app afresh and first waits for Home's first rows.
 * Expected titles come from the tab-separated playlist file, whose filtered entries match the
 * app's rows in order. The list helper binds every adapter position, so rows off screen count too.
 */
package com.sample.ytplaylist;

import static com.sample.ytplaylist.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.pphannadev.actionbollywoodmovie.R;
import com.sample.ytplaylist.adapter.VideoAdapter;
import com.sample.ytplaylist.view.fragment.HomeFragment;
import com.sample.ytplaylist.view.fragment.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Activity activity;
    private RecyclerView rows;

    /** The stand-in's playlist rows that have a thumbnail: video id, then title. */
    static List<String[]> videos() throws Exception {
        // Column 0 is the video id and column 1 the title; "Private video" entries are dropped
        // because the app does not list them.
        return Files.readAllLines(Paths.get("stubs/playlist.tsv")).stream().map(line -> line.split("\t"))
                .filter(video -> !video[1].equals("Private video")).collect(Collectors.toList());
    }

    /**
     * Keeps titles whose lower-cased form contains part; part must already be lower case, and ""
     * keeps every title.
     */
    static List<String> titles(List<String[]> videos, String part) {
        return videos.stream().map(video -> video[1])
                .filter(title -> title.toLowerCase().contains(part)).collect(Collectors.toList());
    }

    /** The title of every row of the list, bound through the list's own adapter. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position, bound by the adapter itself, gives the text the app would
            // show even for rows not on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        }
        return titles;
    }

    @Before
    public void launch() throws Exception {
        activity = Start.launch();
        rows = activity.findViewById(R.id.tab_fragment_latest_recycleview);
        // Tests begin only once the first page has arrived through the asynchronous HTTP client.
        idleUntil(() -> rows.getAdapter().getItemCount() > 0);
    }

    private Fragment shown() {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void startShowsHomeWithTheFirstPageOfVideosThatHaveThumbnails() throws Exception {
        assertTrue(shown() instanceof HomeFragment);
        // The first page yields 9 rows, the first nine filtered entries in order, and the wheel
        // has stopped by then.
        assertEquals(titles(videos().subList(0, 9), ""), titles(rows));
        assertFalse(((ProgressWheel) activity.findViewById(R.id.progress_wheel)).isSpinning());
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPageUntilTheLast() throws Exception {
        // Each long scroll reaches the last row and loads one more page: 9 rows, then 19 after ten
        // more, then 24 after the last five.
        for (int count : new int[] {19, 24}) {
            rows.scrollBy(0, 100000);
            idleUntil(() -> rows.getAdapter().getItemCount() == count);
        }
        assertEquals(titles(videos(), ""), titles(rows));
        // One more scroll, then a full second, must add nothing once the last page is in.
        rows.scrollBy(0, 100000);
        long later = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > later);
        assertEquals(24, rows.getAdapter().getItemCount());
    }

    @Test
    public void notificationIconPostsTheNotification() {
        activity.findViewById(R.id.fra_home_notification).performClick();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The title is the app_name string, which reads "Playlist" here.
        assertEquals("Playlist", shadowOf(posted.get(0)).getContentTitle());
    }

    @Test
    public void searchIconOpensSearchAndBackPutsAFreshHomeThatLoadsAgain() throws Exception {
        Fragment home = shown();
        activity.findViewById(R.id.fra_home_search).performClick();
        idleUntil(() -> shown() instanceof SearchFragment);
        activity.findViewById(R.id.fra_iv_back).performClick();
        idleUntil(() -> shown() instanceof HomeFragment);
        // Back builds a new HomeFragment rather than restoring the old one, and the new one
        // fetches the first page again.
        assertNotSame(home, shown());
        RecyclerView fresh = activity.findViewById(R.id.tab_fragment_latest_recycleview);
        idleUntil(() -> fresh.getAdapter().getItemCount() == 9);
    }

    @Test
    public void eachSearchListsTheFirstPageTitlesContainingTheTextIgnoringCase() throws Exception {
        activity.findViewById(R.id.fra_home_search).performClick();
        idleUntil(() -> shown() instanceof SearchFragment);
        EditText text = activity.findViewById(R.id.fra_et_search);
        RecyclerView found = activity.findViewById(R.id.tab_fragment_complete_recycleview);
        for (String typed : new String[] {"", "ACTION", "finale"}) {
            // Search filters only the first page's titles, ignoring case: "" lists all nine, and
            // "ACTION" matches as "action".
            List<String> expected = titles(videos().subList(0, 9), typed.toLowerCase());
            text.setText(typed);
            // Twice, as the keyboard's key down and up do; the list scrolls while they are pending.
            text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The scroll would pull in more rows if search appended pages; after the count
            // matches, 500 ms more pass so late rows would show before comparing.
            found.scrollBy(0, 100000);
            idleUntil(() -> found.getAdapter().getItemCount() == expected.size());
            long later = System.currentTimeMillis() + 500;
            idleUntil(() -> System.currentTimeMillis() > later);
            assertEquals(expected, titles(found));
        }
    }

    @Test
    public void tappingARowOpensThePlayerWithItsVideo() throws Exception {
        idleUntil(() -> rows.getChildCount() > 1);
        // Row 1 is the second filtered entry, so its extras are compared with videos().get(1); the
        // intent is read back from the shadow activity, which records it without starting the
        // player.
        rows.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sample.ytplaylist.view.PlayVideoActivity", started.getComponent().getClassName());
        String[] video = videos().get(1);
        assertEquals(video[0], started.getStringExtra("PLAYLIST_ID"));
        assertEquals(video[1], started.getStringExtra("PLAYLIST_NAME"));
        assertTrue(started.getStringExtra("PLAYLIST_IMAGE").endsWith("/vi/" + video[0] + "/hqdefault.png"));
        assertEquals("youtube", started.getStringExtra("PLAYLIST_TYPE"));
    }
}
