/*
 * Drives MusicPlayActivity with the track index stored in the "numsoura" preferences. It checks
 * the labels, play and pause, the end of a track, seeking, the next-track and repeat modes,
 * leaving the screen, and the notification with its action service. Robolectric's shadow player
 * plays no audio, so the @Before step registers each track's duration. Each test then moves
 * playback by advancing the main-looper clock. The tests read the static mediaPlayer and
 * musicNumber fields of MusicPlayActivity directly.
 */
package com.torbelio.Ugh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {

    /**
     * These are milliseconds, one per catalogue index: 125000 is 2:05, 215000 is 3:35 and 65000 is
     * 1:05.
     */
    private static final int[] DURATIONS = {125000, 215000, 65000};
    private final Application context = RuntimeEnvironment.getApplication();
    private final SettingsOfApp sets = new SettingsOfApp();
    private MusicPlayActivity activity;

    /** The device's part: Robolectric's MediaPlayer decodes no audio, so each track is described. */
    @Before
    public void describeTracks() {
        for (int i = 0; i < DURATIONS.length; i++) {
            // Keys each track by its android.resource URI built from the raw resource id. The
            // second argument of 0 gives the track no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.torbelio.Ugh/" + sets.musicId[i]),
                    new ShadowMediaPlayer.MediaInfo(DURATIONS[i], 0));
        }
    }

    private void open(int num) {
        // commit writes synchronously, so the index is stored before onCreate reads it.
        context.getSharedPreferences("numsoura", Context.MODE_PRIVATE).edit().putInt("num", num).commit();
        activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon() {
        // Returns the resource id that the button's current drawable was created from, so it can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.playandstop)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void playToEnd() {
        // Reads musicNumber at call time, so after an advance it waits out the duration of the new
        // track.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DURATIONS[MusicPlayActivity.musicNumber]));
    }

    private View notificationView() {
        // Inflates a fresh view from the notification's collapsed layout, so its texts show what
        // was last set on it.
        return NotificationUtils.collapsedView.apply(context, new FrameLayout(context));
    }

    private String notified(int id) {
        return ((TextView) notificationView().findViewById(id)).getText().toString();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void opensPlayingStoredTrack() {
        open(1);
        assertEquals("Middle Tone", text(R.id.musicName));
        assertEquals("Ben Bass", text(R.id.artistname));
        // Index 1 lasts 215000 ms, which is 215 seconds and shows as "3:35".
        assertEquals("3:35", text(R.id.totaltime));
        assertTrue(MusicPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, icon());
    }

    @Test
    public void tapPausesAndResumes() {
        open(0);
        click(R.id.playandstop);
        assertFalse(MusicPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon());
        click(R.id.playandstop);
        assertTrue(MusicPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, icon());
    }

    @Test
    public void endReleasesAndTapPlaysAgain() {
        open(2);
        playToEnd();
        // When a track ends without repeat, the player is released and the field is set to null.
        assertNull(MusicPlayActivity.mediaPlayer);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon());
        click(R.id.playandstop);
        assertTrue(MusicPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void seekBarTicksAndDragSeeks() {
        open(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds the seconds are not zero-padded.
        assertEquals("0:2", text(R.id.seektothis));
        SeekBar seekBar = activity.findViewById(R.id.seekbarmusic);
        // The bar counts seconds: 125000 ms / 1000 = 125.
        assertEquals(125, seekBar.getMax());
        // A user drag to 70 seeks to 70 × 1000 = 70000 ms once the looper runs.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 70, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(70000, MusicPlayActivity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void nextTrackPlaysFollowingAndWrapsToFirst() {
        open(1);
        click(R.id.shuffle);
        assertEquals("Next track on", ShadowToast.getTextOfLatestToast());
        // The end of track 1 moves to index 2, and the screen and the notification both update.
        playToEnd();
        assertEquals("High Hum", text(R.id.musicName));
        assertEquals("High Hum", notified(R.id.musicName));
        // The end of index 2, the last track, wraps round to index 0, which keeps playing.
        playToEnd();
        assertEquals("Low Tone", text(R.id.musicName));
        assertEquals(0, MusicPlayActivity.musicNumber);
        assertTrue(MusicPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void repeatTogglesAndHoldsForReplayAfterEnd() {
        open(0);
        click(R.id.loopmusic);
        assertEquals("Repeat on", ShadowToast.getTextOfLatestToast());
        assertTrue(MusicPlayActivity.mediaPlayer.isLooping());
        click(R.id.loopmusic);
        assertEquals("Repeat off", ShadowToast.getTextOfLatestToast());
        assertFalse(MusicPlayActivity.mediaPlayer.isLooping());
        // Track 0 ends without repeat, so the player is released. Repeat is then switched on with
        // no player, and the next tap creates a player that still loops.
        playToEnd();
        click(R.id.loopmusic);
        click(R.id.playandstop);
        assertTrue(MusicPlayActivity.mediaPlayer.isLooping());
    }

    @Test
    public void backWhenPausedAndUpWhenPlayingReleasePlayerAndRemoveNotification() {
        open(0);
        click(R.id.playandstop);
        // Back is pressed while paused, and Up is pressed below while playing. Both must release
        // the player, finish the activity and remove the notification.
        activity.onBackPressed();
        assertNull(MusicPlayActivity.mediaPlayer);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(notifications()).size());
        open(1);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertNull(MusicPlayActivity.mediaPlayer);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void notificationNamesTrackAndCloseStartsService() {
        open(2);
        // Opening a track posts exactly one notification.
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("High Hum", notified(R.id.musicName));
        assertEquals("Cid Soprano", notified(R.id.musicArtist));
        // Clicking the close view of the collapsed layout starts NotificationActionService with
        // ACTION_2.
        notificationView().findViewById(R.id.close_notification).performClick();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(NotificationUtils.ACTION_2, started.getAction());
        assertEquals(NotificationUtils.NotificationActionService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void closeActionPausesAndRemovesNotificationOtherActionsDoNot() {
        open(0);
        NotificationUtils.NotificationActionService service =
                Robolectric.setupService(NotificationUtils.NotificationActionService.class);
        // ACTION_1 leaves playback and the notification as they were.
        service.onHandleIntent(new Intent(NotificationUtils.ACTION_1));
        assertTrue(MusicPlayActivity.mediaPlayer.isPlaying());
        assertEquals(1, shadowOf(notifications()).size());
        // ACTION_2 pauses the player and cancels the notification.
        service.onHandleIntent(new Intent(NotificationUtils.ACTION_2));
        assertFalse(MusicPlayActivity.mediaPlayer.isPlaying());
        assertEquals(0, shadowOf(notifications()).size());
    }
}
