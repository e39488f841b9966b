package com.torbelio.Ugh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class AdapterOfRecyclerView extends RecyclerView.Adapter<AdapterOfRecyclerView.MyHolder> implements Filterable {

    /**
     * All three lists start as the same instance passed to the constructor; list is what is shown,
     * fullList is the full set the filter searches.
     */
    List<MusicData> list = new ArrayList<>();
    List<MusicData> fullList = new ArrayList<>();
    List<MusicData> list2 = new ArrayList<>();
    private Context context;

    /**
     * The caller's list is held by reference, so later changes to it show up here after
     * notifyDataSetChanged.
     */
    public AdapterOfRecyclerView(final Context context, List<MusicData> list) {

        this.context = context;
        this.list = list;
        this.fullList = list;
        this.list2 = list;


    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View myView = LayoutInflater.from(context).inflate(R.layout.music_data, parent, false);


        return new MyHolder(myView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        // position indexes the current, possibly filtered, list, not the full one.
        holder.musicName.setText(list.get(position).getMusicNameData());
        holder.musicArtist.setText(list.get(position).getMusicArtistData());
        holder.musicImage.setImageResource(list.get(position).getMusicImage());

        // Picasso loads the same resource into the view again, replacing the image set just above,
        // scaled to fill the view's bounds.
        Picasso.get()
                .load(list.get(position).getMusicImage())
                .fit()
                .centerCrop()
                .into(holder.musicImage);


        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the track's index in fullList, not its position in the shown,
                // possibly filtered list; MusicPlayActivity reads this "num" key and uses it as an
                // index into SettingsOfApp arrays.
                final SharedPreferences intForMusicNumber = context.getSharedPreferences("numsoura", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = intForMusicNumber.edit();
                editor.putInt("num", fullList.indexOf(list.get(position)));
                // commit writes synchronously so the value is saved before the next activity reads
                // it in onCreate.
                editor.commit();

                final Intent musicActivity = new Intent(context, MusicPlayActivity.class);
                context.startActivity(musicActivity);
                StartAppAd.showAd(context); // show the ad

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call; performFiltering runs on a worker thread and only
        // returns its result, which publishResults assigns to list on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString().toLowerCase();
                List<MusicData> shown;

                // An empty query restores fullList.
                if (charString.isEmpty()) {

                    shown = fullList;
                } else {

                    List<MusicData> filteredList = new ArrayList<>();
                    for (MusicData row : fullList) {

                        // case-insensitive match on the music name
                        if (row.getMusicNameData().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Cast is unchecked; values always hold a List<MusicData> set by performFiltering.
                list = (List<MusicData>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Caches the row's views so onBindViewHolder does not look them up on every bind.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {

        TextView musicName, musicArtist;
        ImageView musicImage;
        LinearLayout item;

        public MyHolder(final View itemView) {
            super(itemView);

            musicName = itemView.findViewById(R.id.music_name);
            musicArtist = itemView.findViewById(R.id.music_artist);
            musicImage = itemView.findViewById(R.id.musicimage);
            item = itemView.findViewById(R.id.item);

        }

    }
}
