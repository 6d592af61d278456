/*
 * Exercises the repository's database: the schema version on a fresh install, the upgrade of a
 * hand-built version 1 file, the cascade from a track to its locations, default and replaced
 * settings, and the round trip of a location through its text converter. openFile opens the file
 * the repository uses, by the name DATABASE_NAME, so a test can inspect or rewrite it directly.
 */
package com.renvira.speedometer.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.renvira.speedometer.AppTestCase;

import org.junit.Test;

public class DatabaseTest extends AppTestCase {

    /**
     * Opens or creates the database file with the platform SQLite API, bypassing the repository.
     */
    private SQLiteDatabase openFile() {
        return SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("DATABASE_NAME"), null);
    }

    @Test
    public void aFreshInstallOpensAtVersionTwo() {
        // Counting tracks makes the repository create the database before its version is read.
        assertEquals(0, Repository.INSTANCE.countTrackInfos());
        try (SQLiteDatabase database = openFile()) {
            assertEquals(2, database.getVersion());
        }
    }

    @Test
    public void migratesAVersionOneDatabaseAndKeepsItsTracks() {
        // The repository is closed and the file deleted first, so the version 1 schema below is
        // built from nothing and no open connection holds the old file.
        Repository.INSTANCE.closeDb();
        app.deleteDatabase("DATABASE_NAME");
        try (SQLiteDatabase database = openFile()) {
            // The version 1 TrackInfo table has no currentSpeed column; after the upgrade this
            // track reads a current speed of 0.
            database.execSQL("CREATE TABLE `TrackInfo` (`trackId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` TEXT, `endTime` TEXT, `startLocation` TEXT, `endLocation` TEXT, `distance` REAL NOT NULL, `avgSpeed` INTEGER NOT NULL, `maxSpeed` INTEGER NOT NULL, `completed` INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE `TrackLocation` (`trackId` INTEGER NOT NULL, `trackLocationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackLocation` TEXT, FOREIGN KEY(`trackId`) REFERENCES `TrackInfo`(`trackId`) ON UPDATE CASCADE ON DELETE CASCADE )");
            database.execSQL("CREATE TABLE `Settings` (`settingId` INTEGER NOT NULL, `keepScreenOn` INTEGER NOT NULL, `locationUpdateInterval` INTEGER NOT NULL, PRIMARY KEY(`settingId`))");
            // Locations are stored as text: '1.5-2.5-3.5' is the end location, read back below
            // with longitude 2.5, and the two times are five minutes apart.
            database.execSQL("INSERT INTO TrackInfo (trackId, startTime, endTime, startLocation, endLocation, distance, avgSpeed, maxSpeed, completed) VALUES (7, ?, ?, '1.0-2.0-3.0', '1.5-2.5-3.5', 1200.5, 4, 9, 1)",
                    new Object[]{"2026-05-01T10:00:00Z", "2026-05-01T10:05:00Z"});
            // Marking the file as version 1 makes the next init upgrade it to the current version
            // 2.
            database.setVersion(1);
        }
        Repository.INSTANCE.init(app);

        TrackInfo track = Repository.INSTANCE.findLastTrackInfo();
        assertEquals(7, track.getTrackId());
        assertEquals(1200.5f, track.getDistance(), 0);
        assertEquals(9, track.getMaxSpeed());
        assertEquals(0, track.getCurrentSpeed());
        // 10:00 to 10:05 is 300 seconds, so both times survive the upgrade.
        assertEquals(300, track.getEndTime().toEpochSecond() - track.getStartTime().toEpochSecond());
        assertEquals(2.5, track.getEndLocation().getLongitude(), 0);
        assertTrue(track.isCompleted());
    }

    @Test
    public void deletingATrackDeletesItsLocations() {
        // Track 1 gets two locations and track 2 one.
        Repository.INSTANCE.saveTrack(new TrackInfo(1));
        Repository.INSTANCE.saveTrack(new TrackInfo(2));
        Repository.INSTANCE.saveTrackLocation(new TrackLocation(1, 0, gpsFix(1, 1, 1, 0)));
        Repository.INSTANCE.saveTrackLocation(new TrackLocation(1, 0, gpsFix(2, 2, 2, 0)));
        Repository.INSTANCE.saveTrackLocation(new TrackLocation(2, 0, gpsFix(3, 3, 3, 0)));

        // The first track listed is track 1 here; deleting it removes its two locations through
        // the foreign key cascade and leaves track 2's one.
        Repository.INSTANCE.deleteTrack(Repository.INSTANCE.getAllTrackInfos().get(0));

        assertEquals(1, Repository.INSTANCE.countTrackInfos());
        assertTrue(Repository.INSTANCE.findCurrentTrackInfoLocations(1).isEmpty());
        assertEquals(1, Repository.INSTANCE.getAllTrackLocation().size());
    }

    @Test
    public void settingsAreCreatedWithDefaultsAndReplacedOnSave() {
        // Reading settings before any are saved yields keep-screen-on off and an interval of 1000
        // ms.
        Settings settings = Repository.INSTANCE.getAppSettings();
        assertFalse(settings.isKeepScreenOn());
        assertEquals(1000, settings.getLocationUpdateInterval());

        // Inserting new settings replaces what getAppSettings returns.
        Repository.INSTANCE.insert(new Settings(true, 4000));
        settings = Repository.INSTANCE.getAppSettings();
        assertTrue(settings.isKeepScreenOn());
        assertEquals(4000, settings.getLocationUpdateInterval());
    }

    @Test
    public void locationsWithNegativeCoordinatesSurviveTheConverter() {
        // Negative latitude, longitude and altitude must come back unchanged from locationToString
        // followed by fromLocationString.
        LocationConverter converter = new LocationConverter();
        Location stored = converter.fromLocationString(converter.locationToString(gpsFix(-33.8688, -151.2093, -4.5, 0)));
        assertEquals(-33.8688, stored.getLatitude(), 0);
        assertEquals(-151.2093, stored.getLongitude(), 0);
        assertEquals(-4.5, stored.getAltitude(), 0);
    }
}
