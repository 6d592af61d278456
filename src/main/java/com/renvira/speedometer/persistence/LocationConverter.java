/*
 * Stores a Location in one TEXT column as latitude, longitude and altitude joined by a minus sign.
 * It rebuilds a Location from that text with the provider name "Database", and null or empty text
 * reads back as null.
 */
package com.renvira.speedometer.persistence;

import android.arch.persistence.room.TypeConverter;
import android.location.Location;

public class LocationConverter {
    private static final String TAG = LocationConverter.class.getName();
    private static final String DELIMITER = "-";

    @TypeConverter
    public Location fromLocationString(String value) {

        if (value == null) {
            return null;
        }

        if (value.equals("")) {
            return null;
        }

        // Only a delimiter that follows a digit separates values; other minus signs belong to the numbers
        String[] tokens = value.split("(?<=\\d)" + DELIMITER);
        Location location = new Location("Database");

        if (tokens.length > 0) {
            location.setLatitude(Double.parseDouble(tokens[0]));
            location.setLongitude(Double.parseDouble(tokens[1]));
            location.setAltitude(Double.parseDouble(tokens[2]));
        }

        return location;
    }

    @TypeConverter
    public String locationToString(Location location) {
        if (location == null) {
            return null;
        }

        return location.getLatitude() + DELIMITER
                + location.getLongitude() + DELIMITER
                + location.getAltitude();
    }
}
