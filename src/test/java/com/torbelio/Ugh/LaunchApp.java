/*
 * Starts the launcher activity that the package manager reports, under Robolectric, and prints
 * what its list shows. It builds the activity through its full lifecycle. It then drains the main
 * looper and prints the title and then the name and artist of each laid-out row.
 */
package com.torbelio.Ugh;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn test -Dtest=LaunchApp): starts the launcher activity that the
 * manifest names under Robolectric, as a phone would, and prints each row of the track list.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Registers Picasso's provider before the activity is built, because that provider is what
        // gives Picasso its context for loading row images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest names no launcher activity, and the next line would then
        // throw NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs queued main-thread work, such as layout, so that the rows exist before they are
        // read.
        shadowOf(getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        System.out.println(activity.getTitle());
        // getChildCount counts only the rows that have been laid out, not every item the adapter
        // holds.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.music_name)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.music_artist)).getText());
        }
    }
}
