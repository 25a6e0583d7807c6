/*
 * Declares the reads and writes on stored games. The two reads return LiveData that updates when
 * the table changes, and the two updates match rows by name.
 */
package com.vellator.allinoneescape.roomdb;

import androidx.lifecycle.LiveData;

import com.vellator.allinoneescape.model.Games;

import java.util.List;

public interface GameDao {
    LiveData<List<Games>> getCategoryDetails();

    LiveData<List<Games>> getDetails();

    void insertDetails(Games game);

    /**
     * Sets isfavourite on every row with this exact name.
     */
    void setFavouriteDetails(Boolean isFavourite, String name);

    void setPlayedDetails(Boolean isPlayed, String name);

    void deleteAllData();
}
