package com.vellator.allinoneescape.model;

/**
 * Carries a flag and a game name to GameRepository's background tasks. GamePlayed reads the
 * played flag from isfavourite too.
 */
public class GamesModel {
    private Boolean isfavourite;
    private String name;

    public Boolean getIsfavourite() {
        return this.isfavourite;
    }

    public void setIsfavourite(Boolean isfavourite) {
        this.isfavourite = isfavourite;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
