/*
 * Converts between OffsetDateTime and its ISO offset date-time text for Room columns, mapping null
 * to null in both directions so nullable TEXT columns round-trip.
 */
package com.renvira.speedometer.persistence;

import android.arch.persistence.room.TypeConverter;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DateTimeConverter {
    private static DateTimeFormatter formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    @TypeConverter
    public static OffsetDateTime toOffsetDateTime(String value) {
        return value == null ? null : formatter.parse(value, h -> OffsetDateTime.from(h));
    }

    @TypeConverter
    public static String fromOffsetDateTime(OffsetDateTime date) {
        return date == null ? null : date.format(formatter);
    }
}
