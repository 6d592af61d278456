/*
 * Holds one track both as a Room table row and as a Parcelable that can ride in an intent. While a
 * track is recorded, its distance only grows through updateDistance and its maximum speed only
 * rises through setMaxSpeed, while the other fields are set directly. Times and locations are
 * stored through DateTimeConverter and LocationConverter, and the parcel carries times as those
 * same converter strings. writeToParcel and the Parcel constructor must keep the same field order.
 * The conversion methods turn m/s into the display units by plain multiplication.
 */
package com.renvira.speedometer.persistence;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.OffsetDateTime;

/**
 * One recorded track: its times and places, distance in meters and speeds in whole m/s.
 * Parcelable, so a track can be handed to TrackInfoMapsActivity in an intent extra.
 */
@Entity
public class TrackInfo implements Parcelable {
    /**
     * Factors from m/s: for example 10 m/s is 22.3694 mph, 36 km/h and 19.4384 knots.
     */
    private static final float MILES_H_PER_METER_S = 2.23694f;
    private static final float KM_H_PER_METER_S = 3.6f;
    private static final float KNOTS_PER_METER_S = 1.94384f;

    /**
     * With autoGenerate, an id of 0 counts as unset and Room assigns the next id on insert; a
     * nonzero id is used as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long trackId;

    @TypeConverters({DateTimeConverter.class})
    private OffsetDateTime startTime;

    @TypeConverters({DateTimeConverter.class})
    private OffsetDateTime endTime;

    @TypeConverters({LocationConverter.class})
    private Location startLocation;

    @TypeConverters({LocationConverter.class})
    private Location endLocation;

    /**
     * Meters, accumulated fix by fix.
     */
    private float distance;
    /**
     * Speeds are whole m/s, so any fraction is lost before the display converts units.
     */
    private int avgSpeed;
    private int currentSpeed;
    private int maxSpeed;
    private boolean completed;

    /**
     * A new track starts and ends now; the first GPS fix sets its real start.
     */
    public TrackInfo() {
        // OffsetDateTime is immutable, so start and end can share one value; the track's duration
        // stays 0 until the end time is set.
        startTime = OffsetDateTime.now();
        endTime = startTime;
    }

    /**
     * this() runs first so the times are filled, then the fixed id is set; a row saved with this
     * id keeps it on insert.
     */
    public TrackInfo(long trackId) {
        this();
        this.trackId = trackId;
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; swapping two ints such as
     * avgSpeed and currentSpeed would put the values into the wrong fields without any error.
     */
    private TrackInfo(Parcel in) {
        trackId = in.readLong();
        startTime = DateTimeConverter.toOffsetDateTime(in.readString());
        endTime = DateTimeConverter.toOffsetDateTime(in.readString());
        startLocation = in.readParcelable(Location.class.getClassLoader());
        endLocation = in.readParcelable(Location.class.getClassLoader());
        distance = in.readFloat();
        avgSpeed = in.readInt();
        currentSpeed = in.readInt();
        maxSpeed = in.readInt();
        // The boolean travels as an int, and any nonzero value reads back as true.
        completed = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        // Both times go out as converter strings, so the parcel holds them in the same text form
        // as the database column.
        dest.writeString(DateTimeConverter.fromOffsetDateTime(startTime));
        dest.writeString(DateTimeConverter.fromOffsetDateTime(endTime));
        // Location is itself Parcelable; the read side needs its class loader to rebuild it.
        dest.writeParcelable(startLocation, flags);
        dest.writeParcelable(endLocation, flags);
        dest.writeFloat(distance);
        dest.writeInt(avgSpeed);
        dest.writeInt(currentSpeed);
        dest.writeInt(maxSpeed);
        dest.writeInt(completed ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name CREATOR when it turns the parcel back into a TrackInfo.
     */
    public static final Creator<TrackInfo> CREATOR = new Creator<TrackInfo>() {
        @Override
        public TrackInfo createFromParcel(Parcel in) {
            return new TrackInfo(in);
        }

        @Override
        public TrackInfo[] newArray(int size) {
            return new TrackInfo[size];
        }
    };

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public OffsetDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(OffsetDateTime startTime) {
        this.startTime = startTime;
    }

    public OffsetDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(OffsetDateTime endTime) {
        this.endTime = endTime;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(Location endLocation) {
        this.endLocation = endLocation;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Adds the meters covered since the previous fix.
     */
    public void updateDistance(float meters) {
        // Meters add up across calls: for example 68.6 after the first step plus 68.5 gives 137.1.
        distance += meters;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(int currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Keeps the highest speed given so far; a lower one leaves it as it is.
     */
    public void setMaxSpeed(int maxSpeed) {
        // With 7 stored, a call with 6 keeps 7 and a call with 8 stores 8; this setter can never
        // lower the value.
        if (maxSpeed > this.maxSpeed) {
            this.maxSpeed = maxSpeed;
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /** m/s to miles per hour. */
    public float convertSpeedToMilesH(float speed) {
        // For example 6 m/s gives 13.42 mph, which the dashboard shows as 13.
        return speed * MILES_H_PER_METER_S;
    }

    /** m/s to kilometers per hour. */
    public float convertSpeedToKmH(float speed) {
        return speed * KM_H_PER_METER_S;
    }

    /** m/s to knots. */
    public float convertSpeedToKnots(float speed) {
        return speed * KNOTS_PER_METER_S;
    }

    @Override
    public String toString() {
        // The Location fields appear through Location's own toString.
        return "TrackInfo{" +
                "trackId=" + trackId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startLocation=" + startLocation +
                ", endLocation=" + endLocation +
                ", distance=" + distance +
                ", avgSpeed=" + avgSpeed +
                ", currentSpeed=" + currentSpeed +
                ", maxSpeed=" + maxSpeed +
                ", completed=" + completed +
                '}';
    }
}
