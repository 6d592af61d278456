/*
 * Shows the stored tracks as a vertical list, or a history text when there are none. onCreate
 * calls init to find both views before setAdapter starts observing the repository's LiveData,
 * because the observer uses those views. Each list the observer receives builds a fresh adapter
 * and layout manager. Tapping a row opens the map screen for that track.
 */
package com.renvira.speedometer.tracklistmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvira.speedometer.R;
import com.renvira.speedometer.activities.Common;
import com.renvira.speedometer.persistence.Repository;

public class TrackListActivity extends AppCompatActivity {

    private TextView textViewHistory;
    private RecyclerView trackInfoRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_list);
        init();

        // adapter load
        setAdapter();
    }

    private void setAdapter() {
        // Observed with the activity as lifecycle owner, so updates arrive only while it is
        // started and stop once it is destroyed.
        Repository.INSTANCE.getAllTrackInfoLiveData().observe(this, list -> {
            // Null or empty shows the history text instead of the list; any track shows the list
            // instead of the text.
            if (list == null || list.size() == 0) {
                textViewHistory.setVisibility(View.VISIBLE);
                trackInfoRecyclerView.setVisibility(View.GONE);
                return;
            }
            textViewHistory.setVisibility(View.GONE);
            trackInfoRecyclerView.setVisibility(View.VISIBLE);
            // The click lambda captures this same list, so the position it receives maps straight
            // to the track shown in that row.
            TrackInfoListAdapter trackInfoListAdapter = new TrackInfoListAdapter(list,
                    position -> Common.openTrackInfoMapsActivity(this, list.get(position)));
            trackInfoRecyclerView.setAdapter(trackInfoListAdapter);
            // Set again on every update, replacing the previous layout manager along with the
            // adapter.
            trackInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        });
    }

    private void init() {
        trackInfoRecyclerView = findViewById(R.id.trackInfoRecyclerView);
        textViewHistory = findViewById(R.id.textViewHistory);

    }
}
