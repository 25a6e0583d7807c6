/*
 * Drives GameViewModel against the stored games table. It checks insert, the by-name flag updates
 * for favourite and played, what a repeated id does, and deleteALL. After each write the test
 * hands storedGames a condition the stored rows must reach.
 */
package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellator.allinoneescape.model.Games;
import com.vellator.allinoneescape.roomdb.GameViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class GameViewModelTest extends AppTestBase {

    @Test
    public void gamesAreStoredFlaggedByNameAndKeepTheirFlagsWhenInsertedAgain() {
        GameViewModel gameViewModel = new GameViewModel(RuntimeEnvironment.getApplication());
        // Constructor order is id, orientation, icon, url, name, categories, isfavourite,
        // isPlayed, gridColor.
        gameViewModel.insert(new Games(4, "portrait", "l.png", "http://g/4", "Lock Box", "Puzzle", false, false, 11));
        gameViewModel.insert(new Games(5, "portrait", "m.png", "http://g/5", "Mirror Maze", "Puzzle", false, false, 12));
        List<Games> stored = storedGames(games -> games.size() == 2);
        assertEquals("Lock Box", stored.get(0).name);
        assertEquals(11, stored.get(0).gridColor);

        // Both updates pick the row by game name, not by id.
        gameViewModel.update(true, "Lock Box");
        gameViewModel.updatePlayed(true, "Mirror Maze");
        storedGames(games -> games.get(0).isfavourite && !games.get(0).isPlayed
                && games.get(1).isPlayed && !games.get(1).isfavourite);

        // the same id again, with other flags and colour, leaves the stored row as it was
        gameViewModel.insert(new Games(4, "portrait", "l.png", "http://g/4", "Lock Box", "Puzzle", false, true, 99));
        // Key Hunt is inserted after the repeat, so seeing three rows means the repeated insert
        // has been handled too, given that writes run in order.
        gameViewModel.insert(new Games(6, "portrait", "k.png", "http://g/6", "Key Hunt", "Puzzle", false, false, 13));
        stored = storedGames(games -> games.size() == 3);
        // Lock Box keeps the favourite flag it got from update, is still unplayed, and keeps
        // colour 11, not 99.
        assertTrue(stored.get(0).isfavourite);
        assertFalse(stored.get(0).isPlayed);
        assertEquals(11, stored.get(0).gridColor);

        // deleteALL must leave the table empty.
        gameViewModel.deleteALL();
        storedGames(List::isEmpty);
    }
}
