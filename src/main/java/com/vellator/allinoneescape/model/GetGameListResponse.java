/*
 * Wraps the games array of a game-list JSON response; if the key is missing, games stays null.
 */
package com.vellator.allinoneescape.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGameListResponse {
    @Expose
    @SerializedName("games")
    public List<Games> games;
}
