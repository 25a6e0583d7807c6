/*
 * Runs the SQL behind each GameDao method against the Games table. The constructor prepares one
 * insert adapter and three shared statements, for two updates and one delete. Each write acquires
 * a statement, binds its values, runs it inside a transaction and releases the statement in
 * finally so it can be reused. The two reads return LiveData whose query runs while observed and
 * runs again whenever the Games table is invalidated, mapping each cursor row onto a new Games
 * through its setters. Booleans are stored as 1 or 0 and read back with a non-zero test.
 */
package com.vellator.allinoneescape.roomdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vellator.allinoneescape.model.Games;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GameDao_Impl implements GameDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Games> __insertionAdapterOfGames;
    /**
     * Each shared statement is reused across calls, so every acquire must be paired with a
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;
    private final SharedSQLiteStatement __preparedStmtOfSetFavouriteDetails;
    private final SharedSQLiteStatement __preparedStmtOfSetPlayedDetails;

    public GameDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGames = new EntityInsertionAdapter<Games>(__db) {
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new Games with the default id gets no
                // explicit key. OR IGNORE skips a row that breaks a table constraint, such as a
                // duplicate key, instead of throwing.
                return "INSERT OR IGNORE INTO `Games` (`id`,`orientation`,`icon`,`url`,`name`,`categories`,`isfavourite`,`isPlayed`,`gridColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Binding positions follow the column list in the query, from 1 for id through 9 for
            // gridColor; null strings bind as NULL.
            public void bind(SupportSQLiteStatement stmt, Games value) {
                stmt.bindLong(1, value.id);
                if (value.getOrientation() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOrientation());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getCategories() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCategories());
                }
                // Booleans become 1 or 0, which matches the != 0 checks on read.
                stmt.bindLong(7, value.isIsfavourite() ? 1 : 0);
                stmt.bindLong(8, value.isPlayed() ? 1 : 0);
                stmt.bindLong(9, value.getGridColor());
            }
        };
        this.__preparedStmtOfSetFavouriteDetails = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE Games SET isfavourite=? where name=?";
            }
        };
        this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "delete from Games";
            }
        };
        this.__preparedStmtOfSetPlayedDetails = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE Games SET isPlayed=? where name=?";
            }
        };
    }

    /**
     * Wraps one insert in a transaction; a row skipped by OR IGNORE still commits, with nothing
     * written.
     */
    public void insertDetails(final Games game) {
        // Rejects calls made from within a coroutine-based Room transaction before any work
        // starts.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfGames.insert(game);
            // Without setTransactionSuccessful, endTransaction rolls the insert back. If insert
            // throws, this line is skipped and nothing is written.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * A null flag binds NULL, and that reads back as false because getInt on NULL returns 0. All
     * rows with the given name are updated, and matching no row is not an error.
     */
    public void setFavouriteDetails(final Boolean isFavourite, final String name) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts, and the release in finally returns
        // it to the pool even when the update throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfSetFavouriteDetails.acquire();
        if (isFavourite == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, isFavourite ? 1 : 0);
        }
        // A null name binds NULL, and name=NULL is never true in SQL, so no row changes.
        if (name == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, name);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSetFavouriteDetails.release(_stmt);
        }
    }

    /**
     * Removes every row with one statement, after which the LiveData reads emit an empty list.
     */
    public void deleteAllData() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllData.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllData.release(_stmt);
        }
    }

    /**
     * Same flow as setFavouriteDetails, but writes the isPlayed column.
     */
    public void setPlayedDetails(final Boolean isPlayed, final String name) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfSetPlayedDetails.acquire();
        if (isPlayed == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, isPlayed ? 1 : 0);
        }
        if (name == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, name);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSetPlayedDetails.release(_stmt);
        }
    }

    /**
     * Each call creates a new query and a new LiveData. The query runs on a background executor
     * while observed, and runs again after any write to Games.
     */
    public LiveData<List<Games>> getDetails() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Games", 0);
        // The false flag means the query is not run inside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"Games"}, false, new Callable<List<Games>>() {
            public List<Games> call() throws Exception {
                Cursor _cursor = DBUtil.query(GameDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name on each run, so a renamed or dropped
                    // column throws IllegalArgumentException instead of reading the wrong column.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
                    int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                    int _cursorIndexOfIsfavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isfavourite");
                    int _cursorIndexOfIsPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayed");
                    int _cursorIndexOfGridColor = CursorUtil.getColumnIndexOrThrow(_cursor, "gridColor");
                    // getCount sizes the list up front; an empty table yields an empty list, never
                    // null.
                    List<Games> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Games _item = new Games();
                        // A NULL text column reads back as a null String, and a NULL integer
                        // column reads back as 0.
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.setOrientation(_cursor.getString(_cursorIndexOfOrientation));
                        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setCategories(_cursor.getString(_cursorIndexOfCategories));
                        _item.setIsfavourite(_cursor.getInt(_cursorIndexOfIsfavourite) != 0);
                        _item.setPlayed(_cursor.getInt(_cursorIndexOfIsPlayed) != 0);
                        _item.setGridColor(_cursor.getInt(_cursorIndexOfGridColor));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping throws.
                    _cursor.close();
                }
            }

            // The pooled query is released only when this callable is garbage-collected, because
            // it must stay usable for every rerun.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    public LiveData<List<Games>> getCategoryDetails() {
        // Returns rows whose icon equals the smallest icon in some category. If category A has
        // icons a1 and a2 and category B has b1, the rows with a1 and b1 come back. When several
        // rows tie on the smallest icon, all of them return, and a row from another category with
        // the same icon also matches. A category whose icons are all NULL contributes no row,
        // since MIN skips NULL and IN never matches NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Games WHERE icon IN (SELECT MIN(icon) FROM Games GROUP BY categories)", 0);
        // Watches the same single table as getDetails, so any write to Games reruns this grouping
        // query.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"Games"}, false, new Callable<List<Games>>() {
            public List<Games> call() throws Exception {
                Cursor _cursor = DBUtil.query(GameDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
                    int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                    int _cursorIndexOfIsfavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isfavourite");
                    int _cursorIndexOfIsPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayed");
                    int _cursorIndexOfGridColor = CursorUtil.getColumnIndexOrThrow(_cursor, "gridColor");
                    List<Games> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Games _item = new Games();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.setOrientation(_cursor.getString(_cursorIndexOfOrientation));
                        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setCategories(_cursor.getString(_cursorIndexOfCategories));
                        _item.setIsfavourite(_cursor.getInt(_cursorIndexOfIsfavourite) != 0);
                        _item.setPlayed(_cursor.getInt(_cursorIndexOfIsPlayed) != 0);
                        _item.setGridColor(_cursor.getInt(_cursorIndexOfGridColor));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }
}
