/*
 * Checks the track history screen: the empty text when there are no tracks, the list once a track
 * is saved, the fields of a row, deleting a track with its locations, and opening a track on the
 * map. saveTrack stores a finished track and one location straight through the repository, and the
 * screen picks up changes made after it opened.
 */
package com.renvira.speedometer.tracklistmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvira.speedometer.AppTestCase;
import com.renvira.speedometer.R;
import com.renvira.speedometer.activities.TrackInfoMapsActivity;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;
import com.renvira.speedometer.persistence.TrackLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.threeten.bp.OffsetDateTime;

public class HistoryTest extends AppTestCase {

    /**
     * Saves a track with distance 1500, average 5 and maximum 9, whose start location carries only
     * the given altitude, plus one location for it; start and end must be ISO offset date-times
     * for OffsetDateTime.parse.
     */
    private static void saveTrack(long trackId, String start, String end, double altitude) {
        Location location = new Location("test");
        location.setAltitude(altitude);
        TrackInfo track = new TrackInfo(trackId);
        track.setStartTime(OffsetDateTime.parse(start));
        track.setEndTime(OffsetDateTime.parse(end));
        track.setStartLocation(location);
        track.setDistance(1500);
        track.setAvgSpeed(5);
        track.setMaxSpeed(9);
        Repository.INSTANCE.saveTrack(track);
        Repository.INSTANCE.saveTrackLocation(new TrackLocation(trackId, 0, location));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEmptyTextWithoutTracksAndTheListOnceOneIsSaved() {
        TrackListActivity activity = Robolectric.buildActivity(TrackListActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.textViewHistory).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.trackInfoRecyclerView).getVisibility());

        // A track saved after the screen opened shows up after one idle second, and the empty text
        // is hidden.
        saveTrack(1, "2026-05-01T10:00:00Z", "2026-05-01T10:10:00Z", 120);
        idle(1);
        assertEquals(View.GONE, activity.findViewById(R.id.textViewHistory).getVisibility());
        assertTrue(activity.findViewById(R.id.trackInfoRecyclerView).isShown());
    }

    @Test
    public void listsDeletesAndOpensTracks() {
        saveTrack(1, "2026-05-01T10:00:00Z", "2026-05-01T10:10:00Z", 120);
        saveTrack(2, "2026-05-02T08:00:00Z", "2026-05-02T08:00:30Z", 80);
        TrackListActivity activity = Robolectric.buildActivity(TrackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.trackInfoRecyclerView);
        // Both tracks are laid out, and the first row shows track 1.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        // The times show day, month name, year and time; 1500 shows as 1500.0, the ten minutes
        // between start and end as 600 seconds, and the start location's altitude 120 as 120.0.
        assertEquals("01 May 2026 10:00:00", text(row, R.id.textViewStartTime));
        assertEquals("01 May 2026 10:10:00", text(row, R.id.textViewEndTime));
        assertEquals("1500.0", text(row, R.id.textViewDistance));
        assertEquals("600", text(row, R.id.textViewDuration));
        assertEquals("5", text(row, R.id.textViewAverageSpeed));
        assertEquals("9", text(row, R.id.textViewMaximumSpeed));
        assertEquals("120.0", text(row, R.id.textViewAltitude));

        // The delete button removes track 1 and its location; measure and layout make the
        // RecyclerView apply the adapter change before the rows are counted.
        row.findViewById(R.id.buttonDelete).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, Repository.INSTANCE.countTrackInfos());
        assertTrue(Repository.INSTANCE.findCurrentTrackInfoLocations(1).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the remaining row opens the track map with track 2 in the TRACK_INFO extra.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackInfoMapsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, ((TrackInfo) opened.getParcelableExtra("TRACK_INFO")).getTrackId());
    }
}
