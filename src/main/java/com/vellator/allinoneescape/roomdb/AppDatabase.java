/*
 * Keeps one Room database for the process, created on the first getDatabase call and returned to
 * every later caller.
 */
package com.vellator.allinoneescape.roomdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase INSTANCE;

    public abstract GameDao gameDao();

    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // A schema change with no migration rebuilds the tables and loses the stored
                    // rows.
                    INSTANCE = Room.databaseBuilder(context, AppDatabase.class, "ESCAPE_DATABASE_ONE").fallbackToDestructiveMigration().build();
                }
            }
        }
        return INSTANCE;
    }
}
