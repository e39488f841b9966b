/*
 * Builds the track-list screen. It copies the parallel arrays of SettingsOfApp into one MusicData
 * list, hands that list to AdapterOfRecyclerView inside a vertical RecyclerView, and feeds every
 * edit of the search field to the adapter's filter.
 */
package com.torbelio.Ugh;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SettingsOfApp sets = new SettingsOfApp();
        List<MusicData> musicList = new ArrayList<>();
        // The bound comes from musicName alone, so artistName and artistImage must be at least as
        // long, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < sets.musicName.length; i++) {
            musicList.add(new MusicData(sets.musicName[i], sets.artistName[i], sets.artistImage[i]));
        }

        // The adapter is final because the anonymous TextWatcher below captures it.
        final AdapterOfRecyclerView adapter = new AdapterOfRecyclerView(this, musicList);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Without a layout manager the RecyclerView lays out no rows at all.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter.filter runs asynchronously and publishes its results later, so the rows
                // change after this call returns.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
