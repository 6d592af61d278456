/*
 * Room entity for the settings row, holding whether to keep the screen on and the location update
 * interval, keyed by settingId. Equality and hashing use settingId alone, so two objects with the
 * same key but different values compare equal.
 */
package com.renvira.speedometer.persistence;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class Settings {
    @PrimaryKey private long settingId;
    private boolean keepScreenOn;
    private int locationUpdateInterval;

    /**
     * Needed to read rows back: SettingsDao_Impl creates an empty instance and fills it through
     * the setters.
     */
    public Settings() {
    }

    /**
     * Default row used by Repository.getAppSettings, with interval 1000 and keepScreenOn false.
     */
    public Settings(long settingId) {
        this.settingId = settingId;
        this.locationUpdateInterval = 1000;
        this.keepScreenOn = false;
    }

    /**
     * Fixes settingId at -1, the key SettingsDao reads, so inserting this object replaces the
     * stored settings.
     */
    public Settings(boolean keepScreenOn, int locationUpdateInterval) {
        this.settingId = -1;
        this.keepScreenOn = keepScreenOn;
        this.locationUpdateInterval = locationUpdateInterval;
    }

    public long getSettingId() {
        return settingId;
    }

    public void setSettingId(long settingId) {
        this.settingId = settingId;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public int getLocationUpdateInterval() {
        return locationUpdateInterval;
    }

    public void setLocationUpdateInterval(int locationUpdateInterval) {
        this.locationUpdateInterval = locationUpdateInterval;
    }

    @Override
    public boolean equals(Object obj) {

        if (this==obj) {
            return true;
        }

        if (!(obj instanceof Settings)) {
            return false;
        }

        Settings that = (Settings) obj;

        return this.settingId==that.settingId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit key into 32 bits; for -1 the two halves cancel and the hash is 0.
        return (int) (settingId ^ (settingId >>> 32));
    }

    @Override
    public String toString() {
        return "Settings{" +
                "settingId=" + settingId +
                ", keepScreenOn=" + keepScreenOn +
                ", locationUpdateInterval=" + locationUpdateInterval +
                '}';
    }
}
