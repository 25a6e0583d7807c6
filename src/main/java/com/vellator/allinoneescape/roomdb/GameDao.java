package com.vellator.allinoneescape.roomdb;

import androidx.lifecycle.LiveData;

import com.vellator.allinoneescape.model.Games;

import java.util.List;

public interface GameDao {
    LiveData<List<Games>> getCategoryDetails();

    LiveData<List<Games>> getDetails();

    void insertDetails(Games gameModelLiveData);

    /**
     * Sets isfavourite on every row with this exact name. favId is the flag value.
     */
    void getUpdateDetails(Boolean favId, String name);

    /**
     * Here favId carries the isPlayed value.
     */
    void setPlayedDetails(Boolean favId, String name);

    void deleteAllData();
}
