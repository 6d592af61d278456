package com.renvira.speedometer.persistence;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.location.Location;

@Entity(foreignKeys = @ForeignKey(
	            entity = TrackInfo.class,
	            parentColumns = "trackId",
	            childColumns = "trackId",
	            onDelete = ForeignKey.CASCADE,
	            onUpdate = ForeignKey.CASCADE
    ))
public class TrackLocation {

    /**
     * If left at 0, Room generates the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long     trackLocationId;

    /**
     * Should match an existing TrackInfo.trackId, because the declared foreign key refers to that
     * column.
     */
    private long   trackId;

    @TypeConverters({LocationConverter.class})
    private Location trackLocation;

    /**
     * Parameter order is trackId, then trackLocationId, the reverse of the field order; passing 0
     * for trackLocationId lets Room assign one.
     */
    public TrackLocation(long trackId, long trackLocationId, Location trackLocation) {
        this.trackId = trackId;
        this.trackLocationId = trackLocationId;
        this.trackLocation = trackLocation;
    }

    public TrackLocation() {
    }

    public long getTrackLocationId() {
        return trackLocationId;
    }

    public void setTrackLocationId(long trackLocationId) {
        this.trackLocationId = trackLocationId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public Location getTrackLocation() {
        return trackLocation;
    }

    public void setTrackLocation(Location trackLocation) {
        this.trackLocation = trackLocation;
    }

    @Override
    public String toString() {
        return "TrackLocation{" +
                "trackLocationId=" + trackLocationId +
                ", trackId=" + trackId +
                ", trackLocation=" + trackLocation +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackLocation)) return false;

        TrackLocation that = (TrackLocation) o;

        // Equality compares only the row id and the location; trackId is not part of it.
        if (trackLocationId != that.trackLocationId) return false;
        return trackLocation != null ? trackLocation.equals(that.trackLocation) : that.trackLocation == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, and uses the same
        // fields as equals so equal objects hash alike.
        int result = (int) (trackLocationId ^ (trackLocationId >>> 32));
        result = 31 * result + (trackLocation != null ? trackLocation.hashCode() : 0);
        return result;
    }
}
