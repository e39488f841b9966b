/*
 * Checks the list screen against the SettingsOfApp catalogue. Every track appears in order, search
 * keeps only the titles that match, and tapping a filtered row stores that track's index in the
 * full list and opens MusicPlayActivity. Each test builds a fresh MainActivity, and the shown
 * helper drains pending work before reading the laid-out row texts.
 */
package com.torbelio.Ugh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView rows;

    @Before
    public void openList() {
        // Picasso's provider must be registered before setup, or the rows cannot load their
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows = activity.findViewById(R.id.recyclerview);
    }

    private List<String> shown(int textId) {
        // Filter results come back through looper messages, so every looper is idled before the
        // rows are read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // Also advances the main clock so that delayed main-thread work, such as the relayout
        // after a filter publishes, runs before the rows are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private void search(String query) {
        ((EditText) activity.findViewById(R.id.search)).setText(query);
    }

    @Test
    public void listShowsEveryTrack() {
        SettingsOfApp sets = new SettingsOfApp();
        // The rows must match the catalogue arrays element by element and in the same order.
        assertEquals(Arrays.asList(sets.musicName), shown(R.id.music_name));
        assertEquals(Arrays.asList(sets.artistName), shown(R.id.music_artist));
    }

    @Test
    public void searchMatchesNamesIgnoringCaseAndClearingRestores() throws Exception {
        // Android runs performFiltering on a worker thread, so it must leave the shown rows alone.
        Filter filter = ((AdapterOfRecyclerView) rows.getAdapter()).getFilter();
        // Reflection calls the protected performFiltering directly on the test thread. The next
        // assertion then proves that it alone does not change the item count of 3.
        Method performFiltering = filter.getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(filter, "hum");
        assertEquals(3, rows.getAdapter().getItemCount());
        search("TONE");
        // "TONE" matches "Low Tone" and "Middle Tone" even though the case differs.
        assertEquals(Arrays.asList("Low Tone", "Middle Tone"), shown(R.id.music_name));
        search("Ben");
        // "Ben" is an artist name, yet no rows appear, so only titles are searched.
        assertEquals(Arrays.asList(), shown(R.id.music_name));
        search("");
        // An empty query brings back all three tracks.
        assertEquals(3, shown(R.id.music_name).size());
    }

    @Test
    public void tapAfterSearchStoresFullListIndexAndOpensPlayer() {
        search("hum");
        assertEquals(Arrays.asList("High Hum"), shown(R.id.music_name));
        rows.getChildAt(0).performClick();
        // "High Hum" is row 0 of the filtered list but index 2 of the full list, and index 2 is
        // what must be stored under "num" in "numsoura".
        assertEquals(2, activity.getSharedPreferences("numsoura", Context.MODE_PRIVATE).getInt("num", -1));
        assertEquals(MusicPlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
