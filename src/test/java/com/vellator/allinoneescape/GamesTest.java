/*
 * Checks the Games model apart from any screen: the Gson mapping of feed JSON onto Games and
 * GameTypes, a Parcel round trip of every Games field, and the placeholder list and name ordering.
 */
package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.vellator.allinoneescape.model.GameTypes;
import com.vellator.allinoneescape.model.Games;
import com.vellator.allinoneescape.model.GetGameListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * This class runs on Robolectric's runner directly instead of extending AppTestBase; Parcel needs
 * the Android runtime that the runner supplies.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Test
    public void feedJsonMapsOntoTheModelBySerializedNames() {
        // The JSON keys differ from the field names: game_name fills name, Categories fills
        // categories, thumbnail fills icon, link fills url, Favourite fills isfavourite and
        // PlayedStatus fills isPlayed.
        GetGameListResponse response = new Gson().fromJson("{\"games\":[{\"id\":7,\"game_name\":\"Key Hunt\","
                + "\"Categories\":\"Puzzle\",\"thumbnail\":\"k.png\",\"link\":\"http://g/k\",\"orientation\":\"portrait\","
                + "\"Favourite\":true,\"PlayedStatus\":true,\"gridColor\":5}]}", GetGameListResponse.class);
        Games games = response.games.get(0);
        assertEquals(7, games.id);
        assertEquals("Key Hunt", games.name);
        assertEquals("Puzzle", games.categories);
        assertEquals("k.png", games.icon);
        assertEquals("http://g/k", games.url);
        assertEquals("portrait", games.orientation);
        assertTrue(games.isfavourite && games.isPlayed);
        assertEquals(5, games.gridColor);

        // GameTypes reads the same Categories and thumbnail keys as Games.
        GameTypes gameTypes = new Gson().fromJson("{\"Categories\":\"Arcade\",\"thumbnail\":\"a.png\"}", GameTypes.class);
        assertEquals("Arcade", gameTypes.categories);
        assertEquals("a.png", gameTypes.icon);
    }

    @Test
    public void aGameSurvivesAParcelRoundTrip() {
        // 0xFFE3F2FD is negative as a Java int, so the round trip must also keep the sign of
        // gridColor.
        Games games = new Games(3, "landscape", "i.png", "http://g/3", "Sky Hopper", "Arcade", true, false, 0xFFE3F2FD);
        Parcel parcel = Parcel.obtain();
        games.writeToParcel(parcel, 0);
        // The position is rewound to 0 after writing; without that, createFromParcel would start
        // reading at the end of the written data.
        parcel.setDataPosition(0);
        Games back = Games.CREATOR.createFromParcel(parcel);
        // Comparing two lists checks all nine fields in one assert and names the first field that
        // differs.
        assertEquals(Arrays.asList(3, "landscape", "i.png", "http://g/3", "Sky Hopper", "Arcade", true, false, 0xFFE3F2FD),
                Arrays.asList(back.id, back.orientation, back.icon, back.url, back.name, back.categories,
                        back.isfavourite, back.isPlayed, back.gridColor));
    }

    @Test
    public void namesSortIgnoringCaseAndPlaceholdersAreNumbered() {
        // Three placeholders are made and the one at index 2 is named "Test: 2", so numbering
        // starts at 0.
        List<Games> list = Games.getDataViews(3);
        assertEquals("Test: 2", list.get(2).name);
        list.get(0).name = "beta";
        list.get(1).name = "Alpha";
        list.get(2).name = "GAMMA";
        // The comparator ignores case, giving Alpha, beta, GAMMA; a plain String comparison would
        // put GAMMA before beta.
        list.sort(Games.nameComparator);
        assertEquals("Alpha", list.get(0).name);
        assertEquals("beta", list.get(1).name);
        assertEquals("GAMMA", list.get(2).name);
    }
}
