/*
 * Plays tracks from the SettingsOfApp arrays, starting at the index that the list screen saved
 * under "num" in the "numsoura" preferences. onCreate reads that index into the static musicNumber
 * and starts playback through playMusic. It then wires a once-a-second ticker that mirrors the
 * player position onto the seek bar, along with play/pause, next-track and repeat toggles. The
 * static mediaPlayer is shared with the notification's close service. It is released and set to
 * null on completion without next-track mode, on Back and on Up, so most handlers check it for
 * null. playMusic replaces the player with one built from the track resource and refreshes the
 * labels and the notification.
 */
package com.torbelio.Ugh;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class MusicPlayActivity extends AppCompatActivity {

    /**
     * Static so NotificationActionService can pause playback from outside the activity; it may be
     * null after completion, after Back or Up, or before playback.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Source of the parallel arrays musicId, musicName, artistName and artistImage, all indexed by
     * musicNumber.
     */
    SettingsOfApp sets = new SettingsOfApp();
    ImageView playStop, shuffle, loopMusic;
    SeekBar mSeekBar;
    CircleImageView artistImage;
    TextView musicArtist, musicName, totalTime, seekToTime;
    /**
     * Next-track mode: when true, a finished track advances to the next index and wraps from the
     * last index to 0.
     */
    boolean isNextTrack = false;
    /**
     * Repeat mode, kept here so that playMusic can apply it to each new player.
     */
    boolean isLoop = false;
    MediaPlayer.OnCompletionListener completionListener;
    Context mContext;
    private Handler mHandler = new Handler();
    /**
     * Static so NotificationUtils can read the current index when it builds the notification text
     * and large icon.
     */
    public static int musicNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musicplay);

        playStop = findViewById(R.id.playandstop);
        shuffle = findViewById(R.id.shuffle);
        loopMusic = findViewById(R.id.loopmusic);

        mSeekBar = findViewById(R.id.seekbarmusic);

        totalTime = findViewById(R.id.totaltime);
        seekToTime = findViewById(R.id.seektothis);
        musicArtist = findViewById(R.id.artistname);
        musicName = findViewById(R.id.musicName);


        artistImage = findViewById(R.id.artistimage);

        mContext = this;

        final SharedPreferences intForMusicNumber = getSharedPreferences("numsoura", MODE_PRIVATE);
        // Defaults to 0, the first track, when no index has been saved yet.
        musicNumber = intForMusicNumber.getInt("num", 0);


        // A player left by an earlier screen is released first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // playMusic releases this player straight away and replaces it with one created from the
        // track resource.
        mediaPlayer = new MediaPlayer();

        //Music auto playing
        playMusic(musicNumber);

        // Called from onCreate on the UI thread, so the first tick runs at once; each tick then
        // reposts itself through mHandler every 1000 ms until onDestroy removes all callbacks.
        // Position is kept in whole seconds, so 125000 ms gives 125 and the label 2:5, as seconds
        // are not zero-padded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                    mSeekBar.setProgress(mCurrentPosition);
                    seekToTime.setText(String.valueOf(mCurrentPosition / 60) + ":" + String.valueOf(mCurrentPosition % 60));
                }
                mHandler.postDelayed(this, 1000);
            }
        });


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is true only for user drags, so the ticker's setProgress calls do not seek;
                // progress is in seconds, so 90 seeks to 90000 ms.
                if (mediaPlayer != null && b) {
                    mediaPlayer.seekTo(i * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //click on playandStop
        playStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playStop.setImageResource(R.drawable.ic_play_arrow_black_24dp);

                    } else {
                        mediaPlayer.start();
                        playStop.setImageResource(R.drawable.ic_pause_black_24dp);
                    }


                } else {
                    // A null player means the last one was released, so a fresh one is built for
                    // the current musicNumber.
                    playMusic(musicNumber);
                    playStop.setImageResource(R.drawable.ic_pause_black_24dp);


                }

            }
        });


        // Registered on the player created in onCreate's playMusic; playMusic sets it on the
        // players it creates later.
        mediaPlayer.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // The branch acts only when repeat is off; with looping set, the player restarts
                // the track itself.
                if (!isLoop) {
                    if (isNextTrack) {
                        // With 5 tracks the last index is 4: musicNumber 3 moves on to 4, while 4
                        // wraps to 0 below.
                        if (musicNumber < sets.musicId.length - 1) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;

                            // musicNumber is updated first, so the notification built inside
                            // playMusic shows the new track's text.
                            musicNumber += 1;
                            playMusic(musicNumber);
                        } else {
                            // The old player is not nulled here; playMusic releases it before
                            // creating the next one.
                            musicNumber = 0;
                            playMusic(musicNumber);
                        }


                    } else {
                        // Without next-track mode, playback ends and the player is released to
                        // null; the play button then rebuilds it through playMusic.
                        playStop.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }


            }
        });

        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips next-track mode, which is read only when a track completes.
                if (!isNextTrack) {
                    isNextTrack = true;
                    Toast.makeText(MusicPlayActivity.this, getResources().getString(R.string.next_music_on), Toast.LENGTH_SHORT).show();
                } else {
                    isNextTrack = false;
                    Toast.makeText(MusicPlayActivity.this, getResources().getString(R.string.next_music_off), Toast.LENGTH_SHORT).show();

                }


            }
        });

        loopMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoop) {
                    Toast.makeText(MusicPlayActivity.this, getResources().getString(R.string.repeat_off), Toast.LENGTH_SHORT).show();
                    noLoop();
                } else {
                    Toast.makeText(MusicPlayActivity.this, getResources().getString(R.string.repeat_on), Toast.LENGTH_SHORT).show();
                    loopMe();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up from the action bar stops playback fully and removes the notification before closing,
        // as onBackPressed does.
        if (id == android.R.id.home) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                //cancel notification
                NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(NotificationUtils.NOTIFICATION_ID);
            }
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both loop methods skip the player when a completion without next-track mode released it;
     * playMusic gives the next player the isLoop state.
     */
    public void loopMe() {
        isLoop = true;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
    }

    public void noLoop() {
        isLoop = false;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
        }
    }

    @Override
    public void onDestroy() {
        //cancel notification
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NotificationUtils.NOTIFICATION_ID);
        // Removes every pending post, including the self-reposting position ticker, before
        // mHandler is cleared.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            //cancel notification
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NotificationUtils.NOTIFICATION_ID);
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Remove the Runnable from the Handler
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {

            }
        };

        mHandler.removeCallbacks(mRunnable);
        super.onPause();
    }

    /**
     * Callers set musicNumber before calling, because the notification reads the static
     * musicNumber rather than numberOfMusic.
     */
    public void playMusic(int numberOfMusic) {

        //Notification
        NotificationUtils.displayNotification(mContext);

        // The labels and the pause icon are updated before the player is built, using the same
        // index into the SettingsOfApp arrays.
        musicArtist.setText(sets.artistName[numberOfMusic]);
        musicName.setText(sets.musicName[numberOfMusic]);
        artistImage.setImageDrawable(getResources().getDrawable(sets.artistImage[numberOfMusic]));
        playStop.setImageResource(R.drawable.ic_pause_black_24dp);

        try {

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // MediaPlayer.create returns an already prepared player, so getDuration and start work
            // without a separate prepare call.
            mediaPlayer = MediaPlayer.create(MusicPlayActivity.this, sets.musicId[numberOfMusic]);
            // Carries the next-track and repeat handling over to each new player.
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setLooping(isLoop);
            // Duration is in ms; for example, 215000 gives a seek bar max of 215 and a total of
            // 3:35.
            int mPeriod = mediaPlayer.getDuration();
            mSeekBar.setMax(mPeriod / 1000);

            long minutes = (mPeriod / 1000) / 60;
            long seconds = (mPeriod / 1000) % 60;
            totalTime.setText(minutes + ":" + seconds);

            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

}
