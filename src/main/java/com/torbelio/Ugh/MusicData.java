/*
 * Plain mutable holder for one list row: a music name, an artist name and an int image that the
 * list adapter passes to setImageResource and to Picasso's load, so it is used as a drawable
 * resource ID; setters allow changes after construction.
 */
package com.torbelio.Ugh;

public class MusicData {

    public String musicNameData;
    public String musicArtistData;
    public int musicImage;

    public MusicData(String musicNameData, String musicArtistData, int musicImage) {
        this.musicNameData = musicNameData;
        this.musicArtistData = musicArtistData;
        this.musicImage = musicImage;
    }

    public String getMusicNameData() {
        return musicNameData;
    }

    public void setMusicNameData(String musicNameData) {
        this.musicNameData = musicNameData;
    }

    public String getMusicArtistData() {
        return musicArtistData;
    }

    public void setMusicArtistData(String musicArtistData) {
        this.musicArtistData = musicArtistData;
    }

    public int getMusicImage() {
        return musicImage;
    }

    public void setMusicImage(int musicImage) {
        this.musicImage = musicImage;
    }
}
