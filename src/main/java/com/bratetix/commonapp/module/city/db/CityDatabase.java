/*
 * Builds one Room database per process on first request, using double-checked locking on a
 * volatile field; the Application passed on later calls is ignored.
 */
package com.bratetix.commonapp.module.city.db;

import android.app.Application;

import androidx.room.Room;

/**
 * Process-wide holder of the city database, opened on first use.
 */
public class CityDatabase {
    private static final String DB_NAME = "citydb";
    private static volatile CityDatabase instance;

    private final CityRoomDatabase room;

    private CityDatabase(Application application) {
        // The database file is named citydb; the builder only sets Room up, and the file is opened
        // when it is first used.
        room = Room.databaseBuilder(application, CityRoomDatabase.class, DB_NAME).build();
    }

    public static CityDatabase getInstance(Application application) {
        if (instance == null) {
            synchronized (CityDatabase.class) {
                // The second check stops two threads that both passed the first one from building
                // two databases.
                if (instance == null) {
                    instance = new CityDatabase(application);
                }
            }
        }
        return instance;
    }

    public CityRoomDatabase getRoom() {
        return room;
    }
}
