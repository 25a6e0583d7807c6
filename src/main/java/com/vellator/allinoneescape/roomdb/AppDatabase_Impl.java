/*
 * Builds and opens the SQLite database behind AppDatabase and hands out its single GameDao.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates the Games table and Room's master
 * table in a new file, and drops the table on a destructive migration. On open, the delegate
 * stores the database and starts invalidation tracking. createInvalidationTracker watches Games,
 * so observed queries over it are told of writes. gameDao creates GameDao_Impl lazily under a
 * lock.
 */
package com.vellator.allinoneescape.roomdb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The database Room.databaseBuilder finds by name: schema version 1, one table Games with the
 * columns GameDao_Impl binds and reads.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked read in gameDao see a DAO fully built by another thread.
     */
    private volatile GameDao _gameDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // A stored file whose version differs from the delegate's is handled by RoomOpenHelper
        // before onOpen runs.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // id autoincrements and is never reused. isfavourite, isPlayed and gridColor are
                // NOT NULL integers, while the text columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Games` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orientation` TEXT, `icon` TEXT, `url` TEXT, `name` TEXT, `categories` TEXT, `isfavourite` INTEGER NOT NULL, `isPlayed` INTEGER NOT NULL, `gridColor` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row here, however often table creation runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3a1c2b4d5e6078912ab34cd56ef7890')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Games`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // Each registered callback hears of the destructive migration after the
                        // Games table is gone.
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase must be set before the tracker starts, or LiveData never updates.
                mDatabase = db;
                // The registered callbacks' onOpen runs only after tracking is set up.
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // This check always passes, so an existing Games table is accepted as it is,
                // whatever its columns.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f3a1c2b4d5e6078912ab34cd56ef7890", "9d8c7b6a5f4e3d2c1b0a998877665544");
        // The file name comes from config, and RoomOpenHelper is the callback that runs creation,
        // upgrade and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no views, the tracker follows Games alone.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Games");
    }

    @Override
    public void clearAllTables() {
        // This refuses the main thread unless the database builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // endTransaction runs in finally, so the transaction ends even if the delete throws, and
        // in that case it is rolled back.
        try {
            super.beginTransaction();
            // The rows go, but the table and its AUTOINCREMENT counter stay, so new ids continue
            // past the old ones.
            _db.execSQL("DELETE FROM `Games`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public GameDao gameDao() {
        // The first check skips the lock once the DAO exists. The second check, under the lock,
        // keeps two threads from building two DAOs.
        if (_gameDao != null) {
            return _gameDao;
        }
        synchronized (this) {
            if (_gameDao == null) {
                _gameDao = new GameDao_Impl(this);
            }
            return _gameDao;
        }
    }
}
