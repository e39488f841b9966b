package com.torbelio.Ugh;

/**
 * The app's track catalogue: the entries at one index of all four arrays describe one track.
 */
public class SettingsOfApp {

    /**
     * All four arrays must keep the same length and order. MainActivity loops over musicName's
     * length.
     */
    public String[] musicName = {"Low Tone", "Middle Tone", "High Hum"};
    public String[] artistName = {"Ann Alto", "Ben Bass", "Cid Soprano"};
    public int[] artistImage = {R.drawable.artist_one, R.drawable.artist_two, R.drawable.artist_three};
    public int[] musicId = {R.raw.music_one, R.raw.music_two, R.raw.music_three};
}
